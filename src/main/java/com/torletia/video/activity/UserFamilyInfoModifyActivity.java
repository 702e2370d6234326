/*
 * Lets the user edit one parent's name, birth date and avatar, with the "family" extra choosing
 * father or mother, and returns the changes to the caller. Network calls run on fresh threads, and
 * each sends its response map to the main-thread handler, which checks it and decides the next
 * step. Submitting runs the profile update; success finishes with the new name and date. A picked
 * avatar goes through a chain: fetch an upload token, upload the file, then register the file name
 * with the server. The steps share avatarPath, toKen and pd, and each step starts only after the
 * one before it succeeds.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.logic.HttpLogicGetToken;
import com.torletia.video.logic.UserFamilyDynamicInfoLogic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*****************************************************************************************************
 * 用户中心个人资料修改类
 * 功能：1、创建一个编辑家庭成员信息的界面
 *****************************************************************************************************/
public class UserFamilyInfoModifyActivity extends BaseActivity implements View.OnClickListener {
	// Log标签
	private static final String LOG_TAG = new Object() {
		// Runs once in the static initializer on an anonymous subclass of Object, so the tag is
		// built from the runtime class name and not from a literal.
		public String getClassName() {
			String clazzName = getClass().getName();
			// The anonymous class is named like
			// "com.torletia.video.activity.UserFamilyInfoModifyActivity$1", so cutting after the last
			// '.' and before the last '$' yields "UserFamilyInfoModifyActivity".
			return clazzName.substring(clazzName.lastIndexOf('.') + 1, clazzName.lastIndexOf('$'));
		}
	}.getClassName() + ":";

	// 环境参数
	protected Context mContext = null;
	/**
	 * Created with the no-argument constructor inside initThread, which runs from onCreate, so it
	 * is bound to the main looper and handleMessage may touch views and dialogs.
	 */
	private Handler handler;
	/**
	 * Each runnable is started on a new Thread per use; getToken, uploadAvatar and
	 * updateAvatarInfo chain in that order, while updateParentInfo runs on its own.
	 */
	private Runnable updateParentInfoRunnable, getTokenRunnable, uploadAvatarRunnable, updateAvatarInfoRunnable;
	/**
	 * Values for Message.what that handleMessage dispatches on.
	 */
	private final int UPDATE_PARENT_INFO = 23;
	/**
	 * Used as the startActivityForResult request code for ReplaceAvatarActivity, not as a handler
	 * message.
	 */
	private final int AVATAR_INFO = 9;
	private final int GET_TOKEN_INFO = 24;
	private final int UPDATE_AVATAR_INFO = 25;
	/**
	 * Built in initView before the first displayImage call; the same placeholder is used while
	 * loading, for an empty URI and on failure.
	 */
	private DisplayImageOptions avatarDisplayOption;
	private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();

	// 用户信息
	private String type; // 0：爸爸 其他：妈妈
	/**
	 * Starts from the "user_name" extra and is overwritten from the edit field only when the user
	 * submits.
	 */
	private String userName;
	/**
	 * Holds the extra value until a date is picked, then year-month-day without zero padding.
	 */
	private String bornDate;
	/**
	 * Identifies the parent record; sent with the avatar update and passed on to
	 * ReplaceAvatarActivity.
	 */
	private String piid;

	// 控件
	private ImageView exitImageView;
	private TextView submitTextView, titleTextView;
	private EditText nameEditText;
	private RelativeLayout borndataRelativeLayout;// 出生日期选择
	private TextView borndateTextView;
	private ImageView avatarImageView; // 头像
	private RelativeLayout replaceAvatarLayout; // 更换头像
	private ProgressDialog pd; // 等待提示框
	
	// 头像更新相关参数
	private boolean isReplaceAvatar = false;
	/**
	 * Written only by checkResultToken on code "1"; the handler starts the upload thread after
	 * that call returns, so the upload reads the new value.
	 */
	private String toKen;
	/**
	 * Empty until a picker result arrives, then the local file path; on a successful avatar update
	 * checkResultData replaces it with the server's "avatar" value.
	 */
	private String avatarPath = ""; // 头像的本地路径，上传成功后为服务器返回的地址

