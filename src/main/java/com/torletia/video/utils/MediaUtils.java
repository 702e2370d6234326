/*
 * Drives one MediaRecorder and, for video, one back camera tied to a SurfaceView's lifecycle.
 * surfaceCreated opens the camera and starts the preview, record unlocks the camera and hands it
 * to a new recorder, and the stop methods and surfaceDestroyed release the recorder and relock the
 * camera before it is closed. The type, folder and name must be set before record, and
 * setSurfaceView must be called before the surface exists so the camera opens in time. Without an
 * open camera, record falls back to sound only.
 */
package com.torletia.video.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;

/**
 * Records video (recorder type 1: camera and microphone) or sound only (any other type) into
 * targetDir/targetName. The back camera previews on the given SurfaceView while it exists.
 */
public class MediaUtils implements SurfaceHolder.Callback {
    private static final String TAG = "MediaUtils";
    /**
     * Only this value records video; any other type records sound and never touches the camera.
     */
    private static final int MEDIA_VIDEO = 1;
    private final Activity mActivity;
    private int mRecorderType = MEDIA_VIDEO;
    private String mTargetDir;
    private String mTargetName;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Non-null only between a successful surfaceCreated and releaseCamera; record reads it to
     * choose the video path.
     */
    private Camera mCamera;
    /**
     * Non-null only while a recorder is prepared or running; releaseRecorder sets it back to null,
     * which is how stopRecorder knows there is nothing to stop.
     */
    private MediaRecorder mMediaRecorder;
    /**
     * Kept after stopping so that stopRecordUnSave can delete the file written by the last record
     * call.
     */
    private File mTargetFile;

    public MediaUtils(Activity activity) {
        mActivity = activity;
    }

    public void setRecorderType(int type) {
        mRecorderType = type;
    }

    public void setTargetDir(String dir) {
        mTargetDir = dir;
    }

    public void setTargetName(String fileName) {
        mTargetName = fileName;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
    }

    /**
     * Starts recording; a failure to start is logged and leaves nothing recording.
     */
    public void record() {
        // The folder and name must be set first: a null folder makes the File constructor throw
        // here, outside the try.
        File dir = new File(mTargetDir);
        // Creates any missing folders; if that fails, the error surfaces later from prepare and is
        // caught below.
        dir.mkdirs();
        mTargetFile = new File(dir, mTargetName);
        mMediaRecorder = new MediaRecorder();
        try {
            if (mRecorderType == MEDIA_VIDEO && mCamera != null) {
                // The camera must be unlocked before the recorder can take it; releaseRecorder
                // locks it again afterwards.
                mCamera.unlock();
                mMediaRecorder.setCamera(mCamera);
                // MediaRecorder requires the sources to be set before setProfile, which sets the
                // output format, encoders, frame size and bit rates in one step.
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
                // Stores a rotation hint in the file, using the same angle as the preview, so
                // players show the video upright.
                mMediaRecorder.setOrientationHint(displayOrientation());
                mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            } else {
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            // The output file goes after the format and before prepare, as MediaRecorder's state
            // order requires.
            mMediaRecorder.setOutputFile(mTargetFile.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "record failed: " + e);
            // Releasing here leaves mMediaRecorder null and relocks the camera, so a later
            // stopRecorder finds no recorder and returns true.
            releaseRecorder();
        }
    }

    /**
     * Stops recording and keeps the file. Returns false when the file holds no valid data.
     */
    public boolean stopRecordSave() {
        return stopRecorder();
    }

    /**
     * Stops recording and deletes the file.
     */
    public void stopRecordUnSave() {
        stopRecorder();
        if (mTargetFile != null && mTargetFile.exists()) {
            mTargetFile.delete();
        }
    }

    private boolean stopRecorder() {
        boolean stopped = true;
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // stopped right after start: the file holds no valid data
                LogUtils.e(TAG, "stop failed: " + e);
                stopped = false;
            }
            // The recorder is released whether stop succeeded or not, so a failed stop still frees
            // it and relocks the camera.
            releaseRecorder();
        }
        return stopped;
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            try {
                // Takes the camera back from the recorder so the preview continues and
                // releaseCamera can close it later.
                mCamera.lock();
            } catch (RuntimeException ignored) {
                // the camera was not unlocked
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // In sound-only mode the camera is never opened, so mCamera stays null and record takes
        // the microphone path.
        if (mRecorderType != MEDIA_VIDEO) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera or returns null if there is none; a
            // null makes the next line throw, and the catch below handles it.
            mCamera = Camera.open();
            mCamera.setDisplayOrientation(displayOrientation());
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "camera failed: " + e);
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recorder is stopped before the camera is released, because it is still using the
        // camera and the preview surface.
        stopRecorder();
        releaseCamera();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            // Clearing the field makes record fall back to sound and makes a second release do
            // nothing.
            mCamera = null;
        }
    }

    /**
     * Degrees to turn the back camera's preview so it is upright on the activity's display.
     */
    private int displayOrientation() {
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        // Uses a fixed sensor angle of 90 instead of reading the camera's info: ROTATION_0 gives
        // 90, ROTATION_90 gives 0, and ROTATION_270 gives (90-270+360)%360 = 180.
        return (90 - degrees + 360) % 360;
    }
}
