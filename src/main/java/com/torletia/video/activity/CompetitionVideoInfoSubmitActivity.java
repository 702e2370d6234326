/*
 * Collects a competition entry (work name, guide teacher name and phone), keeps it as a JSON draft
 * in the user's shared preferences keyed by crid, and submits it to the server on a worker thread.
 * Worker runnables call the HTTP logic classes and pass the response map to a main-thread Handler,
 * tagged by Message.what; the handler runs checkGetResult, which also captures crid and wid from
 * successful replies. On success it appends an entry to the "upload_list_data" list and opens
 * CompetitionWorkShareActivity with that entry's index, asking first on non-WiFi networks. A
 * second path fetches work categories once, caches the raw JSON and opens a grid picker activity
 * for a result.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.app.AppContext;
import com.torletia.video.logic.CompetitionListHttpLogic;
import com.torletia.video.logic.VideoWorkCategoryLogic;
import com.torletia.video.service.UploadTaskService;
import com.lanmenex.library.util.BitmapUtil;
import com.lanmenex.library.util.NetUtil;
import com.lanmenex.library.util.ScreenUtil;
import com.lanmenex.library.util.SharedPreferenceUtil;
import com.lanmenex.library.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionVideoInfoSubmitActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Activity context used for toasts, dialogs and intents; the application context in the
     * context field is used only for the dip conversion when decoding the thumbnail.
     */
    protected Context mContext = null;
    private AppContext appContext = null;
    /**
     * One preference store holds both the per-crid draft objects and the shared "upload_list_data"
     * array.
     */
    private SharedPreferenceUtil userDataSharedPreferenceUtil;
    /**
     * Holds the draft parsed in loadCompetitionData; saveCompetitionData re-reads preferences
     * instead of using this object.
     */
    private JSONObject competitionJSON = new JSONObject();
    private EditText worksNameEdittext, guideTeacherNameEditText, guideTeacherPhoneEditText;
    private LinearLayout recordVideoLinearLayout;
    private ImageView videoThumbnailImageView;
    private Button submitVideoInfoButton;
    private TextView saveDataTextView;
    /**
     * crid comes from the launch intent but checkGetResult may replace it with the server's value,
     * which then changes the key later draft saves use; wid is only ever set from a server reply
     * and is forwarded to the share screen.
     */
    private String crid, wid;
    private String videoThumbnailPath;

    private ProgressDialog pd;
    /**
     * True until the first category request is started; after that, taps reuse categoryData
     * instead of fetching again.
     */
    private boolean hasCategoryData = true;
    /**
     * Raw JSON array text taken from the "lst_work_category" response field.
     */
    private String categoryData;
    private Context context;

    private Handler handler;
    private Runnable submitVideoInfoRunnable, videoCategoryRunnable;
    /**
     * Message.what values that tell the handler which worker produced the response.
     */
    private final int SUBMIT_VIDEO_INFO = 101, VIDEO_CATEGORY_INFO = 102;
    /**
     * Request code used when opening VideoCategoryGridDialogActivity for a result.
     */
    private final int CATEGORY_INFO = 2;

    /**
     * Index of the entry appended to the upload list; set by updateSharedPreferencesVideoInfo
     * before the handler puts it into the share intent.
     */
    private int uploadPosition;

    /**
     * Computed once at class load; the trailing ":" makes tags such as
     * "CompetitionVideoInfoSubmitActivity:handleMessage".
     */
    private static final String LOG_TAG = new Object() {
        public String getClassName() {
            String clazzName = getClass().getName();
            // Strips the package and the "$n" suffix of this anonymous class. For example,
            // "com.torletia.video.activity.CompetitionVideoInfoSubmitActivity$1" becomes
            // "CompetitionVideoInfoSubmitActivity".
            return clazzName.substring(clazzName.lastIndexOf('.') + 1, clazzName.lastIndexOf('$'));
        }
    }.getClassName() + ":";

    /**
     * Order matters here: crid must be read from the extras before initView, because
     * loadCompetitionData keys the draft by crid. The launching intent must carry extras with a
     * "crid" string, or getExtras() returns null and the call on it throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.competition_videoinfo_submit);
        // Subscribes the inherited exitBroadcastReceiver to the "global.receiver.exit" action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("global.receiver.exit");
        registerReceiver(exitBroadcastReceiver, filter);
        mContext = this;
        context = getApplicationContext();
        setLogTag(LOG_TAG);
        appContext = (AppContext) getApplication();
        userDataSharedPreferenceUtil = appContext.getUserDataSharedPreference();
        Intent intent = getIntent();
        crid = intent.getExtras().getString("crid");
        initThread();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics library can track time on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Saving here keeps the typed fields whichever way the screen closes, including after a
        // successful submit.
        super.onDestroy();
        saveCompetitionData();
    }

    /**
     * loadCompetitionData runs last because it writes into the views looked up above.
     */
    private void initView() {
        saveDataTextView = (TextView) findViewById(R.id.competition_videoinfo_submit_exit);
        videoThumbnailImageView = (ImageView) findViewById(R.id.competition_videoinfo_submit_video_thumbnail);
        worksNameEdittext = (EditText) findViewById(R.id.competition_videoinfo_submit_video_name);
        guideTeacherNameEditText = (EditText) findViewById(R.id.competition_videoinfo_submit_to_guide_teacher_name);
        guideTeacherPhoneEditText = (EditText) findViewById(R.id.competition_videoinfo_submit_to_guide_teacher_phone);
        submitVideoInfoButton = (Button) findViewById(R.id.competition_videoinfo_submit_video_info);
        submitVideoInfoButton.setOnClickListener(this);
        saveDataTextView.setOnClickListener(this);
        recordVideoLinearLayout = (LinearLayout) findViewById(R.id.competition_videoinfo_submit_thumbnail_ll);
        loadCompetitionData();
    }

    /**
     * Path of the recorded video taken from the draft's "video_path"; empty means nothing has been
     * recorded yet, which blocks submission in onClick.
     */
    private String videoPath;

    /**
     * Builds the main-thread handler and the two worker runnables. The no-argument Handler
     * constructor binds to the looper of the calling thread, which is the main thread since this
     * runs from onCreate.
     */
    @SuppressLint("HandlerLeak")
    private void initThread() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Both runnables always put a Map<String, String> (or null) into obj, so the
                // unchecked cast matches what they send.
                Map<String, String> responseMap = (Map<String, String>) msg.obj;
                Log.d(LOG_TAG + "handleMessage", "responseMap" + responseMap);
                // When the inherited onHttpResponse returns false, the server code is never
                // checked; the button is re-enabled and the progress dialog closed.
                if (!onHttpResponse(responseMap)) {
                    Log.d(LOG_TAG + "handleMessage", "Error happend!");
                    submitVideoInfoButton.setClickable(true);
                    submitVideoInfoButton.setEnabled(true);
                    pd.dismiss();
                } else if (msg.what == SUBMIT_VIDEO_INFO) {
                    // A true result here also means wid has been stored, which the share intent
                    // below carries.
                    boolean result = checkGetResult(responseMap);
                    if (result) {
                        String teacherPhone = guideTeacherPhoneEditText.getText().toString().trim();
                        // The analytics event is sent only when a teacher phone was entered.
                        if (!StringUtil.isEmpty(teacherPhone)) {
                            Log.d(LOG_TAG + "MobclickAgent", "bind_teacher");
                            Map<String, String> map = new HashMap<>();
                            map.put("result", "bind_teacher");
                            MobclickAgent.onEvent(mContext, "bind_teacher", map);
                        }
                        appContext.setRedDot("my_work");
                        appContext.setRedDot("upload_management");
                        // 将视频信息存入本地
                        updateSharedPreferencesVideoInfo();
                        pd.dismiss();
                        // Built after updateSharedPreferencesVideoInfo so uploadPosition already
                        // holds the new list index.
                        final Intent intent = new Intent(mContext, CompetitionWorkShareActivity.class);
                        intent.putExtra("wid", wid);
                        intent.putExtra("net_status", CompetitionWorkShareActivity.NET_STATUS_AUTO_UPLOAD);//默认是wifi
                        intent.putExtra("upload_position", uploadPosition);
                        intent.putExtra("isCompetition", true);
                        intent.putExtra("videoThumbnailPath", videoThumbnailPath);
                        // On WiFi the share screen opens at once; otherwise a non-cancelable
                        // dialog forces a choice. Confirm keeps NET_STATUS_AUTO_UPLOAD, while the
                        // neutral button overwrites net_status with 3 before starting the same
                        // intent.
                        if (NetUtil.isWifi(mContext)) {
                            Toast.makeText(mContext, "参赛资料已提交，请到上传管理上传视频吧", Toast.LENGTH_SHORT).show();
                            startActivity(intent);
                            finish();
                        } else {
                            new AlertDialog.Builder(CompetitionVideoInfoSubmitActivity.this)
                                    .setTitle("提示")
                                    .setMessage("当前处于非WIFI状态 下，是否自动上传视频")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Log.d("WIFI is false || automatic upload uploadID", "uploadPosition = " + uploadPosition);
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                                    .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            intent.putExtra("net_status", 3);
                                            Log.d("WIFI is false || nonautomatic upload uploadID", "uploadPosition = " + uploadPosition);
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    }
                    // Runs after both a failed and a successful check, so a rejected submission
                    // can be retried; on success the dialog or finish() has already been
                    // scheduled.
                    submitVideoInfoButton.setClickable(true);
                    submitVideoInfoButton.setEnabled(true);
                    pd.dismiss();
                } else if (msg.what == VIDEO_CATEGORY_INFO) {
                    boolean result = checkGetResult(responseMap);
                    if (result) {
                        // Cached so later taps on the category row open the picker without another
                        // request.
                        categoryData = responseMap.get("lst_work_category");
                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONArray(categoryData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(mContext, VideoCategoryGridDialogActivity.class);
                        intent.putExtra("category_info", jsonArray.toString());
                        // The chosen category comes back under the CATEGORY_INFO request code.
                        startActivityForResult(intent, CATEGORY_INFO);
                    }
                    pd.dismiss();
                }
            }
        };
        // Runs on a worker thread. Only the video file's name is sent, not its contents; the text
        // fields, uid and loginkey go with crid in one request.
        submitVideoInfoRunnable = new Runnable() {
            @Override
            public void run() {
                File videoFile = new File(videoPath);
                if (videoFile.exists()) {
                    CompetitionListHttpLogic competitionListHttpLogic = new CompetitionListHttpLogic();
                    String uid = appContext.getLoginUser().getUid();
                    String loginkey = appContext.getLoginUser().getLoginkey();
                    Map<String, String> responseMap = competitionListHttpLogic.submitVideoInfo(uid, loginkey, worksNameEdittext.getText().toString(),
                            videoFile.getName(), guideTeacherNameEditText.getText().toString(),
                            guideTeacherPhoneEditText.getText().toString().trim(), crid);
                    Message message = new Message();
                    message.what = SUBMIT_VIDEO_INFO;
                    message.obj = responseMap;
                    handler.sendMessage(message);
                } else {
                    // The missing-file branch posts its UI work to the handler because views may
                    // only be touched on the main thread; it mirrors the failure cleanup in
                    // handleMessage.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "缺少参赛作品文件", Toast.LENGTH_SHORT).show();
                            submitVideoInfoButton.setClickable(true);
                            submitVideoInfoButton.setEnabled(true);
                            pd.dismiss();
                        }
                    });
                }
            }
        };
        // Worker for the category list; its reply reaches the handler as VIDEO_CATEGORY_INFO.
        videoCategoryRunnable = new Runnable() {
            @Override
            public void run() {
                VideoWorkCategoryLogic videoWorkCategoryLogic = new VideoWorkCategoryLogic();
                String uid = appContext.getLoginUser().getUid();
                String loginkey = appContext.getLoginUser().getLoginkey();
                Map<String, String> responseMap = videoWorkCategoryLogic.getWorkCategoryInfo(uid, loginkey);
                Message message = new Message();
                message.what = VIDEO_CATEGORY_INFO;
                message.obj = responseMap;
                handler.sendMessage(message);
            }
        };
    }

    /**
     * Returns true for code "1", "7002", "10001"–"10019", "11001"–"11004" and "111000", and also
     * when the map has no "code" key at all. It returns false for a null map and every other code,
     * after a toast or the inherited breakToLogin. For example, {"code":"1","wid":"57"} sets wid
     * to "57", leaves crid alone and returns true.
     */
    protected boolean checkGetResult(Map<String, String> responseMap) {
        if (responseMap == null) {
            Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
        } else if (responseMap.containsKey("code")) {
            String code = responseMap.get("code");
            switch (code) {
                case "1":
                    // Overwriting crid here means onDestroy saves the draft under the server's
                    // crid from then on.
                    if (responseMap.containsKey("crid")) {
                        crid = responseMap.get("crid");
                    }
                    if (responseMap.containsKey("wid")) {
                        wid = responseMap.get("wid");
                    }
                    return true;
                // 服务器故障，获取数据失败
                case "0":
                    Toast.makeText(mContext, "服务器故障，获取数据失败", Toast.LENGTH_SHORT).show();
                    break;
                // 服务器故障，获取数据失败
                case "-1":
                    Toast.makeText(mContext, "服务器故障，获取数据失败", Toast.LENGTH_SHORT).show();
                    break;
                case "2001":
                    Toast.makeText(mContext, "缺少用户信息，请联系运营方", Toast.LENGTH_SHORT).show();
                    break;
                case "2002":
                    Toast.makeText(mContext, "缺少用户信息，请联系运营方", Toast.LENGTH_SHORT).show();
                    break;
                case "2003":
                    Toast.makeText(mContext, "缺少用户信息，请联系运营方", Toast.LENGTH_SHORT).show();
                    break;
                case "4001":
                    Toast.makeText(mContext, "请填写作品名称", Toast.LENGTH_SHORT).show();
                    break;
                case "5001":
                    Toast.makeText(mContext, "缺少参赛作品文件", Toast.LENGTH_SHORT).show();
                    break;
                // 指导老师手机号有误时仍视为提交成功
                case "7002":
                    Toast.makeText(mContext, "指导老师手机号码有误", Toast.LENGTH_SHORT).show();
                    return true;
                case "8001":
                    Toast.makeText(mContext, "赛事报名参数错误", Toast.LENGTH_SHORT).show();
                    break;
                case "8002":
                    Toast.makeText(mContext, "赛事报名参数错误", Toast.LENGTH_SHORT).show();
                    break;
                case "8003":
                    Toast.makeText(mContext, "赛事报名未完成支付费用", Toast.LENGTH_SHORT).show();
                    break;
                case "8004":
                    Toast.makeText(mContext, "赛事报名参数错误", Toast.LENGTH_SHORT).show();
                    break;
                case "8005":
                    Toast.makeText(mContext, "赛事报名参数错误", Toast.LENGTH_SHORT).show();
                    break;
                case "8006":
                    Toast.makeText(mContext, "赛事报名参数错误", Toast.LENGTH_SHORT).show();
                    break;
                case "8007":
                    Toast.makeText(mContext, "赛事报名参数错误", Toast.LENGTH_SHORT).show();
                    break;
                case "9000":
                    Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
                    break;
                case "9001":
                    Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
                    break;
                // Codes "9002" to "9007" and any unlisted code all go to breakToLogin instead of
                // showing a toast.
                case "9002":
                    breakToLogin();
                    break;
                case "9003":
                    breakToLogin();
                    break;
                case "9004":
                    breakToLogin();
                    break;
                case "9005":
                    breakToLogin();
                    break;
                case "9006":
                    breakToLogin();
                    break;
                case "9007":
                    breakToLogin();
                    break;
                // 推送失败只记录日志，仍视为成功
                case "10001":
                case "10002":
                case "10003":
                case "10004":
                case "10005":
                case "10006":
                case "10007":
                case "10008":
                case "10009":
                case "10010":
                case "10011":
                case "10012":
                case "10013":
                case "10014":
                case "10015":
                case "10016":
                case "10017":
                case "10018":
                case "10019":
                    Log.d(LOG_TAG + "code", "code = " + code + "  消息推送失败");
                    return true;
                // 消息发送失败只记录日志，仍视为成功
                case "11001":
                case "11002":
                case "11003":
                case "11004":
                case "111000":
                    Log.d(LOG_TAG + "code", "code = " + code + "  消息发送失败");
                    return true;
                default:
                    breakToLogin();
                    break;
            }
        } else {
            return true;
        }

        return false;
    }

    private void saveCompetitionData() {
        // Read-modify-write: the stored draft is parsed and only the three text keys are replaced,
        // so keys written by other screens, such as "video_path" and "videoThumbnailPath", are
        // kept. A missing draft starts from "{}".
        String draftString = userDataSharedPreferenceUtil.getString(crid, "{}");
        JSONObject draftJson = null;
        try {
            draftJson = new JSONObject(draftString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (draftJson != null) {
            try {
                draftJson.put("works_name", worksNameEdittext.getText().toString());
                draftJson.put("guide_teacher_name", guideTeacherNameEditText.getText().toString());
                draftJson.put("guide_teacher_phone", guideTeacherPhoneEditText.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        System.out.println(draftJson.toString());
        userDataSharedPreferenceUtil.putString(crid, draftJson.toString());
    }

    private void loadCompetitionData() {
        // optString returns "" for absent keys, so on a first visit every field starts blank and
        // videoPath is empty.
        String draftString = userDataSharedPreferenceUtil.getString(crid, "{}");
        try {
            competitionJSON = new JSONObject(draftString);
            worksNameEdittext.setText(competitionJSON.optString("works_name"));
            guideTeacherNameEditText.setText(competitionJSON.optString("guide_teacher_name"));
            guideTeacherPhoneEditText.setText(competitionJSON.optString("guide_teacher_phone"));
            videoThumbnailPath = competitionJSON.optString("videoThumbnailPath");
            // The thumbnail is decoded only if the stored path is non-empty and the file still
            // exists; otherwise the image view keeps its layout default.
            if (!StringUtil.isEmpty(videoThumbnailPath)) {
                File vtPath = new File(videoThumbnailPath);
                if (vtPath.exists()) {
                    Bitmap bitmap = BitmapUtil.fileToCompressBitmap(videoThumbnailPath, ScreenUtil.dipToPx(context, 130), ScreenUtil.dipToPx(context, 130));
                    videoThumbnailImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    videoThumbnailImageView.setImageBitmap(bitmap);
                }
            }
            videoPath = competitionJSON.optString("video_path");
            // The record area becomes clickable only while no video path is stored, so once a
            // video exists, tapping it does nothing.
            if (StringUtil.isEmpty(videoPath)) {
                recordVideoLinearLayout.setOnClickListener(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one upload entry whose uploadID equals the list length before the append, so IDs
     * match array indexes. For example, with two stored entries the new one gets uploadID 2 and
     * sits at index 2. If the stored list fails to parse, the empty array is kept, and the saved
     * list is rewritten to hold only the new entry, with ID 0.
     */
    public void updateSharedPreferencesVideoInfo() {
        JSONArray uploadJSONArray = new JSONArray();
        try {
            uploadJSONArray = new JSONArray(appContext.getUserDataSharedPreference().getString("upload_list_data", "[]"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int uploadID = 0;
        if (uploadJSONArray != null && uploadJSONArray.length() != 0) {
            uploadID = uploadJSONArray.length();
        }
        // Set before the file check, so the handler always gets a value, even when no entry is
        // written.
        uploadPosition = uploadID;
        File videoFile = new File(videoPath);
        if (videoFile.exists()) {
            Map<String, Object> uploadMap = new HashMap<>();
            uploadMap.put("uploadID", uploadID);
            uploadMap.put("videoThumbnail", videoThumbnailPath);
            uploadMap.put("filename", videoFile.getName());
            // New entries start at zero progress in UploadTaskService's normal state, with the
            // work name as their title.
            uploadMap.put("progress", 0.0);
            uploadMap.put("status", UploadTaskService.UPLOAD_STATE_NORMAL);
            uploadMap.put("title", worksNameEdittext.getText().toString());
            JSONObject uploadInfo = null;
            try {
                uploadInfo = new JSONObject(uploadMap);
                uploadJSONArray.put(uploadInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list is written back only when the entry object was built.
            if (uploadInfo != null) {
                Log.d("updateSharedPreferencesVideoInfo", uploadJSONArray.toString());
                appContext.getUserDataSharedPreference().putString("upload_list_data", uploadJSONArray.toString());
            }
        }
    }


    /**
     * Handles the four clickable areas. The screens that leave this activity save the draft first,
     * because the typed fields exist only in the views until then.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.competition_videoinfo_submit_exit:
                saveCompetitionData();
                finish();
                break;
            // RecordVideoActivity receives crid so it can work with the same draft key; this
            // activity finishes rather than waiting for a result.
            case R.id.competition_videoinfo_submit_thumbnail_ll:
                saveCompetitionData();
                Intent intent = new Intent(this, RecordVideoActivity.class);
                intent.putExtra("crid", crid);
                startActivity(intent);
                finish();
                break;
            case R.id.competition_videoinfo_submit_video_category_RL:
                // The worker thread starts before the dialog is shown; the handler reaches pd only
                // after this click handler returns, so pd is set by then. The dialog can be
                // dismissed with back but not by touching outside it.
                if (hasCategoryData) {
                    new Thread(videoCategoryRunnable).start();
                    pd = ProgressDialog.show(this, "获取数据中", "");
                    pd.setCanceledOnTouchOutside(false);
                    pd.setCancelable(true);
                    hasCategoryData = false;
                } else {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(categoryData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intentCategory = new Intent(mContext, VideoCategoryGridDialogActivity.class);
                    intentCategory.putExtra("category_info", jsonArray.toString());
                    startActivityForResult(intentCategory, CATEGORY_INFO);
                }
                break;
            case R.id.competition_videoinfo_submit_video_info:
                // Checks the work name first, then the recorded video, and shows one toast for the
                // first missing item.
                if (StringUtil.isEmpty(worksNameEdittext.getText())) {
                    Toast.makeText(mContext, "亲，参赛作品名还没填写", Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isEmpty(videoPath)) {
                    Toast.makeText(mContext, "亲，参赛视频还没录制，有空不妨录制一个", Toast.LENGTH_SHORT).show();
                } else {
                    // The button stays disabled until the handler or the missing-file branch
                    // re-enables it, so a second tap cannot start a parallel submission.
                    submitVideoInfoButton.setClickable(false);
                    submitVideoInfoButton.setEnabled(false);
                    new Thread(submitVideoInfoRunnable).start();
                    pd = ProgressDialog.show(mContext, "数据发送中....", "");
                    pd.setCanceledOnTouchOutside(false);
                    pd.setCancelable(true);
                }
                break;
        }
    }

}
