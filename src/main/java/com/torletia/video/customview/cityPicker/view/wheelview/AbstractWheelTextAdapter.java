/*
 * Subclasses supply getItemsCount and getItemText. getItem and getEmptyItem both go through
 * textView, which reuses a TextView passed in as convertView or makes a new centred one, and then
 * they set its text.
 */
package com.torletia.video.customview.cityPicker.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are centred TextViews showing getItemText.
 * 文字滚轮适配器
 */
public abstract class AbstractWheelTextAdapter implements MyWheelViewAdapter {

    protected Context context;
    /**
     * Observers are only stored here; registering one twice adds a second entry, and unregister
     * removes one entry.
     */
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Text of the item at index
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index, for example 5 with 5 items, returns null without calling
        // getItemText.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = textView(convertView);
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        // Keeps the same view type as real items but shows nothing.
        view.setText("");
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    private TextView textView(View convertView) {
        // A null or non-TextView convertView fails this test, so a new view is made.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
