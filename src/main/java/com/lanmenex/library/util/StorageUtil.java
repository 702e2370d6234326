package com.lanmenex.library.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Paths of the app's cache and storage folders.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    /**
     * The folder subDir under the app's cache (external when mounted, else internal), created if
     * missing. subDir starts with "/".
     */
    public static String getFileCachePath(Context context, String subDir) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        String path = cacheDir.getAbsolutePath() + subDir;
        new File(path).mkdirs();
        return path;
    }

    /**
     * The path subDir on the external storage, or "" when no external storage is mounted. subDir
     * starts with "/"; the folder is not created.
     */
    public static String getFileStoragePath(Context context, String subDir) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath() + subDir;
    }
}
