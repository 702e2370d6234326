package com.torletia.video.utils;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays voice comments (a local path or a URL) through MediaPlayer, one at a time.
 */
public class UPlayer {
    private MediaPlayer mPlayer;
    private OnCompletionListener mCompletionListener;

    public interface OnCompletionListener {
        void onCompletion();
    }

    /**
     * Stops what is playing and plays path; the completion listener runs when it ends.
     */
    public void start(String path) {
        stop();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            mPlayer.setOnPreparedListener(MediaPlayer::start);
            mPlayer.setOnCompletionListener(mp -> {
                stop();
                if (mCompletionListener != null) {
                    mCompletionListener.onCompletion();
                }
            });
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stop();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Length of the audio at path in whole seconds (rounded), as text; "0" when it cannot be read.
     * Blocks while a URL is fetched, so call it off the main thread for remote files.
     */
    public String duration(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return String.valueOf(Math.round(player.getDuration() / 1000f));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return "0";
        } finally {
            player.release();
        }
    }

    public void setCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }
}
