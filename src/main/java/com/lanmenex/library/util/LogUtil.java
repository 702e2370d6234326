/*
 * Writes debug messages to the Android log, all under the fixed tag "LogUtil".
 */
package com.lanmenex.library.util;

import android.util.Log;

/**
 * Debug log under one tag.
 */
public final class LogUtil {

    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
