package com.torletia.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torletia.video.R;
import com.torletia.video.activity.VideoDetailsActivity;
import com.torletia.video.activity.WorkDetailsActivity;
import com.torletia.video.activity.paint_extend.PaintingDetailActivity;
import com.torletia.video.constants.AppConstantUtil;
import com.torletia.video.entity.MyCenterListBean;
import com.torletia.video.utils.Tools;

import java.util.ArrayList;

/**
 * The works (videoType 1) or private videos (videoType 2) of a user in a grid, the video twin of
 * ProductPhotoListAdapter. Browse mode opens an item: a work its detail screen, a private video
 * the player (result code 1 there, under request 12, means it was deleted). Edit mode toggles a
 * checkbox on each cell, with at most 8 selected.
 */
public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<MyCenterListBean.WorksBean> dlist;
    private final int videoType;
    private ResultListener mResultListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private final SparseArray<Boolean> isSelect = new SparseArray<>();
    private int isSelectNum = 0;
    private boolean isEditVideoAndPicture = false;

    public interface ResultListener {
        void onResult(SparseArray<Boolean> isSelect, int isSelectNum);
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested(int position);
    }

    public ProductListAdapter(Context context, ArrayList<MyCenterListBean.WorksBean> dlist, int videoType) {
        this.context = context;
        this.dlist = dlist;
        this.videoType = videoType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Requests the next page when the last item of a full page of 20 is bound
        if (mOnLoadMoreListener != null && position == getItemCount() - 1 && (position + 1) % AppConstantUtil.PAGE_COUNT_INT == 0) {
            mOnLoadMoreListener.onLoadMoreRequested(position);
        }
        MyCenterListBean.WorksBean item = dlist.get(position);
        // Paintings (wtype 2 and 3) show their picture, the others their video cover
        String cover = item.getWtype() == 2 || item.getWtype() == 3 ? item.getImgUrl() : item.getVideoImgUrl();
        Tools.setImageByUrlGlide(context, cover, holder.mTvItemVideo, R.drawable.icon_submit_head_bg);
        if (!isEditVideoAndPicture) {
            holder.mTvItemVideoFunc.setVisibility(View.GONE);
            holder.mTvItemVideo.setOnClickListener(v -> open(item));
        } else {
            holder.mTvItemVideo.setOnClickListener(null);
            holder.mTvItemVideo.setClickable(false);
            holder.mTvItemVideoFunc.setVisibility(View.VISIBLE);
            holder.mTvItemVideoFunc.setImageResource(Boolean.TRUE.equals(isSelect.get(position))
                    ? R.drawable.icon_cb_pressed : R.drawable.icon_cb_unpressed_yellow);
            holder.mTvItemVideoFunc.setOnClickListener(v -> toggle(position, holder));
        }
    }

    private void open(MyCenterListBean.WorksBean item) {
        if (videoType == 1) {
            int wtype = item.getWtype();
            Class<?> target = wtype == 2 || wtype == 3 || wtype == 4 ? PaintingDetailActivity.class : WorkDetailsActivity.class;
            context.startActivity(new Intent(context, target).putExtra("wid", item.getWid()));
        } else {
            // The player reads a WorksBean under videotype 1
            Intent intent = new Intent(context, VideoDetailsActivity.class)
                    .putExtra("videotype", 1)
                    .putExtra("videoItem", item);
            ((Activity) context).startActivityForResult(intent, 12);
        }
    }

    private void toggle(int position, ViewHolder holder) {
        boolean selected = Boolean.TRUE.equals(isSelect.get(position));
        // Unselecting is always allowed, selecting only below 8
        if (!selected && isSelectNum >= 8) {
            return;
        }
        isSelect.put(position, !selected);
        isSelectNum += selected ? -1 : 1;
        holder.mTvItemVideoFunc.setImageResource(selected ? R.drawable.icon_cb_unpressed_yellow : R.drawable.icon_cb_pressed);
        if (mResultListener != null) {
            mResultListener.onResult(isSelect, isSelectNum);
        }
    }

    @Override
    public int getItemCount() {
        return dlist.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    public void setOnResultListener(ResultListener mResultListener) {
        this.mResultListener = mResultListener;
    }

    /**
     * Switches mode, clears the selection of the first countAll items, then rebinds every cell.
     */
    public void setEditMode(boolean isEditVideoAndPicture, int countAll) {
        this.isEditVideoAndPicture = isEditVideoAndPicture;
        isSelectNum = 0;
        for (int i = 0; i < countAll; i++) {
            isSelect.put(i, false);
        }
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mTvItemVideo;
        ImageView mTvItemVideoFunc;

        ViewHolder(View view) {
            super(view);
            mTvItemVideo = (ImageView) view.findViewById(R.id.tvItemVideo);
            mTvItemVideoFunc = (ImageView) view.findViewById(R.id.tvItemVideoFunc);
        }
    }
}
