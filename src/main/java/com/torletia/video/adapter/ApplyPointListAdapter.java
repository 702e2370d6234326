/*
 * Shows institutions in a RecyclerView, one row each with avatar, name and address, and reports
 * row taps and the end of a full page to callers through two listener interfaces. onBindViewHolder
 * first checks whether the bound position is the last item of a full page and, if so, asks the
 * load-more listener for more, then fills the row in dealtype. The adapter keeps the caller's list
 * rather than a copy, so changes made to that list show up once the adapter is notified;
 * allowLoadMore can switch the requests off.
 */
package com.torletia.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.constants.AppConstantUtil;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.entity.InstitutionIBean;
import com.torletia.video.utils.Tools;

import java.util.ArrayList;

/**
 * Description: 申请分校 已认证分校适配器
 */
public class ApplyPointListAdapter extends RecyclerView.Adapter<ApplyPointListAdapter.ViewHolder> {

    private static String TAG = "ApplyPointListAdapter";
    private ArrayList<InstitutionIBean> dlist;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Gets the tapped row's position; it must be set before any row is clicked, since onClick
     * calls it without a null check.
     */
    ResultListener mResultListener;
    private int type;

    public ApplyPointListAdapter(Context context, ArrayList<InstitutionIBean> dlist,int type) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dlist = dlist;
        this.type = type;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_selectStu_img_head)
        RoundImageView mItemSelectStuImgHead;//(选择团队（头像）申请分校（头像）
        @BindView(R.id.item_select_team_tv_name)
        TextView mItemSelectTeamTvName;
        @BindView(R.id.item_select_team_tv_dec)
        TextView mItemSelectTeamTvDec;
        @BindView(R.id.item_modify_add_layout)
        LinearLayout mItemModifyAddLayout;//添加 修改


        /**
         * ButterKnife fills the four annotated fields from the inflated row through the matching
         * binding class.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated against parent with attachToRoot false so the row gets the parent's layout
        // params while RecyclerView attaches it itself; viewType is ignored and every row uses one
        // layout.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add_apply_point, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The load-more check runs before the row is filled, so the request fires as soon as the
        // last row of a full page is bound.
        if (isLoadMore(position)) {
            if (null != mOnLoadMoreListener) {
                mOnLoadMoreListener.onLoadMoreRequested(position);
            }
        }
        dealtype(position, holder);


    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when rows shift.
        return position;
    }


    @Override
    public int getItemCount() {
        return dlist.size();
    }


    private void dealtype(final int position, final ViewHolder holder) {
        // Resetting the avatar first keeps a recycled row from showing the previous item's picture
        // while the new one loads.
        holder.mItemSelectStuImgHead.setImageResource(R.drawable.icon_submit_head_bg);
        Tools.setImageByUrlGlide(context,dlist.get(position).getIAvatar(), holder.mItemSelectStuImgHead, R.drawable.icon_submit_head_bg);
        holder.mItemSelectTeamTvName.setText(dlist.get(position).getIName());
        // An empty address hides the line with INVISIBLE rather than GONE, so the row keeps its
        // space; underscores are shown as spaces, e.g. "A_B" becomes "A B".
        if (!dlist.get(position).getIAddress().equals("")) {
            holder.mItemSelectTeamTvDec.setVisibility(View.VISIBLE);
            holder.mItemSelectTeamTvDec.setText(dlist.get(position).getIAddress().replace("_", " "));
        }else{
            holder.mItemSelectTeamTvDec.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, so the callback gets the index the
                // row had at its last bind.
                mResultListener.onResult(position);
            }
        });

    }

    //**************************滑动到底 继续加载更多****************************
    private boolean allowLoadMore = true;
    private OnLoadMoreListener mOnLoadMoreListener;

    /**
     * 是否允许加载更多，默认是允许的
     *
     * @param isAllowed
     */
    public void allowLoadMore(boolean isAllowed) {
        allowLoadMore = isAllowed;
    }

    /**
     * 在onBindViewHolder(VH holder, final int position)中调用
     *
     * @param position 当前条目位置
     * @return 是否触发加载更多
     */
    private boolean isLoadMore(int position) {
        // Fires only on the last item when the count is a whole number of pages; e.g. with a page
        // size of 10 and 20 items, position 19 passes (19 >= 19, 20 % 10 == 0), but with 25 items
        // position 24 fails because 25 % 10 is 5, so a short last page stops further requests.
        return allowLoadMore && (position >= getItemCount() - 1) && ((position + 1) % AppConstantUtil.PAGE_COUNT_INT) == 0;

    }

    /**
     * 更多记录监听
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested(int position);
    }

    public void setOnResultListener(ResultListener mResultListener) {
        this.mResultListener = mResultListener;
    }

    public interface ResultListener {
        void onResult(int position);
    }

}
