/*
 * Lets the user edit a single child-introduction text, submit it to the server, and return the new
 * text to the caller on success. Tapping the complete label copies the EditText into the content
 * field and starts a background thread running submitChildInfoRunnable. That runnable calls
 * UserExperienceInfoLogic.updateChildInfo with the logged-in user's uid and loginkey and posts the
 * response map to the handler. The handler, created on the main thread in onCreate, passes the map
 * first to onHttpResponse and then to checkGetResult. Only when both return true does it toast,
 * set RESULT_OK with a "content" extra and finish.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.logic.UserExperienceInfoLogic;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UpdateUserChildInfoActivity extends BaseActivity {
	protected Context mContext;
	private ImageView returnImageView;
	private TextView completeTextView;
	private EditText contentEditTextView;
	private Handler handler;
	private Runnable submitChildInfoRunnable;
	private String content;
	/**
	 * Set as msg.what, but handleMessage never reads what, so every message reaching the handler
	 * is treated as a response map.
	 */
	private final int SUBMIT_UPDATE_INFO = 21;
	/**
	 * The anonymous class is named like "com.torletia.video.activity.UpdateUserChildInfoActivity$1",
	 * so cutting at the last '$' leaves the outer class name, and the tag becomes
	 * "com.torletia.video.activity.UpdateUserChildInfoActivity:".
	 */
	private static final String LOG_TAG = new Object() {
		public String getClassName() {
			String clazzName = this.getClass().getName();
			return clazzName.substring(0, clazzName.lastIndexOf('$'));
		}
	}.getClassName() + ":";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_child_info);
		IntentFilter filter = new IntentFilter();
		filter.addAction("global.receiver.exit");
		registerReceiver(exitBroadcastReceiver, filter);
		mContext = this;
		setLogTag(LOG_TAG);
		// initThread runs before initView so the handler and runnable exist before any click can
		// start the thread.
		initThread();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// SDK统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// SDK统计
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化handler和runnable
	 */
	@SuppressLint("HandlerLeak")
	private void initThread() {
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The cast relies on msg.obj being the Map posted by the runnable; a null map from
				// updateChildInfo is passed on unchanged and handled by the checks below.
				Map<String, String> responseMap = (Map<String, String>) msg.obj;
				Log.d(LOG_TAG + "handleMessage", "responseMap" + responseMap);
				if (onHttpResponse(responseMap)) {
					if (checkGetResult(responseMap)) {
						Toast.makeText(mContext, "介绍更新成功！", Toast.LENGTH_SHORT).show();
						Intent i = new Intent();
						i.putExtra("content", content);
						// The caller receives the submitted text under "content" with RESULT_OK;
						// on any failure this activity stays open and sets no result.
						UpdateUserChildInfoActivity.this.setResult(RESULT_OK, i);
						UpdateUserChildInfoActivity.this.finish();
					}
				}
			}
		};

		submitChildInfoRunnable = new Runnable() {

			@Override
			public void run() {
				UserExperienceInfoLogic userExperienceInfoLogic = new UserExperienceInfoLogic();
				// Runs off the main thread; content was written on the main thread before
				// Thread.start, so this thread sees the text from the latest tap.
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				Map<String, String> responseMap = userExperienceInfoLogic.updateChildInfo(uid, loginkey, content);
				Message msg = new Message();
				msg.what = SUBMIT_UPDATE_INFO;
				msg.obj = responseMap;
				handler.sendMessage(msg);
			}
		};
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		returnImageView = (ImageView) findViewById(R.id.title_bar_channel_ImageView);
		completeTextView = (TextView) findViewById(R.id.title_bar_setting_TextView);
		contentEditTextView = (EditText) findViewById(R.id.update_child_info_content_EditText);

		returnImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateUserChildInfoActivity.this.finish();
			}
		});

		completeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				content = contentEditTextView.getText().toString();
				// Only an exactly empty string is rejected; whitespace such as "  " is submitted
				// as is.
				if (content.equals("")) {
					Toast.makeText(mContext, "难道不打算介绍下吗？亲，别害羞", Toast.LENGTH_SHORT).show();
				} else {
					new Thread(submitChildInfoRunnable).start();
				}
			}
		});
	}

	/**
	 * 返回true,没有错误，进入数据解析步骤
	 */
	protected boolean checkGetResult(Map<String, String> map) {
		// Stays false unless the code is "1" or the map has no "code" key.
		boolean checkResult = false;
		// A null map shows an empty-response toast and returns false.
		if (map == null) {
			Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
		} else {
			if (map.containsKey("code")) {
				String code = map.get("code");
				switch (code) {
				case "1":
					checkResult = true;
					break;
				case "-1":
					Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
					break;
				case "1001":
					Toast.makeText(mContext, "请求参数出错", Toast.LENGTH_SHORT).show();
					break;
				case "1002":
					Toast.makeText(mContext, "请求参数出错", Toast.LENGTH_SHORT).show();
					break;
				case "2001":
					Toast.makeText(mContext, "请求参数出错", Toast.LENGTH_SHORT).show();
					break;
				case "9000":
					Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
					break;
				case "9001":
					Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
					break;
				// Codes "9002" through "9007", and any code not listed here such as "500", all
				// call breakToLogin and return false.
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
				default:
					breakToLogin();
				}
			} else {
				// A response with no "code" key counts as success.
				checkResult = true;
			}
		}
		return checkResult;
	}

}
