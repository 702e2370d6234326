/*
 * Collects a title and a category for a recorded video, submits them to the server, and then opens
 * the share screen. The video and thumbnail paths arrive as intent extras, and the login user
 * supplies uid and loginkey. Both network calls run on short-lived threads built in initThread and
 * started from onClick. Each thread posts its response map to one main-thread Handler, which
 * checks it with onHttpResponse and checkGetResult before acting. A successful submit also appends
 * an entry to the upload list kept under "upload_list_data" in the user SharedPreferences, and
 * passes that entry's index to the next screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.app.AppContext;
import com.torletia.video.logic.VideoReleaseLogic;
import com.torletia.video.logic.VideoWorkCategoryLogic;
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

public class ToVideoInfoSubmitActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Takes the outer class name from an anonymous subclass. For
	 * "com.torletia.video.activity.ToVideoInfoSubmitActivity$1", cutting at the last '$' and adding
	 * ':' gives "com.torletia.video.activity.ToVideoInfoSubmitActivity:".
	 */
	private static final String LOG_TAG = new Object() {
		public String getClassName() {
			String clazzName = getClass().getName();
			return clazzName.substring(0, clazzName.lastIndexOf('$'));
		}
	}.getClassName() + ":";

	private AppContext appContext = null;
	private Handler handler;
	protected Context mContext;
	private ProgressDialog pd;

	private ImageView returnImageView;
	private TextView videoCategoryTextView;
	private RelativeLayout videoCategoryRL;
	private EditText videoNameEditText;
	private LinearLayout toGuideTeacherInfoLL;
	private Button videoSubmitButton;

	private static final int VIDEO_CATEGORY_INFO = 0x606;
	private Runnable videoCategoryRunnable;
	/**
	 * Set after the first category fetch, so later taps reuse categoryData instead of starting
	 * another request.
	 */
	private boolean hasCategoryData = false;
	/**
	 * Request code for VideoCategoryGridDialogActivity; onActivityResult acts only on this code
	 * with RESULT_OK.
	 */
	private final int categoryRequestCode = 2;

	private Runnable submitVideoInfoRunnable;

	private String titleString;

	private String categoryName;
	private String categoryData;

	private final static int VIDEO_INFO_SUBMIT = 0x608;

	/**
	 * Filled by checkGetResult when a response has code "1" and a "wid" key, then forwarded to the
	 * share screen.
	 */
	private String wid;
	/**
	 * Index of the entry that updataSharedPreferencesVideoInfo appends to the stored upload list.
	 */
	private int uploadPosition;
	private ImageView videoThumbnailImageView;
	private String videoThumbnailPath;

	private SharedPreferenceUtil sharedPreferenceUtil;

	private String videoPath;

	/**
	 * Category id returned by the category picker; submit is refused while it is empty.
	 */
	private String wcid;

	private String uid;
	private String loginkey;

	/**
	 * The extras must be read before initView, because initView builds the thumbnail from
	 * videoThumbnailPath. uid and loginkey must be set before initThread's runnables can run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.to_video_info_submit);

		IntentFilter filter = new IntentFilter();
		filter.addAction("global.receiver.exit");
		registerReceiver(exitBroadcastReceiver, filter);

		appContext = (AppContext) getApplication();
		mContext = this;

		setLogTag(LOG_TAG);

		sharedPreferenceUtil = appContext.getUserDataSharedPreference();

		Intent intent = getIntent();
		videoPath = intent.getExtras().getString("videoPath");
		videoThumbnailPath = intent.getExtras().getString("videoThumbnailPath");

		uid = appContext.getLoginUser().getUid();
		loginkey = appContext.getLoginUser().getLoginkey();

		initView();
		initThread();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceling the picker leaves any earlier wcid and category label unchanged.
		if (resultCode == RESULT_OK && requestCode == categoryRequestCode) {
			wcid = data.getExtras().getString("wcid");
			categoryName = data.getExtras().getString("categoryName");
			videoCategoryTextView.setText(categoryName);
		}
	}

	private void initView() {
		returnImageView = (ImageView) findViewById(R.id.title_bar_channel_ImageView);
		videoCategoryTextView = (TextView) findViewById(R.id.video_category);
		videoCategoryRL = (RelativeLayout) findViewById(R.id.video_category_RL);
		videoNameEditText = (EditText) findViewById(R.id.video_name);
		toGuideTeacherInfoLL = (LinearLayout) findViewById(R.id.to_guide_teacher_info_LL);
		toGuideTeacherInfoLL.setVisibility(View.GONE); // 此处取消掉填写指导老师的信息的控件
		videoSubmitButton = (Button) findViewById(R.id.submit_video_info);

		videoThumbnailImageView = (ImageView) findViewById(R.id.video_thumbnail);
		// The thumbnail is shown only if the file exists, decoded to fit a 130dp by 130dp box and
		// center-cropped; otherwise the layout's default image stays.
		File videoThumbnail = new File(videoThumbnailPath);
		if (videoThumbnail.exists()) {
			Bitmap bitmap = BitmapUtil.fileToCompressBitmap(videoThumbnailPath,
					ScreenUtil.dipToPx(mContext, 130.0F),
					ScreenUtil.dipToPx(mContext, 130.0F));
			videoThumbnailImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			videoThumbnailImageView.setImageBitmap(bitmap);
		}

		returnImageView.setOnClickListener(this);
		videoCategoryRL.setOnClickListener(this);
		videoSubmitButton.setOnClickListener(this);
	}

	/**
	 * Builds the two worker runnables and the handler that receives their results. Neither
	 * runnable starts here; onClick starts each one on a new Thread.
	 */
	@SuppressLint("HandlerLeak")
	private void initThread() {
		videoCategoryRunnable = new Runnable() {

			@Override
			public void run() {
				VideoWorkCategoryLogic videoWorkCategoryLogic = new VideoWorkCategoryLogic();
				Map<String, String> data = videoWorkCategoryLogic
						.getWorkCategoryInfo(uid, loginkey);

				Message msg = new Message();
				msg.what = VIDEO_CATEGORY_INFO;
				msg.obj = data;
				handler.sendMessage(msg);
			}

		};

		submitVideoInfoRunnable = new Runnable() {

			@Override
			public void run() {
				File file = new File(videoPath);
				VideoReleaseLogic videoReleaseLogic = new VideoReleaseLogic();
				// Sends only the file's name, not its full path, along with the chosen wcid and
				// the title read in onClick.
				Map<String, String> data = videoReleaseLogic.submitVideoInfo(
						uid, loginkey, "",
						wcid, titleString, file.getName(), 1);

				Message msg = new Message();
				msg.what = VIDEO_INFO_SUBMIT;
				msg.obj = data;
				handler.sendMessage(msg);
			}

		};

		// The handler runs on the main thread, so it can dismiss the progress dialog and start
		// activities. msg.what tells the category result apart from the submit result.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				@SuppressWarnings("unchecked")
				Map<String, String> responseMap = (Map<String, String>) msg.obj;
				Log.d(LOG_TAG + "handleMessage", "responseMap");

				// When onHttpResponse returns false, processing stops here for both message types.
				if (false == onHttpResponse(responseMap)) {
					Log.d(LOG_TAG + "handleMessage", "Error happend!");
					return;
				} else if (msg.what == VIDEO_CATEGORY_INFO) {
					if (false == checkGetResult(responseMap)) {
						pd.dismiss();
						return;
					}

					// The category list comes back as a JSON string under "lst_work_category". It
					// is parsed once to check it, then passed to the picker as text.
					categoryData = responseMap.get("lst_work_category");

					try {
						JSONArray jsonArray = new JSONArray(categoryData);

						Intent intent = new Intent(ToVideoInfoSubmitActivity.this,
								VideoCategoryGridDialogActivity.class);
						intent.putExtra("category_info", jsonArray.toString());
						startActivityForResult(intent, categoryRequestCode);
					} catch (JSONException e) {
						e.printStackTrace();
						Log.d(LOG_TAG + "handleMessage", "responseMap");
					}
					// Marked true even when parsing throws, so later taps go to the cached-data
					// branch.
					hasCategoryData = true;
					pd.dismiss();
				} else if (msg.what == VIDEO_INFO_SUBMIT) {
					if (false == checkGetResult(responseMap)) {
						pd.dismiss();
						return;
					}
					appContext.setRedDot("my_work");
					appContext.setRedDot("upload_management");
					// Must run before the intent is built, because it sets uploadPosition, which
					// goes into the intent below. wid was already set when checkGetResult saw code
					// "1".
					updataSharedPreferencesVideoInfo();
					pd.dismiss();
						final Intent intent = new Intent(mContext, CompetitionWorkShareActivity.class);
						intent.putExtra("wid", wid);
						intent.putExtra("net_status", 2);
						intent.putExtra("upload_position", uploadPosition);
						intent.putExtra("isCompetition", false);
						intent.putExtra("videoThumbnailPath",
								videoThumbnailPath);
						
						// On Wi-Fi the share screen opens at once with net_status 2. Otherwise a
						// non-cancelable dialog forces a choice: confirm keeps 2, and cancel
						// changes it to 3 before starting the same intent.
						if (NetUtil.isWifi(mContext)) {
							Toast.makeText(mContext,
									"参赛资料已提交，请到上传管理上传视频吧", Toast.LENGTH_SHORT).show();
							startActivity(intent);
							finish();
						} else {
							new AlertDialog.Builder(
									ToVideoInfoSubmitActivity.this)
									.setTitle("提示")
									.setMessage("当前处于非WIFI状态 下，是否自动上传视频")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													Log.d("WIFI is false || automatic upload uploadID", "uploadPosition = " + uploadPosition);
													startActivity(intent);
													finish();
												}
											})
									.setNeutralButton("取消",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													intent.putExtra(
															"net_status",
															3);
													
													Log.d("WIFI is false || nonautomatic upload uploadID", "uploadPosition = " + uploadPosition);
													
													startActivity(intent);
													finish();
												}
											}).setCancelable(false).show();
						}
				}
			}

		};

	}

	/**
	 * Reads the stored upload list, defaulting to "[]", and appends one entry whose uploadID is
	 * the current list length. For example, with 3 stored entries, uploadPosition and uploadID
	 * become 3 and the list grows to 4. If the stored text fails to parse, the array stays empty,
	 * so the saved list becomes just the new entry. If the video file is missing, uploadPosition
	 * is still set but nothing is written.
	 */
	private void updataSharedPreferencesVideoInfo() {
		JSONArray uploadedJSONArray = new JSONArray();
		try {
			uploadedJSONArray = new JSONArray(sharedPreferenceUtil.getString(
					"upload_list_data", "[]"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int uploadedCount = 0;
		if (uploadedJSONArray != null && uploadedJSONArray.length() != 0) {
			uploadedCount = uploadedJSONArray.length();
		}
		uploadPosition = uploadedCount; 	// 存储到哪个位置
		File videoFile = new File(videoPath);
		if (videoFile.exists()) {
			Map<String, Object> newUploadMap = new HashMap<String, Object>();
			newUploadMap.put("uploadID", uploadedCount);
			newUploadMap.put("videoThumbnail", videoThumbnailPath);
			newUploadMap.put("filename", videoFile.getName());
			newUploadMap.put("progress", 0.0);
			newUploadMap.put("status", 0);
			// An empty title falls back to the video file name.
			if (StringUtil.isEmpty(titleString)) {
				newUploadMap.put("title", videoFile.getName());
			} else {
				newUploadMap.put("title", titleString);
			}

			JSONObject newUploadJSON = null;
			try {
				newUploadJSON = new JSONObject(newUploadMap);
				uploadedJSONArray.put(newUploadJSON);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Saves only when the JSONObject was built, so a failure in the block above leaves the
			// stored list as it was.
			if (newUploadJSON != null) {
				Log.d("JSONArray", uploadedJSONArray.toString());
				sharedPreferenceUtil.putString("upload_list_data",
						uploadedJSONArray.toString());
			}
		}
	}

	/**
	 * Maps a response to success or failure and shows a Toast for known errors. A null map fails.
	 * A map without "code" passes. For example, {"code":"1","wid":"42"} sets wid to "42" and
	 * returns true. Codes 9002 to 9007 and any unlisted code call breakToLogin and return false.
	 */
	protected boolean checkGetResult(Map<String, String> map) {

		if (map == null) {
			Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (map.containsKey("code") == false) {
			return true;
		}

		String code = map.get("code");
		switch (code) {
		case "-1":
			Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
			return false;
		case "1":
			if (map.containsKey("wid")) {
				wid = map.get("wid");
			}
			return true;
		case "9000":
			Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
			return false;
		case "9001":
			Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
			return false;
		case "9002":
			breakToLogin();
			return false;
		case "9003":
			breakToLogin();
			return false;
		case "9004":
			breakToLogin();
			return false;
		case "9005":
			breakToLogin();
			return false;
		case "9006":
			breakToLogin();
			return false;
		case "9007":
			breakToLogin();
			return false;
		case "1001":
			Toast.makeText(mContext, "请求参数出错", Toast.LENGTH_SHORT).show();
			return false;
		default:
			breakToLogin();
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// Routes taps from the back icon, the category row and the submit button, the only three
		// views given this listener in initView.
		switch (v.getId()) {
		case R.id.title_bar_channel_ImageView:
			finish();
			break;
		case R.id.video_category_RL:
			if (!hasCategoryData) {

				// The dialog is stored in pd so the handler can dismiss it when the worker's
				// result arrives. Back can cancel it, but a touch outside cannot.
				pd = ProgressDialog.show(this, "获取数据中", "");
				pd.setCanceledOnTouchOutside(false);
				pd.setCancelable(true);
				new Thread(videoCategoryRunnable).start();

			} else {
				JSONArray jsonArray = null;
				try {
					jsonArray = new JSONArray(categoryData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(mContext,
						VideoCategoryGridDialogActivity.class);
				intent.putExtra("category_info", jsonArray.toString());
				startActivityForResult(intent, categoryRequestCode);
			}
			break;
		case R.id.submit_video_info:

			// Submit requires a non-empty title and a chosen category, and shows a Toast for
			// whichever check fails first. titleString is kept in a field because the worker
			// thread and updataSharedPreferencesVideoInfo both read it later.
			titleString = videoNameEditText.getText().toString();
			if (titleString == null || titleString.length() == 0) {
				Toast.makeText(this, "请填写作品名", Toast.LENGTH_SHORT).show();
				return;
			}
			if (StringUtil.isEmpty(wcid)) {
				Toast.makeText(this, "请选择作品分类", Toast.LENGTH_SHORT).show();
				return;
			}

			pd = ProgressDialog.show(this, "提交数据中", "");
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
			new Thread(submitVideoInfoRunnable).start();
			break;
		}
	}

}
