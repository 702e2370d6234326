// Stand-in for the PLDroid short-video SDK's PLMediaFile (com.qiniu.pili.droid.shortvideo).
package com.qiniu.pili.droid.shortvideo;

import android.media.MediaMetadataRetriever;

/** Reads a video file's size and bit rate through MediaMetadataRetriever (0 when unknown). */
public class PLMediaFile {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public PLMediaFile(String path) {
        retriever.setDataSource(path);
    }

    public int getVideoWidth() {
        return read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public int getVideoHeight() {
        return read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    public int getVideoBitrate() {
        return read(MediaMetadataRetriever.METADATA_KEY_BITRATE);
    }

    public void release() {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // already released
        }
    }

    private int read(int key) {
        String value = retriever.extractMetadata(key);
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
