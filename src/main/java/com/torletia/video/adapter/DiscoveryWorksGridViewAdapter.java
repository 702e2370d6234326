package com.torletia.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/**
 * Works grid of the discover page: the cells of SearchWorksGridViewAdapter, plus a request for
 * the next page when a cell near the end is shown.
 */
public class DiscoveryWorksGridViewAdapter extends SearchWorksGridViewAdapter {

    public interface OnLoadMoreDataListener {
        /**
         * Receives the position of the cell whose display triggered the request.
         */
        void onLoadMoreData(int position);
    }

    private OnLoadMoreDataListener onLoadMoreDataListener;
    private final int loadMoreVisiblePosition;

    /**
     * @param loadMoreVisiblePosition how many cells before the last one the request is made (0: the last cell)
     */
    public DiscoveryWorksGridViewAdapter(Context context, List<Map<String, Object>> list, int loadMoreVisiblePosition) {
        super(context, list);
        this.loadMoreVisiblePosition = loadMoreVisiblePosition + 1;
    }

    public void setOnLoadMoreDataListener(OnLoadMoreDataListener onLoadMoreDataListener) {
        this.onLoadMoreDataListener = onLoadMoreDataListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (position == getCount() - loadMoreVisiblePosition && onLoadMoreDataListener != null) {
            onLoadMoreDataListener.onLoadMoreData(position);
        }
        return view;
    }
}
