/*
 * Plays a video whose URL and cover image arrive as the VIDEO_URL and VIDEO_IMG intent extras. On
 * rotation to landscape the player fills the screen; in portrait it returns to a centered strip
 * 211dp high. findViews reads the extras and setViews hands them to the player, so that order is
 * required. The player is paused whenever the activity pauses.
 */
package com.torletia.video.activity.entend;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.VideoPlayView;
import com.torletia.video.utils.BaseViewUtils;

public class VideoDetailActivity extends BaseActivity {

    public static final String VIDEO_URL = "video_url";
    public static final String VIDEO_IMG = "video_img";
    private VideoPlayView mVideoView;
    public String videoUrl;
    public String videoImg;


    @Override
    public int getChildView() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void findViews() {
        mTitleBarView.setTitleText("视频详情");
        videoUrl = intent.getStringExtra(VIDEO_URL);
        videoImg = intent.getStringExtra(VIDEO_IMG);
        mVideoView = (VideoPlayView) findAndCastView(R.id.activity_videoDetails_videoView);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mVideoView.setVideoImg(videoImg);
        mVideoView.setVideoPath(videoUrl);
    }

    @Override
    public void registerListeners() {
    }

    @Override
    public void doOtherEvents() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape replaces the params with match-parent in both directions before entering full
        // screen. Portrait reuses the existing params and restores the 211dp height, converted to
        // pixels, centered in the parent.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mVideoView.setLayoutParams(layoutParams);
            mVideoView.enterFullScreen(this);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            layoutParams.height = BaseViewUtils.dip2px(this,211);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mVideoView.setLayoutParams(layoutParams);
            mVideoView.exitFullScreen(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is null only if findViews has not yet run.
        if (mVideoView != null){
            mVideoView.onPause();
        }
    }
}
