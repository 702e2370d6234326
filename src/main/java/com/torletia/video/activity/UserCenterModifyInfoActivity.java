/*
 * Shows and edits the logged-in user's profile (nickname, real name, sex, birth date, ID card and
 * region) and replaces the avatar. Cached values from SharedPreferenceUtil fill the views first. A
 * background thread then fetches the profile, and the main-thread handler writes it to the cache
 * and redraws the views. Saving and avatar replacement also run as Runnables on new threads; each
 * posts a Message whose what code picks a branch in the handler. An avatar change is a chain of
 * steps: picker result, upload token request, file upload, server avatar update, then display of
 * the returned URL.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.logic.HttpLogicGetToken;
import com.torletia.video.logic.UserInfoHttpLogic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.lanmenex.library.util.SharedPreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterModifyInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate and used as the context for several toasts.
     */
    protected Context mContext = null;
    // Simple class name (taken from the anonymous class name) followed by ":"
    private static final String LOG_TAG = new Object() {
        // For example, a class name of the form
        // "com.torletia.video.activity.UserCenterModifyInfoActivity$N" is cut between the last '.'
        // and the last '$', which gives "UserCenterModifyInfoActivity".
        public String getClassName() {
            String clazzName = getClass().getName();
            return clazzName.substring(clazzName.lastIndexOf('.') + 1, clazzName.lastIndexOf('$'));
        }
    }.getClassName() + ":";
    /**
     * uid and loginkey are read once from the login user in initView and used by the avatar
     * runnables. getUserInfoRunnable and updateUserInfoRunnable read the login user again instead.
     */
    private String uid;
    private String loginkey;
    //用户头像上传
    private String compressAvatarName;
    /**
     * Path of the picked avatar file from the picker result. compressAvatarName is its last path
     * segment and is sent with both the token request and the avatar update.
     */
    private String compressAvatarPath;
    /**
     * Set by checkResultData from the "avatar" entry when the avatar update succeeds, then
     * displayed by the UPDATE_AVATAR_INFO branch.
     */
    private String avatarUrl;
    /**
     * Upload token stored by checkTokenResult on code "1" and read by uploadAvatarRunnable. Its
     * value stays unchanged when the response has no "code" key.
     */
    private String token;
    /**
     * Created in initThread on the main thread, so it is bound to the main looper. Every runnable
     * posts its result here, and all UI changes happen in handleMessage.
     */
    private Handler handler;
    /**
     * True while the profile is shown read-only. The title-bar button flips it. The birth-date and
     * sex pickers open only when it is false.
     */
    private boolean isReadOnly = true;
    private EditText nickNameTextView;//昵称
    private EditText nameTextView;// 姓名
    private ImageView avatarImageView;//头像
    private EditText userIdCardEditText;
    private EditText userRegionEditText;
    private RelativeLayout borndateRl;//出生日期容器
    private RelativeLayout sexRl;//性别容器
    private TextView bronDateTextView;//生日
    private TextView sexTextView;//性别
    private TextView replaceAvatarTextView;//替换头像
    private TextView modifyUserData;//修改个人资料
    private ImageView returnImageView;

    /**
     * Values submitted by updateUserInfoRunnable. When the server answers "1", checkUpdateResult
     * writes these same fields to the cache, so they must be set before message 5 is handled.
     */
    private String bronDataString;
    private String nickNameString;
    private String nameString;
    private String sexString;
    /**
     * Sex as an index string into sex, "0" or "1". It comes from the cache or the picker and is
     * sent unchanged to the server.
     */
    private String sexValue;
    private String idCardString;
    private String regionString;

    /**
     * Request code for ReplaceAvatarActivity. The other constants are Message.what codes for
     * handleMessage; the save result uses the literal 5 instead of a named constant.
     */
    private final int SELECT = 1;
    private final int USER_AVATAR_INFO = 80;
    private final int GET_USER_INFO = 17;
    private final int GET_TOKEN_INFO = 48;
    private final int UPDATE_AVATAR_INFO = 49;

    /**
     * Position matters: index 0 pairs with sexValue "0" and index 1 with "1", in both
     * setDataToView and the sex picker.
     */
    private String[] sex = {"女", "男"};

    /**
     * Created in onActivityResult for an avatar upload. Each failure branch of the chain dismisses
     * it, and so does the success branch.
     */
    private ProgressDialog pd;

    private Runnable getTokenRunnable;
    private Runnable uploadAvatarRunnable;
    private Runnable updateAvatarInfoRunnable;
    private Runnable getUserInfoRunnable;
    private Runnable updateUserInfoRunnable;
    private SharedPreferenceUtil sharedPreference;

    /**
     * Set only by the USER_AVATAR_INFO branch. It makes the next GET_USER_INFO result dismiss pd.
     */
    private boolean isProgress = false;
    private DisplayImageOptions avatarDisplayOption;
    /**
     * One listener shared by both avatar displays, so the fade-in runs only the first time a URL
     * is shown.
     */
    private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView fills the views from the cache, initThread creates the
        // handler and runnables, and only then can the fetch thread start, because it posts to
        // that handler.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_modify_info);
        IntentFilter filter = new IntentFilter();
        filter.addAction("global.receiver.exit");
        // Registers exitBroadcastReceiver for the "global.receiver.exit" action.
        registerReceiver(exitBroadcastReceiver, filter);
        mContext = this;
        sharedPreference = SharedPreferenceUtil.getInstance(getApplicationContext());
        setLogTag(LOG_TAG);
        initView();
        initThread();
        new Thread(getUserInfoRunnable).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics pairs this call with onPause to time the page session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful result for the SELECT request whose "ui" extra equals "1". It
        // assumes data and its extras are non-null.
        if (resultCode == RESULT_OK && requestCode == SELECT) {
            if (data.getExtras().getString("ui").equals("1")) {
                compressAvatarPath = data.getExtras().getString("avatar");
                // For example, a path ending in "/cache/a.jpg" gives the name "a.jpg".
                compressAvatarName = compressAvatarPath.substring(compressAvatarPath.lastIndexOf("/") + 1);
                // The thread starts before pd exists. This still works because the handler runs on
                // this same main thread, so GET_TOKEN_INFO is processed only after this method has
                // assigned pd.
                new Thread(getTokenRunnable).start();
                pd = ProgressDialog.show(this, "头像上传中", "");
                pd.setCanceledOnTouchOutside(false);
                // Back can cancel the dialog, but a touch outside it cannot. Cancelling does not
                // stop the upload threads.
                pd.setCancelable(true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is consumed; other keys go to the default handling. Back always returns
        // RESULT_OK, even in edit mode, with no confirm dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        // Requires an "avatar" extra from the caller. getExtras() must be non-null, and the value
        // is displayed before any network fetch.
        Intent intent = getIntent();
        String avatar = intent.getExtras().getString("avatar");
        uid = appContext.getLoginUser().getUid();
        loginkey = appContext.getLoginUser().getLoginkey();
        userIdCardEditText = (EditText) findViewById(R.id.user_center_modify_info_id_card_EditText);
        userRegionEditText = (EditText) findViewById(R.id.user_center_modify_info_region_EditText);
        returnImageView = (ImageView) findViewById(R.id.title_bar_channel_ImageView);
        avatarImageView = (ImageView) findViewById(R.id.user_center_modify_info_avatarImageView);
        replaceAvatarTextView = (TextView) findViewById(R.id.user_center_modify_info_replace_avatarTextView);
        nickNameTextView = (EditText) findViewById(R.id.user_center_modify_info_nicknameEditText);
        nameTextView = (EditText) findViewById(R.id.user_center_modify_info_nameEditText);
        borndateRl = (RelativeLayout) findViewById(R.id.user_center_borndate_rl);
        bronDateTextView = (TextView) findViewById(R.id.user_center_modify_info_borndateTextView);
        sexRl = (RelativeLayout) findViewById(R.id.user_center_sex_rl);
        sexTextView = (TextView) findViewById(R.id.user_center_modify_info_sexTextView);
        // This title-bar text acts as the edit/save toggle. onClick changes its label between "编辑"
        // and "保存".
        modifyUserData = (TextView) findViewById(R.id.title_bar_setting_TextView);

        modifyUserData.setOnClickListener(this);
        returnImageView.setOnClickListener(this);
        sexRl.setOnClickListener(this);
        borndateRl.setOnClickListener(this);
        replaceAvatarTextView.setOnClickListener(this);
        borndateRl.setOnClickListener(this);

        // The default avatar drawable is shown while loading, for an empty URI and on failure.
        // Bitmaps are cached both in memory and on disk.
        avatarDisplayOption = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_avatar_tx)
                .showImageForEmptyUri(R.drawable.user_avatar_tx)
                .showImageOnFail(R.drawable.user_avatar_tx)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(1080))
                .build();

        avatarImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(avatar, avatarImageView, avatarDisplayOption, animateImageListener);

        //从缓存中获取信息并显示在控件上
        setDataToView();
    }

    @SuppressLint("HandlerLeak")
    private void initThread() {

        // Shared by every runnable below. It may be called from several background threads.
        final UserInfoHttpLogic userInfoHttpLogic = new UserInfoHttpLogic();

        // Step two of the avatar chain, run after the picker returns. It asks the server for an
        // upload token for compressAvatarName and posts the resulting map, which may be null, as
        // GET_TOKEN_INFO.
        getTokenRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG + "getTokenRunnable", "file size : " + compressAvatarName.length());
                HttpLogicGetToken httpLogicGetToken = new HttpLogicGetToken();
                Map<String, String> mapToken = httpLogicGetToken.getQNiuToken(uid, loginkey, compressAvatarName, "0", "2");
                Message msg = new Message();
                msg.what = GET_TOKEN_INFO;
                msg.obj = mapToken;
                handler.sendMessage(msg);
            }
        };

        // Step three: it runs once checkTokenResult has stored token, and it uploads the file
        // under its own name as the key.
        uploadAvatarRunnable = new Runnable() {
            @Override
            public void run() {
                final File newAvatarFile = new File(compressAvatarPath);
                Log.d(LOG_TAG + "uploadAvatarRunnable", "upload file path = " + compressAvatarPath);
                UploadManager uploadManager = new UploadManager();
                uploadManager.put(newAvatarFile, newAvatarFile.getName(), token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // Only an OK upload counts as a successful upload. The
                                // server-side avatar update runs on a new thread.
                                if (response != null && info.isOK()) {
                                    new Thread(updateAvatarInfoRunnable).start();
                                } else {
                                    pd.dismiss();
                                    Log.d(LOG_TAG + "uploadAvatarRunnable", "upload failed, key = " + key);
                                    Toast.makeText(UserCenterModifyInfoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                                }
                                // The local file is deleted after every completion, success or
                                // failure, so a retry needs a new pick from ReplaceAvatarActivity.
                                newAvatarFile.delete();
                            }
                        }, null);
            }
        };

        // Step four: it tells the server the new avatar name. Role "1" uses the user endpoint and
        // any other role the judge-teacher endpoint. The map goes to UPDATE_AVATAR_INFO.
        updateAvatarInfoRunnable = new Runnable() {
            @Override
            public void run() {
                Map<String, String> data;
                if (appContext.getLoginUser().getRoleType().equals("1"))
                    data = userInfoHttpLogic.updateUserAvatarInfo(uid, loginkey, compressAvatarName);
                else
                    data = userInfoHttpLogic.updateJudgeTeacherAvatarInfo(uid, loginkey, compressAvatarName);
                Message msg = new Message();
                msg.what = UPDATE_AVATAR_INFO;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        };

        // Fetches the full profile at start-up and, through the USER_AVATAR_INFO branch, after
        // that message reports success.
        getUserInfoRunnable = new Runnable() {
            @Override
            public void run() {
                Map<String, String> responseData;
                String uid = appContext.getLoginUser().getUid();
                String loginKey = appContext.getLoginUser().getLoginkey();
                if (appContext.getLoginUser().getRoleType().equals("1"))
                    responseData = userInfoHttpLogic.getUserInfo(uid, loginKey);
                else
                    responseData = userInfoHttpLogic.getJudgeTeacherInfo(uid, loginKey);
                Message msg = new Message();
                msg.what = GET_USER_INFO;
                msg.obj = responseData;
                handler.sendMessage(msg);
            }
        };

        // Runs off the main thread once the save button has validated the fields. It reads the
        // views' current text and stores it in the submitted-value fields that checkUpdateResult
        // later caches.
        updateUserInfoRunnable = new Runnable() {
            @Override
            public void run() {

                String uid = appContext.getLoginUser().getUid();
                String loginkey = appContext.getLoginUser().getLoginkey();

                nameString = nameTextView.getText().toString().trim();
                if (nameString == null) {
                    nameString = sharedPreference.getString("realname", "");
                }

                nickNameString = nickNameTextView.getText().toString().trim();
                if (nickNameString == null) {
                    nickNameString = sharedPreference.getString("username", "昵称");
                }

                // The birth date is not trimmed. It holds the text set by the date picker or from
                // the cache.
                bronDataString = bronDateTextView.getText().toString();
                if (bronDataString == null) {
                    bronDataString = sharedPreference.getString("birth", "");
                }
                Map<String, String> responseData;
                // Both branches send the same eight values and differ only in the endpoint chosen
                // by role type.
                if (appContext.getLoginUser().getRoleType().equals("1")) {

                    idCardString = userIdCardEditText.getText().toString().trim();
                    if (idCardString == null) {
                        idCardString = sharedPreference.getString("identity_card", "");
                    }

                    regionString = userRegionEditText.getText().toString().trim();
                    if (regionString == null) {
                        regionString = sharedPreference.getString("region", "");
                    }

                    responseData = userInfoHttpLogic.updateUserInfo(uid, loginkey, sexValue, bronDataString, nickNameString, nameString, idCardString, regionString);
                } else {

                    idCardString = userIdCardEditText.getText().toString().trim();
                    regionString = userRegionEditText.getText().toString().trim();
                    responseData = userInfoHttpLogic.updateJudgeTeacherInfo(uid, loginkey, sexValue, bronDataString, nickNameString, nameString, idCardString, regionString);
                }
                // A null response is still posted, so that the handler branch decides what to
                // show.
                if (responseData == null) {
                    Log.d("updateUserInfoRunnable", "responseData is null");
                }

                Message msg = new Message();
                msg.what = 5;
                msg.obj = responseData;
                handler.sendMessage(msg);
            }
        };

        // The cast to a map runs before the switch, for every message.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                @SuppressWarnings("unchecked")
                Map<String, String> responseMap = (Map<String, String>) msg.obj;
                switch (msg.what) {
                    // Save result: onHttpResponse (from the base class) gates it first, then
                    // checkUpdateResult shows the outcome and caches the values on code "1".
                    case 5:
                        if (onHttpResponse(responseMap)) {
                            checkUpdateResult(responseMap);
                        }
                        break;

                    // checkGetResult is true for any non-null map, so even an error map reaches
                    // saveToCache. That call then fails unless one of its data keys is present,
                    // and the views are redrawn from the cache in both cases.
                    case GET_USER_INFO:
                        if (onHttpResponse(responseMap)) {
                            if (checkGetResult(responseMap)) {
                                saveToCache(responseMap);
                                setDataToView();
                                if (isProgress)
                                    pd.dismiss();
                            }
                        }
                        break;

                    // A token was stored, so the upload can start. Otherwise the chain ends here
                    // with a failure toast.
                    case GET_TOKEN_INFO:
                        if (checkTokenResult(responseMap)) {
                            Log.d(LOG_TAG + "GET_TOKEN_INFO", "Get token success.");
                            new Thread(uploadAvatarRunnable).start();
                        } else {
                            pd.dismiss();
                            Toast.makeText(UserCenterModifyInfoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    // Expects msg.obj to be a JSON string. Code "1" refetches the profile and sets
                    // isProgress so that the fetch result dismisses pd; any other code or a parse
                    // error dismisses pd here.
                    case USER_AVATAR_INFO:
                        String jsonData = (String) msg.obj;
                        try {
                            JSONObject json = new JSONObject(jsonData);
                            Log.d(LOG_TAG + "USER_AVATAR_INFO", json.toString());
                            if (json.optString("code").equals("1")) {
                                new Thread(getUserInfoRunnable).start();
                                isProgress = true;
                            } else {
                                pd.dismiss();
                            }
                        } catch (JSONException e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }
                        break;

                    // checkResultData has already stored avatarUrl and cached it under "avatar" on
                    // success. The image is reloaded from that URL.
                    case UPDATE_AVATAR_INFO:
                        if (checkResultData(responseMap)) {
                            System.out.println("--- avatarUrl " + avatarUrl);
                            ImageLoader.getInstance().displayImage(avatarUrl, avatarImageView, avatarDisplayOption, animateImageListener);
                            pd.dismiss();
                            Toast.makeText(UserCenterModifyInfoActivity.this, "头像上传成功", Toast.LENGTH_SHORT).show();
                        } else {
                            pd.dismiss();
                            Toast.makeText(UserCenterModifyInfoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                        }

                        break;
                }
            }
        };
    }

    /**
     * Reads each field from the cache with a fallback. A missing nickname shows "昵称", and other
     * missing fields show empty text.
     */
    private void setDataToView() {
        nickNameTextView.setText(sharedPreference.getString("username", "昵称"));
        nameTextView.setText(sharedPreference.getString("realname", ""));
        // sexValue is updated here too, so a later save sends the cached sex unless the picker
        // changes it.
        sexValue = sharedPreference.getString("sex", "0");
        // Cached "sex" should be "0" or "1": "0" shows "女" and "1" shows "男". Any other value
        // shows an empty sex field, so a sex must be picked before saving.
        int sexIndex;
        try {
            sexIndex = Integer.parseInt(sexValue);
        } catch (NumberFormatException e) {
            sexIndex = -1;
        }
        sexString = (sexIndex >= 0 && sexIndex < sex.length) ? sex[sexIndex] : "";
        sexTextView.setText(sexString);
        userIdCardEditText.setText(sharedPreference.getString("identity_card", ""));
        userRegionEditText.setText(sharedPreference.getString("region", ""));
        bronDateTextView.setText(sharedPreference.getString("birth", ""));
    }

    /**
     * Null gives false. A map with no "code" key gives true and leaves avatarUrl unchanged. Code
     * "1" stores the new URL in the field and in the cache. Codes 9002 to 9004 call breakToLogin,
     * and every other code gives false.
     */
    protected boolean checkResultData(Map<String, String> data) {
        boolean result = false;
        if (data != null) {
            if (data.containsKey("code")) {
                String code = data.get("code");
                switch (code) {
                    case "1":
                        avatarUrl = data.get("avatar");
                        sharedPreference.putString("avatar", avatarUrl);
                        result = true;
                        break;

                    case "9002":
                    case "9003":
                    case "9004":
                        breakToLogin();
                        result = false;
                        break;

                    default:
                        result = false;
                        break;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Copies every field of the profile JSON into the cache as strings, so that setDataToView can
     * read them by the same keys.
     */
    protected boolean saveToCache(Map<String, String> map) {
        boolean result = false;
        if (map != null && !map.isEmpty()) {
            String data = null;
            // Takes the first present key in this order: "data", "obj_user", "obj_judge_teacher".
            // If none is present, data stays null, the parse below fails and the method returns
            // false.
            if (map.containsKey("data"))
                data = map.get("data");
            else if (map.containsKey("obj_user"))
                data = map.get("obj_user");
            else if (map.containsKey("obj_judge_teacher"))
                data = map.get("obj_judge_teacher");
            try {
                JSONObject json = new JSONObject(data);
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // role_type is skipped, so a fetch never writes it to the cache. For example,
                    // {"username":"a","role_type":"1"} stores only username = "a".
                    if (!key.equals("role_type")) {
                        Log.d("saveToCache", String.format("%s : %s", key, json.optString(key)));
                        sharedPreference.putString(key, json.optString(key));
                    }
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Null shows a network toast and gives false. Code "1" stores the token and gives true. Codes
     * 1001, 2001, 9000 and 9001 show a format-error toast, and these and every other code give
     * false. A map with no "code" key gives true without storing a token.
     */
    protected boolean checkTokenResult(Map<String, String> data) {
        boolean result = false;
        if (data == null) {
            Toast.makeText(UserCenterModifyInfoActivity.this, "请检查网络是否开启", Toast.LENGTH_SHORT).show();
        } else {
            if (data.containsKey("code")) {
                String code = data.get("code");
                switch (code) {
                    case "1":
                        token = data.get("token");
                        System.out.println("---  token received");
                        result = true;
                        break;

                    case "1001":
                    case "2001":
                    case "9000":
                    case "9001":
                        Toast.makeText(UserCenterModifyInfoActivity.this, "请求格式错误", Toast.LENGTH_SHORT).show();
                        break;

                    case "0":
                    case "-1":
                    case "9002":
                    case "9003":
                    case "9004":
                    default:
                        result = false;
                        break;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Shows a toast for the known error codes but gives true for every non-null map. Only a null
     * map gives false.
     */
    protected boolean checkGetResult(Map<String, String> map) {
        boolean result = false;
        if (map == null) {
            Toast.makeText(UserCenterModifyInfoActivity.this, "响应数据为空", Toast.LENGTH_SHORT).show();
        } else {
            if (map.containsKey("code")) {
                String code = map.get("code");
                switch (code) {
                    case "9000":
                    case "9001":
                    case "9002":
                        Toast.makeText(UserCenterModifyInfoActivity.this, "请求格式错误", Toast.LENGTH_SHORT).show();
                        break;
                    case "9003":
                    case "9004":
                    case "9005":
                    case "9006":
                    case "9007":
                        Toast.makeText(UserCenterModifyInfoActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        break;
                    case "-1":
                        Toast.makeText(UserCenterModifyInfoActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                    default:
                        break;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Maps each server code to a toast. Only code "1" writes the submitted fields to the cache.
     * The result is true whenever the map has a "code" key, whatever its value.
     */
    protected boolean checkUpdateResult(Map<String, String> map) {
        boolean result = false;
        if (map == null) {
            Toast.makeText(UserCenterModifyInfoActivity.this, "响应数据为空", Toast.LENGTH_SHORT).show();
        } else if (!map.containsKey("code")) {
            Toast.makeText(UserCenterModifyInfoActivity.this, "响应数据异常", Toast.LENGTH_SHORT).show();
        } else {
            String code = map.get("code");
            switch (code) {
                case "1":
                    sharedPreference.putString("username", nickNameString);
                    sharedPreference.putString("realname", nameString);
                    sharedPreference.putString("sex", sexValue);
                    sharedPreference.putString("birth", bronDataString);
                    sharedPreference.putString("identity_card", idCardString);
                    sharedPreference.putString("region", regionString);
                    Toast.makeText(mContext, "资料保存成功", Toast.LENGTH_SHORT).show();
                    break;
                case "-1":
                    Toast.makeText(UserCenterModifyInfoActivity.this, "数据提交失败", Toast.LENGTH_SHORT).show();
                    break;
                case "1001":
                    Toast.makeText(UserCenterModifyInfoActivity.this, "昵称含有非法字符", Toast.LENGTH_SHORT).show();
                    break;
                case "1002":
                    Toast.makeText(UserCenterModifyInfoActivity.this, "昵称含有非法字符", Toast.LENGTH_SHORT).show();
                    break;
                case "2001":
                    Toast.makeText(UserCenterModifyInfoActivity.this, "姓名中含有非法字符", Toast.LENGTH_SHORT).show();
                    break;
                case "2002":
                    Toast.makeText(UserCenterModifyInfoActivity.this, "姓名中含有非法字符", Toast.LENGTH_SHORT).show();
                    break;
                case "3001":
                    Toast.makeText(UserCenterModifyInfoActivity.this, "性别出错", Toast.LENGTH_SHORT).show();
                    break;
                case "3002":
                    Toast.makeText(UserCenterModifyInfoActivity.this, "性别出错", Toast.LENGTH_SHORT).show();
                    break;
                case "4001":
                    Toast.makeText(UserCenterModifyInfoActivity.this, "出生日期有误", Toast.LENGTH_SHORT).show();
                    break;
                case "4002":
                    Toast.makeText(UserCenterModifyInfoActivity.this, "出生日期有误", Toast.LENGTH_SHORT).show();
                    break;
                case "5001":
                    Toast.makeText(UserCenterModifyInfoActivity.this, "身份证不是有效的", Toast.LENGTH_SHORT).show();
                    break;
                case "5002":
                    Toast.makeText(UserCenterModifyInfoActivity.this, "身份证不是有效的", Toast.LENGTH_SHORT).show();
                    break;
                case "6001":
                    Toast.makeText(UserCenterModifyInfoActivity.this, "所在地区为空", Toast.LENGTH_SHORT).show();
                    break;
                case "6002":
                    Toast.makeText(UserCenterModifyInfoActivity.this, "所在地区不符合规范", Toast.LENGTH_SHORT).show();
                    break;
                case "9000":
                case "9001":
                case "9002":
                    Toast.makeText(UserCenterModifyInfoActivity.this, "请求格式错误", Toast.LENGTH_SHORT).show();
                    break;

                case "9003":
                case "9004":
                case "9005":
                case "9006":
                case "9007":
                    Toast.makeText(UserCenterModifyInfoActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(UserCenterModifyInfoActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                    break;
            }
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_channel_ImageView://返回键监听
                // In read-only mode this returns RESULT_OK. In edit mode, confirming the dialog
                // finishes without setResult, so the caller gets the default cancelled result.
                if (isReadOnly) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    //对话框
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("当前处于编辑状态，是否取消当前编辑?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }

                break;
            case R.id.title_bar_setting_TextView://编辑保存
                // First tap: it enters edit mode, makes the four EditTexts focusable and relabels
                // the button "保存".
                if (isReadOnly) {
                    //初始对话框
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("当前进入编辑状态，修改资料后请保存")
                            .setPositiveButton("确定", null)
                            .show();
                    modifyUserData.setText("保存");
                    nameTextView.setFocusable(true);
                    nameTextView.setFocusableInTouchMode(true);
                    nameTextView.requestFocus();
                    nickNameTextView.setFocusable(true);
                    nickNameTextView.setFocusableInTouchMode(true);
                    nickNameTextView.requestFocus();
                    userIdCardEditText.setFocusable(true);
                    userIdCardEditText.setFocusableInTouchMode(true);
                    userIdCardEditText.requestFocus();
                    userRegionEditText.setFocusable(true);
                    userRegionEditText.setFocusableInTouchMode(true);
                    // Each requestFocus moves focus on in turn, so the region field ends up
                    // focused.
                    userRegionEditText.requestFocus();
                    isReadOnly = false;
                } else {
                    // Second tap: it hides the keyboard and checks the fields in this order:
                    // nickname, real name, birth date, sex, and for role "1" also ID card and
                    // region. Each condition is true exactly when that text is non-empty, and the
                    // first empty field shows its toast and keeps edit mode.
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(nickNameTextView.getWindowToken(), 0);
                    if (!nickNameTextView.getText().toString().equals("") || nickNameTextView.getText().toString().length() != 0) {
                        if (!nameTextView.getText().toString().equals("") || nameTextView.getText().toString().length() != 0) {
                            if (!bronDateTextView.getText().toString().equals("") || bronDateTextView.getText().toString().length() != 0) {
                                if (!sexTextView.getText().toString().equals("") || sexTextView.getText().toString().length() != 0) {

                                    if (appContext.getLoginUser().getRoleType().equals("1")) {
                                        if (!userIdCardEditText.getText().toString().equals("") || userIdCardEditText.getText().toString().length() != 0) {
                                            if (!userRegionEditText.getText().toString().equals("") || userRegionEditText.getText().toString().length() != 0) {
                                                // All checks passed. The fields are locked and the
                                                // screen returns to read-only before the request
                                                // starts, so a failed save also leaves read-only
                                                // mode.
                                                nickNameTextView.setFocusable(false);
                                                nickNameTextView.setFocusableInTouchMode(false);
                                                nickNameTextView.clearFocus();
                                                nameTextView.setFocusable(false);
                                                nameTextView.setFocusableInTouchMode(false);
                                                nameTextView.clearFocus();
                                                userIdCardEditText.setFocusable(false);
                                                userIdCardEditText.setFocusableInTouchMode(false);
                                                userIdCardEditText.clearFocus();
                                                userRegionEditText.setFocusable(false);
                                                userRegionEditText.setFocusableInTouchMode(false);
                                                userRegionEditText.clearFocus();
                                                modifyUserData.setText("编辑");
                                                isReadOnly = true;
                                                new Thread(updateUserInfoRunnable).start();
                                            } else {
                                                Toast.makeText(mContext, "亲，所在地没有填写呢", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(mContext, "亲，身份证还没填写呢", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // Roles other than "1" skip the ID card and region checks
                                        // and save whatever those fields hold.
                                        nickNameTextView.setFocusable(false);
                                        nickNameTextView.setFocusableInTouchMode(false);
                                        nickNameTextView.clearFocus();
                                        nameTextView.setFocusable(false);
                                        nameTextView.setFocusableInTouchMode(false);
                                        nameTextView.clearFocus();
                                        userIdCardEditText.setFocusable(false);
                                        userIdCardEditText.setFocusableInTouchMode(false);
                                        userIdCardEditText.clearFocus();
                                        userRegionEditText.setFocusable(false);
                                        userRegionEditText.setFocusableInTouchMode(false);
                                        userRegionEditText.clearFocus();
                                        modifyUserData.setText("编辑");
                                        isReadOnly = true;
                                        new Thread(updateUserInfoRunnable).start();

                                    }
                                } else {
                                    Toast.makeText(mContext, "哦，性别还不知道呢", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, "亲，出生日期还没选呢", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "亲，别害羞，填下你的真实姓名", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "亲，昵称未填写", Toast.LENGTH_SHORT).show();
                    }

                }

                break;

            case R.id.user_center_modify_info_replace_avatarTextView://替换头像
                // The picked file comes back through onActivityResult with request code SELECT.
                Intent intentReplaceAvatar = new Intent(this, ReplaceAvatarActivity.class);
                intentReplaceAvatar.putExtra("avatar_type", "user");
                startActivityForResult(intentReplaceAvatar, SELECT);
                break;

            case R.id.user_center_borndate_rl://生日日期选择
                // The dialog opens on today's date. monthOfYear is zero-based, hence the +1. Parts
                // are not zero-padded, so month index 2 and day 5 give "year-3-5".
                if (!isReadOnly) {
                    Calendar c = Calendar.getInstance();
                    new DatePickerDialog(UserCenterModifyInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            bronDateTextView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            bronDataString = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                            .get(Calendar.DAY_OF_MONTH)).show();
                }
                break;

            case R.id.user_center_sex_rl://性别选择
                if (!isReadOnly) {
                    new AlertDialog.Builder(this)
                            .setTitle("请选择")
                            .setSingleChoiceItems(sex, -1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which is 0 or 1, so "女" stores "0" and "男" stores "1". No
                                    // item starts checked, and the "确定" button only closes the
                                    // dialog.
                                    sexString = sex[which];
                                    sexValue = String.valueOf(which);
                                    sexTextView.setText(sexString);
                                }
                            })
                            .setNegativeButton("确定", null)
                            .show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Fades an avatar in over 500 ms only the first time a given URI loads in this process. Later
     * loads of the same URI appear at once.
     */
    private static class AnimateImageDisplayListener extends SimpleImageLoadingListener {
        /**
         * The list is static and synchronized, so all instances share it. Entries are only ever
         * added.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is skipped and its URI is not recorded, so a later successful load
            // still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
