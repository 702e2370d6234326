package com.torletia.video.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when the list is scrolled down to its last VISIBLE_THRESHOLD rows. After a
 * load is asked for, no other one is until the caller re-arms it with setLoading(true) and the
 * row count has grown; a page that adds no rows therefore ends the loading. A list that shrinks
 * (a refresh from page 1) is armed again.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 1;
    private final LinearLayoutManager mLinearLayoutManager;
    private int previousTotal = 0;
    private boolean loading = true;
    private int currentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        if (totalItemCount < previousTotal) {
            previousTotal = totalItemCount;
            currentPage = 1;
            loading = false;
        } else if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && dy > 0
                && totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    /**
     * True waits for the next growth of the list before another load may start.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public abstract void onLoadMore(int currentPage);
}
