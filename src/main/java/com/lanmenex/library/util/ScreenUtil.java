package com.lanmenex.library.util;

import android.content.Context;

/**
 * Screen size conversions.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /** Converts dp to whole pixels, rounded. */
    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
