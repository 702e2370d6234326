/*
 * Count and items come straight from the list passed in, which is held by reference, so callers
 * change it and then call notifyDataSetChanged. getView gets a row holder from ViewHolder.get for
 * the row layout, and the subclass then fills it in convert.
 */
package com.torletia.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torletia.video.entity.ViewHolder;

import java.util.List;

/**
 * ListView/GridView adapter over a list with one row layout; subclasses fill a row in convert.
 * The ListView twin of CommonRecyclerAdapter.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        mContext = context;
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow items when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        // convert runs for each row shown, so it should set every view it changes on each call.
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item);
}
