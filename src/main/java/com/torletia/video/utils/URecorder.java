package com.torletia.video.utils;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Records voice comments from the microphone through MediaRecorder (AAC in an .m4a file).
 */
public class URecorder {
    private MediaRecorder mRecorder;
    private String mPath;

    /**
     * Starts recording into path; an empty path records into a new file of the app's folder
     * "torletia/voice" (beside FileHelper's image and video folders).
     */
    public void start(String path) {
        stop();
        if (StringUtil.isBlank(path)) {
            File voiceDir = new File(Environment.getExternalStorageDirectory(), "torletia/voice");
            voiceDir.mkdirs();
            path = new File(voiceDir, "VOICE_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        }
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(path);
            mRecorder.prepare();
            mRecorder.start();
            mPath = path;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Stops the recording and returns its file path, or null when nothing was being recorded
     * or no valid data was written.
     */
    public String stop() {
        if (mRecorder == null) {
            return null;
        }
        String path = mPath;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stopped right after start: no valid data was written
            e.printStackTrace();
            new File(path).delete();
            path = null;
        }
        mRecorder.release();
        mRecorder = null;
        mPath = null;
        return path;
    }
}
