/*
 * Full-screen launch screen that decides where the user goes next. setViews hides the status and
 * navigation bars in immersive mode. doOtherEvents sends the user straight to GuideActivity on the
 * first launch of a new versionCode. Otherwise it waits two seconds and opens MainActivity.
 * isFirstInstall makes that choice by comparing the installed versionCode with the one last saved
 * in preferences, and it saves the newer code.
 */
package com.torletia.video.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.manager.MyActivityManager;
import com.torletia.video.utils.SharedPreferUtil;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends BaseActivity {

	private static final int EmptyMsg = 0;
	private static final int InstallMsg = 1;

	@Override
	public int getChildView() {
		return R.layout.activity_welcome;
	}

	@Override
	public void findViews() {
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void setViews(Bundle savedInstanceState) {
		View decorView = this.getWindow().getDecorView();
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE;
		decorView.setSystemUiVisibility(uiOptions);

	}

	@Override
	public void registerListeners() {
	}

	@Override
	public void doOtherEvents() {

		// Example: with 5 saved and 6 installed the check is true and 6 is saved, so the next
		// launch of version 6 takes the delayed path.
		if (isFirstInstall()) {
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
			finish();

		} else {
			// After the two-second delay MainActivity is started and this screen is passed to
			// MyActivityManager.finishActivity.
			new Handler().postDelayed(() -> {
				intent = new Intent(WelcomeActivity.this, MainActivity.class);
				startActivity(intent);
				MyActivityManager.getInstance().finishActivity(WelcomeActivity.this);
			}, 2000);
		}
	}

	private boolean isFirstInstall() {
		boolean result = false;
		try {
			PackageInfo packageInfo = this.getPackageManager()
					.getPackageInfo(this.getPackageName(), 0);
			int currVersionCode = packageInfo.versionCode;

			int lastVersionCode = SharedPreferUtil.getInstance()
					.getLastVersionCode();
			// Only a strictly higher code counts as new, so reinstalling the same or an older
			// version leaves the saved code unchanged and returns false.
			if (currVersionCode > lastVersionCode) {
				result = true;
				SharedPreferUtil.getInstance().putLastVersionCode(
						currVersionCode);
			} else {
				result = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();//统计时长
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
