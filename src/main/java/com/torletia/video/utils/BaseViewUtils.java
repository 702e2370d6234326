package com.torletia.video.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * View, soft-keyboard and screen-size helpers.
 */
public class BaseViewUtils {

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    /**
     * Screen width in pixels.
     */
    public static int getWindowsWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Narrowest voice bubble: 16% of the screen width.
     */
    public static float getMinItemWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels * 0.16f;
    }

    /**
     * Widest voice bubble: 70% of the screen width.
     */
    public static float getMaxItemWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels * 0.7f;
    }

    /**
     * While the keyboard is up and one of the two fields has focus, scrolls root up just enough
     * that the field's bottom stays above the keyboard; scrolls back when the keyboard goes.
     */
    public static void controlKeyboardLayout(final View root, final Activity activity,
                                             final EditText first, final EditText second) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int hidden = root.getRootView().getHeight() - visible.bottom;
            View focus = activity.getCurrentFocus();
            if (hidden > root.getRootView().getHeight() / 4 && (focus == first || focus == second)) {
                int[] location = new int[2];
                focus.getLocationInWindow(location);
                int overlap = location[1] + focus.getHeight() + root.getScrollY() - visible.bottom;
                root.scrollTo(0, Math.max(overlap, 0));
            } else if (root.getScrollY() != 0) {
                root.scrollTo(0, 0);
            }
        });
    }
}
