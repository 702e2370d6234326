package com.torletia.video.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.torletia.video.R;

/**
 * Inline video player with a thumbnail, on the JZ player, for screens that resize it themselves on
 * rotation: enterFullScreen/exitFullScreen only hide or show the status bar of the activity.
 */
public class VideoPlayView extends JZVideoPlayerStandard {

    public VideoPlayView(Context context) {
        super(context);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoImg(String url) {
        Glide.with(getContext()).load(url).placeholder(R.drawable.video_painting_bg).into(thumbImageView);
    }

    public void setVideoPath(String url) {
        setUp(url, SCREEN_WINDOW_NORMAL, "");
    }

    public void enterFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void exitFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public boolean isPlaying() {
        return currentState == CURRENT_STATE_PLAYING;
    }

    /**
     * Pauses a running video (the host activity goes to the background).
     */
    public void onPause() {
        pauseVideo();
    }

    /**
     * Continues the paused video when resumePlaying is true (it was playing at onPause), as a tap
     * on the play button would.
     */
    public void onResume(boolean resumePlaying) {
        if (resumePlaying && currentState == CURRENT_STATE_PAUSE) {
            startButton.performClick();
        }
    }
}
