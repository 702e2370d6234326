/*
 * Wheel adapter over a fixed array that turns each element into its display text.
 */
package com.torletia.video.customview.cityPicker.view.wheelview;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * 数组滚轮适配器
 * 
 * @param <T>
 *            the element type
 */
public class MyArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    
    // items
    private T items[];

    public MyArrayWheelAdapter(Context context, T items[]) {
        super(context);
	this.items = items;
    }

    @Override
    
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            // CharSequence elements are returned as they are, and other elements go through
            // toString.
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        // Indices outside the array give null text.
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
