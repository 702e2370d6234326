package com.torletia.video.utils;

/**
 * Guards against double clicks: a second call within MIN_INTERVAL ms reports "too fast".
 */
public class OnClickUtil {
    private static final long MIN_INTERVAL = 800;
    private static long lastClickTime;

    public static boolean isTooFast() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
