/*
 * Base RecyclerView adapter that holds a list of items, inflates one item layout for them and
 * leaves the binding of each item to subclasses through convert. When an empty layout id is set
 * and the list has no items, it reports a single row whose view type is that layout id, and builds
 * that row from mEmptyView or from the inflated empty layout. Binding tags each item view with its
 * position, which onClick reads back to call the item click listener. Reaching the last row of a
 * full page calls the load-more listener once. The listener stays silent after that until
 * setRefreshing(false) clears the refreshing flag.
 */
package com.torletia.video.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * recyclerView通用的基础适配类，可选的方法：
 * 点击事件、空数据布局、加载更多监听
 *
 */
public abstract class CommonSwipeRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> implements
        View.OnClickListener {

    private static final String TAG = "CommonSwipeRecyclerAdapter";
    /**
     * Inflated in onCreateViewHolder for every item row; the Context-only and list-only
     * constructors take the id of a new LinearLayout instead of a layout resource.
     */
    protected int mItemLayoutId; // 每个item的布局
    protected Context mContext;
    protected List<T> mList;
    private int mEmptyLayoutId = 0; // 为0表示不需要空数据布局
    private int mEmptyImgId;
    private String mEmptyTip;
    /**
     * When non-null, used as the empty row instead of inflating mEmptyLayoutId.
     */
    public View mEmptyView;
    private OnLoadMoreListener mOnLoadMoreListener; // 加载更多监听
    private ViewGroup mParent; // 父布局
    /**
     * Keyed by view type: getItemViewType returns the key at a header position, and
     * onCreateViewHolder looks the view up again by that key.
     */
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> mTempViews = new SparseArrayCompat<>();
    //为了区分共用的headview和footview
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int pos);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public CommonSwipeRecyclerAdapter(Context context) {
        mContext = context;
        mItemLayoutId = new LinearLayout(mContext).getId();
        mList = new ArrayList<>();
    }

    public CommonSwipeRecyclerAdapter(Context context, int layoutId) {
        mContext = context;
        mItemLayoutId = layoutId;
        mList = new ArrayList<>();
    }

    public CommonSwipeRecyclerAdapter(Context context, List<T> list) {
        mContext = context;
        mItemLayoutId = new LinearLayout(mContext).getId();
        mList = list;
    }

    public CommonSwipeRecyclerAdapter(Context context, List<T> list, int layoutId) {
        mContext = context;
        mItemLayoutId = layoutId;
        mList = list;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * 获取到数据后，再给mList赋值（不会复制，是同一个对象）
     *
     */
    public void appendList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the current list, which is the caller's own list when it came from a
     * constructor or from appendList.
     */
    public void addList(List<T> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent,
                                                 final int viewType) {
        mParent = parent;
        // The item layout is inflated on every call, even when an empty or header holder is
        // returned instead.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(
                mItemLayoutId, parent, false);
        RecyclerViewHolder viewHolder;

        // Here viewType is mEmptyLayoutId, because getItemViewType returns it for the single empty
        // row.
        if (isEmpty()) { //空数据，显示空数据布局
            if (mEmptyView != null) {
                viewHolder = RecyclerViewHolder.get(mEmptyView);
            } else {
                viewHolder = RecyclerViewHolder.get(parent.getContext(), parent,
                        mEmptyLayoutId);
                // The image and tip are applied only when both are set, and then the layout must
                // contain iv_empty and tv_empty_tip.
                if (StringUtil.isNotBlank(mEmptyTip) && mEmptyImgId != 0) {
                    ImageView ivEmpty = viewHolder.getView(R.id.iv_empty);
                    TextView tvEmpty = viewHolder.getView(R.id.tv_empty_tip);
                    ivEmpty.setImageResource(mEmptyImgId);
                    tvEmpty.setText(mEmptyTip);
                }
            }
        } else {
            if (mHeaderViews.get(viewType) != null) {
                viewHolder = RecyclerViewHolder.get(mHeaderViews.get(viewType));
            } else {
                viewHolder = RecyclerViewHolder.get(contentView, this);
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Example with 40 items: binding position 39 requests more and sets refreshing, so binding
        // that row again asks nothing until setRefreshing(false) is called.
        if (isLoadMore(position) && mOnLoadMoreListener != null && !refreshing) {
            mOnLoadMoreListener.onLoadMoreRequested();
            refreshing = true;
        }
        //数据为空时展示空布局
        if (isEmpty() || isHeaderViewPos(position)) {
            // Empty and header rows get no tag and no convert call.
            return;
        }

        // onClick casts this tag back to int, so only item rows bound here can report clicks.
        holder.itemView.setTag(position);
        convert(holder, mList.get(position));
    }

    /**
     * 自定义的View布局
     *
     */
    public abstract void convert(RecyclerViewHolder holder, T t);

    @Override
    public int getItemViewType(int position) {
        if (isEmpty()) {
            // The empty layout id doubles as the view type, which lets onCreateViewHolder inflate
            // it directly.
            return mEmptyLayoutId;
        }
        if (isHeaderViewPos(position)) {
            return mHeaderViews.keyAt(position);
        }
        return super.getItemViewType(position);
    }

    /**
     * 数据为空时，显示1个空布局
     */
    @Override
    public int getItemCount() {
        // Without an empty layout, an empty list gives 0 rows.
        return isEmpty() ? 1 : mList.size();
    }

    /**
     * 是否加载空布局
     */
    public boolean isEmpty() {
        return mEmptyLayoutId != 0 && mList.size() < 1;
    }

    /**
     * 不使用空数据布局
     */
    public void clearEmptyLayout() {
        // Does not notify, so the row count changes only on the next refresh.
        mEmptyLayoutId = 0;
    }

    /**
     * 设置空数据布局（已设置过时不覆盖）
     */
    public void setEmptyLayoutId(int emptyLayoutId) {
        if (mEmptyLayoutId == 0) {
            mEmptyLayoutId = emptyLayoutId;
        }

        // Notifies even when the existing id was kept.
        notifyDataSetChanged();
    }

    /**
     * 空布局
     *
     */
    public void setEmptyLayout(int emptyLayoutId, int emptyImgId, String emptyTip) {
        MyLog.i(TAG, "emptyLayoutId=" + emptyLayoutId);
        // Unlike setEmptyLayoutId, this always overwrites the layout, the image and the tip.
        mEmptyLayoutId = emptyLayoutId;
        mEmptyImgId = emptyImgId;
        mEmptyTip = emptyTip;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null && mList.size() > 0) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnLoadMoreListener {
        /**
         * 设置了该监听后，在onBindViewHolder()中到达加载更多的位置时回调
         *
         */
        void onLoadMoreRequested();
    }

    /**
     * 是否到达需要加载更多的位置
     */
    private boolean isLoadMore(int position) {
        //最后item的position ＝ getItemCount() - 1
        // 每一页20条数据
        int pageCount = 20;
        // Example: with 35 items, position 34 is the last row, but 35 % 20 is not 0, so a short
        // final page asks for nothing; the lone empty row (count 1, position 0) never matches
        // either.
        return position >= getItemCount() - 1 && (position + 1) % pageCount == 0;
    }

    public CommonSwipeRecyclerAdapter<T> setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        // A null listener is ignored, so an existing listener cannot be cleared this way; the
        // method returns this for chaining.
        if (loadMoreListener != null) {
            this.mOnLoadMoreListener = loadMoreListener;
        }
        return this;
    }

    /**
     * Set when a load-more request is sent; the owner resets it through setRefreshing(false) once
     * loading ends.
     */
    private boolean refreshing = false;

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }


    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }
}
