/*
 * Shows a ranking list of GradingEntity rows, each with an avatar, a name, a score, optional level
 * text and a rank badge. onBindViewHolder first checks whether the bound row is the last one of a
 * full page and, if allowed, passes its position to the load-more listener. dealtype then fills
 * the row and installs a click handler that records an analytics event and opens the user's center
 * page by uid. role, allowLoadMore and the listener are set from outside and take effect on the
 * next bind.
 */
package com.torletia.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.constants.AppConstantUtil;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.entity.GradingEntity;
import com.torletia.video.utils.ActivityTool;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GradingAdapter extends RecyclerView.Adapter<GradingAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<GradingEntity> dlist;
    private static String TAG = "GradingAdapter";

    /**
     * dlist must be non-null because its size is read at once; the adapter keeps the same list, so
     * the owner's changes show after a notify.
     */
    public GradingAdapter(Context context, List<GradingEntity> dlist) {
        MyLog.i(TAG, "dlist=" + dlist.size());
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dlist = dlist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_grading, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // There is no pending flag here, so the listener is called again every time the qualifying
        // last row is bound.
        if (isLoadMore(position) && mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMoreRequested(position);
        }
        dealtype(position, holder);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dlist.size();

    }

    private int role = 0;//身份标识，为1时显示等级
    private OnLoadMoreListener mOnLoadMoreListener;
    ResultListener mResultListener;
    private boolean allowLoadMore = true;

    private void dealtype(final int position, ViewHolder holder) {
        Tools.setImageByUrlGlide( context, dlist.get(position).getAvatar(), holder.mRivItemGradingHead, R.drawable.icon_submit_head_bg);
        holder.mRivItemGradingName.setText(dlist.get(position).getUserName());
        holder.mRivItemGradingScore.setText(dlist.get(position).getExp());
        // With role 1 the hint shows the level; any other role hides it.
        if (role == 1) {
            holder.mRivItemGradingNameHint.setVisibility(View.VISIBLE);
            holder.mRivItemGradingNameHint.setText(dlist.get(position).getLv());
        } else {
            holder.mRivItemGradingNameHint.setVisibility(View.GONE);
        }
        // Ranks are compared as strings: "1" to "3" show a medal image and hide the text, and any
        // other rank hides the image and prints the rank.
        switch (dlist.get(position).getRank()) {
            case "1":
                holder.ivItemGrading.setVisibility(View.VISIBLE);
                holder.ivItemGrading.setBackgroundResource(R.drawable.ic_grading_one);
                holder.tvItemGrading.setVisibility(View.GONE);
                break;
            case "2":
                holder.ivItemGrading.setVisibility(View.VISIBLE);
                holder.ivItemGrading.setBackgroundResource(R.drawable.ic_grading_two);
                holder.tvItemGrading.setVisibility(View.GONE);
                break;
            case "3":
                holder.ivItemGrading.setVisibility(View.VISIBLE);
                holder.ivItemGrading.setBackgroundResource(R.drawable.ic_grading_three);
                holder.tvItemGrading.setVisibility(View.GONE);
                break;
            default:
                holder.ivItemGrading.setVisibility(View.GONE);
                holder.tvItemGrading.setText(dlist.get(position).getRank() + "");
                holder.tvItemGrading.setVisibility(View.VISIBLE);
                break;
        }
        // A new listener is set on every bind and captures this bind's position, replacing the one
        // left from the holder's earlier row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the event with Umeng analytics before leaving the list.
                MobclickAgent.onEvent(context, "Ranking-userprofile");
                ActivityTool.toCenterActivity(context, dlist.get(position).getUid());
            }
        });
    }

    public void allowLoadMore(boolean isAllowed) {
        allowLoadMore = isAllowed;
    }

    private boolean isLoadMore(int position) {
        int pageCount = AppConstantUtil.PAGE_COUNT_INT;
        // Example with a page size of N: N rows make the last position N - 1, and N % N is 0, so
        // more is requested; a list ending on a shorter page stops requesting, and
        // allowLoadMore(false) turns this off entirely.
        return allowLoadMore && position >= getItemCount() - 1 && (position + 1) % pageCount == 0;
    }

    /**
     * Does not notify, so rows already shown keep their hint until they are bound again.
     */
    public void setRole(int role) {
        this.role = role;
    }


    public interface OnLoadMoreListener {
        void onLoadMoreRequested(int position);
    }


    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;

    }

    public interface ResultListener {
        void onResult(int position);
    }

    public void setOnResultListener(ResultListener mResultListener) {
        this.mResultListener = mResultListener;
    }


    /**
     * The fields are filled by ButterKnife.bind through GradingAdapter$ViewHolder_ViewBinding, so
     * their names and ids must match that class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rivItemGradingHead)
        RoundImageView mRivItemGradingHead;
        @BindView(R.id.rivItemGradingName)
        TextView mRivItemGradingName;
        @BindView(R.id.rivItemGradingNameHint)
        TextView mRivItemGradingNameHint;
        @BindView(R.id.rivItemGradingScore)
        TextView mRivItemGradingScore;
        @BindView(R.id.item_modify_add_layout)
        LinearLayout mItemModifyAddLayout;
        @BindView(R.id.ivItemGrading)
        ImageView ivItemGrading;
        @BindView(R.id.tvItemGrading)
        TextView tvItemGrading;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
