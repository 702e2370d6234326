package com.torletia.video.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torletia.video.app.AppConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Properties;

/**
 * Loads the app's configuration, the asset "config.properties" (host addresses ip_interface_*,
 * interface paths interface_*, share keys share_*), into the preferences file that
 * SharedPreferUtil reads, and builds SharedPreferUtil's host list from it.
 */
public class PropertiesUtil {
    private static final String TAG = "PropertiesUtil";
    private static final String PROPERTIES_FILE = "config.properties";
    private static final String SHARED_FILE_NAME = "IntegralPreferences";

    /**
     * Copies every key of the properties file into "IntegralPreferences" (overwriting older
     * values, other keys stay), then calls SharedPreferUtil.initHosts(). Must run in
     * Application.onCreate before any request URL is built.
     */
    public static void loadAllProperties2SP(Context context) {
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(context.getAssets().open(PROPERTIES_FILE),
                Charset.forName("UTF-8"))) {
            properties.load(reader);
        } catch (IOException e) {
            LogUtils.e(TAG, "cannot read " + PROPERTIES_FILE + ": " + e);
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE).edit();
        for (String key : properties.stringPropertyNames()) {
            editor.putString(key, properties.getProperty(key).trim());
        }
        editor.commit();
        // initHosts reads the file opened by the SharedPreferUtil instance.
        SharedPreferUtil.getInstance();
        SharedPreferUtil.initHosts();
        AppConfig.webViewHost = properties.getProperty("ip_webview_host", "");
    }
}
