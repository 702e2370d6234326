/*
 * Lets the user compose a family post, either text only (type "0") or text plus a local video
 * (type "1"), and send it through background threads whose replies come back to one main-thread
 * Handler. A text post makes one request and, on success, returns content, time and type to the
 * caller. A video post runs a chain: a token request, then a Qiniu upload once checkGetResult sees
 * the token, then a post submit once the upload completes. The fields type, content,
 * videoPathFile, token and pd are shared across the steps, so each step relies on the earlier one
 * having set them.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.logic.HttpLogicGetToken;
import com.torletia.video.logic.UserFamilyDynamicInfoLogic;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class UserFamilyDynamicIncreaseActivity extends BaseActivity implements View.OnClickListener{
	// Outer class name, taken from the anonymous class name up to '$'
	private final static String LOG_TAG = new Object() {
		public String getClassName() {
			String clazzName = getClass().getName();
			return clazzName.substring(0, clazzName.lastIndexOf('$'));
		}
	}.getClassName() + ":";
	/**
	 * Set in onCreate and used by checkGetResult for its toasts.
	 */
	protected Context mContext = null;
	private ImageView exitImageView;
	private TextView sendTextView;
	private Handler handler;
	private ProgressDialog pd;
	private EditText contentEditText;
	private ImageView videoThumbnailImageView;
	private LinearLayout dynamicVideoLinearLayout;
	/**
	 * type comes from the launching intent, content is read from the text box at send time, and
	 * time is today's date as year/month/day with slashes.
	 */
	private String type,content,time;
	/**
	 * Written by checkGetResult when a token reply arrives and read by the upload runnable right
	 * after.
	 */
	private String token;
	/**
	 * A file name under YiSai/family/video on external storage, used for the thumbnail, the upload
	 * key and the submitted post.
	 */
	private String videoPathFile;
	/**
	 * These values tell handleMessage which request a reply belongs to.
	 */
	private final int SUBMIT_PLAIN_TEXT = 32;
	private final int GET_TOKEN_INFO = 33;
	private final int VIDEO_SUBMIT_INFO = 34;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_family_dynamic_increase);
		IntentFilter filter = new IntentFilter();
		filter.addAction("global.receiver.exit");
		registerReceiver(exitBroadcastReceiver, filter);
		mContext = this;
		setLogTag(LOG_TAG);
		// The handler is created before the views get their listeners, so no send can start a
		// thread before there is a handler to reply to.
		initThread();
		initView();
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
	/**
	 * A no-argument Handler binds to the calling thread's looper, here the main thread, so every
	 * reply and dialog call runs on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private void initThread() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				@SuppressWarnings("unchecked")
				Map<String, String> responseMap = (Map<String, String>) msg.obj;
				Log.d(LOG_TAG + "handleMessage", "responseMap");
				// Every reply goes through onHttpResponse first. When it returns false nothing
				// below runs and the dialog is closed.
				if (!onHttpResponse(responseMap)) {
					Log.d(LOG_TAG + "handleMessage", "Error happend!");
					pd.dismiss();
				} else if(msg.what ==SUBMIT_PLAIN_TEXT){
					if(checkGetResult(responseMap)){
						Intent intent = new Intent();
						intent.putExtra("content", content);
						intent.putExtra("time", time);
						intent.putExtra("type", "0");
						setResult(RESULT_OK,intent);
						finish();					}else{
						pd.dismiss();
					}
				}else if(msg.what == GET_TOKEN_INFO){
					if(!checkGetResult(responseMap)){
						pd.dismiss();
						Toast.makeText(UserFamilyDynamicIncreaseActivity.this, "噢，视频上传失败", Toast.LENGTH_SHORT).show();
					}
				}
				else if(msg.what ==VIDEO_SUBMIT_INFO){
					if(checkGetResult(responseMap)){
						pd.dismiss();
						finish();
					}else{
						pd.dismiss();
						Toast.makeText(UserFamilyDynamicIncreaseActivity.this, "噢，视频上传失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
	}
	@SuppressLint("SimpleDateFormat")
	private void initView(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");  
		time = format.format(new Date());
		Intent intent = getIntent();
		type = intent.getExtras().getString("type");
		exitImageView = (ImageView) findViewById(R.id.title_bar_channel_ImageView);
		sendTextView =(TextView) findViewById(R.id.title_bar_setting_TextView);
		contentEditText = (EditText) findViewById(R.id.user_center_family_dynamic_incrase_content);
		videoThumbnailImageView = (ImageView) findViewById(R.id.family_dynamic_video_thumbnail);
		dynamicVideoLinearLayout = (LinearLayout) findViewById(R.id.family_dynamic_video);
		// Type "2" leaves the video area visible with no thumbnail set.
		if(type.equals("0")){
			dynamicVideoLinearLayout.setVisibility(View.GONE);
		}else if(type.equals("1")){
			videoPathFile= intent.getExtras().getString("videoPath");
			// MINI_KIND asks for a mini thumbnail. It is then cropped to 300 by 60 and the first
			// bitmap is recycled.
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(Environment.getExternalStorageDirectory()+"/YiSai/family/video/"+videoPathFile, MediaStore.Images.Thumbnails.MINI_KIND);
			Bitmap newBitmap = ThumbnailUtils.extractThumbnail(bitmap, 300, 60, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			videoThumbnailImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			videoThumbnailImageView.setImageBitmap(newBitmap);
		}else if(type.equals("2")){
		}
		exitImageView.setOnClickListener(this);
		sendTextView.setOnClickListener(this);
		dynamicVideoLinearLayout.setOnClickListener(this);
	}
	/**
	 * Maps a reply to success or failure and shows the error. A null map or a listed error code
	 * gives false with a toast, while codes 9003 to 9007 and any unlisted code send the user to
	 * login. A map with no "code" key counts as success. Code "1" gives true and, as a side
	 * effect, closes the dialog for type "0" or starts the upload when a token is present for type
	 * "1". For example, {"code":"1","token":"t"} under type "1" stores t and starts the upload
	 * thread.
	 */
	protected boolean checkGetResult(Map<String, String> map) {
		if (null == map) {
			Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (map.containsKey("code")) {
			String code = map.get("code");
			switch (code) {
			case "1":
				if(type.equals("0")){
					pd.dismiss();
				}else if (type.equals("1")) {
					if(map.containsKey("token")){
						token = map.get("token");
						System.out.println("----- token received");

						new Thread(uploadVideoToQiNiuRunnable).start();
					}
				}
				return true;
			case "-1":
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
				return false;
			case "1001":
				Toast.makeText(mContext, "请求参数出错", Toast.LENGTH_SHORT).show();
				return false;
			case "2001":
				Toast.makeText(mContext, "请求参数出错", Toast.LENGTH_SHORT).show();
				return false;
			case "3001":
				Toast.makeText(mContext, "请求参数出错", Toast.LENGTH_SHORT).show();
				return false;
			case "9000":
				Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
				return false;
			case "9001":
				Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
				return false;
			case "9002":
				Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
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
			default:
				break;
			}
			breakToLogin();
			return false;
		}
		return true;
	}
	/**
	 * Runs on a worker thread and sends only the text, with the other post fields null, then hands
	 * the reply to the handler as SUBMIT_PLAIN_TEXT.
	 */
	private Runnable submitPlainTextRunbalbe = new Runnable() {
		
		@Override
		public void run() {
			UserFamilyDynamicInfoLogic dynamicLogic = new UserFamilyDynamicInfoLogic();
			String uid = appContext.getLoginUser().getUid();
			String loginKey = appContext.getLoginUser().getLoginkey();
			Map<String, String> responseMap = dynamicLogic.addFamilyDynamicInfo(uid, loginKey, content, null, null, null, null, null, null, null);
			Message msg = new Message();
			msg.obj = responseMap;
			msg.what = SUBMIT_PLAIN_TEXT;
			handler.sendMessage(msg);
		}
	};
	/**
	 * Asks for an upload token for the chosen video file and passes the reply on as
	 * GET_TOKEN_INFO.
	 */
	private Runnable getToKenInfoRunnable = new Runnable() {
		@Override
		public void run() {
			HttpLogicGetToken tokenLogic = new HttpLogicGetToken();
			String uid = appContext.getLoginUser().getUid();
			String loginKey = appContext.getLoginUser().getLoginkey();
			Map<String, String> responseMap = tokenLogic.getQNiuToken(uid, loginKey, videoPathFile, "1", "1");
			Message msg = new Message();
			msg.what =GET_TOKEN_INFO;
			msg.obj =responseMap;
			handler.sendMessage(msg);
		}
	};
	/**
	 * Needs token and videoPathFile to be set already, which checkGetResult guarantees by starting
	 * this only after storing the token.
	 */
	private Runnable uploadVideoToQiNiuRunnable = new Runnable() {
		@Override
		public void run() {
			File filePath=new File( android.os.Environment.getExternalStorageDirectory(),"YiSai/family/video/"+ videoPathFile);
			UploadManager uploadManager = new UploadManager();
			uploadManager.put(filePath, videoPathFile, token, new UpCompletionHandler() {
				@Override
				public void complete(String key,
						ResponseInfo info, JSONObject response) {
					// The post is submitted only when the upload succeeded; otherwise the dialog
					// is closed.
					if (info != null && info.isOK()) {
						new Thread(videoSubmitRunnable).start();
					} else {
						// The failure path is posted to the handler so the dialog and toast run on
						// the main thread, whatever thread the completion callback runs on.
						handler.post(new Runnable() {
							@Override
							public void run() {
								pd.dismiss();
								Toast.makeText(UserFamilyDynamicIncreaseActivity.this, "噢，视频上传失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}, null);
		}
	};
	/**
	 * Sends the same text as the plain submit but adds videoPathFile as the video field. It runs
	 * only after a successful upload.
	 */
	private Runnable videoSubmitRunnable = new Runnable() {
		
		@Override
		public void run() {
			UserFamilyDynamicInfoLogic familyDynamicLogic =new UserFamilyDynamicInfoLogic();
			String uid = appContext.getLoginUser().getUid();
			String loginKey = appContext.getLoginUser().getLoginkey();
			Map<String, String> responseMap = familyDynamicLogic.addFamilyDynamicInfo(uid, loginKey, content, videoPathFile, null, null, null, null, null, null);
			Message msg = new Message();
			msg.what = VIDEO_SUBMIT_INFO;
			msg.obj =responseMap;
			handler.sendMessage(msg);
		}
	};
	/**
	 * The send button reads the text box, rejects empty input, starts the request thread and then
	 * shows the dialog. pd is assigned in the same main-thread pass, before any reply can be
	 * handled, so the handler always finds it set.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_channel_ImageView:
			finish();
			break;
		case R.id.title_bar_setting_TextView:
			if(type.equals("0")){
				content = contentEditText.getText().toString();
				// Both tests check for an empty string, so text made only of spaces is still sent.
				if(content.equals("")||content.length()==0){
					Toast.makeText(UserFamilyDynamicIncreaseActivity.this, "心情太糟糕了，内容为空", Toast.LENGTH_SHORT).show();
				}else{
					System.out.println("----submit type 0 "+content);
					new Thread(submitPlainTextRunbalbe).start();
					pd =ProgressDialog.show(this, "数据发送中", "");
					// A cancelable dialog lets the user close it, but the background request keeps
					// running and its reply is still handled.
					pd.setCancelable(true);
				}
			}else if(type.equals("1")){
				content = contentEditText.getText().toString();
				if(content.equals("")||content.length()==0){
					Toast.makeText(UserFamilyDynamicIncreaseActivity.this, "心情太糟糕了，内容为空", Toast.LENGTH_SHORT).show();
				}else{
					new Thread(getToKenInfoRunnable).start();
					pd =ProgressDialog.show(this, "数据发送中", "");
					pd.setCancelable(true);
				}
			}
			break;
		}
	}

}
