package com.torletia.video.utils;

import android.content.Context;

/**
 * Size of the app's caches, as shown next to "clear cache" in the settings.
 */
public class CleanMessageUtil {

    /**
     * Internal plus external cache size as text, e.g. "3.2MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = FileUtils.sizeOf(context.getCacheDir()) + FileUtils.sizeOf(context.getExternalCacheDir());
        return FileUtils.formatSize(size);
    }
}
