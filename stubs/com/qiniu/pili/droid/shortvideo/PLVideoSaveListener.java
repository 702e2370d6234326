// Stand-in for the PLDroid short-video SDK's PLVideoSaveListener (com.qiniu.pili.droid.shortvideo).
package com.qiniu.pili.droid.shortvideo;

/** Told how a transcode goes; called on the transcoder's worker thread. */
public interface PLVideoSaveListener {
    void onSaveVideoSuccess(String path);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    void onProgressUpdate(float percentage);
}
