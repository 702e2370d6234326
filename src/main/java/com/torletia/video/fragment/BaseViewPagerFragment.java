/*
 * Base class for support-library fragments, such as those hosted in a ViewPager, with the same
 * behaviour as the platform-fragment base. onCreate captures the contexts and initialises the
 * shared image loader when it is not yet set up. onHttpResponse turns a parsed response map into a
 * yes or no for using the data, showing a toast for each failure signal. breakToLogin ends the
 * session and opens the login activity.
 */
package com.torletia.video.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.torletia.video.activity.LoginActivity;
import com.torletia.video.app.AppContext;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Map;

public class BaseViewPagerFragment extends Fragment {

	protected Context mContext = null;
	protected Context context = null;
	protected AppContext appContext = null;

	// 用于标识不同的类
	private String LogTag = "BaseViewPagerFragment:";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Toasts, the login intent and the cache lookup use the application context in context,
		// while mContext holds the activity.
		context = getActivity().getApplicationContext();
		this.mContext = getActivity();
		// If the application is not an AppContext, this cast throws ClassCastException.
		appContext = (AppContext) getActivity().getApplication();

		// Create global configuration and initialize ImageLoader with this
		// config
		if (!ImageLoader.getInstance().isInited()) {
			// Whichever base fragment reaches this first sets the single shared ImageLoader
			// configuration; afterwards isInited() is true and this block is skipped.
			File cacheDir = StorageUtils.getCacheDirectory(context);
			// The loader uses three threads and a 5 MB memory cache holding images at most
			// 720x480, one size per image. The disk cache has no size limit and sits in the app
			// cache directory.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.memoryCacheExtraOptions(720, 480) // default =
														// device // screen
														// dimensions
					.threadPoolSize(3).denyCacheImageMultipleSizesInMemory().memoryCacheSize(5 * 1024 * 1024) // 5 Mb
					.diskCache(new UnlimitedDiscCache(cacheDir))
					.build();
			ImageLoader.getInstance().init(config);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置标示符
	 *
	 * @param str
	 */
	protected void setLogTag(String str) {
		// The tag prefixes the log tags used by onHttpResponse, so a subclass can set its own.
		LogTag = str;
	}

	/**
	 * 用户登出，跳转到登录页面
	 */
	protected void breakToLogin() {
		// Session logout comes first; LOGIN_REFERENCE is sent as 0. Finishing the host removes it
		// from the back stack, and a detached fragment would fail here because getActivity()
		// returns null.
		appContext.userLogout();
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("LOGIN_REFERENCE", 0);
		getActivity().startActivity(intent);
		getActivity().finish();
	}

	/**
	 * 网络请求回调,统一异常提示
	 */
	protected boolean onHttpResponse(Map<String, String> responseMap) {
		// Failure is the default: a null map or any HTTP_SIGNAL entry returns false, even if code
		// is also present.
		boolean getData = false;
		if (null == responseMap) {
			Log.d(LogTag + "onHttpResponse", "responseMap = null");
			Toast.makeText(context, "抱歉，数据解析异常，请重试 ", Toast.LENGTH_SHORT).show();
		} else if (responseMap.containsKey("HTTP_SIGNAL")) {
			String SIGNAL = responseMap.get("HTTP_SIGNAL");
			// A String switch throws NullPointerException when the HTTP_SIGNAL value is null.
			switch (SIGNAL) {
				case "400":
					Toast.makeText(context, "API错误[" + SIGNAL + "]", Toast.LENGTH_SHORT).show();
					break;
				case "404":
					Toast.makeText(context, "API不存在[" + SIGNAL + "]", Toast.LENGTH_SHORT).show();
					break;
				case "500":
					Toast.makeText(context, "服务器错误[" + SIGNAL + "]", Toast.LENGTH_SHORT).show();
					break;
				case "502":
					Toast.makeText(context, "服务器错误[" + SIGNAL + "]", Toast.LENGTH_SHORT).show();
					break;
				case "504":
					Toast.makeText(context, "服务器响应超时[" + SIGNAL + "]", Toast.LENGTH_SHORT).show();
					break;
				case "4xx":
					Toast.makeText(context, "API错误[" + SIGNAL + "]", Toast.LENGTH_SHORT).show();
					break;
				case "5xx":
					Toast.makeText(context, "服务器错误[" + SIGNAL + "]", Toast.LENGTH_SHORT).show();
					break;
				case "null":
					Toast.makeText(context, "获取数据失败，请重试", Toast.LENGTH_SHORT).show();
					break;
				case "empty":
					Toast.makeText(context, "空数据响应", Toast.LENGTH_SHORT).show();
					break;
				case "Socket_Timeout":
					Toast.makeText(context, "获取数据超时，请重试", Toast.LENGTH_SHORT).show();
					break;
				case "Connect_Timeout":
					Toast.makeText(context, "连接超时，请检查网络", Toast.LENGTH_SHORT).show();
					break;
				default:
					// Signals not listed, for instance "401", fall through to this generic
					// message, which echoes the value.
					Toast.makeText(context, "获取数据失败，未知错误[" + SIGNAL + "]", Toast.LENGTH_SHORT).show();
					break;
			}
		} else if (responseMap.containsKey("code")) {
			getData = true;
		} else {
			// With neither key present the map is logged in full and then accepted as data.
			Log.d(LogTag + "onHttpResponse", "JSON = " + responseMap.toString());
			getData = true;
		}
		return getData;
	}
}