	/**
	 * 初始化UI
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_family_info_modify);
		// 注册退出广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("global.receiver.exit");
		registerReceiver(exitBroadcastReceiver, filter);

		// mContext must be set before any handler message or click can reach the toasts that use
		// it.
		mContext = this;
		setLogTag(LOG_TAG);
		initThread();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session calls are paired: onResume here, onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The "avatar" extra holds the local file path that the token and upload steps read from
		// avatarPath.
		if (resultCode == RESULT_OK && requestCode == AVATAR_INFO) {
			avatarPath = data.getExtras().getString("avatar");
			// The thread starts before pd is assigned, but its message is handled on the main
			// looper only after this method returns, so pd is set by the time handleMessage
			// dismisses it.
			new Thread(getTokenRunnable).start();
			pd = ProgressDialog.show(this, "头像上传中", "");
			pd.setCanceledOnTouchOutside(false);
			// The dialog can be dismissed with back but not by touching outside it.
			pd.setCancelable(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the first back press only, a replaced avatar with a non-empty path is returned to the
		// caller; in every other case the default back handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (isReplaceAvatar && !avatarPath.equals("")) {
				Intent intent = new Intent();
				intent.putExtra("avatarPath", avatarPath);
				setResult(RESULT_OK, intent);
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 线程
	 */
	@SuppressLint("HandlerLeak")
	private void initThread() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Both the base onHttpResponse check and checkGetResult must pass before the
				// edited name and date are returned and the screen closes.
				if (msg.what == UPDATE_PARENT_INFO) {
					@SuppressWarnings("unchecked")
					Map<String, String> responseMap = (Map<String, String>) msg.obj;
					Log.d(LOG_TAG + "handleMessage", "responseMap" + responseMap);
					if (onHttpResponse(responseMap) && checkGetResult(responseMap)) {
						Toast.makeText(mContext, "资料修改成功！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.putExtra("userName", userName);
						intent.putExtra("bornDate", bornDate);
						setResult(RESULT_OK, intent);
						finish();
					}
				} else if (msg.what == GET_TOKEN_INFO) {
					@SuppressWarnings("unchecked")
					Map<String, String> responseMap = (Map<String, String>) msg.obj;
					// checkResultToken stores toKen on success, which the upload thread then
					// reads; on failure the chain stops here.
					if (checkResultToken(responseMap)) {
						new Thread(uploadAvatarRunnable).start();
					} else {
						pd.dismiss();
						Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
					}
				}else if(msg.what == UPDATE_AVATAR_INFO){
					@SuppressWarnings("unchecked")
					Map<String, String> responseMap = (Map<String, String>) msg.obj;
					// On code "1" checkResultData has already swapped avatarPath for the server
					// address, so displayImage loads the remote image.
					if(checkResultData(responseMap)){
						System.out.println("--- avatarUrl " +avatarPath);
						ImageLoader.getInstance().displayImage(avatarPath, avatarImageView, avatarDisplayOption, animateImageListener);
						pd.dismiss();
						Toast.makeText(mContext, "头像上传成功", Toast.LENGTH_SHORT).show();
					}else{
						pd.dismiss();
						Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		// 提交家长资料线程
		updateParentInfoRunnable = new Runnable() {
			@Override
			public void run() {
				UserFamilyDynamicInfoLogic userFamilyDynamicInfoLogic = new UserFamilyDynamicInfoLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				// The response map, possibly null, goes unchanged to the handler, where
				// checkGetResult deals with null.
				Map<String, String> responseMap = userFamilyDynamicInfoLogic.updateParentInfo(uid, loginkey, userName, bornDate, type);
				Message msg = new Message();
				msg.what = UPDATE_PARENT_INFO;
				msg.obj = responseMap;
				handler.sendMessage(msg);
			}
		};
		
		// 获取上传token线程
		getTokenRunnable = new Runnable() {
			@Override
			public void run() {
				File file = new File(avatarPath);
				Log.d(LOG_TAG + "getTokenRunnable", "file size : " + file.length());
				HttpLogicGetToken httpLogicGetToken = new HttpLogicGetToken();
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				// The local file's name is sent with the token request, and the upload below uses
				// the same name as its key.
				Map<String, String> mapToken = httpLogicGetToken
						.getQNiuToken(uid, loginkey, file.getName(), "0","2");
				Message msg = new Message();
				msg.what = GET_TOKEN_INFO;
				msg.obj = mapToken;
				handler.sendMessage(msg);
			}
		};
		
		// 上传头像文件线程
		uploadAvatarRunnable = new Runnable() {
			@Override
			public void run() {
				File file = new File(avatarPath);
				UploadManager uploadManager = new UploadManager();
				// The key is file.getName(), matching the name sent when the token was requested.
				uploadManager.put(file, file.getName(), toKen,
						new UpCompletionHandler() {
							@Override
							public void complete(String key, ResponseInfo info,
									JSONObject response) {
								// Success needs both a non-null JSON response and an OK status;
								// only then is the server told about the new file.
								if (response != null && info.isOK()) {
									new Thread(updateAvatarInfoRunnable).start();
								} else {
									pd.dismiss();
									Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
								}
							}
						}, null);
			}
		};
		
		// 更新头像信息线程
		updateAvatarInfoRunnable = new Runnable() {
			@Override
			public void run() {
				// 获取请求返回数据
				File file = new File(avatarPath);
				UserFamilyDynamicInfoLogic familyInfoLogic = new UserFamilyDynamicInfoLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				Map<String, String> mapAvatarInfo = familyInfoLogic
						.updateParentsAvatarInfo(uid, loginkey, piid, file.getName());
				Message msg = new Message();
				msg.what = UPDATE_AVATAR_INFO;
				msg.obj = mapAvatarInfo;
				handler.sendMessage(msg);
			}
		};
		
	}
	
	/**
	 * 检测头像返回结果
	 * @param map
	 * @return
	 */
	protected boolean checkResultData(Map<String, String> map)
	{
		// Returns false for a null map and true when "code" is missing; of the codes, only "1"
		// succeeds, setting avatarPath from "avatar". Every other code, listed or not, leaves sign
		// false. Example: {code:"9002"} returns false and avatarPath keeps the local path.
		boolean sign = false;
		if (map != null) {
			if (map.containsKey("code")) {
				String code = map.get("code");
				switch (code) {
				case "1":
					avatarPath = map.get("avatar");
					sign = true;
					break;
				case "-1":
					sign = false;
					break;
				case "0":
					sign = false;
					break;
				case "1001":
					sign = false;
					break;
				case "2001":
					sign = false;
					break;
				case "9000":
					sign = false;
					break;
				case "9001":
					sign = false;
					break;
				case "9002":
					sign = false;
					break;
				case "9003":
					sign = false;
					break;
				case "9004":
					sign = false;
					break;
				case "3001":
					sign = false;
					break;
				default:
					break;
				}
			} else {
				sign = true;
			}
		}
		return sign;
	}
	
	/**
	 * 判断是否联网以及处理返回的token数据
	 * @param map
	 * @return 是否成功获取token
	 */
	protected boolean checkResultToken(Map<String, String> map) {
		// A null map shows a network toast and returns false. Code "1" returns true and stores
		// "token". Codes "1001", "2001", "9000" and "9001" also show a format-error toast. All
		// other codes return false silently. A map without "code" returns true without changing
		// toKen.
		boolean sign = false;
		if (map == null) {
			sign = false;
			Toast.makeText(this, "请检查网络是否开启", Toast.LENGTH_SHORT).show();
		} else {
			if (map.containsKey("code")) {
				String code = map.get("code");
				switch (code) {
				case "1":
					sign = true;
					toKen = map.get("token");
					System.out.println("---  token " + toKen);
					break;
				case "-1":
					sign = false;
					break;
				case "0":
					sign = false;
					break;
				case "1001":
					sign = false;
					Toast.makeText(this, "请求格式错误", Toast.LENGTH_SHORT).show();
					break;
				case "2001":
					sign = false;
					Toast.makeText(this, "请求格式错误", Toast.LENGTH_SHORT).show();
					break;
				case "9000":
					sign = false;
					Toast.makeText(this, "请求格式错误", Toast.LENGTH_SHORT).show();
					break;
				case "9001":
					sign = false;
					Toast.makeText(this, "请求格式错误", Toast.LENGTH_SHORT).show();
					break;
				case "9002":
					sign = false;
					break;
				case "9003":
					sign = false;
					break;
				case "9004":
					sign = false;
					break;
				default:
					sign = false;
					break;
				}
			} else {
				sign = true;
			}
		}
		return sign;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		borndataRelativeLayout = (RelativeLayout) findViewById(R.id.user_center_borndate_RelativeLayout);
		exitImageView = (ImageView) findViewById(R.id.title_bar_channel_ImageView);
		submitTextView = (TextView) findViewById(R.id.title_bar_setting_TextView);
		titleTextView = (TextView) findViewById(R.id.title_bar_title_TextView);
		nameEditText = (EditText) findViewById(R.id.user_center_family_nameEditText);
		borndateTextView = (TextView) findViewById(R.id.user_center_family_borndateTextView);
		avatarImageView = (ImageView) findViewById(R.id.user_center_family_avatarImageView);
		replaceAvatarLayout = (RelativeLayout) findViewById(R.id.user_center_family_info_replace_acatar_ll);

		// RoundedBitmapDisplayer with radius 1080 rounds the corners, and results are cached in
		// memory and on disk.
		avatarDisplayOption = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_avatar_tx)
				.showImageForEmptyUri(R.drawable.user_avatar_tx).showImageOnFail(R.drawable.user_avatar_tx)
				.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(1080)).build();

		Intent intent = getIntent();
		// The launching intent must carry an extras bundle with keys "user_name", "born_date",
		// "family", "piid" and "avatar".
		userName = intent.getExtras().getString("user_name");
		bornDate = intent.getExtras().getString("born_date");
		type = intent.getExtras().getString("family");
		piid = intent.getExtras().getString("piid");

		String avatar = intent.getExtras().getString("avatar");

		// "0".equals also accepts a null type, so any value other than "0", null included, gets
		// the mother title.
		if ("0".equals(type)) {
			titleTextView.setText("我的爸爸");
		} else {
			titleTextView.setText("我的妈妈");
		}

		nameEditText.setText(userName);
		borndateTextView.setText(bornDate);
		ImageLoader.getInstance().displayImage(avatar, avatarImageView, avatarDisplayOption, animateImageListener);

		exitImageView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
		replaceAvatarLayout.setOnClickListener(this);
		borndataRelativeLayout.setOnClickListener(this);
	}

