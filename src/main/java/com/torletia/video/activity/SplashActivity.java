/*
 * Runs the app's launch screen. In onCreate it sets up crash reporting, the image loader and
 * analytics. It then starts a background fetch of the app config, whose result comes back through
 * the Handler. On the first launch of each version name it records that version and shows a
 * four-page swipeable guide; otherwise it shows a short fade. Both paths end in redirectToHome,
 * which picks the next screen from the stored login user and finishes this activity.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.adapter.SplashGuideViewPagerAdapter;
import com.torletia.video.app.AppContext;
import com.torletia.video.logic.AppCongfigInfoHttpLogic;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.lanmenex.library.util.AppUtil;
import com.lanmenex.library.util.StringUtil;
import com.lanmenex.library.widget.CZViewPager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity {

	private static final String LOG_TAG = "SplashActivity" ;

	/** 是否需要显示引导页 */
	private boolean needsGuide = true;

	protected Context mContext = null;
	private Context context = null;
	private AppContext appContext = null;

	/** 用于页面跳转的标记 */
	private int peakScrollState;
	private int sliderCurrentPostion = 0;
	/***** 滑动view start ************************/
	/** 用于滑动的tipsImageView */
	private ImageView[] tipsImageView;
	/** 滑动使用 */
	private LinearLayout linearTipLinearLayout;
	/*****滑动view end ***************************/

	private Runnable getAppConfigInfoRunnable;

	/**
	 * 获取程序版本号
	 */
	private final int GET_APP_VERSION_INFO = 1281;
	private final int GET_APP_CONGIF_INFO = 1282;
	/** 当前页面编号 */
	private int currentPagePosition = 0;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreateWithNoSystemTranslucentBar(savedInstanceState);
		context = getApplicationContext();
		appContext = (AppContext) getApplication();
		// 设置上下文对象
		mContext = this;
		setLogTag(LOG_TAG);

		// 初始化崩溃上报
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		// The crash report is tagged with the same version name that shouldShowGuide compares
		// against.
		strategy.setAppVersion(getVersion());
		CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true, strategy);

		// The image loader uses the app's cache directory for an unlimited disk cache. It keeps
		// decoded images in memory at up to 720x480, in a memory cache of 5 * 1024 * 1024 =
		// 5242880 bytes. It loads on 3 threads at priority NORM_PRIORITY - 2 = 3.
		File cacheDir = StorageUtils.getCacheDirectory(this);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.memoryCacheExtraOptions(720, 480)
				// max width, max height，即保存的每个缓存文件的最大长宽
				.threadPoolSize(3)
				// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(5 * 1024 * 1024)
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.build();// 开始构建

        // Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

		// 设置session超时时间
		MobclickAgent.setSessionContinueMillis(1000 * 60 * 5);
		// 上下文对象需要用有效的对象进行参数传递
		MobclickAgent.updateOnlineConfig(context);

		// 初始化线程回调
		initThread();

		// 页面初始化,完成闪屏功能和引导页功能的运行
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化Handler和获取配置信息的Runnable
	 */
	@SuppressLint("HandlerLeak")
	private void initThread() {
		// The no-argument Handler is created in onCreate on the main thread, so it handles
		// messages only after onCreate returns. The config result therefore reaches
		// setSwitchConfig only after init has called initSwitchConfig on the guide path, however
		// fast the fetch is.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 接收Message参数是Map
				Map<String, String> responseMap = (Map<String, String>) msg.obj;

				// When onHttpResponse rejects the map, the result is only logged: nothing is
				// retried and the switch config is left as it was.
				if (SplashActivity.this.onHttpResponse(responseMap) == false) {
					Log.d(LOG_TAG + "handleMessage", "Error happend!");

				} else {
					switch (msg.what) {
					case GET_APP_VERSION_INFO: {
						SplashActivity.this.checkGetResult(responseMap);
					}
						break;

					case GET_APP_CONGIF_INFO: {

						boolean accepted = SplashActivity.this
								.checkGetResult(responseMap);
						if (accepted) {
							// The switch config is replaced only when checkGetResult accepts the
							// map, which means a "code" of "1" or no "code" key at all.
							appContext.setSwitchConfig(responseMap
									.get("obj_conf"));
						}
					}
						break;

					default:
						break;
					}
				}
			}
		};

		// Runs on the worker thread started by init and blocks there on getAppConfigInfo. The
		// returned map, possibly null, is passed to the main thread as msg.obj.
		getAppConfigInfoRunnable = new Runnable() {
			@Override
			public void run() {
				AppCongfigInfoHttpLogic appCongfigInfoHttpLogic = new AppCongfigInfoHttpLogic();
				Map<String, String> map;
				map = appCongfigInfoHttpLogic.getAppConfigInfo();
				Message msg = new Message();
				msg.what = GET_APP_CONGIF_INFO;
				msg.obj = map;
				SplashActivity.this.handler.sendMessage(msg);
			}

		};

	}

	/**
	 * 闪屏页功能
	 */

	private void init() {
		// 拉取配置信息；配置信息的异步;
		new Thread(getAppConfigInfoRunnable).start();

		// 判断第一次安装或版本更新,显示引导view
		if (shouldShowGuide()) {
			// The visited version is written before the guide is displayed. Leaving the app in the
			// middle of the guide therefore still counts as having seen it for this version.
			appContext.initSwitchConfig();
			// 设置第一次安装标记
			setVisitedFlag();
			guideView();

		} else {
			// 非第一次安装显示闪屏页
			welcomeView();
		}
	}

	/**
	 * 第一次安装执行该方法;引导页
	 */
	private void guideView() {
		/** 布局文件 */
		setContentView(R.layout.activity_splash_guide);

		// The number of images sets the size of the indicator array and the last page index. With
		// four images, a redirect can only happen from position 3.
		List<Integer> guideImageIds = new ArrayList<Integer>();
		guideImageIds.add(R.drawable.splash_guide_1);
		guideImageIds.add(R.drawable.splash_guide_2);
		guideImageIds.add(R.drawable.splash_guide_3);
		guideImageIds.add(R.drawable.splash_guide_4);

		// 滑动
		linearTipLinearLayout = (LinearLayout) findViewById(R.id.splash_guide_tip_LinearLayout);
		// The indicator row is hidden, but its icons are still built and switched in
		// onPageSelected.
		linearTipLinearLayout.setVisibility(View.GONE);

		CZViewPager viewPager = (CZViewPager) findViewById(R.id.splash_guide_viewpager);
		SplashGuideViewPagerAdapter guideAdapter = new SplashGuideViewPagerAdapter(
				this, viewPager, guideImageIds);
		viewPager.setAdapter(guideAdapter);

		// One indicator per page, 15x15 pixels each. onPageSelected indexes this array by page
		// position, so it must match the adapter's page count.
		tipsImageView = new ImageView[guideImageIds.size()];
		for (int i = 0; i < guideImageIds.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
			tipsImageView[i] = imageView;
			// 根据当前位置更换图标资源
			if (i == 0) {
				// 设置第一个为选中标记
				imageView.setImageResource(R.drawable.page_new);
			} else {
				imageView.setImageResource(R.drawable.page);
			}
			// 显示切换图片
			linearTipLinearLayout.addView(imageView);
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				// peakScrollState keeps the highest scroll state since the last idle (0 idle, 1 dragging,
				// 2 settling).
				if (state >= peakScrollState) {
					// Example: a normal swipe onto the last page goes 1, 2, 0, so the peak is 2
					// when idle arrives. On the last page, a drag that cannot move further goes 1,
					// 0, so the peak stays 1 and the redirect fires.
					peakScrollState = state;
				}
				Log.d("SplashActivityonPageScrollStateChanged",
						String.format("currentPagePosition=%d state=%d peakScrollState=%d",
								currentPagePosition, state, peakScrollState));

				// On idle the peak is reset to 0, so each gesture is judged on its own.
				if (state == 0) {
					if (currentPagePosition == (guideImageIds.size() - 1)
							&& peakScrollState == 1) {
						// 滑动到最后一个页面之后,并且是从1页面进行滑动才需要执行跳转
						redirectToHome();
					}
					if (currentPagePosition == 0) {
					}
					// 还原标示
					peakScrollState = 0;
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

			@Override
			public void onPageSelected(int position) {
				// Clears the previously highlighted indicator before highlighting the new one, so
				// exactly one indicator shows page_new.
				currentPagePosition = position;
				// 滑动选中效果
				tipsImageView[sliderCurrentPostion]
						.setImageResource(R.drawable.page);
				// 滑动标记
				sliderCurrentPostion = position;
				// 滑动选中效果
				tipsImageView[position].setImageResource(R.drawable.page_new);
			}

		});
	}

	/**
	 * 非第一次安装进入闪屏页
	 */
	private void welcomeView() {
		View view = View.inflate(this, R.layout.activity_splash, null);
		setContentView(view);
		// 创建动,透明度设置,设置页面指定时间的透明度效果
		AlphaAnimation alphaAnimationOne = new AlphaAnimation(.5f, 1.0f);
		// The view fades from half to full opacity over 500 ms, and the animation's end then
		// triggers the redirect.
		alphaAnimationOne.setDuration(500);
		alphaAnimationOne.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				// 跳转到首页
				redirectToHome();
			}

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});
		// 执行动画,绑定动画
		view.startAnimation(alphaAnimationOne);
	}

	/**
	 * 跳转到首页
	 */
	private void redirectToHome() {

		// Only a stored user with both a non-empty uid and a non-empty loginkey goes to
		// MainActivity; anything else goes to RoleSelectActivity. Both branches finish this
		// activity, so Back does not return to the splash.
		if (!StringUtil
				.isEmpty(this.appContext.getLoginUser().getUid())
				&& !StringUtil.isEmpty(this.appContext.getLoginUser()
						.getLoginkey())) {
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(SplashActivity.this,
					RoleSelectActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 获取程序版本号
	 */
	private String getVersion() {
		// Reads the version name through AppUtil using the application context; shouldShowGuide,
		// setVisitedFlag and the crash report strategy all rely on it.
		return AppUtil.getVerName(this.context);
	}

	/**
	 * 记录程序最近一次访问的版本号
	 */
	private void setVisitedFlag() {
		// Stored under "visited_version" in the app config preferences, which is the key that
		// shouldShowGuide reads.
		appContext.getAppConfigSharedPreference().putString("visited_version", getVersion());
	}

	/**
	 * 首次安装或版本号与记录的不同时返回true
	 */
	private boolean shouldShowGuide() {
		// Example: nothing stored gives true. A stored "1.0" with a current "1.0" gives false. A
		// stored "1.0" with a current "1.1" gives true, and setVisitedFlag then stores "1.1".
		String result = this.appContext.getAppConfigSharedPreference()
				.getString("visited_version", "");
		if (StringUtil.isEmpty(result)) {
			needsGuide = true;
		} else if (result.equals(getVersion())) {
			needsGuide = false;
		} else {
			needsGuide = true;
		}

		return needsGuide;
	}

	/**
	 * A null map shows a toast and returns false. A map without "code" is accepted. A "code" of
	 * "1" is accepted. Every other code, including the listed 0, -1 and 9000 to 9007 and any
	 * unlisted one, returns false without a message.
	 */
	protected boolean checkGetResult(Map<String, String> map) {
		boolean result = false;
		if (map == null) {
			Toast.makeText(context, "响应数据为空", Toast.LENGTH_SHORT).show();
			return result;
		}

		// 表示服务端的反馈结果
		if (map.containsKey("code") == false) {
			result = true;
			return result;
		}

		String code = map.get("code");
		switch (code) {
		case "1":
			result = true;
			break;
		case "0":
			break;
		case "-1":
			break;

		// 客户端请求格式
		case "9000":
			break;
		case "9001":
			break;
		case "9002":
			break;
		case "9003":
			break;
		case "9004":
			break;
		case "9005":
			break;
		case "9006":
			break;
		case "9007":
			break;

		// 其它
		default:
			break;
		}

		return result;
	}
}
