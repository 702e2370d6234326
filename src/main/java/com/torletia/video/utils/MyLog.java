package com.torletia.video.utils;

import android.util.Log;

/**
 * Tagged info logging; DEBUG switches all of it off at once.
 */
public class MyLog {
    public static boolean DEBUG = true;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