	/**
	 * 检测修改家长资料时接口的返回数据
	 * 
	 * @param map
	 * @return
	 */
	protected boolean checkGetResult(Map<String, String> map) {
		// Returns true for code "1" or when "code" is missing. Codes "0" and "9003" to "9007", and
		// any unlisted code, call breakToLogin. Other listed codes only show a toast, and a null
		// map shows the empty-response toast; all of these return false.
		boolean sign = false;
		if (map == null) {
			Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
		} else {
			if (map.containsKey("code")) {
				String code = map.get("code");
				switch (code) {
				case "1":
					sign = true;
					break;
				case "-1":
					Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
					break;
				case "0":
					breakToLogin();
					break;
				case "1001":
					Toast.makeText(mContext, "请求参数出错", Toast.LENGTH_SHORT).show();
					break;
				case "2001":
					Toast.makeText(mContext, "请求参数出错", Toast.LENGTH_SHORT).show();
					break;
				case "3001":
					Toast.makeText(mContext, "请求参数出错", Toast.LENGTH_SHORT).show();
					break;
				case "9000":
					Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
					break;
				case "9001":
					Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
					break;
				case "9002":
					Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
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
				default:
					breakToLogin();
					break;
				}
			} else {
				sign = true;
			}
		}
		return sign;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_channel_ImageView:
			// Sends avatarPath back only if the picker was opened and a path arrived; otherwise
			// the screen closes without setting a result.
			if (isReplaceAvatar && !avatarPath.equals("")) {
				Intent intent = new Intent();
				intent.putExtra("avatarPath", avatarPath);
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		case R.id.title_bar_setting_TextView:
			// Only an exactly empty name is rejected, so whitespace passes; bornDate is sent as it
			// stands, even if the user never picked a date.
			if (nameEditText.getText().toString().equals("")) {
				Toast.makeText(mContext, "亲，别害羞，留下你的真实姓名吧！", Toast.LENGTH_SHORT).show();
			} else {
				userName = nameEditText.getText().toString();
				new Thread(updateParentInfoRunnable).start();
			}
			break;
		case R.id.user_center_family_info_replace_acatar_ll:
			// 打开更换头像界面
			isReplaceAvatar = true;
			Intent intentReplaceAvatar = new Intent(this, ReplaceAvatarActivity.class);
			if ("0".equals(type)) {
				intentReplaceAvatar.putExtra("avatar_type", "user_father");
			} else {
				intentReplaceAvatar.putExtra("avatar_type", "avatar_mother");
			}
			intentReplaceAvatar.putExtra("user_piid", piid);
			startActivityForResult(intentReplaceAvatar, AVATAR_INFO);
			break;
		case R.id.user_center_borndate_RelativeLayout:
			// The picker opens at today's date, not the stored bornDate.
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					borndateTextView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
					// monthOfYear is zero-based, hence the +1. For example, picking 7 March 2015
					// gives year 2015, monthOfYear 2, day 7, stored as "2015-3-7".
					bornDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
				}
			}, c.get(Calendar.YEAR), // 传入年份
					c.get(Calendar.MONTH), // 传入月份
					c.get(Calendar.DAY_OF_MONTH) // 传入天数
			).show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fades an image in for 500 ms only the first time its URI finishes loading; later loads of
	 * the same URI show without animation.
	 */
	private static class AnimateImageDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by all listener instances and keeps its entries for the life of
		 * the process; the synchronized wrapper makes each single call thread-safe.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
