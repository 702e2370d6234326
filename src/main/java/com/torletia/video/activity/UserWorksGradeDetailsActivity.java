/*
 * Shows one submitted work so the user can grade it: the work's details are fetched over HTTP on a
 * background thread, its video plays in a VideoView with custom overlay toolbars, and a grade of
 * 0–100 plus a comment of up to 50 characters can be sent back. onCreate runs initThread to build
 * the runnables and the main-thread gradeHandler, then initView to bind views and read crid, and
 * only then starts the fetch thread, because that thread needs both. Each worker thread hands its
 * response map to gradeHandler as a Message, and the handler updates the UI and dismisses the
 * shared progress dialog pd. Playback state is kept in isPrepared and isFullscreen. Two Handlers
 * run the delayed work: handler schedules the toolbar toggle after HIDE_TIME, and
 * videoProgressHandler drives the once-a-second progress tick.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.torletia.video.R;
import com.torletia.video.logic.CompetitionListHttpLogic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanmenex.library.util.StringUtil;
import com.lanmenex.library.widget.GifView;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserWorksGradeDetailsActivity extends BaseActivity implements OnClickListener {
	/**
	 * The anonymous class's runtime name is the enclosing class name plus "$1". Cutting at the
	 * last '$' yields this class's name, e.g.
	 * "com.torletia.video.activity.UserWorksGradeDetailsActivity$1" becomes
	 * "com.torletia.video.activity.UserWorksGradeDetailsActivity", and ":" is then appended.
	 */
	private static final String LOG_TAG = new Object() {
		// 得到当前类名
		public String getClassName() {
			String clazzName = getClass().getName();
			return clazzName.substring(0, clazzName.lastIndexOf('$'));
		}
	}.getClassName()
			+ ":";
	/**
	 * Prefix for the buffering log in initVideoView; the other logs use LOG_TAG.
	 */
	private static String TAG = "UserCenterWorksGradeDetailsActivity:";

	protected Context mContext = null;

	/**
	 * Delay in milliseconds before a scheduled triggerVideoToolbar call fires, which hides a
	 * visible toolbar after 5 seconds.
	 */
	private static final int HIDE_TIME = 5000;

	private Drawable articleVideoThumbDrawable;
	// 视频播放区域相关对象
	private ImageView videoAreaBGImageView;
	private VideoView videoView;
	private RelativeLayout videoAreaRelativeLayout;
	private RelativeLayout videoToolbarBGRelativeLayout;
	private GifView videoToolbarLoadingGifView;

	private RelativeLayout videoTopToolbarRelativeLayout;
	private ImageView videoTopToolReturnImageView;// 返回按钮

	private RelativeLayout videoBottomToolbarRelativeLayout;
	private TextView videoDurationTextView;// 总时长
	private TextView videoProgressTextView;// 播放进度时长
	private ImageButton videoFullScreenImageButton;// 全屏按钮
	private ImageButton videoToolbarPlayImageButton;// 内置播放按钮
	private ImageButton videoOperationImageButton;// 操作按钮
	private SeekBar videoSeekBar;

	private Runnable videoProgressRunnable = null;// 进度条
	private Runnable triggerVideoToolbarRunnable = null;// 显示隐藏Toolbar

	/**
	 * Runs only the delayed toolbar toggle, so removeCallbacks on it can cancel a pending
	 * auto-hide without touching the progress tick.
	 */
	private Handler handler = new Handler();
	/**
	 * Kept apart from handler so pausing or resetting can stop the progress tick on its own.
	 */
	private Handler videoProgressHandler = new Handler();
	private Runnable getWorksGradeDetailsInfoRunnable;
	private Runnable sendWorksGradeInfoRunnable;
	/**
	 * Created on the main thread in initThread, so its handleMessage runs on the UI thread even
	 * though the messages are sent from worker threads.
	 */
	private Handler gradeHandler;

	/**
	 * Chooses between enterFullScreen and exitFullScreen when the full-screen button is clicked.
	 */
	private boolean isFullscreen = false;
	/**
	 * Set in onPrepared; until then the operation button will not start playback, because the
	 * video source is not ready.
	 */
	private boolean isPrepared = false;

	private ImageView userAvatarImageView;// 用户头像视图
	private TextView userNameTextView;// 用户名
	private TextView userWorksNameTextView;// 用户作品名称

	private EditText gradeEditText;// 评分编辑
	private EditText contentEditText;// 评论编辑
	private TextView countTextView;// 已输入字符个数
	private Button submitButton;// 提交按钮

	private ImageView titleBarReturnImageView;// 左上角返回按钮

	private ProgressDialog pd;

	private DisplayImageOptions imageOptions;
	private DisplayImageOptions avatarOptions;

	private String articleVideoUrl;// 视频链接
	private String videoImageUrl;// 视频背景图URL

	/**
	 * Id of the work being graded, taken from the "crid" intent extra in initView and sent with
	 * both requests.
	 */
	private String crid;

	/**
	 * Portrait height of the video, saved by enterFullScreen so that exitFullScreen can restore
	 * it.
	 */
	private int videoHeight;

	/**
	 * The what codes let gradeHandler tell the details response from the grade submission
	 * response.
	 */
	private final int GET_WORKS_GRADE_DETAILS_INFO = 290;
	private final int SEND_WORKS_GRADE_INFO = 291;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_works_grade_details);

		// 注册监听退出全局广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("global.receiver.exit");
		// Registers exitBroadcastReceiver for the "global.receiver.exit" broadcast action.
		registerReceiver(exitBroadcastReceiver, filter);

		mContext = this;

		setLogTag(LOG_TAG);

		// Video thumbnails show the default list image when the URL is empty or loading fails, and
		// are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.list_video_image_default)
				.showImageOnFail(R.drawable.list_video_image_default).imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true).cacheOnDisk(true).build();

		// Avatar options add a RoundedBitmapDisplayer with a 1080 pixel corner radius to round the
		// image.
		avatarOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.list_item_avatar_default)
				.showImageOnFail(R.drawable.list_item_avatar_default).imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(1080)).build();

		// Must run before the thread start below, because it creates
		// getWorksGradeDetailsInfoRunnable and gradeHandler.
		initThread();

		// Must also run before the thread starts, because the runnable sends crid and crid is
		// assigned here.
		initView();

		new Thread(getWorksGradeDetailsInfoRunnable).start();

		// The dialog is created after the thread starts. The response is handled on the main
		// looper only after onCreate returns, so pd is already set when handleMessage dismisses
		// it.
		pd = ProgressDialog.show(mContext, "获取数据中....", "");
		pd.setCanceledOnTouchOutside(false);// 设置点击进度对话框外的区域对话框不消失
		// Back can dismiss the dialog while the request keeps running, but a touch outside it
		// cannot.
		pd.setCancelable(true);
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
		// Removes the pending ticks and toggles so they don't touch views after the activity is
		// destroyed.
		videoProgressHandler.removeCallbacks(videoProgressRunnable);
		handler.removeCallbacks(triggerVideoToolbarRunnable);
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private void initThread() {

		// 隐藏Toolbar的Runnable
		triggerVideoToolbarRunnable = new Runnable() {
			@Override
			public void run() {
				triggerVideoToolbar();
			}
		};

		// 播放进度的Runnable
		videoProgressRunnable = new Runnable() {
			@Override
			public void run() {
				// Reschedules itself every 1000 ms until the position equals the duration. For
				// example, at 65000 ms it shows "01:05". videoPause and videoReset stop it with
				// removeCallbacks.
				int curVideoViewPosition = videoView.getCurrentPosition();
				if (curVideoViewPosition != videoView.getDuration()) {
					videoSeekBar.setProgress(curVideoViewPosition);
					videoProgressTextView.setText(formatVideoTime(curVideoViewPosition));
					// 设置Handler 执行间隔
					videoProgressHandler.postDelayed(videoProgressRunnable, 1000);
				}

			}
		};

		// Both branches dismiss pd on every path, including the early return for empty work data,
		// so the dialog never stays up after a response.
		gradeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				@SuppressWarnings("unchecked")
				Map<String, String> responseMap = (Map<String, String>) msg.obj;
				Log.d(LOG_TAG + "handleMessage", "responseMap" + responseMap);

				// onHttpResponse checks the transport result first, then checkGetResult checks the
				// server's code. The work is shown only if both pass, and each one reports its own
				// failures.
				if (msg.what == GET_WORKS_GRADE_DETAILS_INFO) {// 获取作品信息
					// 检查网络异常和服务器错误
					if (!onHttpResponse(responseMap)) {
					} else {
						if (!checkGetResult(responseMap)) {

						} else {
							// "obj_work" holds a JSON string. Fields missing from it fall back to
							// "" through optString.
							String worksInfoData = responseMap.get("obj_work");

							if (StringUtil.isEmpty(worksInfoData)) {
								Log.d(LOG_TAG + "updateCache", "worksInfoData is empty");
								pd.dismiss();
								return;
							} else {
								try {
									JSONObject worksJsonObject = new JSONObject(worksInfoData);
									userNameTextView.setText(worksJsonObject.optString("username", ""));
									userWorksNameTextView.setText(worksJsonObject.optString("title", ""));
									articleVideoUrl = worksJsonObject.optString("video_url", "");
									videoImageUrl = worksJsonObject.optString("video_img_url", "");

									ImageLoader.getInstance().displayImage(videoImageUrl, videoAreaBGImageView, imageOptions,
											new SimpleImageLoadingListener());
									// 用户头像
									ImageLoader.getInstance().displayImage(worksJsonObject.optString("avatar", ""), userAvatarImageView,
											avatarOptions, new SimpleImageLoadingListener());

									// 初始化视频视图
									initVideoView();
									initSeekBar();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}

					pd.dismiss();

				} else if (msg.what == SEND_WORKS_GRADE_INFO) {// 发送评论信息
					// 检查网络异常和服务器错误
					if (!onHttpResponse(responseMap)) {
					} else {
						if (!checkGetResult(responseMap)) {

						} else {
							Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
							finish();
						}
					}
					pd.dismiss();
				}

			}
		};
		// Runs on a worker thread and does no UI work. It sends the logged-in user's uid and
		// loginkey with crid, and passes the response map to gradeHandler as msg.obj.
		getWorksGradeDetailsInfoRunnable = new Runnable() {
			@Override
			public void run() {
				CompetitionListHttpLogic competitionListHttpLogic = new CompetitionListHttpLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				Map<String, String> responseMap = competitionListHttpLogic.getWorksGradeDetailsInfo(uid, loginkey, crid);
				Message msg = new Message();
				msg.what = GET_WORKS_GRADE_DETAILS_INFO;
				msg.obj = responseMap;
				gradeHandler.sendMessage(msg);
			}
		};
		// Started from the submit click only after the grade and comment pass their local checks.
		// It sends their current text with crid and the login credentials.
		sendWorksGradeInfoRunnable = new Runnable() {
			@Override
			public void run() {
				CompetitionListHttpLogic competitionListHttpLogic = new CompetitionListHttpLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				Map<String, String> responseMap = competitionListHttpLogic.sendWorksGradeInfo(uid, loginkey, crid, gradeEditText
						.getText().toString(), contentEditText.getText().toString());
				Message msg = new Message();
				msg.what = SEND_WORKS_GRADE_INFO;
				msg.obj = responseMap;
				gradeHandler.sendMessage(msg);
			}
		};
	}

	/**
	 * 检查请求结果
	 * **/
	@SuppressWarnings("unused")
	protected boolean checkGetResult(Map<String, String> map) {
		boolean isgood = false;
		if (null == map) {
			Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (map.containsKey("code")) {
			String code = map.get("code");

			switch (code) {

			case "1":
				// 方法调用成功
				isgood = true;
				break;
			case "1001":
				// crid错误
				Toast.makeText(mContext, "请求crid出错", Toast.LENGTH_SHORT).show();
				break;
			case "1002":
				// crid错误
				Toast.makeText(mContext, "请求crid出错", Toast.LENGTH_SHORT).show();
				break;
			case "1003":
				// crid错误
				Toast.makeText(mContext, "请求crid出错", Toast.LENGTH_SHORT).show();
				break;
			case "1004":
				// crid错误
				Toast.makeText(mContext, "请求crid出错", Toast.LENGTH_SHORT).show();
				break;
			case "1005":
				// crid错误
				Toast.makeText(mContext, "请求crid出错", Toast.LENGTH_SHORT).show();
				break;
			case "1006":
				// crid错误
				Toast.makeText(mContext, "请求crid出错", Toast.LENGTH_SHORT).show();
				break;
			case "1007":
				// crid错误
				Toast.makeText(mContext, "请求crid出错", Toast.LENGTH_SHORT).show();
				break;
			case "1008":
				// crid错误
				Toast.makeText(mContext, "请求crid出错", Toast.LENGTH_SHORT).show();
				break;
			case "2001":
				// 评论内容为空(content)
				Toast.makeText(mContext, "评论内容为空", Toast.LENGTH_SHORT).show();
				break;
			case "3001":
				// 评分不在可选范围内(grade)
				Toast.makeText(mContext, "评分不在可选范围内", Toast.LENGTH_SHORT).show();
				break;
			case "-1":
				// 评论中混入表情，获取数据失败
				Toast.makeText(mContext, "评论中混入表情，获取数据失败", Toast.LENGTH_SHORT).show();
				break;

			case "9000":
				// 请求格式错误
				Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
				break;

			case "9001":
				// 请求格式错误
				Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
				break;

			case "9002":
				// 重新登录
				breakToLogin();
				break;

			case "9003":
				// 重新登录
				breakToLogin();
				break;

			case "9004":
				// 重新登录
				breakToLogin();
				break;

			case "9005":
				// 重新登录
				breakToLogin();
				break;

			case "9006":
				// 重新登录
				breakToLogin();
				break;

			case "9007":
				// 重新登录
				breakToLogin();
				break;

			default:
				// 默认跳转
				breakToLogin();
				break;
			}
		} else {
			isgood = true;
		}

		return isgood;
	}

	/**
	 * 分析服务器反回数据
	 * **/
	protected boolean checkResponseData(Map<String, String> responseMap) {
		boolean isgood = false;
		if (responseMap == null) {
			// 响应数据为空
			Toast.makeText(mContext, "抱歉，网络连接开小差去了 ", Toast.LENGTH_SHORT).show();
			Log.d(LOG_TAG + "checkResponseData", "请求数据为空");
		} else if (responseMap.containsKey("HTTP_SIGNAL")) {
			String httpErrorId = responseMap.get("HTTP_SIGNAL");
			switch (httpErrorId) {
			case "404":
				// 服务器连接失败
				Toast.makeText(mContext, "请求URL不存在[" + httpErrorId + "]", Toast.LENGTH_SHORT).show();
				break;
			case "400":
				// 服务器连接失败
				Toast.makeText(mContext, "请求错误[" + httpErrorId + "]", Toast.LENGTH_SHORT).show();
				break;
			case "4xx":
				// 服务器连接失败
				Toast.makeText(mContext, "请求失败[" + httpErrorId + "]", Toast.LENGTH_SHORT).show();
				break;
			case "502":
				// 服务器连接失败
				Toast.makeText(mContext, "服务器错误[" + httpErrorId + "]", Toast.LENGTH_SHORT).show();
				break;
			case "504":
				// 服务器连接失败
				Toast.makeText(mContext, "服务器响应超时[" + httpErrorId + "]", Toast.LENGTH_SHORT).show();
				break;
			case "500":
				// 服务器连接失败
				Toast.makeText(mContext, "服务器错误[" + httpErrorId + "]", Toast.LENGTH_SHORT).show();
				break;
			case "5xx":
				// 服务器连接失败
				Toast.makeText(mContext, "服务器错误[" + httpErrorId + "]", Toast.LENGTH_SHORT).show();
				break;
			case "null":
				// 服务器连接空返回
				Toast.makeText(mContext, "服务器空返回[" + httpErrorId + "]", Toast.LENGTH_SHORT).show();
				break;
			default:
				// 未知服务器错误
				Toast.makeText(mContext, "未知的服务器错误[000]", Toast.LENGTH_SHORT).show();
				break;
			}
		} else if (responseMap.containsKey("code")) {
			isgood = true;
		} else {
			Log.d(LOG_TAG + "checkResponseData", "JSON=" + responseMap.toString());
			isgood = true;
		}
		return isgood;
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {

		userAvatarImageView = (ImageView) findViewById(R.id.user_center_works_grade_details_user_avatar);
		userNameTextView = (TextView) findViewById(R.id.user_center_works_grade_details_user_name);
		userWorksNameTextView = (TextView) findViewById(R.id.user_center_works_grade_details_works_name);
		gradeEditText = (EditText) findViewById(R.id.user_center_works_grade_details_grade);
		contentEditText = (EditText) findViewById(R.id.user_center_works_grade_details_content_edittext);
		countTextView = (TextView) findViewById(R.id.user_center_works_grade_details_edittext_zs);
		submitButton = (Button) findViewById(R.id.user_center_works_grade_details_submit);

		// Keeps the grade within 0–100 by deleting the character just typed before the cursor. For
		// example, with "10" in the field, typing "1" makes 101, which is out of range, so the new
		// "1" is removed. The delete fires this watcher again, this time with an in-range value.
		gradeEditText.addTextChangedListener(new TextWatcher() {

			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An emptied field is skipped, so the user can clear the grade.
				if (s.length() != 0) {
					int point = Integer.parseInt(s.toString());
					selectionStart = gradeEditText.getSelectionStart();
					selectionEnd = gradeEditText.getSelectionEnd();
					if (point < 0 || point > 100) {
						s.delete(selectionStart - 1, selectionEnd);
					}
				}
			}

		});

		contentEditText.addTextChangedListener(new TextWatcher() {

			private int selectionStart;
			private int selectionEnd;
			private CharSequence currentText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				currentText = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Updates the counter to "n/50" on every change, including the one caused by
				// trimming below.
				int number = s.length();
				countTextView.setText(number + "/50");
				selectionStart = contentEditText.getSelectionStart();
				selectionEnd = contentEditText.getSelectionEnd();
				// With 51 characters and the cursor at 51, the character at 50 is deleted.
				// s.delete re-enters this watcher, which reassigns selectionEnd to the cursor
				// after the delete (50), so tempSelection is a valid position in the 50-character
				// text.
				if (currentText.length() > 50) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					contentEditText.setText(s);
					contentEditText.setSelection(tempSelection);
				}
			}

		});

		submitButton.setOnClickListener(this);

		videoAreaBGImageView = (ImageView) findViewById(R.id.video_article_video_area_bg_ImageView);
		videoToolbarLoadingGifView = (GifView) findViewById(R.id.video_article_video_toolbar_loading_GifView);
		videoToolbarLoadingGifView.setGifImage(R.drawable.loading);
		videoAreaRelativeLayout = (RelativeLayout) findViewById(R.id.video_article_video_area_RelativeLayout);
		videoToolbarBGRelativeLayout = (RelativeLayout) findViewById(R.id.video_article_video_toolbar_bg_RelativeLayout);
		videoTopToolbarRelativeLayout = (RelativeLayout) findViewById(R.id.video_article_video_top_toolbar_RelativeLayout);
		// Returns true to consume touches on the top toolbar's background, so they stop there.
		videoTopToolbarRelativeLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("Touch=" + getResources().getResourceEntryName(v.getId()));
				// TRUE:不会将事件路由给组件上的OnTouchListener,不执行onTouchEvent。FALSE:传递事件
				return true;
			}
		});

		videoBottomToolbarRelativeLayout = (RelativeLayout) findViewById(R.id.video_article_video_bottom_toolbar_RelativeLayout);
		// Consumes touches on the bottom toolbar's background in the same way as the top toolbar.
		videoBottomToolbarRelativeLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("Touch=" + getResources().getResourceEntryName(v.getId()));
				// TRUE:不会将事件路由给组件上的OnTouchListener,不执行onTouchEvent。FALSE:传递事件
				return true;
			}
		});

		titleBarReturnImageView = (ImageView) findViewById(R.id.title_bar_return_ImageView);
		titleBarReturnImageView.setOnClickListener(this);

		videoTopToolReturnImageView = (ImageView) findViewById(R.id.video_article_toolbar_return_ImageView);
		videoTopToolReturnImageView.setOnClickListener(this);

		videoDurationTextView = (TextView) findViewById(R.id.video_article_video_duration_TextView);
		videoProgressTextView = (TextView) findViewById(R.id.video_article_video_progress_TextView);
		videoFullScreenImageButton = (ImageButton) findViewById(R.id.video_article_video_full_screen_ImageButton);
		videoFullScreenImageButton.setOnClickListener(this);
		videoToolbarPlayImageButton = (ImageButton) findViewById(R.id.video_article_video_toolbar_play_ImageButton);
		// Stays hidden until onPrepared shows it, so playback can't be requested before the video
		// is ready.
		videoToolbarPlayImageButton.setVisibility(View.GONE);

		videoOperationImageButton = (ImageButton) findViewById(R.id.video_article_video_operation_ImageButton);
		videoOperationImageButton.setOnClickListener(this);

		videoView = (VideoView) findViewById(R.id.video_article_VideoView);
		videoSeekBar = (SeekBar) findViewById(R.id.video_article_video_SeekBar);

		Intent intent = getIntent();
		// The activity must be started with a "crid" string extra.
		crid = intent.getExtras().getString("crid");

	}

	private void initSeekBar() {
		// SeekBar用法
		videoSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				switch (seekBar.getId()) {
				case R.id.video_article_video_SeekBar:
					break;
				}
			}

			// Cancels the pending auto-hide while the user drags, so the toolbar stays up.
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// 取消隐藏工具条
				handler.removeCallbacks(triggerVideoToolbarRunnable);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks to the dragged position. If playback is paused, it clicks the operation
				// button, which starts playback only if the video is prepared. Then it restarts
				// the 5-second hide timer.
				int seekToPosition = seekBar.getProgress();
				videoView.seekTo(seekToPosition);
				if (!videoView.isPlaying()) {// 暂停状态时开始播放
					videoOperationImageButton.performClick();
				}
				// 隐藏工具条
				handler.postDelayed(triggerVideoToolbarRunnable, HIDE_TIME);
			}

		});
	}

	public void enterFullScreen() {

		// Reads the height before the layout changes, while it is still the portrait height.
		videoHeight = videoView.getHeight();

		// 设置横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Resizes the video area to the display's pixel size in the new full-screen window.
		videoAreaRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(dm.widthPixels, dm.heightPixels));

		titleBarReturnImageView.setVisibility(View.GONE);// 左上角返回按钮
		isFullscreen = true;
	}

	public void exitFullScreen() {
		// 设置竖立
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Restores full width and the height saved by enterFullScreen.
		videoAreaRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				videoHeight));

		titleBarReturnImageView.setVisibility(View.VISIBLE);// 左上角返回按钮
		isFullscreen = false;
	}

	/**
	 * Returns the player to its idle look: thumbnail shown again, progress tick stopped, position
	 * reset to 00:00, play icon, and the inner play button visible.
	 */
	public void videoReset() {
		// 重置视频播放
		ImageLoader.getInstance().displayImage(videoImageUrl, videoAreaBGImageView, imageOptions,
				new SimpleImageLoadingListener());
		videoProgressHandler.removeCallbacks(videoProgressRunnable);
		videoSeekBar.setProgress(0);
		videoProgressTextView.setText("00:00");
		videoOperationImageButton.setImageResource(R.drawable.video_article_video_play_button);
		videoToolbarBGRelativeLayout.setBackgroundDrawable(articleVideoThumbDrawable);
		videoToolbarPlayImageButton.setVisibility(View.VISIBLE);
		// Toggles the toolbars. If this shows them, the removeCallbacks that follows cancels the
		// auto-hide the show branch just posted, so they stay up.
		triggerVideoToolbar();// 显示Toolbar
		handler.removeCallbacks(triggerVideoToolbarRunnable);
	}

	/**
	 * Pauses playback and stops the progress tick. The 5-second hide timer is restarted rather
	 * than cancelled.
	 */
	public void videoPause() {
		videoView.pause();
		videoProgressHandler.removeCallbacks(videoProgressRunnable);
		videoOperationImageButton.setImageResource(R.drawable.video_article_video_play_button);
		// 隐藏Toolbar
		handler.removeCallbacks(triggerVideoToolbarRunnable);
		handler.postDelayed(triggerVideoToolbarRunnable, HIDE_TIME);
	}

	/**
	 * post runs the first progress tick at once, and the tick then repeats every second. The
	 * thumbnail and background are cleared so the video surface shows through.
	 */
	public void videoStart() {
		videoView.start();
		// 开启视频播放进度条事件
		videoProgressHandler.post(videoProgressRunnable);
		// 隐藏ImageView
		videoAreaBGImageView.setImageBitmap(null);
		videoToolbarBGRelativeLayout.setBackgroundResource(0);
		videoOperationImageButton.setImageResource(R.drawable.video_article_video_pause_button);
		videoToolbarPlayImageButton.setVisibility(View.GONE);
		// 隐藏Toolbar
		handler.removeCallbacks(triggerVideoToolbarRunnable);
		handler.postDelayed(triggerVideoToolbarRunnable, HIDE_TIME);
	}

	/**
	 * Called once the work's details arrive. It sets the video source and installs the prepare,
	 * completion, error and touch listeners.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initVideoView() {
		videoView.setVideoPath(articleVideoUrl);

		videoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Duration is in milliseconds. For example, 125000 ms gives " / 02:05" and a seek
				// bar maximum of 125000.
				isPrepared = true;
				videoSeekBar.setMax(videoView.getDuration());// 设置进度条最大值
				videoDurationTextView.setText(" / " + formatVideoTime(videoView.getDuration()));// 时间格式化
				videoProgressTextView.setText("00:00");
				videoToolbarLoadingGifView.setVisibility(View.GONE);
				videoToolbarPlayImageButton.setVisibility(View.VISIBLE);
				videoToolbarPlayImageButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						videoStart();
					}
				});
				mp.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
					// 缓冲
					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						Log.d(TAG + "onBufferingUpdate", String.format("percent=%s", String.valueOf(percent)));
					}
				});

			}

		});

		// When playback ends, the view goes back to its idle state through videoReset.
		videoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				videoReset();
			}
		});

		// Only logs what and extra. Returning false tells MediaPlayer the error was not handled,
		// so the completion listener, and with it videoReset, is called next.
		videoView.setOnErrorListener(new OnErrorListener() {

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
					break;
				}
				return false;
			}

		});

		videoToolbarBGRelativeLayout.setBackgroundDrawable(articleVideoThumbDrawable);
		// Any touch on the toolbar background cancels the pending auto-hide. Returning false lets
		// the event continue to other handlers.
		videoToolbarBGRelativeLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("Touch=" + getResources().getResourceEntryName(v.getId()));
				// 取消隐藏工具条
				handler.removeCallbacks(triggerVideoToolbarRunnable);
				return false;// TRUE:不会将事件路由给组件上的OnTouchListener,不执行onTouchEvent。FALSE:传递事件
			}
		});

		// A touch on the thumbnail area cancels the pending hide, then shows or hides the
		// toolbars.
		videoAreaBGImageView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 取消隐藏工具条
				handler.removeCallbacks(triggerVideoToolbarRunnable);
				triggerVideoToolbar();// 显示隐藏Toolbar
				return false;// TRUE:不会将事件路由给组件上的OnTouchListener,不执行onTouchEvent。FALSE:传递事件
			}
		});

	}

	/**
	 * If the top toolbar is visible, both toolbars slide out and become GONE when their animations
	 * end. Otherwise both become visible, slide in, and an auto-hide is scheduled after HIDE_TIME.
	 * clearAnimation first stops any animation still running, so it doesn't overlap the new one.
	 */
	protected void triggerVideoToolbar() {
		if (videoTopToolbarRelativeLayout.getVisibility() == View.VISIBLE) {
			videoTopToolbarRelativeLayout.clearAnimation();
			Animation videoTopToolbarAnim = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);

			videoTopToolbarAnim.setAnimationListener(new AnimationImp() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					videoTopToolbarRelativeLayout.setVisibility(View.GONE);
				}
			});

			videoTopToolbarRelativeLayout.startAnimation(videoTopToolbarAnim);
			videoBottomToolbarRelativeLayout.clearAnimation();
			Animation videoBottomToolbarAnim = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
			videoBottomToolbarAnim.setAnimationListener(new AnimationImp() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					videoBottomToolbarRelativeLayout.setVisibility(View.GONE);
				}
			});
			videoBottomToolbarRelativeLayout.startAnimation(videoBottomToolbarAnim);
		} else {
			videoTopToolbarRelativeLayout.setVisibility(View.VISIBLE);
			videoTopToolbarRelativeLayout.clearAnimation();
			Animation videoTopToolbarAnim = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
			videoTopToolbarRelativeLayout.startAnimation(videoTopToolbarAnim);

			videoBottomToolbarRelativeLayout.setVisibility(View.VISIBLE);
			videoBottomToolbarRelativeLayout.clearAnimation();
			Animation videoBottomToolbarAnim = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
			videoBottomToolbarRelativeLayout.startAnimation(videoBottomToolbarAnim);

			// 隐藏Toolbar
			handler.removeCallbacks(triggerVideoToolbarRunnable);
			handler.postDelayed(triggerVideoToolbarRunnable, HIDE_TIME);
		}
	}

	/**
	 * Empty listener, so the anonymous subclasses above override only onAnimationEnd.
	 */
	private class AnimationImp implements AnimationListener {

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

	@SuppressLint("DefaultLocale")
	protected String formatVideoTime(int videoTime) {
		int second = videoTime / 1000;
		int minute = (second % 3600) / 60;
		second = second % 60;
		return String.format("%02d:%02d", minute, second);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both return buttons stop playback, reset the player views, and close the activity.
		case R.id.title_bar_return_ImageView:
		case R.id.video_article_toolbar_return_ImageView:
			// 返回按钮
			videoView.stopPlayback();
			videoReset();
			finish();
			break;
		case R.id.video_article_video_operation_ImageButton:
			// Pauses only if the VideoView reports it can pause, and starts only after onPrepared
			// has run.
			if (videoView.isPlaying()) {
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
		case R.id.user_center_works_grade_details_submit:

			// The checks run in order and stop at the first failure: grade present, grade within
			// 0–100, comment present. Only when all three pass is the request sent.
			String gradeInfo = gradeEditText.getText().toString();
			if (gradeInfo.equals("") && gradeInfo.length() == 0) {// 为空
				Toast.makeText(mContext, "亲，你还没评分呢", Toast.LENGTH_SHORT).show();
			} else {
				// 获取分数
				int point = Integer.parseInt(gradeInfo);
				if (point < 0 || point > 100) {
					Toast.makeText(mContext, "亲，分数超过0-100这个范围值", Toast.LENGTH_SHORT).show();
				} else {
					String content = contentEditText.getText().toString();
					if (content.equals("") && content.length() == 0) {// 为空
						Toast.makeText(mContext, "亲，你还没评论呢", Toast.LENGTH_SHORT).show();
					} else {
						/** 发送评分信息 线程 **/
						new Thread(sendWorksGradeInfoRunnable).start();
						pd = ProgressDialog.show(mContext, "数据发送中....", "");
						pd.setCanceledOnTouchOutside(false);// 设置点击进度对话框外的区域对话框不消失
						pd.setCancelable(true);
					}
				}
			}

			break;
		default:
			break;
		}
	}

}
