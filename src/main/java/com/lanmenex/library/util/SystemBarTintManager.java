/*
 * The constructor reads the window's translucency flags and the platform bar heights once. For
 * each translucent bar it adds a hidden, full-width view of that bar's height at the top or bottom
 * of the decor view. The availability flags decide which views exist, so each setter checks them
 * and does nothing for a bar without a view. The views start hidden, so a tint shows only after
 * the matching enable call.
 */
package com.lanmenex.library.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar (and navigation bar) with a view added to the
 * window's decor view. A bar is tinted only if the window was made translucent for it before.
 */
public class SystemBarTintManager {

    private final boolean statusBarAvailable;
    private final boolean navBarAvailable;
    private View statusBarTintView;
    private View navBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int flags = activity.getWindow().getAttributes().flags;
        Resources res = activity.getResources();
        // A height is 0 when the platform defines no such dimension.
        int statusBarHeight = dimen(res, "status_bar_height");
        int navBarHeight = dimen(res, "navigation_bar_height");
        statusBarAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        // The navigation bar also needs a positive height, because a device with no such bar
        // yields 0 here.
        navBarAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0
                && navBarHeight > 0;
        if (statusBarAvailable) {
            statusBarTintView = addTintView(decorView, statusBarHeight, Gravity.TOP);
        }
        if (navBarAvailable) {
            navBarTintView = addTintView(decorView, navBarHeight, Gravity.BOTTOM);
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (statusBarAvailable) {
            // GONE also frees the space, but the view overlays the decor view's content, so only
            // the tint disappears.
            statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        if (navBarAvailable) {
            navBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /** Sets a drawable or colour resource behind both bars; 0 clears it. */
    public void setTintResource(int res) {
        if (statusBarAvailable) {
            statusBarTintView.setBackgroundResource(res);
        }
        if (navBarAvailable) {
            navBarTintView.setBackgroundResource(res);
        }
    }

    private static View addTintView(ViewGroup decorView, int height, int gravity) {
        View view = new View(decorView.getContext());
        // The decor view is a FrameLayout, so these params with gravity pin the strip to the top
        // or bottom edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = gravity;
        view.setLayoutParams(params);
        view.setVisibility(View.GONE);
        decorView.addView(view);
        return view;
    }

    private static int dimen(Resources res, String name) {
        // getIdentifier returns 0 for an unknown name; that case gives height 0.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
