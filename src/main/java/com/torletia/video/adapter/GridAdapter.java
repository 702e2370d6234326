package com.torletia.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Space;

/**
 * Shows the items of another adapter in a ListView, numColumns per row. Each row is a horizontal
 * LinearLayout of equal-width cells made by the inner adapter; an incomplete last row is filled
 * with empty Space cells.
 */
public class GridAdapter<A extends BaseAdapter> extends BaseAdapter {
    private final Context context;
    private final A adapter;
    private int numColumns = 1;

    public GridAdapter(Context context, A adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (adapter.getCount() + numColumns - 1) / numColumns;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == numColumns) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < numColumns; i++) {
                row.addView(new Space(context), cellParams());
            }
        }
        for (int i = 0; i < numColumns; i++) {
            int index = position * numColumns + i;
            View old = row.getChildAt(i);
            // An empty cell is a Space; any other cell came from the inner adapter and is reused
            View cell = index < adapter.getCount()
                    ? adapter.getView(index, old instanceof Space ? null : old, row)
                    : (old instanceof Space ? old : new Space(context));
            if (cell != old) {
                row.removeViewAt(i);
                row.addView(cell, i, cellParams());
            }
        }
        return row;
    }

    private static LinearLayout.LayoutParams cellParams() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }
}
