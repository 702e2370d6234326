package com.lanmenex.library.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * View animations.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /** Fades the view from one alpha to another over durationMillis. */
    public static void animate(View view, int durationMillis, float fromAlpha, float toAlpha) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(durationMillis);
        view.startAnimation(animation);
    }
}
