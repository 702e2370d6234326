package com.torletia.video.utils;

import android.os.Environment;

/**
 * Storage locations of the recorder; paths end with "/" so a file name can be appended.
 */
public class Constans {
    /** Folder that recorded and transcoded videos are written to. */
    public static final String MENGMENGCHICKFILEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/torletia/video/";
}
