package com.torletia.video.customview.photoview;

import android.view.MotionEvent;

/**
 *  单点抛掷事件监听
 */
public interface OnSingleFlingListener {

    /**
     * A callback to receive a flinging gesture.
     **/
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY);

}
