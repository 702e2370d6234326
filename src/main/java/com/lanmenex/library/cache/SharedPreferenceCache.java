package com.lanmenex.library.cache;

import android.content.Context;

import com.lanmenex.library.util.SharedPreferenceUtil;

/**
 * Holds the app's preference files: the default one, app config, app cache, and the data and
 * cache files of the signed-in user. Until a uid is set, the user files are shared fallback files.
 */
public class SharedPreferenceCache {

    private static final String APP_CONFIG = "app_config";
    private static final String APP_CACHE = "app_cache";
    private static final String USER_DATA = "user_data";
    private static final String USER_CACHE = "user_cache";

    private static SharedPreferenceCache instance;

    private final Context context;
    private final SharedPreferenceUtil appConfig;
    private final SharedPreferenceUtil appCache;
    private SharedPreferenceUtil userData;
    private SharedPreferenceUtil userCache;

    private SharedPreferenceCache(Context context) {
        this.context = context.getApplicationContext();
        appConfig = new SharedPreferenceUtil(this.context, APP_CONFIG);
        appCache = new SharedPreferenceUtil(this.context, APP_CACHE);
        userData = new SharedPreferenceUtil(this.context, USER_DATA);
        userCache = new SharedPreferenceUtil(this.context, USER_CACHE);
    }

    public static synchronized SharedPreferenceCache getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceCache(context);
        }
        return instance;
    }

    public SharedPreferenceUtil getDefaultSharedPreference() {
        return SharedPreferenceUtil.getInstance(context);
    }

    public SharedPreferenceUtil getAppConfigSharedPreference() {
        return appConfig;
    }

    public SharedPreferenceUtil getAppCacheSharedPreference() {
        return appCache;
    }

    public SharedPreferenceUtil getUserDataSharedPreference() {
        return userData;
    }

    public SharedPreferenceUtil getUserCacheSharedPreference() {
        return userCache;
    }

    /** Selects the data file of the user with this uid. */
    public SharedPreferenceUtil setUserData(Context context, String uid) {
        userData = new SharedPreferenceUtil(context, USER_DATA + "_" + uid);
        return userData;
    }

    /** Selects the cache file of the user with this uid. */
    public SharedPreferenceUtil setUserCache(Context context, String uid) {
        userCache = new SharedPreferenceUtil(context, USER_CACHE + "_" + uid);
        return userCache;
    }
}
