/*
 * Shows one judge's profile, qualification list and either an intro video or a picture slider,
 * drawing first from a JSON snapshot cached in shared preferences. refreshView reads that snapshot
 * through getFromCache, which also starts a background fetch; the worker thread posts its response
 * map to judgeHandler on the main thread. There a valid response is written back by updateCache
 * and refreshView redraws the screen. The video path wires VideoView callbacks, a once-per-second
 * progress runnable and a toolbar that hides itself after HIDE_TIME, while the picture path fills
 * a ViewPager and a row of indicator dots.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.torletia.video.R;
import com.torletia.video.adapter.CompetitionGeneralViewPagerAdapter;
import com.torletia.video.adapter.JudgeQualificationAdapter;
import com.torletia.video.logic.GuidanceTeacherInfoLogic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanmenex.library.util.SharedPreferenceUtil;
import com.lanmenex.library.util.StringUtil;
import com.lanmenex.library.widget.GifView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JudgeQualificationActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Used as the log prefix for this screen and passed to the base class through setLogTag.
	 */
	private static final String LOG_TAG = JudgeQualificationActivity.class.getName() + ":";
	private static String TAG = "JudgeQualificationActivity:";
	private TextView titleBarTitleTextView;
	private TextView titleBarRightTextView;
	private ListView listView;
	private ImageView returnImageView;
	private ImageView avatarImageView;
	private TextView userNameTextView;
	private TextView contentTextView;
	private JudgeQualificationAdapter adapter;
	private String fuid;
	private ImageView videoAreaBGImageView;
	private RelativeLayout videoAreaRelativeLayout;
	private RelativeLayout videoToolbarBGRelativeLayout;
	private RelativeLayout videoTopToolbarRelativeLayout;
	private RelativeLayout videoBottomToolbarRelativeLayout;
	private TextView videoDurationTextView;
	private TextView videoProgressTextView;
	private ImageButton videoFullScreenImageButton;
	private ImageButton videoToolbarPlayImageButton;
	private ImageButton videoOperationImageButton;
	private VideoView videoView;
	private SeekBar videoSeekBar;
	private Runnable videoProgressRunnable = null;
	private Runnable triggerVideoToolbarRunnable = null;
	/**
	 * Schedules triggerVideoToolbarRunnable; every show, pause, start or seek cancels and reposts
	 * it so that only one auto-hide is pending.
	 */
	private Handler handler = new Handler();
	/**
	 * Drives videoProgressRunnable separately, so removing progress callbacks never cancels a
	 * pending toolbar hide.
	 */
	private Handler videoProgressHandler = new Handler();
	private RelativeLayout sliderRelativeLayout;
	private LinearLayout sliderTipLinearLayout;
	private ImageView[] tipsImageView;
	private ViewPager viewPager;
	private int videoHeight;
	private GifView videoToolbarLoadingGifView;
	/**
	 * Delay in milliseconds before the video toolbars hide themselves.
	 */
	private static final int HIDE_TIME = 5000;
	private Handler judgeHandler;
	private Runnable getJudgeQualificationInfoRunnable;
	protected Context mContext = null;
	/**
	 * Holds the fetch thread under the key "judge_qualification_list" while a request is in
	 * flight; getFromCache starts a new fetch only when that key is absent, and judgeHandler
	 * clears the map once a response arrives.
	 */
	private Map<String, Thread> threadMap = new HashMap<String, Thread>();
	private SharedPreferenceUtil sharedPreferenceUtil;
	private boolean isFullscreen = false;
	/**
	 * Set only in onPrepared; the play/pause button ignores start requests until it is true.
	 */
	private boolean isPrepared = false;
	/**
	 * Message.what value that judgeHandler matches to recognise the fetch result.
	 */
	private final int GET_JUDGE_QUALIFICATION_INFO = 309;
	private ImageView titleBarReturnImageView;
	private String articleVideoUrl;
	private String videoImageUrl;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions imageOptions;
	private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();
	/**
	 * Index of the highlighted indicator dot; onPageSelected uses it to un-highlight the previous
	 * page before marking the new one.
	 */
	private int sliderCurrentPostion = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.judge_qualification);
		IntentFilter filter = new IntentFilter();
		filter.addAction("global.receiver.exit");
		// Listens for the app-wide exit broadcast through exitBroadcastReceiver.
		registerReceiver(exitBroadcastReceiver, filter);
		mContext = this;
		setLogTag(LOG_TAG);
		sharedPreferenceUtil = appContext.getUserCacheSharedPreference();
		// A very large corner radius makes RoundedBitmapDisplayer round the avatar fully; empty or
		// failed URIs fall back to the default avatar drawable.
		avatarOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.list_item_avatar_default)
		.showImageOnFail(R.drawable.list_item_avatar_default)
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true).cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(1080))
		.build();
		imageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.list_video_image_default)
		.showImageOnFail(R.drawable.list_video_image_default)
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true).cacheOnDisk(true)
		.build();
		// initThread must run before initView: initView ends in refreshView, whose getFromCache
		// wraps getJudgeQualificationInfoRunnable in a thread, and a null runnable would give a
		// thread that fetches nothing.
		initThread();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Removes pending progress and toolbar callbacks so they do not touch views after the
		// activity is gone.
		videoProgressHandler.removeCallbacks(videoProgressRunnable);
		handler.removeCallbacks(triggerVideoToolbarRunnable);
		super.onDestroy();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView(){
		Intent intent = this.getIntent();
		// Precondition: the launching intent must carry an extras bundle with "fuid", the id of
		// the judge to show; a missing bundle throws here.
		fuid = intent.getExtras().getString("fuid");
		returnImageView = (ImageView)findViewById(R.id.title_bar_channel_ImageView);
		returnImageView.setOnClickListener(this);
		titleBarTitleTextView = (TextView)findViewById(R.id.title_bar_title_TextView);
		titleBarRightTextView = (TextView)findViewById(R.id.title_bar_right_TextView);
		titleBarRightTextView.setOnClickListener(this);
		listView = (ListView)findViewById(R.id.judge_qulification_ListView);
		userNameTextView = (TextView)findViewById(R.id.judge_qulification_username);
		contentTextView = (TextView)findViewById(R.id.judge_qulification_content);
		avatarImageView = (ImageView)findViewById(R.id.judge_qulification_useravatar_ImageView);
		videoAreaBGImageView = (ImageView)findViewById(R.id.video_article_video_area_bg_ImageView);
		videoToolbarLoadingGifView = (GifView)findViewById(R.id.video_article_video_toolbar_loading_GifView);
		videoToolbarLoadingGifView.setGifImage(R.drawable.loading);
		videoAreaRelativeLayout = (RelativeLayout)findViewById(R.id.video_article_video_area_RelativeLayout);
		videoToolbarBGRelativeLayout = (RelativeLayout)findViewById(R.id.video_article_video_toolbar_bg_RelativeLayout);
		videoTopToolbarRelativeLayout = (RelativeLayout)findViewById(R.id.video_article_video_top_toolbar_RelativeLayout);
		// Returning true consumes every touch on the toolbar, so taps on it never reach the video
		// area behind it and never toggle the toolbars.
		videoTopToolbarRelativeLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("Touch=" + mContext.getResources().getResourceEntryName(v.getId()));
				return true;
			}

		});
		videoBottomToolbarRelativeLayout = (RelativeLayout)findViewById(R.id.video_article_video_bottom_toolbar_RelativeLayout);
		videoBottomToolbarRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("Touch=" + mContext.getResources().getResourceEntryName(v.getId()));
				return true;
			}
			
		});
		videoDurationTextView = (TextView)findViewById(R.id.video_article_video_duration_TextView);
		videoProgressTextView = (TextView)findViewById(R.id.video_article_video_progress_TextView);
		videoFullScreenImageButton = (ImageButton)findViewById(R.id.video_article_video_full_screen_ImageButton);
		videoFullScreenImageButton.setOnClickListener(this);
		videoToolbarPlayImageButton = (ImageButton)findViewById(R.id.video_article_video_toolbar_play_ImageButton);
		// The large play button stays hidden until onPrepared reveals it, so it cannot be pressed
		// before the video is ready.
		videoToolbarPlayImageButton.setVisibility(View.GONE);
		videoOperationImageButton = (ImageButton)findViewById(R.id.video_article_video_operation_ImageButton);
		videoOperationImageButton.setOnClickListener(this);
		videoView = (VideoView)findViewById(R.id.video_article_VideoView);
		videoSeekBar = (SeekBar)findViewById(R.id.video_article_video_SeekBar);
		sliderRelativeLayout = (RelativeLayout)findViewById(R.id.judge_qualification_slider_RelativeLayout);
		sliderTipLinearLayout = (LinearLayout)findViewById(R.id.judge_qualification_tip_LinearLayout);
		viewPager = (ViewPager)findViewById(R.id.judge_qualification_Viewpager);
		// Draws whatever is cached now; when the fetch started inside refreshView returns,
		// judgeHandler calls refreshView again with the new data.
		refreshView();
	}
	
	@SuppressLint("HandlerLeak")
	private void initThread() {
		// Both toolbar entry points go through this one runnable so that handler.removeCallbacks
		// can cancel exactly the pending auto-hide.
		triggerVideoToolbarRunnable = new Runnable() {

			@Override
			public void run() {
				triggerVideoToolbar();
			}

		};
		videoProgressRunnable = new Runnable() {

			@Override
			public void run() {
				int currentPosition = videoView.getCurrentPosition();
				// Reposts itself every 1000 ms until the position equals the duration; videoPause
				// and videoReset stop it by removing the callback. For example, at 95000 ms the
				// seek bar moves to 95000 and the label reads 01:35.
				if(currentPosition != videoView.getDuration()){
					videoSeekBar.setProgress(currentPosition);
					videoProgressTextView.setText(formatVideoTime(currentPosition));
					videoProgressHandler.postDelayed(videoProgressRunnable, 1000);
				}
			}

		};
		
		// Created in onCreate on the main thread, so handleMessage runs on the UI thread and may
		// update views with the worker's result.
		judgeHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == GET_JUDGE_QUALIFICATION_INFO){
					@SuppressWarnings("unchecked")
					Map<String, String> responseMap = (Map<String, String>)msg.obj;
					Log.d(LOG_TAG + "handleMessage", "responseMap" + responseMap);
					// onHttpResponse is checked first and, only if it passes, checkGetResult; the
					// cache is updated and the screen redrawn only when both accept the response.
					if (onHttpResponse(responseMap) && checkGetResult(responseMap)) {
						updateCache(responseMap);
						refreshView();
					}
					// Cleared whether or not the response was accepted, which lets the next
					// getFromCache call start a new fetch.
					threadMap.clear();
				}
			}
		};
		// Runs on a background thread started by getFromCache: performs the blocking request with
		// the logged-in user's uid and loginkey plus fuid, then hands the response map to
		// judgeHandler as a GET_JUDGE_QUALIFICATION_INFO message.
		getJudgeQualificationInfoRunnable = new Runnable() {
			
			@Override
			public void run() {
				GuidanceTeacherInfoLogic guidanceTeacherInfoLogic = new GuidanceTeacherInfoLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				Map<String, String> responseMap = guidanceTeacherInfoLogic.getJudgeQualificationInfo(uid, loginkey, fuid);
				Message msg = new Message();
				msg.what = GET_JUDGE_QUALIFICATION_INFO;
				msg.obj = responseMap;
				judgeHandler.sendMessage(msg);
			}
		};
	}

	/**
	 * Redraws the profile from the cached snapshot. With no snapshot it only logs. An empty
	 * video_url hides the video area and builds the picture slider; otherwise the cover image,
	 * VideoView and seek bar are set up. The qualification list is rebuilt in both cases.
	 */
	private void refreshView(){
		JSONObject judgeData = (JSONObject) getFromCache("judge_qualification_list", true);
		if(judgeData == null){
			Log.d(LOG_TAG + "refreshView", "judgeData is null");
		}
		else{
			// animateImageListener fades the avatar in only the first time a given URI is
			// displayed during the process lifetime.
			ImageLoader.getInstance().displayImage(judgeData.optString("avatar", ""), avatarImageView, avatarOptions, animateImageListener);
			JSONArray qualificationJsonArray = judgeData.optJSONArray("lst_qualification");
			titleBarTitleTextView.setText(judgeData.optString("username", ""));
			userNameTextView.setText(judgeData.optString("username", ""));
			contentTextView.setText(judgeData.optString("introduction", ""));
			articleVideoUrl = judgeData.optString("video_url", "");
			videoImageUrl = judgeData.optString("video_img_url", "");
			if (StringUtil.isEmpty(articleVideoUrl)) {
				videoAreaRelativeLayout.setVisibility(View.GONE);
				{
					JSONArray pictureJsonArray = judgeData.optJSONArray("lst_picture");
					sliderRelativeLayout.setVisibility(View.VISIBLE);
					// Old dots are removed because refreshView runs again after each fetch and
					// would otherwise append a second set.
					sliderTipLinearLayout.removeAllViews();
					List<Map<String, Object>> pictureList = new ArrayList<Map<String, Object>>();
					// With no pictures, the slider still gets one entry pointing at a bundled
					// drawable, so the pager and dot row always have at least one item.
					if(pictureJsonArray == null || pictureJsonArray.length() == 0){
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("slider_img_url", "drawable://2130837647");
						pictureList.add(map);
					}
					else{
						for (int i = 0; i < pictureJsonArray.length(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("slider_img_url", pictureJsonArray.optString(i));
							pictureList.add(map);
						}
					}
					// Always true, since the branch above adds at least one entry; each picture
					// gets a 15×15 px dot, with the first drawn as the current page.
					if(pictureList.size() != 0){
						tipsImageView = new ImageView[pictureList.size()];
						// Reset together with the new dot array so onPageSelected never indexes
						// past the end of a smaller, rebuilt array.
						sliderCurrentPostion = 0;
						for (int i = 0; i < pictureList.size(); i++) {
							ImageView imgView = new ImageView(mContext);
							imgView.setLayoutParams(new LinearLayout.LayoutParams(
									15, 15));
							tipsImageView[i] = imgView;
							if (i == 0) {
								imgView.setImageResource(R.drawable.page_new);
							} else {
								imgView.setImageResource(R.drawable.page);
							}
							sliderTipLinearLayout.addView(imgView);
					    }	
						viewPager.setAdapter(new CompetitionGeneralViewPagerAdapter(mContext, pictureList));
						viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

							@Override
							public void onPageScrollStateChanged(int arg0) {
								
							}

							@Override
							public void onPageScrolled(int arg0, float arg1,
									int arg2) {	
								
							}

							@Override
							public void onPageSelected(int arg0) {
								tipsImageView[sliderCurrentPostion].setImageResource(R.drawable.page);
								sliderCurrentPostion = arg0;
								tipsImageView[arg0].setImageResource(R.drawable.page_new);
							}
							
						});
					}
				}
			} else {
				// The cover image fills the video area until videoStart clears it with a null
				// bitmap.
				ImageLoader.getInstance().displayImage(videoImageUrl, videoAreaBGImageView, imageOptions, new SimpleImageLoadingListener());
				initVideoView();
				initSeekBar();
			}
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			try {
				// A missing lst_qualification array yields an empty list and thus an empty
				// adapter; an element that is not a JSON object throws, and the catch leaves the
				// list view without a new adapter.
				for(int i = 0; qualificationJsonArray != null && i<qualificationJsonArray.length(); i++){
					JSONObject json = qualificationJsonArray.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					map.put("match_name", json.optString("match_name"));
					map.put("update_time", json.optString("update_time"));
					list.add(map);
				}
				adapter = new JudgeQualificationAdapter(mContext, list);
				listView.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Stores the response's obj_judge string, parsed as JSON, under "judge_qualification_list"
	 * inside a wrapper object, and saves that wrapper as a string under the preference key
	 * "judge_qualification_info". Returns false for a null or empty map, an empty obj_judge,
	 * unparsable JSON or a failed write, and true otherwise; judgeHandler ignores the return
	 * value.
	 */
	private boolean updateCache(Map<String, String> result){
		if(result == null || result.isEmpty()){
			return false;
		}
		String JudgeData = result.get("obj_judge");
		if(StringUtil.isEmpty(JudgeData)){
			Log.d(LOG_TAG + "updateCache", "JudgeData is empty");
			return false;
		}
		else{
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("judge_qualification_list", new JSONObject(JudgeData));
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			try {
				String key = "judge_qualification_info";
				Log.d(LOG_TAG + "updateCache", String.format("%s : %s", key, jsonObject.toString()));
				sharedPreferenceUtil.putString(key, jsonObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}
	
	/**
	 * Reads one entry from the cached wrapper object written by updateCache: a JSONObject when
	 * isObject is true, else a JSONArray, and null when the cache is empty, unparsable or lacks
	 * the key. As a side effect it starts the background fetch unless one is already recorded in
	 * threadMap.
	 */
	private Object getFromCache(String key, boolean isObject) {
		Thread thread_judge_qualification = threadMap.get("judge_qualification_list");
		if (thread_judge_qualification == null) {
			thread_judge_qualification = new Thread(getJudgeQualificationInfoRunnable);
			thread_judge_qualification.start();
			threadMap.put("judge_qualification_list", thread_judge_qualification);
		}
		Object result = null;
		String cacheJsonString = sharedPreferenceUtil.getString("judge_qualification_info", "");
		if (StringUtil.isEmpty(cacheJsonString)) {
			Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null");
			return result;
		} else {
			JSONObject cacheDataJSONObject = null;
			try {
				cacheDataJSONObject = new JSONObject(cacheJsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (cacheDataJSONObject == null
					|| cacheDataJSONObject.length() == 0
					|| !cacheDataJSONObject.has(key)) {
				return result;
			} else {
				if (isObject) {
					// optJSONObject returns null if the entry exists but is not an object, which
					// refreshView treats like an empty cache.
					result = cacheDataJSONObject.optJSONObject(key);
				} else {
					result = cacheDataJSONObject.optJSONArray(key);
				}
			}
		}
		return result;

	}
	
	private void initSeekBar() {
		videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				
				switch (arg0.getId()) {
				default:
					break;
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				// Cancels the pending auto-hide so the toolbar stays visible while the user drags.
				handler.removeCallbacks(triggerVideoToolbarRunnable);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int seekToPosition = seekBar.getProgress();
				videoView.seekTo(seekToPosition);
				if (!videoView.isPlaying()) {
					// performClick goes through onClick, which starts playback only when the video
					// is prepared; the auto-hide is then rearmed.
					videoOperationImageButton.performClick();
				}
				handler.postDelayed(triggerVideoToolbarRunnable, HIDE_TIME);
			}

		});

	}
	
	/**
	 * Maps the response's "code" to a boolean: "1" passes; "0", "-1", "1001", "1002", "9000" and
	 * "9001" show an error toast and fail; "9002" to "9007" and any other unlisted code call
	 * breakToLogin and fail. A map with no "code" key passes, and a null map shows a toast and
	 * fails.
	 */
	protected boolean checkGetResult(Map<String, String> result) {
		boolean flag = false;
		if (result == null) {
			Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
		} else {
			if (result.containsKey("code")) {
				switch (result.get("code")) {
				case "1":
					flag = true;
					break;
				case "0":
					Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT)
							.show();
					break;
				case "-1":
					Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT)
							.show();
					break;
				case "1001":
					Toast.makeText(mContext, "请求数据出错", Toast.LENGTH_SHORT)
							.show();
					break;
				case "1002":
					Toast.makeText(mContext, "请求数据出错", Toast.LENGTH_SHORT)
							.show();
					break;
				case "9000":
					Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT)
							.show();
					break;
				case "9001":
					Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT)
							.show();
					break;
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
					break;
				}
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Empty listener used as a base so the toolbar animations override only onAnimationEnd.
	 */
	private class AnimationImp implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
	
	public void enterFullScreen() {
		// Records the portrait height before the layout is resized, so exitFullScreen can restore
		// the video area to it; onClick calls exitFullScreen only after this has run, so the saved
		// height is set.
		videoHeight = videoView.getHeight();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setStatusBarStatus(false);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sizes the video area to the display metrics read after the landscape request.
		videoAreaRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(dm.widthPixels, dm.heightPixels));
		if (titleBarReturnImageView != null)
			titleBarReturnImageView.setVisibility(View.GONE);
		isFullscreen = true;
	}
	
	public void exitFullScreen() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setStatusBarStatus(true);
		videoAreaRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, videoHeight));
		if (titleBarReturnImageView != null)
			titleBarReturnImageView.setVisibility(View.VISIBLE);
		isFullscreen = false;
	}
	
	/**
	 * Returns the player to its idle look: cover image, zero progress, play icons and a stopped
	 * progress loop. Calling triggerVideoToolbar and then removing its callback flips the
	 * toolbars; if they were hidden they are shown and stay visible because the auto-hide that
	 * triggerVideoToolbar posted is cancelled.
	 */
	public void videoReset() {
		ImageLoader.getInstance().displayImage(videoImageUrl, videoAreaBGImageView, imageOptions, new SimpleImageLoadingListener());
		videoProgressHandler.removeCallbacks(videoProgressRunnable);
		videoSeekBar.setProgress(0);
		videoProgressTextView.setText("00:00");
		videoOperationImageButton.setImageResource(R.drawable.video_article_video_play_button);
		videoToolbarPlayImageButton.setVisibility(View.VISIBLE);
		triggerVideoToolbar();
		handler.removeCallbacks(triggerVideoToolbarRunnable);
	}
	
	public void videoPause() {
		videoView.pause();
		videoProgressHandler.removeCallbacks(videoProgressRunnable);
		videoOperationImageButton.setImageResource(R.drawable.video_article_video_play_button);
		handler.removeCallbacks(triggerVideoToolbarRunnable);
		// Removing before posting keeps a single pending hide, restarting the 5000 ms countdown
		// from this pause.
		handler.postDelayed(triggerVideoToolbarRunnable, HIDE_TIME);
	}
	
	public void videoStart() {
		videoView.start();
		// post runs the progress runnable at once, after which it reschedules itself every second.
		videoProgressHandler.post(videoProgressRunnable);
		videoAreaBGImageView.setImageBitmap(null);;
		videoOperationImageButton.setImageResource(R.drawable.video_article_video_pause_button);
		videoToolbarPlayImageButton.setVisibility(View.GONE);
		handler.removeCallbacks(triggerVideoToolbarRunnable);
		handler.postDelayed(triggerVideoToolbarRunnable, HIDE_TIME);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void initVideoView() {
		// Precondition: articleVideoUrl is non-empty; refreshView calls this only in that branch.
		videoView.setVideoPath(articleVideoUrl);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				isPrepared = true;
				// The seek bar range is the duration in milliseconds, so seek bar progress maps
				// straight to VideoView.seekTo positions.
				videoSeekBar.setMax(videoView.getDuration());
				videoDurationTextView.setText(" / " + formatVideoTime(videoView.getDuration()));	
				videoProgressTextView.setText("00:00");
				videoToolbarLoadingGifView.setVisibility(View.GONE);
				videoToolbarPlayImageButton.setVisibility(View.VISIBLE);
				videoToolbarPlayImageButton.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						videoStart();
					}
					
				});
				mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
					
					@Override
					public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
						Log.d(TAG + "onBufferingUpdate", String.format("percent=%s", String.valueOf(arg1)));
					}
				});
			}

		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// After playback ends the player is reset to its idle state, ready for another
				// start.
				videoReset();
			}

		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				switch (what) {
				case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
					Log.e("text", "媒体服务器死机");
					break;
				case MediaPlayer.MEDIA_ERROR_UNKNOWN:
					Log.e("text", "发生未知错误");
					break;
				default:
					Log.e("text", "onError+" + what);
					break;
				}
				switch (extra) {
				case MediaPlayer.MEDIA_ERROR_IO:
					Log.e("text", "文件或网络相关的IO操作错误");
					break;
				case MediaPlayer.MEDIA_ERROR_MALFORMED:
					Log.e("text", "比特流编码标准或文件不符合相关规范");
					break;
				case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
					Log.e("text", "比特流编码标准或文件符合相关规范,但媒体框架不支持该功能");
					break;
				case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
					Log.e("text", "操作超时");
					break;
				default:
					Log.e("text", "onError+" + extra);
				}
				// Returning false leaves the error unhandled here, so VideoView's own error
				// handling still runs after the logging above.
				return false;
			}
		});
		// Returns false so the touch is not consumed; each touch cancels the pending hide and
		// toggles the toolbars.
		videoAreaBGImageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				handler.removeCallbacks(triggerVideoToolbarRunnable);
				triggerVideoToolbar();
				return false;
			}

		});
	}

	/**
	 * Toggles both toolbars. Hiding plays the leave animations and sets each bar GONE only when
	 * its animation ends, so a second call during that animation still sees VISIBLE and starts the
	 * hide again. Showing makes them visible at once, plays the entry animations and schedules an
	 * auto-hide after HIDE_TIME.
	 */
	protected void triggerVideoToolbar() {
		if (videoTopToolbarRelativeLayout.getVisibility() == View.VISIBLE) {
			videoTopToolbarRelativeLayout.clearAnimation();
			Animation animation = AnimationUtils
					.loadAnimation(this, R.anim.option_leave_from_top);
			animation.setAnimationListener(new AnimationImp() {

				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					videoTopToolbarRelativeLayout.setVisibility(View.GONE);
				}

			});
			videoTopToolbarRelativeLayout.startAnimation(animation);
			videoBottomToolbarRelativeLayout.clearAnimation();
			animation = AnimationUtils.loadAnimation(this,
					R.anim.option_leave_from_bottom);
			animation.setAnimationListener(new AnimationImp() {

				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					videoBottomToolbarRelativeLayout.setVisibility(View.GONE);
				}

			});
			videoBottomToolbarRelativeLayout.startAnimation(animation);
		} else {
			videoTopToolbarRelativeLayout.setVisibility(View.VISIBLE);
			videoTopToolbarRelativeLayout.clearAnimation();
			Animation animation = AnimationUtils
					.loadAnimation(this, R.anim.option_entry_from_top);
			videoTopToolbarRelativeLayout.startAnimation(animation);
			videoBottomToolbarRelativeLayout.setVisibility(View.VISIBLE);
			videoBottomToolbarRelativeLayout.clearAnimation();
			animation = AnimationUtils.loadAnimation(this,
					R.anim.option_entry_from_bottom);
			videoBottomToolbarRelativeLayout.startAnimation(animation);	
			handler.removeCallbacks(triggerVideoToolbarRunnable);
			handler.postDelayed(triggerVideoToolbarRunnable, HIDE_TIME);
		}
	}

	@SuppressLint("DefaultLocale")
	protected String formatVideoTime(int millisecond) {
		// Works in whole seconds, dropping the milliseconds. For example, 3725000 ms becomes 3725
		// s: second 5, minute 62, hour 1, minute 2, giving "01:02:05"; under one hour only minutes
		// and seconds are shown.
		millisecond /= 1000;
		int second = millisecond % 60;
		int minute = millisecond / 60;
		int hour = minute / 60;
		minute = minute % 60;
		if (hour > 0) {
			return String.format("%02d:%02d:%02d", hour, minute, second);
		}
		return String.format("%02d:%02d", minute, second);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_channel_ImageView:
			finish();
			break;
		case R.id.title_bar_return_ImageView:
		case R.id.video_article_toolbar_return_ImageView:
			// Stops playback before resetting so the player is no longer running when the activity
			// finishes.
			videoView.stopPlayback();
			videoReset();
			finish();
			break;
		case R.id.title_bar_right_TextView:
			// Passes the user's uid and loginkey plus the judge's fuid as query parameters to an
			// introduction web page opened in H5WebActivity.
			String url = "http://www.videocontest.example:8014/judge_introduction/judge_introduction.html?uid="+appContext.getLoginUser().getUid()+"&loginkey="+appContext.getLoginUser().getLoginkey()+"&fuid="+fuid;
			Intent intent = new Intent(mContext, H5WebActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		case R.id.video_article_video_operation_ImageButton:
			if (videoView.isPlaying()) {// 如果正在播放
				// Pausing requires VideoView.canPause, and starting requires isPrepared; otherwise
				// the click does nothing.
				if (videoView.canPause()) {
					videoPause();
				}
			} else {
				if (isPrepared) {
					videoStart();
				}
			}
			break;
		case R.id.video_article_video_full_screen_ImageButton:
			if (!isFullscreen) {
				enterFullScreen();
			} else {
				exitFullScreen();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The static, synchronized list is shared by every instance in the process, so an image URI
	 * fades in only on its first display and appears without animation afterwards, even after this
	 * screen is reopened.
	 */
	private static class AnimateImageDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the image in over 500 ms; the URI is recorded only after a successful
					// load, so a failed load can still fade in on a later try.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
