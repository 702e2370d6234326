/*
 * Shows photo tiles from a list of PtotosBean in a view mode and an edit mode, and asks for more
 * data when the last tile of a full page is bound. In view mode, a tap on a photo opens
 * PictureDetailActivity. In edit mode, each tile shows a checkbox. The click handler flips the
 * tile's flag in isSelect, keeps isSelectNum in step, and reports both through ResultListener.
 * setEditMode switches modes, resets the selection and rebinds every tile.
 */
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.activity.paint_extend.PictureDetailActivity;
import com.torletia.video.constants.AppConstantUtil;
import com.torletia.video.entity.MyCenterListBean;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.Tools;
import com.torletia.video.view.QuadrateImageView;

import java.util.ArrayList;

public class ProductPhotoListAdapter extends RecyclerView.Adapter<ProductPhotoListAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private static String TAG = "ProductPhotoListAdapter";
    ResultListener mResultListener;
    private ArrayList<MyCenterListBean.PtotosBean> dlist;
    /**
     * Selection flag per position. A position with no entry reads as unselected.
     */
    private SparseArray<Boolean> isSelect = new SparseArray<>();
    /**
     * Number of true flags. The click handler keeps it in step and refuses new selections once it
     * reaches 8.
     */
    private int isSelectNum = 0;
    private OnLoadMoreListener mOnLoadMoreListener;
    private Boolean isEditVideoAndPicture = false;
    private boolean allowLoadMore = true;

    public interface ResultListener {
        void onResult(SparseArray<Boolean> isSelect, int isSelectNum);
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested(int position);
    }

    public ProductPhotoListAdapter(Context context, ArrayList<MyCenterListBean.PtotosBean> dlist) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dlist = dlist;
        init(0);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyLog.i(TAG, "position=" + position);
        MyLog.i(TAG, "getItemCount()=" + getItemCount());
        // This runs inside binding, so it fires every time the last tile is bound while
        // allowLoadMore stays true.
        if (isLoadMore(position)) {
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMoreRequested(position);
            }
        }

        Tools.setImageByUrlGlide(context, dlist.get(position).getPhotoUrl(), holder.mTvItemVideo, R.drawable.icon_submit_head_bg);
        // In view mode the checkbox is hidden and the photo takes taps. In edit mode the photo
        // stops taking clicks and the checkbox takes them, so one OnClickener class serves both
        // ids.
        if (!isEditVideoAndPicture) {
            holder.mTvItemVideoFunc.setVisibility(View.GONE);
            holder.mTvItemVideo.setClickable(true);
            holder.mTvItemVideo.setOnClickListener(new OnClickener(position, holder));
        } else {
            holder.mTvItemVideo.setClickable(false);
            holder.mTvItemVideoFunc.setClickable(true);
            holder.mTvItemVideoFunc.setVisibility(View.VISIBLE);
            holder.mTvItemVideoFunc.setOnClickListener(new OnClickener(position, holder));
            dealtype(position, holder);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dlist.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_video, parent, false));
    }

    private void dealtype(int position, ViewHolder holder) {
        // A position without a stored flag counts as unselected.
        if (Boolean.TRUE.equals(isSelect.get(position))) {
            holder.mTvItemVideoFunc.setImageResource(R.drawable.icon_cb_pressed);
        } else {
            holder.mTvItemVideoFunc.setImageResource(R.drawable.icon_cb_unpressed_yellow);
        }
    }

    public void allowLoadMore(boolean isAllowed) {
        this.allowLoadMore = isAllowed;
    }

    /**
     * @Descrioption 是否可以实现自动加载
     */
    private boolean isLoadMore(int position) {
        // A tile triggers only when it is the last one and the loaded count is a whole number of
        // pages. For example, if PAGE_COUNT_INT were 10, binding position 19 of 20 items fires,
        // but position 14 of 15 does not, so a short final page stops further requests.
        int lastPosition = getItemCount() - 1;
        if (allowLoadMore && position >= lastPosition && (position + 1) % AppConstantUtil.PAGE_COUNT_INT == 0) {
            return true;
        }
        return false;
    }

    /**
     * @Descrioption 预加载
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvItemVideo)
        QuadrateImageView mTvItemVideo;
        @BindView(R.id.tvItemVideoFunc)
        ImageView mTvItemVideoFunc;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class OnClickener implements View.OnClickListener {
        int position;
        ViewHolder holder;

        OnClickener(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            MyLog.i(TAG, "position=" + position);
            switch (v.getId()) {
                case R.id.tvItemVideo:
                    // Sends the photo URL and wid with isDelete set to true. The result returns to
                    // the hosting activity under request code 12, and context must be an Activity
                    // for the cast.
                    Intent intent = new Intent(context, PictureDetailActivity.class);
                    intent.putExtra("data", dlist.get(position).getPhotoUrl());
                    intent.putExtra("isDelete", true);
                    intent.putExtra("wid", dlist.get(position).getWid());
                    ((Activity) context).startActivityForResult(intent, 12);
                    break;
                case R.id.tvItemVideoFunc:
                    // 已选满时仍允许取消选中
                    if ((isSelectNum < 8 || Boolean.TRUE.equals(isSelect.get(position))) && isEditVideoAndPicture) {
                        // The flag, icon and count change together, so isSelectNum matches the
                        // number of true flags. For example, with 8 selected, a tap on an
                        // unselected tile does nothing, and a tap on a selected tile drops the
                        // count to 7.
                        if (Boolean.TRUE.equals(isSelect.get(position))) {
                            isSelect.put(position, false);
                            holder.mTvItemVideoFunc.setImageResource(R.drawable.icon_cb_unpressed_yellow);
                            isSelectNum--;
                        } else {
                            isSelect.put(position, true);
                            holder.mTvItemVideoFunc.setImageResource(R.drawable.icon_cb_pressed);
                            isSelectNum++;
                        }
                        // The listener gets the adapter's own isSelect, so it also sees later
                        // changes. There is no null check, so it must be set before checkboxes are
                        // tapped.
                        mResultListener.onResult(isSelect, isSelectNum);
                    }
                    break;
            }
        }
    }

    public void setOnResultListener(ProductPhotoListAdapter.ResultListener mResultListener) {
        this.mResultListener = mResultListener;
    }

    /**
     * For example, setEditMode(true, 5) leaves flags 0 to 4 false and the count at 0, then redraws
     * every tile with its checkbox. Any earlier selection is lost.
     */
    public void setEditMode(boolean isEditVideoAndPicture, int countAll) {
        this.isEditVideoAndPicture = isEditVideoAndPicture;
        isSelectNum = 0;
        init(countAll);
        notifyDataSetChanged();
    }

    /**
     * 初始化数据
     */
    void init(int countAll) {
        // Flags at positions countAll and above are dropped.
        isSelect.clear();
        // Only positions below countAll get an explicit false. Positions above that stay unset,
        // which dealtype and the click handler also treat as unselected.
        for (int i = 0; i < countAll; i++) {
            isSelect.put(i, false);
        }
    }
}
