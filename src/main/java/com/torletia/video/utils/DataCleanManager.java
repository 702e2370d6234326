package com.torletia.video.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's caches (the image caches of Glide and Universal Image Loader live there too).
 */
public class DataCleanManager {

    /**
     * Deletes everything inside the internal and the external cache folder; the folders stay.
     */
    public static void clearAllCache(Context context) {
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
    }

    private static void clearDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.delete(child);
            }
        }
    }
}
