/*
 * Shows a grid of video thumbnails from a list of VideosBean and reports thumbnail taps by
 * position. onCreateViewHolder inflates each tile. onBindViewHolder hands the tile to dealtype,
 * which picks one of three looks from the position and from whether the list is the user's own. It
 * then attaches a click listener that forwards the bound position to the ResultListener. setTotal
 * and setOnResultListener store state that later binds and clicks read.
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

public class MyCommonVideoListAdapter extends RecyclerView.Adapter<MyCommonVideoListAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private static String TAG = "MyCommonVideoListAdapter";
    /**
     * Every thumbnail click calls this without a null check, so it must be set before the grid can
     * be tapped.
     */
    ResultListener mResultListener;
    private List<MyCenterListBean.VideosBean> dlist;
    /**
     * Shown on the tile at position 7. setTrigger no refresh happens on setTotal, so a new value
     * appears only when that tile is bound again.
     */
    int total = 0;
    /**
     * When true, position 0 becomes the add tile, and its list entry is never read.
     */
    boolean isMe = false;

    public interface ResultListener {
        View onResult(int position);
    }

    //得到数量
    public void setTotal(int total) {
        this.total = total;
    }

    public MyCommonVideoListAdapter(Context context, List<MyCenterListBean.VideosBean> dlist, boolean isMe) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dlist = dlist;
        this.isMe = isMe;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        dealtype(position, holder);

        // Each bind attaches a new listener, replacing the one left from the holder's previous
        // position.
        holder.mTvItemS.setOnClickListener(new onclickener(position, holder));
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
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_star_photo, parent, false));
    }

    /**
     * There are three looks. The owner's position 0 is an add tile with no overlay and no play
     * icon. Position 7 shows the total overlay and no play icon. Any other position is a thumbnail
     * with a play icon. Every branch sets both visibilities because holders are reused across
     * positions.
     */
    private void dealtype(int position, ViewHolder holder) {
        MyLog.i(TAG, "position=" + position);
        if (dlist != null) {
            if (isMe) {
                if (position == 0) {
                    holder.mLlItemAll.setVisibility(View.GONE);
                    // A load still pending from the holder's previous thumbnail would replace the add icon.
                    Glide.clear(holder.mTvItemS);
                    holder.mTvItemS.setImageResource(R.drawable.ic_center_add);
                    holder.mIvItemPlay.setVisibility(View.GONE);
                } else if (position == 7) {
                    holder.mIvItemPlay.setVisibility(View.GONE);
                    holder.mLlItemAll.setVisibility(View.VISIBLE);
                    // Adding an empty string passes text. A bare int given to setText would be
                    // looked up as a string resource id.
                    holder.mTvItemNum.setText(total + "");
                    Tools.setImageByUrlGlide(context, dlist.get(position).getVideoImgUrl(), holder.mTvItemS, R.drawable.icon_submit_head_bg);
                } else {
                    holder.mLlItemAll.setVisibility(View.GONE);
                    holder.mIvItemPlay.setVisibility(View.VISIBLE);
                    Tools.setImageByUrlGlide(context, dlist.get(position).getVideoImgUrl(), holder.mTvItemS, R.drawable.icon_submit_head_bg);
                }
            } else {
                if (position == 7) {
                    holder.mLlItemAll.setVisibility(View.VISIBLE);
                    holder.mTvItemNum.setText(total + "");
                    holder.mIvItemPlay.setVisibility(View.GONE);
                    Tools.setImageByUrlGlide(context, dlist.get(position).getVideoImgUrl(), holder.mTvItemS, R.drawable.icon_submit_head_bg);
                } else {
                    holder.mLlItemAll.setVisibility(View.GONE);
                    holder.mIvItemPlay.setVisibility(View.VISIBLE);
                    Tools.setImageByUrlGlide(context, dlist.get(position).getVideoImgUrl(), holder.mTvItemS, R.drawable.icon_submit_head_bg);
                }
            }
        }
    }

    public void setOnResultListener(ResultListener mResultListener) {
        this.mResultListener = mResultListener;
    }

    /**
     * ButterKnife.bind fills the fields in the constructor, from the view inflated in
     * onCreateViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvItemS)
        ImageView mTvItemS;
        @BindView(R.id.tvItemNum)
        TextView mTvItemNum;
        @BindView(R.id.llItemAll)
        RelativeLayout mLlItemAll;
        @BindView(R.id.ivItemPlay)
        ImageView mIvItemPlay;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the position as it was at bind time, so a tap reports that index until the tile is
     * bound again.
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
            // The View returned by onResult is ignored.
            mResultListener.onResult(position);
        }
    }
}
