/*
 * Callback that receives a zoom's scale factor and focus point.
 */
package com.torletia.video.customview.photoview;

/**
 *  图片缩放更改事件
 */
public interface OnScaleChangedListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
