/*
 * Shows a role choice in which three buttons share this activity as their click listener. Each
 * button stores its own number (0, 1 or 2) before opening the login screen. Clicking does not
 * finish this activity, so it stays beneath LoginActivity. onCreate registers the inherited exit
 * receiver for the global exit action.
 */
package com.torletia.video.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.torletia.video.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Saves the chosen role under "selected_role" in the config preferences, then opens
 * LoginActivity.
 */
public class RoleSelectActivity extends BaseActivity implements
		View.OnClickListener {

	// Simple class name, taken from an anonymous inner class
	private static final String LOG_TAG = new Object() {
		public String getClassName() {
			String clazzName = getClass().getName();
			return clazzName.substring(clazzName.lastIndexOf('.') + 1,
					clazzName.lastIndexOf('$'));
		}
	}.getClassName() + ":";

	/*
	 * Button
	 */
	private Button userButton;

	/*
	 * Button
	 */
	private Button teacherUserButton;

	/*
	 * Button
	 */
	private Button judgeUserButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_role_select);

		this.mContext = this;
		this.setSystemTranslucentBar();
		this.setLogTag(LOG_TAG);

		// 创建意图过滤器
		IntentFilter filter = new IntentFilter();
		// 设置action名
		filter.addAction("global.receiver.exit");
		// 绑定广播
		registerReceiver(this.exitBroadcastReceiver, filter);
		this.initView();
	}

	/*
	 * onResume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/*
	 * onPause
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When this instance is brought back by an intent carrying FLAG_ACTIVITY_CLEAR_TOP, it
		// finishes instead of showing the choice again.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			finish();
		}
	}

	private void initView() {
		this.userButton = (Button) findViewById(R.id.role_select_user_Button);
		this.teacherUserButton = (Button) findViewById(R.id.role_select_teacher_user_Button);
		this.judgeUserButton = (Button) findViewById(R.id.role_select_judge_user_Button);

		this.userButton.setOnClickListener(this);
		this.teacherUserButton.setOnClickListener(this);
		this.judgeUserButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(RoleSelectActivity.this,
				LoginActivity.class);
		// One bare intent serves all three roles and carries no extras, so the role is recorded
		// only in the config preferences, written before startActivity.
		switch (v.getId()) {
		case R.id.role_select_user_Button:
			this.appContext.getAppConfigSharedPreference().putInt(
					"selected_role", 0);
			Log.i(LOG_TAG + "onClick", "selected_role = 0");
			this.startActivity(intent);
			break;
		case R.id.role_select_teacher_user_Button:
			this.appContext.getAppConfigSharedPreference().putInt(
					"selected_role", 1);
			Log.i(LOG_TAG + "onClick", "selected_role = 1");
			this.startActivity(intent);
			break;
		case R.id.role_select_judge_user_Button:
			this.appContext.getAppConfigSharedPreference().putInt(
					"selected_role", 2);
			Log.i(LOG_TAG + "onClick", "selected_role = 2");
			this.startActivity(intent);
			break;
		// Any other view id lands here and shows a no-role-selected toast, leaving the screen
		// open.
		default:
			Log.i(LOG_TAG + "onClick", "没有选择身份");
			Toast.makeText(RoleSelectActivity.this, "没有选择身份",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Delegates every key unchanged, so back behaves as the base class defines.
		return super.onKeyDown(keyCode, event);
	}
}
