/*
 * Base adapter for lists whose rows use different layouts. Subclasses supply the view type of each
 * position, the layout for each type and the binding for a row of a given type. onCreateViewHolder
 * inflates the layout for the type, then swaps in an empty-state holder when the list is empty.
 * convert passes the row's type and item to bindViewHolder.
 */
package com.torletia.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 支持多种item类型的列表适配器
 *
 */
public abstract class MultiTypeAdapter<T> extends CommonRecyclerAdapter<T> {
    protected final String TAG = "MultiTypeAdapter";
    protected Context mContext;
    protected List<T> mDatas;

    protected abstract int getLayoutIdByType(int type);

    protected abstract void bindViewHolder(RecyclerViewHolder holder, int type, T t);

    @Override
    public abstract int getItemViewType(int position);

    public MultiTypeAdapter(Context context, T t) {
        // Wraps the single item in an ArrayList because singletonList by itself cannot grow.
        this(context, new ArrayList<T>(Collections.singletonList(t)));
        this.mContext = context;
    }

    public MultiTypeAdapter(Context context, List<T> list) {
        super(context, list);
        this.mContext = context;
        mDatas = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutIdByType(viewType);
        // Inflated even when the list is empty, in which case the empty holder replaces it.
        RecyclerViewHolder viewHolder = RecyclerViewHolder.get(mContext, parent, layoutId, this);

        if (isEmpty()) {
            if (mEmptyView != null) {
                viewHolder = RecyclerViewHolder.get(mEmptyView);
            } else {
                viewHolder = RecyclerViewHolder.get(parent.getContext(), parent, mEmptyLayoutId);
                if (StringUtil.isNotBlank(mEmptyTip) && mEmptyImgId != 0) {
                    ImageView ivEmpty = viewHolder.getView(R.id.iv_empty);
                    TextView tvEmpty = viewHolder.getView(R.id.tv_empty_tip);
                    // The white background is applied only together with the image and tip, and
                    // never to mEmptyView.
                    if (isNeedWhiteBg) {
                        viewHolder.getConvertView().setBackgroundColor(Color.WHITE);
                    }
                    ivEmpty.setImageResource(mEmptyImgId);
                    tvEmpty.setText(mEmptyTip);
                }
            }
        }
        return viewHolder;
    }

    @Override
    public void convert(RecyclerViewHolder holder, T t) {
        // Both the type and the item are looked up again from the layout position, so the t passed
        // in is not used.
        bindViewHolder(holder, getItemViewType(holder.getLayoutPosition()), mDatas.get(holder.getLayoutPosition()));
    }

    @Override
    public int getItemCount() {
        // One row for the empty state, otherwise one per item in mDatas.
        return isEmpty() ? 1 : mDatas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
