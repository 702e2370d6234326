package com.torletia.video.customview.photoview;

import android.graphics.RectF;

/**
 * Callback when the Matrix has changed.
 *  矩阵改变监听事件
 *
 */
public interface OnMatrixChangedListener {

    /**
     * @param rect Rectangle displaying the Drawable's new bounds
     */
    void onMatrixChanged(RectF rect);

}
