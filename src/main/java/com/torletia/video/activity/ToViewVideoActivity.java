/*
 * Previews a recorded local video and lets the user play it, submit it or record it again.
 * onCreate fetches the user-data preferences and builds the two runnables, then initView wires the
 * views; when a video path is present, it also writes a thumbnail file, binds the VideoView and
 * hooks up the seek bar. Playback state is held in isPrepared and two Handlers:
 * videoProgressHandler refreshes the seek bar once per second while playing, and handler fires the
 * toolbar toggle HIDE_TIME ms later. videoStart, videoPause and videoReset each cancel before
 * re-posting, so normally one toolbar toggle is pending. Submitting goes to a general info form,
 * or, when crid is set, saves JSON under crid and opens the competition form.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.torletia.video.R;
import com.torletia.video.app.AppContext;
import com.lanmenex.library.util.BitmapUtil;
import com.lanmenex.library.util.ScreenUtil;
import com.lanmenex.library.util.SharedPreferenceUtil;
import com.lanmenex.library.util.StorageUtil;
import com.lanmenex.library.util.StringUtil;
import com.lanmenex.library.widget.GifView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ToViewVideoActivity extends Activity implements View.OnClickListener {
	
	// 调试用
	private static final String LOG_TAG = new Object() {
		// The anonymous subclass is named like "ToViewVideoActivity$1". Taking the text between
		// the last '.' and the last '$' gives "ToViewVideoActivity", so LOG_TAG becomes
		// "ToViewVideoActivity:".
		public String getClassName() {
			String clazzName = this.getClass().getName();
			return clazzName.substring(clazzName.lastIndexOf('.') + 1,
					clazzName.lastIndexOf('$'));
		}
	}.getClassName() + ":";
	
	// 消失时间
	private static final int HIDE_TIME = 5000;
	
	// 视频地址
	private String videoPath;
	
	// 视频截图地址
	private String videoThumbnailPath;

	// 竞赛role id
	private String crid;

	// 标题栏
	private TextView returnTextView;

	// 视频工具栏
	private RelativeLayout videoAreaRelativeLayout;
	/**
	 * Shows the thumbnail as its background until playback starts, and its touches toggle the
	 * bottom toolbar.
	 */
	private RelativeLayout videoToolbarBGRelativeLayout;
	/**
	 * Shown and hidden by triggerVideoToolbar with slide animations; its visibility is the
	 * toggle's only state.
	 */
	private RelativeLayout videoBottomToolbarRelativeLayout;
	
	private TextView videoDurationTextView;
	private TextView videoProgressTextView;
	
	/**
	 * The loading animation stays visible until onPrepared hides it.
	 */
	private GifView videoToolbarLoadingImageView;
	/**
	 * The centre play button, shown once the player is prepared and again after each reset.
	 */
	private ImageButton videoToolbarPlayImageButton;
	/**
	 * Toggles play and pause; its icon switches between the play and pause images to match the
	 * current state.
	 */
	private ImageButton videoOperationImageButton;
	private SeekBar videoSeekBar;
	private VideoView videoView;
	private ImageButton submitVideo;
	private ImageButton againVideo;
	private ImageButton toViewVideo;
	
	/**
	 * Runs on videoProgressHandler and re-posts itself every 1000 ms until the position reaches
	 * the duration.
	 */
	private Runnable videoProgressRunnable = null;
	private Runnable triggerVideoToolbarRunnable = null;
	
	/**
	 * Kept as a field so videoReset can put the thumbnail back after videoStart clears the
	 * background.
	 */
	private Drawable articleVideoThumbDrawable;
	
	/**
	 * Both handlers are created with the activity on the UI thread, so their callbacks can touch
	 * views. Keeping them separate lets the progress ticker be cancelled without disturbing the
	 * toolbar timer, and the reverse.
	 */
	private Handler handler = new Handler();
	private Handler videoProgressHandler = new Handler();
	
	// 视频初始化标志
	private boolean isPrepared = false;
	
	// 操作 SharedPreferences
	private SharedPreferenceUtil sharedPreferenceUtil;
	
	/**
	 * Application context, used for the toast, dip conversion and the cache directory path.
	 */
	private Context context = null;
	private AppContext appContext = null;
	// 视频区域原高度，退出全屏时恢复
	private int videoHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.to_view_video);
		
		context = getApplicationContext();
		
		// 初始化操作
		appContext = (AppContext) getApplication();
		// The preferences store into which saveCompetitionData writes one JSON string per crid.
		sharedPreferenceUtil = appContext.getUserDataSharedPreference();
		
		// 初始化 Runnable
		this.initRunnable();
		
		// Runs after initRunnable, so the listeners wired here, and videoReset, always find the
		// runnables non-null.
		this.initView();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Analytics session tracking; the onResume and onPause calls must stay paired.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 为了实现退出键后关闭窗口，要重写onKeyDown函数。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Stops playback and resets the UI before finishing, so no progress or toolbar
			// callbacks stay queued for a closed screen.
			videoView.stopPlayback();
			videoReset();
			finish();
		}
		return false;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		Intent intent = getIntent();
		// crid may be null or empty; the submit button then takes the general path instead of the
		// competition one.
		crid = intent.getExtras().getString("crid");
		
		returnTextView = (TextView) this
				.findViewById(R.id.title_bar_return_TextView);
		returnTextView.setOnClickListener(this);
		
		videoAreaRelativeLayout = (RelativeLayout) this.findViewById(R.id.video_article_video_area_RelativeLayout);
		videoToolbarBGRelativeLayout = (RelativeLayout) this.findViewById(R.id.video_article_video_toolbar_bg_RelativeLayout);
		videoBottomToolbarRelativeLayout = (RelativeLayout) this.findViewById(R.id.video_article_video_bottom_toolbar_RelativeLayout);
		
		// Returning true consumes every touch on the bottom toolbar, so touches there do not fall
		// through to the background layout's toggle listener.
		videoBottomToolbarRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("Touch=" + getResources()
						.getResourceEntryName(v.getId()));
				return true;
			}
		});
		
		videoDurationTextView = (TextView) this.findViewById(R.id.video_article_video_duration_TextView);
		videoProgressTextView = (TextView) this.findViewById(R.id.video_article_video_progress_TextView);
		
		videoToolbarLoadingImageView = (GifView) this.findViewById(R.id.video_article_video_toolbar_loading_GifView);
		videoToolbarLoadingImageView.setGifImage(R.drawable.loading);
		
		videoToolbarPlayImageButton = (ImageButton) this.findViewById(R.id.video_article_video_toolbar_play_ImageButton);
		// Hidden until onPrepared, so the centre button cannot start a video that is not ready.
		videoToolbarPlayImageButton.setVisibility(View.GONE);
		
		videoOperationImageButton = (ImageButton) this.findViewById(R.id.video_article_video_operation_ImageButton);
		videoOperationImageButton.setOnClickListener(this);
		
		videoView = (VideoView) this.findViewById(R.id.video_article_VideoView);
		
		videoSeekBar = (SeekBar) this.findViewById(R.id.video_article_video_SeekBar);
		
		submitVideo = (ImageButton) this.findViewById(R.id.to_view_video_submit);
		againVideo = (ImageButton) this.findViewById(R.id.to_view_video_again);
		toViewVideo = (ImageButton)this.findViewById(R.id.to_view_video_to_view);
		submitVideo.setOnClickListener(this);
		againVideo.setOnClickListener(this);
		toViewVideo.setOnClickListener(this);
		
		// 设置视频地址
		videoPath = intent.getExtras().getString("videoPath");
		
		// 输出当前视频地址
		Log.i(LOG_TAG + "initView", "videoUrl = " + videoPath);
		
		// With an empty path, only a toast is shown: there is no thumbnail, source or seek
		// listener, and isPrepared stays false, so play clicks do nothing.
		if (StringUtil.isEmpty(videoPath)) {
			Log.e(LOG_TAG + "initView", "videoUrl is empty");
			Toast.makeText(context, "视频地址为空", Toast.LENGTH_SHORT).show();
		} else {
			// Must run before submit is pressed, since it sets videoThumbnailPath, which both
			// submit paths use.
			this.createVideoThumbnail();
			this.initVideoView();
			this.initSeekBar();
		}
	}
	
	/**
	 * 初始化 Runnable
	 */
	private void initRunnable() {
		
		// 触发视频工具栏显示隐藏的 Runnable 实现
		triggerVideoToolbarRunnable = new Runnable() {
			
			@Override
			public void run() {
				ToViewVideoActivity.this.triggerVideoToolbar();
			}
		};
		
		// 视频进度处理的 Runnable 实现
		videoProgressRunnable = new Runnable() {
			
			@Override
			public void run() {
				// Reads the current position in ms. For example, 65300 sets the seek bar to 65300
				// and shows "01:05". Once the position equals the duration, the runnable stops
				// re-posting itself.
				int currentPosition = videoView.getCurrentPosition();
				
				if (currentPosition != videoView.getDuration()) {
					videoSeekBar.setProgress(currentPosition);
					videoProgressTextView.setText(formatVideoTime(currentPosition));
					videoProgressHandler.postDelayed(videoProgressRunnable,
							1000);
				}
			}
		};
		
	}
	
	/**
	 * 初始化 VideoView
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initVideoView() {
		videoView.setVideoPath(videoPath);
		
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			// Setting the seek bar max to the duration in ms puts progress, getCurrentPosition and
			// seekTo in the same units. A 150000 ms clip shows " / 02:30".
			@Override
			public void onPrepared(MediaPlayer mp) {
				
				// 视频初始化标志
				ToViewVideoActivity.this.isPrepared = true;
				
				// 设置视频总时长
				ToViewVideoActivity.this.videoSeekBar.setMax(videoView
						.getDuration());
				ToViewVideoActivity.this.videoDurationTextView.setText(" / "
						+ ToViewVideoActivity.this.formatVideoTime(videoView
								.getDuration()));
				ToViewVideoActivity.this.videoProgressTextView
						.setText("00:00");
				
				ToViewVideoActivity.this.videoToolbarLoadingImageView.setVisibility(View.GONE);
				ToViewVideoActivity.this.videoToolbarPlayImageButton
						.setVisibility(View.VISIBLE);
				ToViewVideoActivity.this.videoToolbarPlayImageButton
						.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								ToViewVideoActivity.this.videoStart();
							}
						});
				
				// Buffering progress is only logged; the UI shows no buffer level.
				mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
					
					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						
						Log.d(LOG_TAG + "onBufferingUpdate",
								String.format("percent=%s",
										String.valueOf(percent)));
						
					}
				});
				
			}
		});
		
		// At the end of the clip, the UI returns to its start state with the thumbnail, the play
		// icon and the toolbar shown.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				ToViewVideoActivity.this.videoReset();
			}
		});
		
		// 视频错误回调
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Logs the error category from what, then the detail code from extra. Returning
				// false leaves the error unhandled, so VideoView goes on with its own default
				// error handling.
				switch (what) {
					case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
						// 发生服务器端错误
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
						// 文件或网络相关的IO操作错误
						Log.e("text", "文件或网络相关的IO操作错误");
						break;
					case MediaPlayer.MEDIA_ERROR_MALFORMED:
						// 比特流编码标准或文件不符合相关规范
						Log.e("text", "比特流编码标准或文件不符合相关规范");
						break;
					case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
						// 操作超时
						Log.e("text", "操作超时");
						break;
					case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
						Log.e("text",
								"比特流编码标准或文件符合相关规范,但媒体框架不支持该功能");
						break;
					default:
						Log.e("text", "onError+" + extra);
						break;
				}
				return false;
			}
		});
		
		// 设置视频封面
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
				MediaStore.Images.Thumbnails.MINI_KIND); // MINI_KIND: 512 x 384，MICRO_KIND: 96 x 96
		// Scales and centre-crops the frame to the ScreenUtil.dipToPx sizes for 360 and 202.
		// OPTIONS_RECYCLE_INPUT recycles the larger source bitmap.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, ScreenUtil.dipToPx(context, 360), ScreenUtil.dipToPx(context, 202), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		
		articleVideoThumbDrawable = new BitmapDrawable(bitmap);
		videoToolbarBGRelativeLayout.setBackgroundDrawable(articleVideoThumbDrawable);
		
		// A touch on the video area cancels any pending auto-hide and toggles the toolbar at once.
		// Returning false lets the event continue to other handlers.
		videoToolbarBGRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("Touch=" + getResources()
						.getResourceEntryName(v.getId()));
				
				handler.removeCallbacks(triggerVideoToolbarRunnable);
				triggerVideoToolbar();
				
				return false;
			}
		});
	}
	
	/**
	 * 初始化 SeekBar
	 */
	private void initSeekBar() {
		videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress is in ms, the same unit seekTo expects, because the seek bar max was
				// set to the duration.
				int seekToPosition = seekBar.getProgress();
				videoView.seekTo(seekToPosition);
				
				if (!videoView.isPlaying()) {
					// If the video is paused, performClick goes through onClick, which starts
					// playback only when isPrepared is true.
					videoOperationImageButton.performClick();
				}
				
				// Re-arms the auto-hide that onStartTrackingTouch cancelled for the length of the
				// drag.
				handler.postDelayed(triggerVideoToolbarRunnable, HIDE_TIME);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Keeps the toolbar from sliding away while the user is dragging.
				handler.removeCallbacks(triggerVideoToolbarRunnable);
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				switch (seekBar.getId()) {
					default:
						break;
				}
			}
		});
	}
	
	/**
	 * 重置视频，停中有复位：如进度条进度时间相关控制，图标状态，工具栏状态
	 */
	public void videoReset() {

		// The ticker is stopped first so a queued tick cannot overwrite the zeroed progress and
		// "00:00".
		videoProgressHandler.removeCallbacks(videoProgressRunnable);

		videoSeekBar.setProgress(0);
		videoProgressTextView.setText("00:00");
		videoOperationImageButton
				.setImageResource(R.drawable.video_article_video_play_button);

		// Restores the thumbnail that videoStart removed and shows the centre play button again.
		videoToolbarBGRelativeLayout
				.setBackgroundDrawable(articleVideoThumbDrawable);
		videoToolbarPlayImageButton.setVisibility(View.VISIBLE);

		// If the toolbar is hidden, this shows it. triggerVideoToolbar also schedules an
		// auto-hide, which the next line cancels, so after a reset the toolbar stays on screen.
		if (videoBottomToolbarRelativeLayout.getVisibility() != View.VISIBLE) {
			this.triggerVideoToolbar();
		}

		handler.removeCallbacks(triggerVideoToolbarRunnable);
	}
	
	/**
	 * 停止视频，保留视频的进度，工具栏控制，自动淡出控制
	 */
	public void videoPause() {
		// Pausing keeps the position, so a later videoStart resumes from there. The ticker is
		// stopped so the seek bar freezes at the paused time.
		videoView.pause();
		
		videoProgressHandler.removeCallbacks(videoProgressRunnable);
		videoOperationImageButton
				.setImageResource(R.drawable.video_article_video_play_button);
		
		handler.removeCallbacks(triggerVideoToolbarRunnable);
		handler.postDelayed(triggerVideoToolbarRunnable, HIDE_TIME);
	}
	
	/**
	 * 播放视频，进度运行控制，背景及工具栏控制，自动淡出控制
	 */
	public void videoStart() {
		// Posts the ticker at once rather than after a delay, so progress updates from the first
		// frame.
		videoView.start();
		
		videoProgressHandler.post(videoProgressRunnable);
		
		// Resource 0 removes the thumbnail background so the video surface underneath is visible.
		videoToolbarBGRelativeLayout.setBackgroundResource(0);
		videoOperationImageButton
				.setImageResource(R.drawable.video_article_video_pause_button);
		videoToolbarPlayImageButton.setVisibility(View.GONE);
		
		handler.removeCallbacks(triggerVideoToolbarRunnable);
		handler.postDelayed(triggerVideoToolbarRunnable, HIDE_TIME);
	}
	
	/**
	 * 进入全屏
	 */
	public void enterFullScreen() {
		// The current height is saved before the layout changes; exitFullScreen uses it, so it
		// must run after enterFullScreen.
		this.videoHeight = videoView.getHeight();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//获取屏幕的高度和宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sizes the video area to the full display width and height in pixels as read at this
		// moment.
		videoAreaRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(dm.widthPixels, dm.heightPixels));
	}
	
	/**
	 * 退出全屏
	 */
	public void exitFullScreen() {
		// Restores portrait orientation, removes the fullscreen flag and returns the area to full
		// width at the saved height.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		videoAreaRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, videoHeight));
	}
	
	/**
	 * 视频控制工具栏显示于隐藏切换
	 */
	protected void triggerVideoToolbar() {
		// When the toolbar is visible, the leave animation plays and the toolbar is set GONE only
		// when that animation ends. When it is hidden, it is made visible first so the entry
		// animation can be seen, and an auto-hide is scheduled. Hiding schedules nothing.
		if (videoBottomToolbarRelativeLayout.getVisibility() == View.VISIBLE) {
			
			// Cancels any animation still running so the new one starts from a clean state.
			videoBottomToolbarRelativeLayout.clearAnimation();
			
			Animation animation = AnimationUtils.loadAnimation(this,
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
			videoBottomToolbarRelativeLayout.setVisibility(View.VISIBLE);
			videoBottomToolbarRelativeLayout.clearAnimation();
			
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.option_entry_from_bottom);
			videoBottomToolbarRelativeLayout.startAnimation(animation);
			
			// Removing before posting keeps a single pending hide, so the toolbar disappears
			// HIDE_TIME ms after the last show.
			handler.removeCallbacks(triggerVideoToolbarRunnable);
			handler.postDelayed(triggerVideoToolbarRunnable, HIDE_TIME);
		}
	}
	
	/**
	 * 格式化时间，转换为00:00格式
	 * 
	 * @param time
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	protected String formatVideoTime(int time) {
		// Converts ms to "mm:ss". Minutes wrap at 60, so 3725000 ms gives 3725 s, which is 62 min
		// 5 s, shown as "02:05".
		int seconds = time / 1000;
		
		int minute = seconds / 60;
		int second = seconds % 60;
		minute %= 60;
		
		return String.format("%02d:%02d", minute, second);
	}
	
	/**
	 * 保存竞赛视频数据
	 */
	public void saveCompetitionData() {
		// 根据 crid 读取已保存的视频信息
		String videoInfo = sharedPreferenceUtil.getString(crid, "{}");
		// Starts from the JSON already stored under crid, or from "{}" if there is none, so keys
		// saved earlier are kept and only the two path keys are overwritten.
		JSONObject competitionJSON = null;
		try {
			competitionJSON = new JSONObject(videoInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (competitionJSON != null) {
				try {
					competitionJSON.put("video_path", videoPath);
					competitionJSON.put("videoThumbnailPath", videoThumbnailPath);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		Log.d("JSONArray", competitionJSON.toString());
		
		// Writes the merged object back under the same crid key, replacing the previous string.
		sharedPreferenceUtil.putString(crid, competitionJSON.toString());
	}
	
	/**
	 * 创建视频缩略图
	 * 
	 */
	private Bitmap createVideoThumbnail() {
		// Takes a MINI_KIND frame from the video. If preparing the cache directory throws, the
		// bitmap is returned with videoThumbnailPath still "".
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
				MediaStore.Images.Thumbnails.MINI_KIND); // MINI_KIND: 512 x 384，MICRO_KIND: 96 x 96
		// Cleared first so the failure path leaves an empty path rather than a stale one.
		videoThumbnailPath = "";
		
		try {
			File thumbDir = new File(StorageUtil.getFileCachePath(context,
					"/videoThumb"));
			if (!thumbDir.exists()) {
				thumbDir.mkdirs();
				
			}
		} catch (Exception e) {
			// 如果SD卡错误，返回原图
			e.printStackTrace();
			return bitmap;
		}
		
		// The name is the text from the last "/" up to ".mp4", plus ".jpg". For example,
		// "/rec/abc.mp4" yields "/abc", giving "<cache>/videoThumb//abc.jpg".
		videoThumbnailPath = StorageUtil.getFileCachePath(context,
				"/videoThumb")
				+ "/"
				+ videoPath.substring(videoPath.lastIndexOf("/"),
						videoPath.lastIndexOf(".mp4")) + ".jpg";
		Log.i(LOG_TAG + "createVideoThumbnail : ", videoThumbnailPath);
		BitmapUtil.bitmapToFile(bitmap, videoThumbnailPath);
		
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		// The operation button and the view button share one toggle. Pausing needs canPause, and
		// starting needs isPrepared, so clicks before preparation are ignored.
		switch (v.getId()) {
			case R.id.video_article_video_operation_ImageButton:
			case R.id.to_view_video_to_view:
				if (videoView.isPlaying()) {
					if (videoView.canPause()) {
						this.videoPause();
					}
				} else {
					if (isPrepared) {
						this.videoStart();
					}
				}
				break;
			// Same teardown as the back key: stop, reset, then finish.
			case R.id.title_bar_return_TextView:
				videoView.stopPlayback();
				this.videoReset();
				this.finish();
				break;
			case R.id.to_view_video_submit:
				// Without crid, both paths go to the general form in the intent. With crid, they
				// are stored in preferences under crid, and only crid is passed to the competition
				// form.
				if (StringUtil.isEmpty(crid)) {
					Intent intentVideoSubmit = new Intent(this, ToVideoInfoSubmitActivity.class);
					intentVideoSubmit.putExtra("videoPath", videoPath);
					intentVideoSubmit.putExtra("videoThumbnailPath", videoThumbnailPath);
					startActivity(intentVideoSubmit);
					
					this.finish();
				} else {
					this.saveCompetitionData();
					
					Intent intentCompetition = new Intent(this, CompetitionVideoInfoSubmitActivity.class);
					intentCompetition.putExtra("crid", crid);
					startActivity(intentCompetition);
					
					this.finish();
				}
				break;
			case R.id.to_view_video_again:
				// Record again stops and resets, deletes the recorded file if it is a regular
				// file, then opens the recorder with the same crid and closes this screen.
				videoView.stopPlayback();
				this.videoReset();

				try {
					File file = new File(videoPath);

					if (file.isFile() && file.exists()) {
						if (file.delete()) {
							Log.d(LOG_TAG + "File delete : ", "File delete is true");
						} else Log.d(LOG_TAG + "File delete : ", "File delete is false");
					}
				} catch (Exception e) {
					Toast.makeText(this, "发生异常，删除文件失败！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				Intent intent = new Intent(this, RecordVideoActivity.class);
				intent.putExtra("crid", crid);
				startActivity(intent);

				this.finish();
				
				break;
		}
	}

	/**
	 * An empty listener, so callers such as triggerVideoToolbar override only the callback they
	 * need.
	 */
	private class AnimationImp implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
}
