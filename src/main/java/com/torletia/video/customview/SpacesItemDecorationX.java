package com.torletia.video.customview;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a GridLayoutManager: equal gaps at both edges and between the columns, and one gap
 * under each item. Items that span the whole row (headers) get no spacing.
 */
public class SpacesItemDecorationX extends RecyclerView.ItemDecoration {
    private final int mDividerWidth;

    public SpacesItemDecorationX(int dividerWidth) {
        mDividerWidth = dividerWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        if (lp.getSpanSize() == spanCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int column = lp.getSpanIndex();
        // Each item gives up the same total width; the edge gaps and the inner gaps all equal
        // mDividerWidth.
        outRect.left = mDividerWidth - column * mDividerWidth / spanCount;
        outRect.right = (column + 1) * mDividerWidth / spanCount;
        outRect.bottom = mDividerWidth;
    }
}
