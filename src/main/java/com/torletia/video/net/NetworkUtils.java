/*
 * Answers connectivity questions from ConnectivityManager's active network. Each check goes
 * through activeNetwork, which yields null when the service is absent, and every check reads null
 * as no network.
 */
package com.torletia.video.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torletia.video.base.BaseApplication;

/**
 * Connectivity checks.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Is any network connected (the application's context).
     */
    public static boolean hasNetWork() {
        return hasNetWork(BaseApplication.getContext());
    }

    public static boolean hasNetWork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Connected Wi-Fi only; mobile or an unconnected Wi-Fi gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Type of the connected network (ConnectivityManager.TYPE_*), -1 when there is none.
     */
    static int currentType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is present but not yet connected also gives -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo itself is null when no network is active.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
