/*
 * Passes the conversion straight to the library's ScreenUtil.dipToPx; BaseViewUtils.dip2px goes
 * through here.
 */
package com.torletia.video.utils;

import android.content.Context;

import com.lanmenex.library.util.ScreenUtil;

/**
 * dp to px conversion.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return ScreenUtil.dipToPx(context, dpValue);
    }
}
