package com.torletia.video.customview.cityPicker.base;

import android.content.Context;

import com.torletia.video.customview.cityPicker.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends AbstractWheelTextAdapter {

    // Default length
    public static final int DEFAULT_LENGTH =-1;
    // List of values
    protected List<T> mList = null;

    /**
     * Constructor
     * @param context
     *            the current context
     * @param mList
     *            the values to set
     * @param length
     *            the wheel length
     */
    public BaseWheelAdapter(Context context, List<T> mList, int length) {
        super(context);
        this.mList = mList;
    }

    /**
     * Constructor
     * @param context
     *            the current context
     * @param mList
     *            the values to set
     */
    public BaseWheelAdapter(Context context, List<T> mList) {
        this(context, mList, DEFAULT_LENGTH);
    }

    public T getItemData(int index) {
        return index >= 0 && index < mList.size() ? mList.get(index) : null;
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }
}
