/*
 * Fills a new DisplayMetrics from the activity's default display, so callers get its current pixel
 * size and density.
 */
package com.torletia.video.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen metrics of an activity's display.
 */
public class ScreenUtil {

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
