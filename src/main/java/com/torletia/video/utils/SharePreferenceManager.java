package com.torletia.video.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the preferences file of the chat (JMessage) settings, opened once at start-up.
 */
public class SharePreferenceManager {
    private static SharedPreferences sp;

    public static void init(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
