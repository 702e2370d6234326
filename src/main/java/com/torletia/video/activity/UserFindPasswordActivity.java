/*
 * Lets a user request an SMS verification code for a forgotten password and, once it is sent,
 * opens the reset-password screen. A tap on submit checks the typed phone number and shows a
 * progress dialog. It then runs a background request that picks a verification call from the
 * stored role and posts the reply to a Handler created on the main thread. That Handler closes the
 * dialog, checks the reply code in checkResult, and on success passes the number to
 * UserResetPasswordActivity.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.logic.UserFindPasswdLogic;
import com.lanmenex.library.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回密码
 */
public class UserFindPasswordActivity extends BaseActivity {
	/**
	 * Yields "UserFindPasswordActivity:", used as the prefix of log tags such as
	 * "UserFindPasswordActivity:handleMessage".
	 */
	private static final String LOG_TAG = UserFindPasswordActivity.class
			.getSimpleName() + ":";

	private ProgressDialog progressDialog;
	// 上下文
	protected Context mContext = null;

	// Button
	private Button submitButton;

	// EditText
	private EditText accountEditText;

	// ImageView
	private ImageView returnImageVIew;

	// Handler
	private Handler findPasswdHandler;

	// Runnable
	private Runnable findPasswdRunnable;

	// String
	private String account;

	private Context context;

	/**
	 * The single message type sent by the background request and matched in handleMessage.
	 */
	private final int FIND_PASSWORD_MESSAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_find_passwd);
		// Toasts and the reset intent use this application context, while the progress dialog is
		// given mContext, the activity itself, because a dialog needs an activity window.
		context = getApplicationContext();

		this.mContext = this;
		setLogTag(LOG_TAG);

		initView();
		// The Runnable and Handler are built here, after the listeners, which is enough because
		// the submit button cannot be tapped until onCreate has returned.
		initThread();

	}

	/**
	 * 页面可见
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 页面不可见
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化页面
	 */
	public void initView() {
		returnImageVIew = (ImageView) findViewById(R.id.title_bar_return_ImageView);
		returnImageVIew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		accountEditText = (EditText) findViewById(R.id.find_passwd_phone_EditText);

		submitButton = (Button) findViewById(R.id.find_passwd_submit_Button);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is kept in a field: the background thread reads it as the request
				// argument and the Handler later passes it on as the "phone" extra.
				account = accountEditText.getText().toString();
				if (StringUtil.isEmpty(account)) {
					Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT)
							.show();
				} else {
					// matches() must cover the whole string, so only 11 characters pass: a
					// three-character prefix and eight digits, e.g. "13812345678" passes while
					// "15412345678" fails, because 4 is excluded after 15.
					String phonePattern = "((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
					Pattern p = Pattern.compile(phonePattern);
					Matcher m = p.matcher(account);
					if (!m.matches()) {
						Toast.makeText(context, "手机号码错误，请重新输入",
								Toast.LENGTH_SHORT).show();
					} else {
						progressDialog = ProgressDialog.show(mContext, "请求发送中",
								"请求发送中……");
						// A cancelled dialog does not stop the request; handleMessage still
						// dismisses it and may still open the reset screen.
						progressDialog.setCancelable(true);
						new Thread(findPasswdRunnable).start();
					}
				}
			}
		});

	}

	/**
	 * Handler和thread
	 */
	@SuppressLint("HandlerLeak")
	public void initThread() {

		findPasswdRunnable = new Runnable() {

			@Override
			public void run() {
				Map<String, String> responseData = null;
				UserFindPasswdLogic userFindPasswdHttpLogic = new UserFindPasswdLogic();
				// Role 0 uses the ordinary-user check and roles 1 and 2 the other one; any other
				// value, including the -1 default, sends no request and posts a null map.
				int roleType = appContext.getAppConfigSharedPreference().getInt(
						"selected_role", -1);
				if (roleType == 0) {
					responseData = userFindPasswdHttpLogic
							.doUserVerifyPhone(account);
				} else if (roleType == 1 || roleType == 2) {
					responseData = userFindPasswdHttpLogic
							.doJudgeTeacherVerifyPhone(account);
				}
				Message msg = new Message();
				msg.what = FIND_PASSWORD_MESSAGE;
				msg.obj = responseData;
				// Hands the result to the main thread, where the dialog and toasts can be touched.
				findPasswdHandler.sendMessage(msg);
			}
		};

		// 处理handler
		findPasswdHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				@SuppressWarnings("unchecked")
				Map<String, String> responseMap = (Map<String, String>) msg.obj;
				// onHttpResponse comes from BaseActivity; checkResult runs only when it returns
				// true.
				if (!onHttpResponse(responseMap)) {
					Log.d(LOG_TAG + "handleMessage", "Error happend!");
				} else {
					switch (msg.what) {
					case FIND_PASSWORD_MESSAGE:
						if (checkResult(responseMap)) {
							Intent intent = new Intent(context,
									UserResetPasswordActivity.class);
							intent.putExtra("phone", account);
							startActivity(intent);
						}
						break;

					default:
						break;
					}
				}
			}
		};

	}

	/**
	 * 发送短信验证码
	 */
	protected boolean checkResult(Map<String, String> map) {
		boolean success = false;
		// A null map, or one without "code", gives the "数据返回异常" toast and false.
		if (map != null && map.containsKey("code")) {
			String code = map.get("code");
			switch (code) {
			case "0":
				Toast.makeText(context, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			// "1" is the only code that returns true and lets the reset screen open; every other
			// code shows a toast and returns false.
			case "1":
				Toast.makeText(context, "短信验证码发送成功，请注意查收", Toast.LENGTH_SHORT)
						.show();
				success = true;
				break;
			case "-1":
				Toast.makeText(context, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			case "1001":
				Toast.makeText(context, "请填写手机号码", Toast.LENGTH_SHORT).show();
				break;
			case "1002":
				Toast.makeText(context, "请填写正确格式的手机号码", Toast.LENGTH_SHORT)
						.show();
				break;
			case "1003":
				Toast.makeText(context, "手机号码未注册", Toast.LENGTH_SHORT).show();
				break;
			case "2001":
				Toast.makeText(context, "验证码发送失败[" + code + "]", Toast.LENGTH_SHORT)
						.show();
				break;
			case "2002":
				Toast.makeText(context, "验证码发送失败[" + code + "]", Toast.LENGTH_SHORT)
						.show();
				break;
			case "2003":
				Toast.makeText(context, "验证码发送失败[" + code + "]", Toast.LENGTH_SHORT)
						.show();
				break;
			case "2004":
				Toast.makeText(context, "验证码发送失败[" + code + "]", Toast.LENGTH_SHORT)
						.show();
				break;
			case "3001":
				Toast.makeText(context, "验证码发送间隔为1分钟", Toast.LENGTH_SHORT)
						.show();
				break;
			case "9000":
				Toast.makeText(context, "请求格式错误", Toast.LENGTH_SHORT).show();
				break;
			case "9001":
				Toast.makeText(context, "请求格式错误", Toast.LENGTH_SHORT).show();
				break;

			// Unlisted codes show the generic send-failure text with the code in brackets, the
			// same as 2001 to 2004.
			default:
				Toast.makeText(context, "验证码发送失败[" + code + "]", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		} else {
			Toast.makeText(context, "数据返回异常", Toast.LENGTH_SHORT).show();
		}
		return success;
	}
}
