/*
 * A settings screen whose actions share one click listener: clearing caches, opening the about
 * page, account binding, and logging out. ButterKnife binds the cache-size label in onCreate after
 * super, and findViews fills in the cached size. Clearing caches first asks for external-storage
 * write permission, then clears Glide's memory cache on the calling thread, its disk cache on a
 * background task, and the app caches through DataCleanManager. Logging out calls the server
 * first; on success, logout() clears the local account data and the IM session and opens the login
 * screen, while on failure the screen just closes.
 */
package com.torletia.video.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

import com.bumptech.glide.Glide;
import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.CleanMessageUtil;
import com.torletia.video.utils.DataCleanManager;
import com.torletia.video.utils.DialogHelper;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity {

	private final static String TAG = "SettingActivity";
	private Context context = this;

	@Override
	public int getChildView() {
		return R.layout.activity_setting;
	}

	@BindView(R.id.tvUserCache)
	TextView mTvUserCache;

	@Override
	protected void findViews() {
		// If getTotalCacheSize throws, the label is left empty instead of the screen failing.
		try {
			//初始化完成后获取并展示本地缓存大小
			mTvUserCache.setText(CleanMessageUtil.getTotalCacheSize(context) + "");
		} catch (Exception e) {
			e.printStackTrace();
			mTvUserCache.setText("");
		}
	}

	@Override
	public void setViews(Bundle savedInstanceState) {
		mTitleBarView.setTitleText("设置");
	}

	@Override
	public void registerListeners() {
		// A single listener dispatches on view id, and rapid repeat taps are dropped before the
		// dispatch.
		View.OnClickListener listener = (v) -> {
			if (OnClickUtil.isTooFast()) {// 快速点击判断
				return;
			}
			switch (v.getId()) {
				case R.id.activity_moreSetting_layout_clear:// 清除缓存
					DialogHelper.getDialogHelper().createDialog(this, "确定清除缓存吗？",
							(view1) -> {
								// The confirm dialog is dismissed before the permission flow
								// starts.
								DialogHelper.getDialogHelper().getDialog().dismiss();
								selfPermissionGranted(); });
					break;
				case R.id.activity_moreSetting_layout_about:// 关于易赛
					MobclickAgent.onEvent(this, "about_yisai");
					startActivity(new Intent(this, AboutYiSaiActivity.class));
					break;
				case R.id.activity_moreSetting_btn_logout:// 退出登录
					DialogHelper.getDialogHelper().createDialog(this, "确定退出登录吗？",
							(view2) -> {
								// The confirm dialog stays open while this request runs; logout()
								// dismisses it on success.
								MyHttpRequest.getInstance().loginOutRequest(mContext, new QGHttpHandler<Object>(mContext) {
									@Override
									public void onGetDataSuccess(Object data) {
										SettingActivity.this.logout();
									}

									@Override
									public void onFinish() {
										super.onFinish();
									}

									@Override
									public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
										super.onFailure(statusCode, message, responseString, throwable);
										// On failure only this screen closes, and the stored
										// account data is left in place.
										SettingActivity.this.finish();
									}
								});
							});
					break;
				case R.id.activity_moreSetting_account_band://账号绑定
					startActivity(new Intent(this, AccountBindActivity.class));
					break;
			}
		};
		findAndCastView(R.id.activity_moreSetting_layout_clear).setOnClickListener(listener);
		findAndCastView(R.id.activity_moreSetting_layout_about).setOnClickListener(listener);
		findAndCastView(R.id.activity_moreSetting_btn_logout).setOnClickListener(listener);
		findAndCastView(R.id.activity_moreSetting_account_band).setOnClickListener(listener);
	}

	public void selfPermissionGranted() {
		// noPermission does nothing, so if the permission is denied no cache is cleared.
		selfPermissionGranted(context, new PermissionCallback() {
			@Override
			public void hasPermission() {
				MyLog.i(TAG, "hasPermission");
				showToast("清理完成");
				Glide.get(context).clearMemory();//清除内存图片缓存
				clearDiskCache();//开启线程清除磁盘缓存
				DataCleanManager.clearAllCache(SettingActivity.this);
				// The label is set to "0M" straight away instead of measuring again, even though
				// the disk clear is still running.
				mTvUserCache.setText("0M");
			}

			@Override
			public void noPermission() {

			}
		}, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
	}

	private void clearDiskCache() {
		// Glide's clearDiskCache has to run off the main thread, so it runs in a background
		// AsyncTask.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				Glide.get(getApplicationContext()).clearDiskCache();
				return null;
			}
		}.execute();
	}

	/**
	 * 退出登录，清除用户信息
	 */
	private void logout() {
		String accountPhone = SharedPreferUtil.getInstance().getAccountPhone();
		SharedPreferUtil.getInstance().setOldPhone(accountPhone);
		SharedPreferUtil.getInstance().clearAllInfo();
		MyLog.i(TAG, "logout");
		// The confirm dialog is gone when the user closed it while the request ran.
		Dialog confirm = DialogHelper.getDialogHelper().getDialog();
		if (confirm != null) {
			confirm.dismiss();
		}
		UserInfo mUserInfo = JMessageClient.getMyInfo();// 用户未登录IM时，getMyInfo()方法会返回null
		if (mUserInfo != null) {// 注销IM
			JMessageClient.logout();
			Log.d("print", "gotResult: IM退出登录");
		}
		// The login screen is opened and this one is finished, so pressing back does not return to
		// settings.
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public void doOtherEvents() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding happens after super.onCreate, which sets the content view.
		ButterKnife.bind(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
