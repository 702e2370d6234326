package com.torletia.video.customview.cityPicker.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Wheel view of the city picker; the wheel listeners receive it as the source of their events.
 */
public class MyWheelView extends View {

    public MyWheelView(Context context) {
        super(context);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
