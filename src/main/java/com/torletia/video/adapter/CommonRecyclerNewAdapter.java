/*
 * Generic RecyclerView adapter base that shows optional header views followed by the rows of a
 * data list, or one placeholder row when the list is empty and an empty view or empty layout is
 * configured. Row count, view type and holder creation all branch on isEmpty() and the header
 * count, with header types starting at 100000 and data rows using the default type. Binding
 * offsets the position by the header count, hands the item to the subclass's convert, and stores
 * the list index as the row tag that onClick reports. Whenever the last adapter row is bound, the
 * load-more listener is asked for more data once, and it is not asked again until
 * setRefreshing(false) is called.
 */
package com.torletia.video.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.torletia.video.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonRecyclerNewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> implements View.OnClickListener{

    private final String TAG = CommonRecyclerNewAdapter.class.getSimpleName();
    private Context mContext;
    protected int mItemLayoutId;
    protected LayoutInflater mInflater;
    protected List<T> list;

    private RecyclerViewHolder mViewHolder;
    private RecyclerViewHolder mHeadViewHolder;
    private RecyclerViewHolder mEmptyViewHolder;
    private int mPageSize = 0;
    private boolean allowLoadMore = true;
    private OnLoadMoreListener mOnLoadMoreListener;

    /**
     * Headers take this base plus their insertion index as view type, distinct from the empty type
     * 10000 and the default type 0.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;
    public View mEmptyView;
    public int mEmptyLayoutId = 0;
    public int mEmptyType = 1;
    /**
     * The tip and image fill the inflated empty layout only when the tip is non-blank and the
     * image id is non-zero, and the white background is applied only in that case too.
     */
    protected String mEmptyTip;
    protected int mEmptyImgId;
    protected boolean isNeedWhiteBg = false;

    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private boolean refreshing = false ;

    public CommonRecyclerNewAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // A new view carries View.NO_ID, so no real item layout is set until setitemLayoutId is
        // called.
        mItemLayoutId = new LinearLayout(mContext).getId();
        list = new ArrayList<>();
    }

    public CommonRecyclerNewAdapter(Context context, Object data) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public CommonRecyclerNewAdapter(Context context, int itemLayoutId) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mItemLayoutId = itemLayoutId;
        list = new ArrayList<>();
    }

    public CommonRecyclerNewAdapter(Context context, List<T> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mItemLayoutId = new LinearLayout(mContext).getId();
        this.list = list;
    }

    public CommonRecyclerNewAdapter(Context context, List<T> list, int itemLayoutId) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mItemLayoutId = itemLayoutId;
        this.list = list;
    }

    /**
     * Does not notify, so the caller must refresh the adapter after swapping lists.
     */
    public void setList(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return this.list;
    }

    public void setitemLayoutId(int itemLayoutId) {
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * Replaces the reference instead of adding to the current list, then redraws all rows.
     */
    public void appendList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Mutates the current list in place, so it fails on an unmodifiable list and is visible to any
     * other holder of that list.
     */
    public void addList(List<T> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list object, including one passed in by a caller.
     */
    public void removeList() {
        this.list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
            // Example: 1 header and 4 items give 5 rows. An empty list with an empty layout set
            // gives a single placeholder row. An empty list without one gives only the headers.
            if (isEmpty()) {
                return 1;
            } else if (getHeadersCount() > 0) {
                return list.size() + getHeadersCount();
            } else {
                return list.size();
            }
    }

    @Override
    public int getItemViewType(int position) {
        // Keys were inserted in ascending order, so keyAt(position) returns the type of the header
        // at that position. Data rows fall through to type 0.
        if (isEmpty()) {
            return 10000;
        } else if (isHeaderViewPos(position)) {
            return mHeaderViews.keyAt(position);
        }

        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        MyLog.i(TAG, "position="+position);
        // The flag blocks repeat requests while a load is in progress, and the caller clears it
        // with setRefreshing(false).
        if (isLoadMore(position) && mOnLoadMoreListener != null && !refreshing) {
            mOnLoadMoreListener.onLoadMoreRequested();
            refreshing = true ;
        }

        if (!isEmpty() && !isHeaderViewPos(position)) {
            // Example: with 2 headers, position 5 binds list item 3 and is tagged 3.
            if (getHeadersCount() > 0) {
                convert(holder, list.get(position - getHeadersCount()));
                holder.itemView.setTag(position - getHeadersCount());
            } else {
                holder.itemView.setTag(position);
                convert(holder, list.get(position));
            }
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A non-null mEmptyView is used as is. Otherwise the empty layout is inflated and the tip,
        // image and background are applied to it.
        if (isEmpty()) {
            if (mEmptyView != null) {
                mEmptyViewHolder = RecyclerViewHolder.get(mEmptyView);
            } else {
                mEmptyViewHolder = RecyclerViewHolder.get(parent.getContext(), parent, mEmptyLayoutId);
                if (StringUtil.isNotBlank(mEmptyTip) && mEmptyImgId != 0) {
                    ImageView ivEmpty = mEmptyViewHolder.getView(R.id.iv_empty);
                    TextView tvEmpty = mEmptyViewHolder.getView(R.id.tv_empty_tip);
                    if (isNeedWhiteBg) {
                        mEmptyViewHolder.getConvertView().setBackgroundColor(Color.WHITE);
                    }
                    ivEmpty.setImageResource(mEmptyImgId);
                    tvEmpty.setText(mEmptyTip);
                }
            }
            return mEmptyViewHolder;
        }

        // The registered header view is wrapped directly, so each header view backs exactly one
        // holder.
        if (mHeaderViews.get(viewType) != null) {
            mHeadViewHolder = RecyclerViewHolder.get(mHeaderViews.get(viewType));
            return mHeadViewHolder;
        } else {
            // Stored for getView(), which reads the latest item holder created here. The
            // same holder is returned below.
            mViewHolder = RecyclerViewHolder.get(mContext, parent, mItemLayoutId, this);
        }
        return mViewHolder;
    }

    public abstract void convert(RecyclerViewHolder holder, T t);

    @Override
    public void onClick(View v) {
        // The cast relies on the integer tag set during binding, which is a list index rather than
        // an adapter position.
        if (mOnItemClickListener != null && list.size() > 0) {
            int position = (int) v.getTag();
            mOnItemClickListener.onItemClick(v, position);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null is ignored, so the current listener stays in place. The adapter is returned for
     * chaining.
     */
    public CommonRecyclerNewAdapter<T> setOnLoadMoreListener(OnLoadMoreListener listener) {
        if (listener != null) {
            this.mOnLoadMoreListener = listener;
        }
        return this;
    }

    public void setRefreshing(boolean refreshing){
        this.refreshing = refreshing ;
    }

    // More data is requested whenever the last item is bound
    private boolean isLoadMore(int position) {
        MyLog.i(TAG, "position="+position);
        MyLog.i(TAG, "list.size()-1="+(list.size() -1));
        MyLog.i(TAG, "getItemCount()="+(getItemCount()));
        // getItemCount includes headers, so with 2 headers and 10 items the count is 12 and
        // binding position 11 requests more. In the empty state the single placeholder at position
        // 0 also meets 0 >= 0.
        return allowLoadMore
                && (
                position >= getItemCount() - 1
        );
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }

    /**
     * Keeps the first non-zero id and ignores later ones, but refreshes the adapter on every call.
     */
    public void setEmptyLayoutId(int emptyLayoutId) {
        if (mEmptyLayoutId == 0) {
            mEmptyLayoutId = emptyLayoutId;
        }
        notifyDataSetChanged();
    }

    /**
     * Notifies first and stores the values afterwards. The layout id is taken only when none is
     * set yet.
     */
    public void setEmptyLayout(int emptyLayoutId, int emptyImgId, String emptyTip) {
        notifyDataSetChanged();
        if (this.mEmptyLayoutId == 0) {
            this.mEmptyLayoutId = emptyLayoutId;
        }
        mEmptyImgId = emptyImgId;
        mEmptyTip = emptyTip;
    }

    public void setEmptyLayout(int emptyLayoutId, int emptyImgId, String emptyTip, boolean needWhiteBg) {
        if (this.mEmptyLayoutId == 0) {
            this.mEmptyLayoutId = emptyLayoutId;
        }
        mEmptyImgId = emptyImgId;
        mEmptyTip = emptyTip;
        isNeedWhiteBg = needWhiteBg;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        // Both a configured empty view or layout and zero list items are required for empty mode.
        if ((mEmptyView!=null || mEmptyLayoutId != 0) && list.size()<1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    public void addHeaderView(View view) {
        // Offsetting by the current size gives keys 100000, 100001 and so on, which stay unique
        // and ascending while headers are only added.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    public void addDividerView() {
        // Clears existing headers so the divider becomes the only header, with key 100000.
        removeHeaderView();
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, UIUtils.provideDivider(mContext));
    }

    private void removeHeaderView() {
        mHeaderViews.clear();
    }

    public void addFootView(View view) {
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFootViews.size();
    }

    public void allowLoadMore(boolean isLoadMore) {
        allowLoadMore = isLoadMore;
    }

    /**
     * Looks up the view in the last item holder created, so it works only once an item row exists
     * and sees only that row.
     */
    public <T extends View> T getView(int viewId) {
        return mViewHolder.getView(viewId);
    }
}
