package com.torletia.video.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.torletia.video.base.BaseApplication;

/**
 * UI helpers bound to the application context.
 */
public class UIUtils {

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    /**
     * Toast that may be called from any thread.
     */
    public static void showToastSafe(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * A full-width light grey band (10dp), used as a list header above the first row.
     */
    public static View provideDivider(Context context) {
        View divider = new View(context);
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 10)));
        divider.setBackgroundColor(Color.parseColor("#F2F2F2"));
        return divider;
    }
}
