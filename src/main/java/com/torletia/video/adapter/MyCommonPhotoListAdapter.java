/*
 * Shows a user's photos as tiles, each an image plus an overlay that only the tile at position 7
 * turns on to print total. When isMe is set, position 0 is an add tile that shows ic_center_add
 * instead of a photo. Every bound image gets an onclickener carrying its position, which forwards
 * clicks to the ResultListener set from outside.
 */
package com.torletia.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.entity.MyCenterListBean;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.Tools;

import java.util.List;

public class MyCommonPhotoListAdapter extends RecyclerView.Adapter<MyCommonPhotoListAdapter.ViewHolder> {
    /**
     * Printed on the position-7 overlay; setTotal does not notify, so a tile already shown updates
     * only when it is bound again.
     */
    int total = 0;
    ResultListener mResultListener;
    private Context context;
    private LayoutInflater inflater;
    private List<MyCenterListBean.PtotosBean> dlist;
    private static String TAG = "MyComonListAdapter";
    /**
     * Fixed at construction; true reserves position 0 for the add tile.
     */
    boolean isMe = false;

    public void setTotal(int total) {
        this.total = total;
    }

    public MyCommonPhotoListAdapter(Context context, List<MyCenterListBean.PtotosBean> dlist, boolean isMe) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dlist = dlist;
        this.total = total;
        this.isMe = isMe;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_star_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        dealtype(position, holder);
        // A fresh listener replaces the holder's old one, so a click reports this bind's position.
        holder.mTvItemS.setOnClickListener(new onclickener(position, holder));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including index 0 when isMe is set, whose photo URL is then not
        // read.
        return dlist.size();
    }

    private void dealtype(int position, ViewHolder holder) {
        if (dlist != null) {
            MyLog.i(TAG, "isMe=" + isMe);
            MyLog.i(TAG, "position=" + position);
            if (isMe) {
                // dlist.get(0) is not read in this branch, so the first entry only reserves the
                // slot.
                if (position == 0) {
                    holder.mLlItemAll.setVisibility(View.GONE);
                    // A load still pending from the holder's previous photo would replace the add icon.
                    Glide.clear(holder.mTvItemS);
                    holder.mTvItemS.setImageResource(R.drawable.ic_center_add);
                } else {
                    // Position 7 shows the overlay with total, so a total of 12 prints "12" over
                    // the eighth photo; every other position hides the overlay, since a recycled
                    // holder may still show it.
                    if (position == 7) {
                        holder.mLlItemAll.setVisibility(View.VISIBLE);
                        holder.mTvItemNum.setText(total + "");
                        Tools.setImageByUrlGlide( context, dlist.get(position).getPhotoUrl(), holder.mTvItemS, R.drawable.icon_submit_head_bg);
                    } else {
                        holder.mLlItemAll.setVisibility(View.GONE);
                        Tools.setImageByUrlGlide( context, dlist.get(position).getPhotoUrl(), holder.mTvItemS, R.drawable.icon_submit_head_bg);
                    }
                }

            } else {
                // Without isMe, position 0 is an ordinary photo and only position 7 differs.
                if (position == 7) {
                    holder.mLlItemAll.setVisibility(View.VISIBLE);
                    holder.mTvItemNum.setText(total + "");
                    Tools.setImageByUrlGlide( context, dlist.get(position).getPhotoUrl(), holder.mTvItemS, R.drawable.icon_submit_head_bg);
                } else {
                    holder.mLlItemAll.setVisibility(View.GONE);
                    Tools.setImageByUrlGlide( context, dlist.get(position).getPhotoUrl(), holder.mTvItemS, R.drawable.icon_submit_head_bg);
                }


            }
        }


    }

    public interface ResultListener {
        View onResult(int position);
    }

    public void setOnResultListener(ResultListener mResultListener) {
        this.mResultListener = mResultListener;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvItemS)
        ImageView mTvItemS;
        @BindView(R.id.tvItemNum)
        TextView mTvItemNum;
        @BindView(R.id.llItemAll)
        RelativeLayout mLlItemAll;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the position from bind time; the holder is stored too, but onClick reads only the
     * position.
     */
    class onclickener implements View.OnClickListener {
        int position;
        ViewHolder holder;

        onclickener(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            MyLog.i(TAG, "position=" + position);
            // mResultListener must be set before any click because it is called without a null
            // check; the View it returns is discarded.
            mResultListener.onResult(position);

        }
    }
}
