package com.torletia.video.net;

/**
 * Connectivity check for the APK download.
 */
public final class NetLooker {

    private NetLooker() {
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.hasNetWork();
    }
}
