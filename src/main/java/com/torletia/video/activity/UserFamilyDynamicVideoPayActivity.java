/*
 * Plays one video full screen in landscape, taking the video URL from the "url" extra and a
 * placeholder image URL from "video_img_url". onCreate must call initThread before initView,
 * because the listeners and touch handlers set up in initView post or remove the two runnables
 * that initThread creates. Playback moves through videoStart, videoPause and videoReset. Each of
 * these also starts, stops or re-arms the once-a-second progress runnable on videoProgressHandler
 * and the toolbar-hide runnable on handler. triggerVideoToolbar shows or hides the top and bottom
 * bars together with animations, and arms a HIDE_TIME hide each time it shows them.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.torletia.video.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanmenex.library.widget.GifView;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/*
 * 用户-动态-视频详情-视频文章详情 
 */

public class UserFamilyDynamicVideoPayActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Used as the prefix of the log tag for buffering updates.
	 */
	private static String TAG = "UserFamilyDynamicVideoPayActivity:";
	private Context mContext;
	private ImageView titleBarReturnImageView;// 标题栏-回退按钮
	private ImageView videoTopToolReturnImageView;// 视频设置栏-回退按钮
	private TextView videoDurationTextView;// 视频-时长显示
	private TextView videoProgressTextView;// 视频-当前进度显示
	private RelativeLayout videoAreaRelativeLayout;// 视频信息主界面（包含视频播放器负责播放视频，视频设置项显示）
	private RelativeLayout videoToolbarBGRelativeLayout;// 视频工具栏（开始、暂停、快进、快退）负责显示开始按钮
	private RelativeLayout videoTopToolbarRelativeLayout;// 视频工具顶部选择栏负责显示回退按钮
	private RelativeLayout videoBottomToolbarRelativeLayout;// 视频工具栏选择栏负责显示时间进度条
	private ImageView videoAreaBGImageView;// 视频背景显示
	/**
	 * Holds the video area's layout height from before enterFullScreen replaces it, so
	 * exitFullScreen can restore it; it stays 0 until enterFullScreen runs.
	 */
	private int videoHeight;// 视频高度
	private GifView videoToolbarLoadingGifView;// 视频开始等待时显示动画
	private ImageButton videoToolbarPlayImageButton;// 视频开始播放
	private ImageButton videoOperationImageButton;// 视频操作按钮
	private String videoImageUrl;// 视频图片地址
	private String articleVideoUrl;// 视频播放地址
	private Drawable articleVideoThumbDrawable;// 视频默认图片
	private SeekBar videoSeekBar;// 视频进度条
	private VideoView videoView;// 视频播放器
	private Runnable videoProgressRunnable = null;// 视频进度条线程更新
	private Runnable triggerVideoToolbarRunnable = null;// 视频设置隐藏显示
	private Handler handler = new Handler();// 视频设置隐藏显示Handler
	private Handler videoProgressHandler = new Handler();// 视频进度Handler
	private DisplayImageOptions imageOptions;// 加载图片
	/**
	 * Set only in onPrepared; onClick will not start playback until it is true.
	 */
	private boolean isPrepared = false;// 视频控件初始化
	/**
	 * Fades an image in only the first time its URI is shown.
	 */
	private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();// 加载图片监听（渐现）
	/**
	 * In milliseconds: a toolbar hide fires 5 seconds after it is armed.
	 */
	private static final int HIDE_TIME = 5000;// 开始播放之后隐藏时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_family_dynamic_video_pay);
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
		// Pending posts are removed so that neither runnable fires after the activity is
		// destroyed.
		handler.removeCallbacks(triggerVideoToolbarRunnable);
		videoProgressHandler.removeCallbacks(videoProgressRunnable);
		super.onDestroy();
	}

	// 初始化视频线程
	private void initThread() {

		triggerVideoToolbarRunnable = new Runnable() {
			@Override
			public void run() {
				triggerVideoToolbar();
			}
		};

		videoProgressRunnable = new Runnable() {
			@Override
			public void run() {
				// Position and duration are in milliseconds. Updates stop rescheduling once the
				// position equals the duration; otherwise the runnable reposts itself every 1000
				// ms. For example, 75000 ms shows as "01:15".
				int position = videoView.getCurrentPosition();
				if (position != videoView.getDuration()) {
					videoSeekBar.setProgress(position);
					videoProgressTextView.setText(formatVideoTime(position));
					videoProgressHandler.postDelayed(videoProgressRunnable,
							1 * 1000);
				}
			}
		};

	}

	// 限制-加载图片-监听
	private static class AnimateImageDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * Static, so one list of already-faded URIs is kept across every instance of the activity;
		 * contains() searches the linked list in order.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first load of a URI fades in; later loads of the same URI appear
				// without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}

	}

	// 初始化视频数据
	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		// Only the touch listeners use this application context, to look up view resource names
		// for logging.
		mContext = this.getApplication();

		videoAreaBGImageView = (ImageView) this
				.findViewById(R.id.video_article_video_area_bg_ImageView);
		videoToolbarLoadingGifView = (GifView) this
				.findViewById(R.id.video_article_video_toolbar_loading_GifView);
		videoToolbarLoadingGifView.setGifImage(R.drawable.loading);

		videoAreaRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.video_article_video_area_RelativeLayout);
		videoToolbarBGRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.video_article_video_toolbar_bg_RelativeLayout);

		videoTopToolbarRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.video_article_video_top_toolbar_RelativeLayout);
		// Returning true consumes every touch on the bar, so it is not passed on to parent views.
		videoTopToolbarRelativeLayout
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						System.out.println("Touch="
								+ mContext.getResources().getResourceEntryName(
										view.getId()));
						return true;
					}
				});
		videoBottomToolbarRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.video_article_video_bottom_toolbar_RelativeLayout);
		videoBottomToolbarRelativeLayout
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						System.out.println("Touch="
								+ mContext.getResources().getResourceEntryName(
										view.getId()));
						return true;
					}
				});

		titleBarReturnImageView = (ImageView) this
				.findViewById(R.id.title_bar_return_ImageView);
		titleBarReturnImageView.setOnClickListener(this);

		videoTopToolReturnImageView = (ImageView) this
				.findViewById(R.id.video_article_toolbar_return_ImageView);
		videoTopToolReturnImageView.setOnClickListener(this);

		videoDurationTextView = (TextView) this
				.findViewById(R.id.video_article_video_duration_TextView);
		videoProgressTextView = (TextView) this
				.findViewById(R.id.video_article_video_progress_TextView);

		videoToolbarPlayImageButton = (ImageButton) this
				.findViewById(R.id.video_article_video_toolbar_play_ImageButton);
		// Stays hidden until onPrepared shows it and attaches its start listener.
		videoToolbarPlayImageButton.setVisibility(View.GONE);

		videoOperationImageButton = (ImageButton) this
				.findViewById(R.id.video_article_video_operation_ImageButton);
		videoOperationImageButton.setOnClickListener(this);

		videoView = (VideoView) this
				.findViewById(R.id.video_article_VideoView);

		videoSeekBar = (SeekBar) findViewById(R.id.video_article_video_SeekBar);

		Intent intent = getIntent();
		// getExtras() must be non-null here, or this line throws; a missing key gives a null
		// string.
		articleVideoUrl = intent.getExtras().getString("url");
		videoImageUrl = intent.getExtras().getString("video_img_url");

		// Loads the placeholder asynchronously into the background view, with the first-display
		// fade-in listener.
		ImageLoader.getInstance().displayImage(videoImageUrl,
				videoAreaBGImageView, imageOptions, animateImageListener);// 加载视频图片

		// initVideoView starts preparing the video; enterFullScreen must come after the view
		// lookups because it reads and replaces the video area's layout.
		initVideoView();
		initSeekBar();
		enterFullScreen();

	}

	// 初始化进度条数据
	private void initSeekBar() {
		videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@SuppressWarnings("unused")
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				switch (seekBar.getId()) {
				case R.id.video_article_video_SeekBar:// 视频

					break;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Cancels any pending auto-hide, so the toolbars stay visible while the user
				// drags.
				handler.removeCallbacks(triggerVideoToolbarRunnable);// 进度条被拖动时，隐藏取消
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress is in milliseconds because onPrepared set the seek bar's maximum to the
				// duration, so it can go straight to seekTo.
				int currentPosition = seekBar.getProgress();// 获得SeekBar指向的位置并且播放
				videoView.seekTo(currentPosition);
				if (!videoView.isPlaying()) {
					// This goes through onClick, which starts playback only when isPrepared is
					// set; before preparation the seek is applied but playback does not start.
					videoOperationImageButton.performClick();// 模拟点击事件
				}
				// Re-arms the hide that onStartTrackingTouch cancelled.
				handler.postDelayed(triggerVideoToolbarRunnable, HIDE_TIME);// 重新计时隐藏工具栏
			}
		});
	}

	// 全屏模式
	public void enterFullScreen() {
		// Saved before the layout params are overwritten; exitFullScreen restores this value as
		// is.
		videoHeight = videoAreaRelativeLayout.getLayoutParams().height;

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置Activity的全屏（隐藏电池条和信号等条）

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);// 获得屏幕高宽

		// Sizes the video area to the display's full pixel width and height.
		RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(
				dm.widthPixels, dm.heightPixels);
		videoAreaRelativeLayout.setLayoutParams(videoViewLayoutParams);

		titleBarReturnImageView.setVisibility(View.GONE);
	}

	// 退出全屏模式
	public void exitFullScreen() {

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 恢复Activity的全屏（显示电池条和信号等条）

		RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, videoHeight);
		videoAreaRelativeLayout.setLayoutParams(videoViewLayoutParams);

		titleBarReturnImageView.setVisibility(View.VISIBLE);
	}

	// 播放结束，恢复控件状态
	public void videoReset() {
		// Stops progress updates first, so the seek bar is not moved again after it is reset to 0.
		videoProgressHandler.removeCallbacks(videoProgressRunnable);
		videoSeekBar.setProgress(0);
		videoProgressTextView.setText("00:00");
		videoOperationImageButton
				.setImageResource(R.drawable.video_article_video_play_button);

		videoToolbarBGRelativeLayout.setBackgroundDrawable(articleVideoThumbDrawable);
		videoToolbarPlayImageButton.setVisibility(View.VISIBLE);

		// Brings the toolbars back if they are hidden. That call arms a hide, which the next line
		// cancels so the controls stay visible after the video ends.
		if (videoTopToolbarRelativeLayout.getVisibility() != View.VISIBLE)
			triggerVideoToolbar();// 需要显示所有设置项
		handler.removeCallbacks(triggerVideoToolbarRunnable);
	}

	// 暂停视频
	public void videoPause() {
		videoView.pause();
		videoProgressHandler.removeCallbacks(videoProgressRunnable);// SeekBar进度不会再变化
		videoOperationImageButton
				.setImageResource(R.drawable.video_article_video_play_button);

		// Removing before posting keeps a single pending hide. Because triggerVideoToolbar
		// toggles, an extra stale post would show the bars again once they are hidden.
		handler.removeCallbacks(triggerVideoToolbarRunnable);
		handler.postDelayed(triggerVideoToolbarRunnable, HIDE_TIME);// 展示按钮
	}

	// 播放视频
	public void videoStart() {
		videoView.start();
		// post runs the runnable right away; it then reschedules itself every second.
		videoProgressHandler.post(videoProgressRunnable);// SeekBar每隔1秒更新一次数据
		// Clears the placeholder so the playing video is not covered.
		videoAreaBGImageView.setImageBitmap(null);// 清空视频展示图片

		videoToolbarBGRelativeLayout.setBackgroundResource(0);// 清空工具栏背景
		videoOperationImageButton
				.setImageResource(R.drawable.video_article_video_pause_button);
		videoToolbarPlayImageButton.setVisibility(View.GONE);// 隐藏toolBar中的播放按钮

		handler.removeCallbacks(triggerVideoToolbarRunnable);
		handler.postDelayed(triggerVideoToolbarRunnable, HIDE_TIME);// 五秒后触发
	}

	// 初始化视屏工具栏，以及播放事件监听
	@SuppressLint("ClickableViewAccessibility")
	private void initVideoView() {

		// Starts preparing the video asynchronously; onPrepared fires later.
		videoView.setVideoPath(articleVideoUrl);

		videoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {// 视频文件读取完成
					@Override
					public void onPrepared(MediaPlayer mp) {
						isPrepared = true;

						// Setting the maximum to the duration in milliseconds lets seek-bar
						// progress map directly to seekTo positions.
						videoSeekBar.setMax(videoView.getDuration());// 视频最大播放时长
						videoDurationTextView.setText(" / "
								+ formatVideoTime(videoView.getDuration()));// 设置播放时长
						videoProgressTextView.setText("00:00");

						videoToolbarLoadingGifView.setVisibility(View.GONE);// 隐藏视频加载按钮
						videoToolbarPlayImageButton
								.setVisibility(View.VISIBLE);// 开始视频按钮显示
						// The start listener is attached only after preparation, so this button
						// cannot start an unprepared video.
						videoToolbarPlayImageButton
								.setOnClickListener(new View.OnClickListener() {// 开启视频监听
									@Override
									public void onClick(View v) {
										videoStart();
									}
								});

						// Buffering percentages are only logged.
						mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {// 缓冲监听
									@Override
									public void onBufferingUpdate(MediaPlayer mp,
											int percent) {
										Log.d("" + TAG + "onBufferingUpdate",
												String.format("percent=%s",
														String.valueOf(percent)));// 缓冲进度
									}
								});

					}
				});

		// Completion only resets the controls; videoReset does not release the player.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {// 视频结束监听
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						videoReset();
					}
				});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {// 播放异常监听
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {

						// The "what" code gives the general error class and the "extra" code below
						// gives the detailed cause, so each is logged separately.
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
							break;
						}

						// Returning false reports the error as not handled, so the platform's
						// default error handling runs.
						return false;
					}
				});

		videoToolbarBGRelativeLayout
				.setBackgroundDrawable(articleVideoThumbDrawable);
		// Any touch on the toolbar background cancels the pending hide and toggles both bars;
		// returning false leaves the event unconsumed.
		videoToolbarBGRelativeLayout
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						System.out.println("Touch="
								+ mContext.getResources().getResourceEntryName(
										view.getId()));

						handler.removeCallbacks(triggerVideoToolbarRunnable);
						triggerVideoToolbar();

						return false;
					}
				});

		// A touch on the background image only cancels the pending hide, so the bars stay in their
		// current state.
		videoAreaBGImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				handler.removeCallbacks(triggerVideoToolbarRunnable);
				return false;
			}
		});

	}

	// 视图隐藏_显示
	protected void triggerVideoToolbar() {
		// Only the top bar's visibility is checked, so the bottom bar is assumed to match it. The
		// bar stays VISIBLE until its leave animation ends, so a second call during that animation
		// takes this hide branch again.
		if (videoTopToolbarRelativeLayout.getVisibility() == View.VISIBLE) {
			// clearAnimation cancels any enter or leave animation still running before a new one
			// starts.
			videoTopToolbarRelativeLayout.clearAnimation();
			Animation videoArticleTopLeaveAnimation = AnimationUtils
					.loadAnimation(this, R.anim.option_leave_from_top);
			videoArticleTopLeaveAnimation
					.setAnimationListener(new AnimationImp() {
						@Override
						public void onAnimationEnd(Animation animation) {
							super.onAnimationEnd(animation);
							videoTopToolbarRelativeLayout
									.setVisibility(View.GONE);
						}
					});
			videoTopToolbarRelativeLayout
					.startAnimation(videoArticleTopLeaveAnimation);
			videoBottomToolbarRelativeLayout.clearAnimation();
			Animation videoArticleBottomLeaveAnimation = AnimationUtils
					.loadAnimation(this, R.anim.option_leave_from_bottom);
			videoArticleBottomLeaveAnimation
					.setAnimationListener(new AnimationImp() {
						@Override
						public void onAnimationEnd(Animation animation) {
							super.onAnimationEnd(animation);
							videoBottomToolbarRelativeLayout
									.setVisibility(View.GONE);
						}
					});
			videoBottomToolbarRelativeLayout
					.startAnimation(videoArticleBottomLeaveAnimation);
		} else {
			// The bars are made visible before their entry animations start so that the animations
			// can be seen.
			videoTopToolbarRelativeLayout.setVisibility(View.VISIBLE);
			videoTopToolbarRelativeLayout.clearAnimation();
			Animation videoArticleTopEntryAnimation = AnimationUtils
					.loadAnimation(this, R.anim.option_entry_from_top);
			videoTopToolbarRelativeLayout
					.startAnimation(videoArticleTopEntryAnimation);
			videoBottomToolbarRelativeLayout.setVisibility(View.VISIBLE);
			videoBottomToolbarRelativeLayout.clearAnimation();
			Animation videoArticleBottomEntryAnimation = AnimationUtils
					.loadAnimation(this, R.anim.option_entry_from_bottom);
			videoBottomToolbarRelativeLayout
					.startAnimation(videoArticleBottomEntryAnimation);
			// The hide is armed only when the bars are shown; hiding does not schedule anything.
			handler.removeCallbacks(triggerVideoToolbarRunnable);
			handler.postDelayed(triggerVideoToolbarRunnable, HIDE_TIME);// 5秒后触发所有设置隐藏事件
		}
	}

	// 动画效果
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

	// 视频时间格式化
	@SuppressLint("DefaultLocale")
	protected String formatVideoTime(int time) {
		// Converts milliseconds to whole seconds, then to mm:ss. Minutes wrap at 60, so hours are
		// dropped: 3725000 ms is 3725 s, 62 min 5 s, shown as "02:05".
		time /= 1000;
		int minute = time / 60;
		int second = time % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_bar_return_ImageView:// 标题栏 回退
		case R.id.video_article_toolbar_return_ImageView:// 视频工具栏 回退
			// Stops the player before resetting the controls and closing the screen.
			videoView.stopPlayback();
			videoReset();
			finish();
			break;
		case R.id.video_article_video_operation_ImageButton:// 视频播放|暂停
			// Pauses only if the player allows it, and starts only once prepared; otherwise the
			// click does nothing.
			if (videoView.isPlaying()) {
				if (videoView.canPause()) {
					videoPause();
				}
			} else {
				if (isPrepared)
					videoStart();
			}
			break;
		default:
			break;
		}
	}

}
