/*
 * Wraps one SharedPreferences file with typed getters and putters. A named file is reached through
 * the public constructor; the app's default file is reached through getInstance, which keeps one
 * shared wrapper. Getters return defValue when the key is absent. Each put or remove opens its own
 * editor and applies it, so later reads see the change at once.
 */
package com.lanmenex.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed get/put access to one SharedPreferences file. Every put is saved at once.
 */
public class SharedPreferenceUtil {

    /**
     * Created on the first getInstance call and reused after that; synchronized keeps threads from
     * creating two.
     */
    private static SharedPreferenceUtil defaultInstance;

    private final SharedPreferences preferences;

    public SharedPreferenceUtil(Context context, String name) {
        this(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    private SharedPreferenceUtil(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The application's default preferences file.
     */
    public static synchronized SharedPreferenceUtil getInstance(Context context) {
        if (defaultInstance == null) {
            // The application context is used so the cached wrapper holds no activity.
            defaultInstance = new SharedPreferenceUtil(PreferenceManager
                    .getDefaultSharedPreferences(context.getApplicationContext()));
        }
        return defaultInstance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() returns without waiting for the disk write and reports no write failure.
        preferences.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        // A key stored under another type makes the SharedPreferences getter throw
        // ClassCastException.
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /** Empties the whole file. */
    public void removeAll() {
        // Wrappers opened with the same file name share the underlying SharedPreferences, so this
        // clears the keys for all of them.
        preferences.edit().clear().apply();
    }
}
