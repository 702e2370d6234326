/*
 * Asks the system connectivity service for the active network to tell whether the device is on
 * Wi-Fi.
 */
package com.lanmenex.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public final class NetUtil {

    private NetUtil() {
    }

    /** Whether the active network is a connected Wi-Fi network. */
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both yield false instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
