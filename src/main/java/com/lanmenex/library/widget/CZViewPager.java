/*
 * Adds nothing to ViewPager; the two constructors allow creation from code and from layout XML.
 */
package com.lanmenex.library.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for the guide pages.
 */
public class CZViewPager extends ViewPager {

    public CZViewPager(Context context) {
        super(context);
    }

    public CZViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
