/*
 * Turns accelerometer readings into screen orientation for one activity at a time. A single
 * process-wide instance comes from init, registers itself for accelerometer events in start and
 * drops them in stop. Between those calls, onSensorChanged reads gravity along x and y. When the
 * phone lies on its side it requests landscape or reverse landscape and hides the hint view; when
 * the phone stands upright while the screen is still portrait, it shows the hint again. The
 * activity and the hint view are shared state: stop clears the activity so late events are
 * ignored, and forgets the hint only when the activity is going away.
 */
package com.torletia.video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

/**
 * Watches the accelerometer while the shooting screen is in front. When the phone is turned on
 * its side, the screen is switched to landscape (the direction the phone is held) and the "turn
 * your phone" hint is hidden; held upright, the hint shows.
 */
public class ScreenSwitchUtils implements SensorEventListener {
    /**
     * One instance per process; init is synchronized so two threads calling it at once cannot
     * create two.
     */
    private static ScreenSwitchUtils instance;
    private final SensorManager mSensorManager;
    private Activity mActivity;
    private View mLayoutLandHint;

    private ScreenSwitchUtils(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized ScreenSwitchUtils init(Context context) {
        if (instance == null) {
            // Only the application context reaches the constructor, so the long-lived instance
            // gets its sensor service without holding the caller's activity.
            instance = new ScreenSwitchUtils(context.getApplicationContext());
        }
        return instance;
    }

    public void setLayoutLandHint(View layoutLandHint) {
        mLayoutLandHint = layoutLandHint;
    }

    public void start(Activity activity) {
        mActivity = activity;
        // With no sensor service or no accelerometer, nothing is registered and no events ever
        // arrive, but the activity is still recorded.
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        // The hint view is kept across an ordinary stop so the next start can use it again, but
        // dropped when the activity is finishing or being recreated, since the view belongs to
        // that activity.
        if (mActivity != null && (mActivity.isFinishing() || mActivity.isChangingConfigurations())) {
            mLayoutLandHint = null;
        }
        mActivity = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mActivity == null) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        // Gravity mostly along x: held on its side; mostly along y: upright.
        if (Math.abs(x) > 7 && Math.abs(y) < 3) {
            // Sensor values are in m/s² with gravity near 9.8: x = 9.5, y = 1.0 picks LANDSCAPE
            // and x = -9.5 picks REVERSE_LANDSCAPE, while a tilted x = 6, y = 6 matches neither
            // branch and changes nothing.
            int orientation = x > 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            // The orientation is requested only when it differs, as each new request can make the
            // activity lay out again or restart.
            if (mActivity.getRequestedOrientation() != orientation) {
                mActivity.setRequestedOrientation(orientation);
            }
            if (mLayoutLandHint != null) {
                mLayoutLandHint.setVisibility(View.GONE);
            }
        } else if (Math.abs(y) > 7 && Math.abs(x) < 3
                && mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && mLayoutLandHint != null) {
            // Reached only while the configuration is still portrait, so once the screen is
            // landscape an upright reading leaves the hint hidden and the orientation as
            // requested.
            mLayoutLandHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
