/*
 * Keeps an image view square by measuring both sides with the width spec.
 */
package com.torletia.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Square ImageView: its height follows its width.
 */
public class QuadrateImageView extends ImageView {

    public QuadrateImageView(Context context) {
        super(context);
    }

    public QuadrateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec gives the height the same limit and mode, so
        // an exact 300 px width yields a view 300 px high.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
