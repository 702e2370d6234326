/*
 * Plays one video from the "video_url" extra in a JZVideoPlayerStandard, using "video_img" as its
 * thumbnail. Back presses go to the player first, and every player is released when the activity
 * pauses.
 */
package com.torletia.video.activity.paint_extend;

import android.content.Context;
import android.os.Bundle;

import cn.jzvd.JZVideoPlayerStandard;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.utils.Tools;
import com.umeng.analytics.MobclickAgent;

/**
 * @Des:视频详情
 */
public class VideoDetailActivity extends BaseActivity {
    /**
     * Extra keys that callers use to pass the video URL and its thumbnail image.
     */
    public static final String VIDEO_URL = "video_url";
    public static final String VIDEO_IMG = "video_img";

    public String videoUrl;
    public String videoImg;

    private JZVideoPlayerStandard mVideoView;
    private Context context = this;
    private boolean fromCircle = false;

    public int getChildView() {
        return R.layout.activity_video_detail;
    }
    @Override
    protected void findViews() {
        mTitleBarView.setTitleText("视频详情");
        videoUrl = intent.getStringExtra(VIDEO_URL);
        videoImg = intent.getStringExtra(VIDEO_IMG);
        fromCircle = intent.getBooleanExtra("from_circle", false);

        mVideoView = findAndCastView(R.id.activity_videoDetails_videoView);
    }
    public void setViews(Bundle savedInstanceState) {
        // Starts in normal (non-fullscreen) window mode with an empty title.
        mVideoView.setUp(videoUrl,
                JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
        // The thumbnail loads into the player's own thumbnail view, so it shows before playback
        // starts.
        Tools.setImageByUrlGlide(context, videoImg, mVideoView.thumbImageView, R.drawable.video_painting_bg);
    }
    public void registerListeners(){

    }
    public void doOtherEvents() {

    }
    @Override
    public void onBackPressed() {
        // backPress() returns true when the player handled the back press itself; only otherwise
        // does the activity close.
        if (!JZVideoPlayerStandard.backPress()) {
            super.onBackPressed();
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players on pause stops playback once the screen leaves the foreground.
        JZVideoPlayerStandard.releaseAllVideos();
        MobclickAgent.onPause(this);
    }
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
