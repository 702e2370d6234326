/*
 * Each level checks the shared MyLog.DEBUG flag at call time, so turning that flag off silences
 * this class as well.
 */
package com.torletia.video.utils;

import android.util.Log;

/**
 * Logging under one default tag, switched by MyLog.DEBUG.
 */
public class LogUtils {
    private static final String TAG = "video";

    public static void d(String msg) {
        if (MyLog.DEBUG) {
            // String.valueOf turns a null message into "null", because Log does not accept a null
            // message.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (MyLog.DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (MyLog.DEBUG) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        // Delegates so that the tag-taking overload holds the only DEBUG check for errors.
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (MyLog.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
