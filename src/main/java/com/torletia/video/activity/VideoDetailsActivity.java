/*
 * Plays one video passed in the launching intent and, for its owner, lets it be deleted on the
 * server. findViews reads the "videoItem" extra, whose type is chosen by "videotype", and sets up
 * the player, cover and titles. It then starts a worker thread that resizes the cover for
 * landscape videos. setViews wires the title bar's right text to the delete flow: deleteWork asks
 * for confirmation, then deleteDataFromSerivse rereads the same extras to get the work id and
 * finishes with result 1 on success. Playback is released on every pause.
 */
package com.torletia.video.activity;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayerStandard;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.entity.MyCenterListBean;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DensityUtil;
import com.torletia.video.utils.DialogHelper;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 视频播放界面,直接播视屏,封面是设置的视屏的封面
 */
public class VideoDetailsActivity extends BaseActivity {
	@BindView(R.id.activity_video_details)
	JZVideoPlayerStandard mVideoPlayView;
	@BindView(R.id.activity_video_details_title)
	TextView mActivityVideoDetailsTitle;
	@BindView(R.id.fl_workDetails)
	RelativeLayout mFlWorkDetails;
	@BindView(R.id.title_bar)
	TitleBarView mTitleBar;
	private Context context = this;
	private final String TAG = "VideoDetailsActivity";
	/**
	 * Whether the viewer owns the video. It is read from the "isMe" extra with default true and
	 * decides whether the delete label is shown.
	 */
	private boolean isMe = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getChildView() {
		return R.layout.activity_video_details;
	}

	@Override
	protected void findViews() {
		isMe = getIntent().getBooleanExtra("isMe",true);
		// A "videotype" of 1, which is also the default when the extra is absent, means
		// "videoItem" holds a WorksBean; any other value means a VideosBean. deleteDataFromSerivse
		// repeats this test so its cast matches.
		if (getIntent().getIntExtra("videotype", 1)==1) {
				MyCenterListBean.WorksBean worksBean = (MyCenterListBean.WorksBean) getIntent().getSerializableExtra("videoItem");
				mVideoPlayView.setUp((worksBean.getVideoUrl()), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
				Tools.setImageByUrlGlide(context,worksBean.getVideoImgUrl(), mVideoPlayView.thumbImageView,R.drawable.video_painting_bg);
				mActivityVideoDetailsTitle.setText(". "+worksBean.getTitle());
			mTitleBar.setTitleText(worksBean.getTitle());
			// Reading the video size fetches the remote file, so it runs off the main thread while
			// the player is already usable.
			new Thread(() -> adjustCoverForLandscape(worksBean.getVideoUrl())).start();
		} else {
			MyCenterListBean.VideosBean videosBean = (MyCenterListBean.VideosBean) getIntent().getSerializableExtra("videoItem");
			mVideoPlayView.setUp((videosBean.getVideoUrl()), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
			Tools.setImageByUrlGlide(context,videosBean.getVideoImgUrl(), mVideoPlayView.thumbImageView,R.drawable.video_painting_bg);
			mActivityVideoDetailsTitle.setText(". "+videosBean.getTitle());
			mTitleBar.setTitleText(videosBean.getTitle());
			new Thread(() -> adjustCoverForLandscape(videosBean.getVideoUrl())).start();
		}
		
	}

	@Override
	public void setViews(Bundle savedInstanceState) {
		// Only owners get the "删除" label on the right of the title bar.
		if(isMe){
			mTitleBar.setRightText("删除");
		}
		mTitleBar.setRightTextOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteWork();
			}
		});
	}

	@Override
	public void registerListeners() {
		
	}

	@Override
	public void doOtherEvents() {

	}

	private void deleteWork(){
		DialogHelper.getDialogHelper().createDialog(mContext, "确定删除作品吗？", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the confirmation before showing the progress dialog, which onFinish in
				// the request handler dismisses.
				DialogHelper.getDialogHelper().getDialog().dismiss();
				showProgressDialog();
				deleteDataFromSerivse();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// When the player consumes the back press itself, the activity stays open.
		if (JZVideoPlayerStandard.backPress()) {
			return;
		}
		super.onBackPressed();
	}
	/**
	 * 删除 作品
	 */
	private void deleteDataFromSerivse(){
		String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_work_delete");
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("uid", SharedPreferUtil.getInstance().getAccountUid());
		params.put("loginKey", SharedPreferUtil.getInstance().getAccountLoginKey());
		// The work id must come from the same bean type that findViews used, so the same
		// "videotype" test picks the cast.
		if (getIntent().getIntExtra("videotype", 1)==1) {
			params.put("wids",((MyCenterListBean.WorksBean) getIntent().getSerializableExtra("videoItem")).getWid());
		}else{
			params.put("wids",((MyCenterListBean.VideosBean) getIntent().getSerializableExtra("videoItem")).getWid());
		}
		MyLog.i(TAG,"uid="+params.get("uid")+", wids="+params.get("wids"));
		MyLog.i(TAG,"url="+url);
		MyHttpRequest.getInstance().postRequest(mContext, params, url, new QGHttpHandler<Object>(mContext) {
			@Override
			public void onGetDataSuccess(Object data) {
				Tools.showToast(context,"删除成功");
				// Result code 1 tells the launching screen that the work was deleted.
				setResult(1);
				finish();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				disMissDialog();
			}
		});
	}
	//获取视频宽高,横屏视频时调整封面的高度
	// Runs on a worker thread, since reading the metadata fetches the video.
	void adjustCoverForLandscape(String videoUrl) {
		MyLog.i(TAG, "videoUrl=" + videoUrl.toString());
		// Both stay 0 if setting the data source or reading the metadata fails, so the landscape
		// test below is false and the cover keeps its layout.
		int videoWidth = 0, videoHeight = 0;
		try {
			MediaMetadataRetriever retr = new MediaMetadataRetriever();
			Map<String, String> headers = null;
			if (headers == null) {
				headers = new HashMap<String, String>();
				headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) "
						+ "AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
			}
			retr.setDataSource(videoUrl, headers);
			videoWidth = Integer.valueOf(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			videoHeight = Integer.valueOf(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			MyLog.i(TAG, "videoWidth=" + videoWidth);
			MyLog.i(TAG, "videoHeight=" + videoHeight);
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.i(TAG, "e=" + e.getMessage());

		}
		// Width greater than height counts as landscape: 1920x1080 matches, while 1080x1920 or a
		// square video does not.
		if (videoHeight < videoWidth) {//横屏
			MyLog.i(TAG,"横屏");
			// The cover becomes full width and 211 dp tall, centered in its parent.
			RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 211));
			coverParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The new layout params are posted to the main thread because this method runs on the
			// worker thread.
			runOnUiThread(() -> mVideoPlayView.thumbImageView.setLayoutParams(coverParams));
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Releasing all videos here stops playback whenever the screen leaves the foreground.
		JZVideoPlayerStandard.releaseAllVideos();
		MobclickAgent.onPause(this);
	}
}
