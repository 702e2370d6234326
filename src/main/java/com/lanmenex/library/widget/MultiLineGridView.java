package com.lanmenex.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, with its scrollbar turned off, grows to show every row, for use inside a
 * scrolling parent.
 */
public class MultiLineGridView extends GridView {

    private boolean haveScrollbar = true;

    public MultiLineGridView(Context context) {
        super(context);
    }

    public MultiLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** false: measure to the full height of all rows instead of scrolling. */
    public void setHaveScrollbar(boolean haveScrollbar) {
        this.haveScrollbar = haveScrollbar;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (haveScrollbar) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
