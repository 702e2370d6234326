package com.torletia.video.customview.cityPicker.view.wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollStarted() method is called when wheel view was scrolled by touch
 * gesture
 * or from code. The onScrollEnded() method is
 * called
 * when the wheel view stopped. By the way, these 2 methods are always come in
 * turn.
 * 滚动条监听
 */
public interface MyOnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * 滚动条开始事件
     * @param wheel
     *            the wheel view whose state has changed.
     */
    void onScrollingStarted(MyWheelView wheel);

    /**
     * 滚动结束事件
     * Callback method to be invoked when scrolling ended.
     * 
     * @param wheel
     *            the wheel view whose state has changed.
     */
    void onScrollingFinished(MyWheelView wheel);
}
