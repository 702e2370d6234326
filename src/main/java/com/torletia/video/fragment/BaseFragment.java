/*
 * Base class for platform fragments. In onCreate it stores the host activity's contexts and sets
 * up the process-wide image loader if nothing has done so yet. Subclasses pass a parsed response
 * map to onHttpResponse, which shows a toast on failure and returns whether the data may be used.
 * breakToLogin logs the user out and swaps the host activity for the login screen. The other
 * lifecycle overrides only call the superclass.
 */
package com.torletia.video.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class BaseFragment extends Fragment {

	protected Context mContext = null;
	protected Context context = null;
	protected AppContext appContext = null;

	// 用于标识不同的类
	private String LogTag = "BaseFragment:";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is the application context, used for toasts, the login intent and the cache
		// directory, while mContext keeps the activity itself.
		context = getActivity().getApplicationContext();
		this.mContext = getActivity();
		// The cast throws ClassCastException if the application object is not an AppContext.
		appContext = (AppContext) getActivity().getApplication();

		// Create global configuration and initialize ImageLoader with this
		// config
		if (!ImageLoader.getInstance().isInited()) {
			// ImageLoader is a singleton, so this guard lets only the first fragment created
			// choose the configuration; later calls would skip init.
			File cacheDir = StorageUtils.getCacheDirectory(context);

			// Memory-cached images are capped at 720x480. Three loader threads are used, the
			// memory cache is 5 MB, only one size of each image is kept in memory, and the disk
			// cache in the app cache directory has no size limit.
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
	 * @see android.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Fragment#onDestroy()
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
		// The tag is the prefix of the debug log tags written in onHttpResponse.
		LogTag = str;
	}

	/**
	 * 用户登出，跳转到登录页面
	 */
	protected void breakToLogin() {
		// Logout runs before the login screen starts. Finishing the host afterwards keeps Back
		// from returning to it, and the fragment must be attached because getActivity() is
		// dereferenced.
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
		// Returns true only for a non-null map without an HTTP_SIGNAL key. A map holding both
		// HTTP_SIGNAL and code still counts as a failure, since HTTP_SIGNAL is tested first.
		boolean getData = false;
		if (null == responseMap) {
			Log.d(LogTag + "onHttpResponse", "responseMap = null");
			Toast.makeText(context, "抱歉，数据解析异常，请重试 ", Toast.LENGTH_SHORT).show();
		} else if (responseMap.containsKey("HTTP_SIGNAL")) {
			String SIGNAL = responseMap.get("HTTP_SIGNAL");
			// A String switch throws NullPointerException if HTTP_SIGNAL is present but mapped to
			// null.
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
				// Any unlisted signal, e.g. "403", lands here and shows the generic error text
				// with the signal in brackets.
				Toast.makeText(context, "获取数据失败，未知错误[" + SIGNAL + "]", Toast.LENGTH_SHORT).show();
				break;
			}
		} else if (responseMap.containsKey("code")) {
			getData = true;
		} else {
			// A map with neither HTTP_SIGNAL nor code is still accepted, but its full contents are
			// logged first.
			Log.d(LogTag + "onHttpResponse", "JSON = " + responseMap.toString());
			getData = true;
		}
		return getData;
	}
}
