/*
 * Supplies a shared activity base that stores the activity and application contexts, tints the
 * system bars and turns parsed HTTP response maps into toasts. onCreate fills the context fields,
 * then creates the tint manager and only after that colours it. A subclass that uses
 * onCreateWithNoSystemTranslucentBar leaves tintManager null, so it must not call the bar helpers.
 * The logout and exit helpers work through the application object and through a broadcast action
 * that exitBroadcastReceiver handles.
 */
package com.torletia.video.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.app.AppContext;
import com.lanmenex.library.util.SystemBarTintManager;

import java.util.Map;

/**
 * Activity基类
 *
 */
public class BaseActivity extends Activity {
	/**
	 * Prefix for the debug log tags in onHttpResponse; subclasses replace it through setLogTag.
	 */
	private String LogTag = "BaseActivity:";
	
	protected Context mContext = null; 
	/**
	 * Holds the application context, which is used for toasts and the login intent, while mContext
	 * holds the activity itself.
	 */
	protected Context context = null;
	protected AppContext appContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this.getApplicationContext();
		this.mContext = this;
		// The cast needs the manifest's application class to be AppContext, otherwise it throws
		// ClassCastException.
		appContext = (AppContext)this.getApplication();
		
		// Must run before setSystemTranslucentBarColor, because it is what creates tintManager.
		initSystemTranslucentBar(this);
		
		setSystemTranslucentBarColor();
	}

	protected void onCreateWithNoSystemTranslucentBar(Bundle savedInstanceState) {
		// Skips all tint setup, so tintManager stays null for this activity.
		super.onCreate(savedInstanceState);
		this.context = this.getApplicationContext();
		this.mContext = this;
		appContext = (AppContext)this.getApplication();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 销毁所有activity的广播接收器：收到信号后注销自身并结束所在的Activity
	 */
	 protected BroadcastReceiver exitBroadcastReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	// Unregisters first so the receiver acts once; the activity must already have
	        	// registered it, since unregistering an unregistered receiver throws
	        	// IllegalArgumentException.
	        	unregisterReceiver(this);
	            ((Activity) context).finish();
	        }
	  };

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void initSystemTranslucentBar(Activity mActivity) {
		if(mActivity != null){
			// The translucent status flag needs API 19, but the tint manager is still created on
			// older versions.
			if(Build.VERSION.SDK_INT>=19)
				setTranslucentStatus(mActivity, true);
			
			tintManager = new SystemBarTintManager(mActivity);
	        tintManager.setStatusBarTintEnabled(true);
	        tintManager.setNavigationBarTintEnabled(true);  
		}
	}
	
	protected void setSystemTranslucentBarColor() {
		
		tintManager.setTintResource(R.color.global_title_bg);
	}
		
	protected void setSystemTranslucentBar() {
		
		tintManager.setTintResource(0);
	}
	
	protected void setStatusBarStatus(boolean state) {
		
		tintManager.setStatusBarTintEnabled(state);
	}
	/**
	 * 系统状态栏透明
	 * @param activity
	 * @param on
	 */
	@TargetApi(19)
	protected static void setTranslucentStatus(Activity activity, boolean on) {
	    Window window = activity.getWindow();
	    WindowManager.LayoutParams winParams = window.getAttributes();
	    if (on) {
	        // Sets or clears only this bit and leaves the other window flags as they were, then
	        // setAttributes applies the change.
	        winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	    } else {
	        winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	    }
	    window.setAttributes(winParams);
	}
	
	
	protected void setLogTag(String tag){
		this.LogTag = tag;
	}
	
	/**
	 * 退出程序， 结束所有Activity
	 */
	protected void exitAllActivity() {
		Intent intent = new Intent();
		// This action string must match the filter used wherever exitBroadcastReceiver is
		// registered.
		intent.setAction("global.receiver.exit");
		sendBroadcast(intent);
	}
	
	private SystemBarTintManager tintManager;

	protected void breakToLogin() {
		// 退出登陆
		appContext.userLogout();
		
		// 跳转
		Intent intent = new Intent(context,LoginActivity.class);
		intent.putExtra("LOGIN_REFERENCE", 0);
		startActivity(intent);
		// Finishing after the start takes the current screen off the back stack.
		finish();
	}
	
	/**
	 * A null map shows a toast and returns false, any HTTP_SIGNAL entry shows a toast and returns
	 * false, and every other map returns true.
	 */
	protected boolean onHttpResponse(Map<String,String> responseMap) {
		
		if (responseMap == null) {
			
			Log.d(LogTag+"onHttpResponse","responseMap = null");
			Toast.makeText(context,"抱歉，数据解析异常，请重试 ",Toast.LENGTH_SHORT).show();
		} else if (responseMap.containsKey("HTTP_SIGNAL")) {
			
			String httpSinal = responseMap.get("HTTP_SIGNAL");
			
			// A switch on a String throws NullPointerException if the key is present but mapped to
			// null.
			switch (httpSinal) {
				case "400" :
					Toast.makeText(context,"API错误["+httpSinal+"]",Toast.LENGTH_SHORT).show();
					return false;
				case "404" :
					Toast.makeText(context, "API不存在["+httpSinal+"]", Toast.LENGTH_SHORT).show();
					return false;
				case "500" :
					Toast.makeText(context,"服务器错误["+httpSinal+"]",Toast.LENGTH_SHORT).show();
					return false;
				case "502" :
					Toast.makeText(context,"服务器错误["+httpSinal+"]",Toast.LENGTH_SHORT).show();
					return false;
				case "504" :
					Toast.makeText(context, "服务器响应超时["+httpSinal+"]", Toast.LENGTH_SHORT).show();
					return false;
				case "Socket_Timeout" :
					Toast.makeText(context, "获取数据超时，请重试", Toast.LENGTH_SHORT).show();
					return false;
				case "Connect_Timeout" :
					Toast.makeText(context, "连接超时，请检查网络", Toast.LENGTH_SHORT).show();
					return false;
				case "null" :
					Toast.makeText(context, "获取数据失败，请重试", Toast.LENGTH_SHORT).show();
					return false;
				case "empty" :
					Toast.makeText(context, "空数据响应", Toast.LENGTH_SHORT).show();
					return false;
				case "5xx" :
					Toast.makeText(context, "服务器错误["+httpSinal+"]", Toast.LENGTH_SHORT).show();
					return false;
				case "4xx" :
					Toast.makeText(context, "API错误["+httpSinal+"]", Toast.LENGTH_SHORT).show();
					return false;
				// Unmatched signals such as "403" leave the switch and get the generic
				// unknown-error toast, for example with "[403]" appended.
				default:
					break;
			}
			
			Toast.makeText(context, "获取数据失败，未知错误["+httpSinal+"]", Toast.LENGTH_SHORT).show();
		} else if(responseMap.containsKey("code")) {
			
			//统一状态码
			return true;
		} else {
			
			// A map with neither HTTP_SIGNAL nor code still counts as success and is only logged.
			Log.d(LogTag+"onHttpResponse","JSON = "+responseMap.toString());
			return true;
		}
		return false;
	}
}
