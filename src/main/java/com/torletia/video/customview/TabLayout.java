package com.torletia.video.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab strip for ViewPagers. It is the design library's TabLayout, so Tab,
 * OnTabSelectedListener, MODE_FIXED (1) and setupWithViewPager come from there.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
