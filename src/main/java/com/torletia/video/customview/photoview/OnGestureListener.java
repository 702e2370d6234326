package com.torletia.video.customview.photoview;

/**
 * 单手势事件接口，如移动，缩放，抛掷
 */
interface OnGestureListener {

    /**
     * 移动
     * @param dx
     * @param dy
     */
    void onDrag(float dx, float dy);

    /**
     * 抛掷
     * @param startX
     * @param startY
     * @param velocityX
     * @param velocityY
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * 缩放
     * @param scaleFactor
     * @param focusX
     * @param focusY
     */
    void onScale(float scaleFactor, float focusX, float focusY);

}
