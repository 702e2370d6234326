package com.torletia.video.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space on the external storage.
 */
public class SpaceCheckUtil {

    /**
     * Bytes available to the app on external storage.
     */
    public static long getSDAvailableSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
