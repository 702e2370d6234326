package com.torletia.video.customview.cityPicker.view.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 *
 * Wheel adapter interface, 滚动条
 * 适配器
 */
public interface MyWheelViewAdapter {
    /**
     * Gets items count
     * 
     * @return the count of wheel items
     */
    int getItemsCount();
    
    /**
     * Get a View that displays an item
     * 得到一个item视图
     * @param index
     *            the item index 
     * @param convertView
     *            the old view to reuse if possible
     * @param parent
     *            the parent that this view will eventually be attached to
     * @return
     *            the wheel item View 
     */
    View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * Get a View that displays the empty item
     * 获取数据为空时的item视图
     * @param convertView
     *            the old view to reuse if possible
     * @param parent
     *            the parent that this view will eventually be attached to
     * @return the empty item View 
     */
    View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     * @param observer
     *            the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * 解除注册事件
     * @param observer
     *            the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
