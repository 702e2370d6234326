/*
 * Shows a grid of work covers from a list of WorksBean, using the same tile layout as the video
 * list, and reports cover taps by position. dealtype decides per position whether the tile is an
 * add tile, a total overlay or a normal cover. For a normal cover it also picks the image URL from
 * the work type. The click listener attached at each bind forwards the bound position to the
 * ResultListener, and setTotal supplies the count shown on the overlay.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.entity.MyCenterListBean;
import com.torletia.video.utils.Tools;

import java.util.List;

public class MyCommonWorkListAdapter extends RecyclerView.Adapter<MyCommonWorkListAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private static String TAG = "MyComonListAdapter";
    ResultListener mResultListener;
    private List<MyCenterListBean.WorksBean> dlist;
    /**
     * Shown over the tile at position 7. It only changes on screen when that tile is bound again.
     */
    int total = 0;
    boolean isMe = false;

    public interface ResultListener {
        View onResult(int position);
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public MyCommonWorkListAdapter(Context context, List<MyCenterListBean.WorksBean> dlist, boolean isMe) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dlist = dlist;
        // No parameter is named total, so this assigns the field to itself, and the field stays 0
        // until setTotal is called.
        this.total = total;
        this.isMe = isMe;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        dealtype(position, holder);

        // A fresh listener replaces the one left by this holder's previous position.
        holder.mTvItemS.setOnClickListener(new onclickener(position, holder));
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they do not follow an item that moves.
        return position;
    }

    @Override
    public int getItemCount() {
        return dlist.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses item_star_photo, the same layout as MyCommonVideoListAdapter, so ViewHolder binds
        // the same four ids.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_star_photo, parent, false));
    }

    /**
     * For the owner, position 0 is an add tile whose entry is never read. Position 7 shows the
     * total and always loads getVideoImgUrl, whatever the type. Every other tile gets a play icon
     * and a cover chosen by getWtype. Each branch sets both visibilities because holders are
     * reused.
     */
    private void dealtype(int position, ViewHolder holder) {
        if (dlist != null) {
            if (isMe) {
                if (position == 0) {
                    holder.mLlItemAll.setVisibility(View.GONE);
                    holder.mIvItemPlay.setVisibility(View.GONE);
                    holder.mTvItemS.setImageResource(R.drawable.ic_center_add);
                } else if (position == 7) {
                    holder.mLlItemAll.setVisibility(View.VISIBLE);
                    // Converted to text so that setText does not treat the number as a resource
                    // id.
                    holder.mTvItemNum.setText(total + "");
                    holder.mIvItemPlay.setVisibility(View.GONE);
                    Tools.setImageByUrlGlide(context, dlist.get(position).getVideoImgUrl(), holder.mTvItemS, R.drawable.icon_submit_head_bg);
                } else {
                    holder.mLlItemAll.setVisibility(View.GONE);
                    holder.mIvItemPlay.setVisibility(View.VISIBLE);
                    //按作品类型选择封面图
                    if (dlist.get(position).getWtype() == 4) {
                        // Type 4 covers depend on getIsFinal. A value of 1 loads the video image,
                        // and any other value loads the plain image; for example, wtype 4 with
                        // isFinal 0 loads getImgUrl.
                        if (dlist.get(position).getIsFinal() == 1) {
                            Tools.setImageByUrlGlide(context, dlist.get(position).getVideoImgUrl(), holder.mTvItemS, R.drawable.icon_submit_head_bg);
                        } else {
                            Tools.setImageByUrlGlide(context, dlist.get(position).getImgUrl(), holder.mTvItemS, R.drawable.icon_submit_head_bg);
                        }
                    } else {
                        // Types 2 and 3 use getImgUrl. Any other type reaching here loads
                        // getVideoImgUrl.
                        if (dlist.get(position).getWtype() == 2 || dlist.get(position).getWtype() == 3) {
                            Tools.setImageByUrlGlide(context, dlist.get(position).getImgUrl(), holder.mTvItemS, R.drawable.icon_submit_head_bg);
                        } else {
                            Tools.setImageByUrlGlide(context, dlist.get(position).getVideoImgUrl(), holder.mTvItemS, R.drawable.icon_submit_head_bg);
                        }
                    }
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
                    // Type 4 has no special case in this branch, so it loads getVideoImgUrl
                    // whatever getIsFinal holds.
                    if (dlist.get(position).getWtype() == 2 || dlist.get(position).getWtype() == 3) {
                        Tools.setImageByUrlGlide(context, dlist.get(position).getImgUrl(), holder.mTvItemS, R.drawable.icon_submit_head_bg);
                    } else {
                        Tools.setImageByUrlGlide(context, dlist.get(position).getVideoImgUrl(), holder.mTvItemS, R.drawable.icon_submit_head_bg);
                    }
                }
            }
        }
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
        @BindView(R.id.ivItemPlay)
        ImageView mIvItemPlay;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class onclickener implements View.OnClickListener {
        /**
         * Captured at bind time, so a tap reports the index the tile had when it was last bound.
         */
        int position;
        ViewHolder holder;

        onclickener(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Called without a null check, so setOnResultListener must run before the first tap.
            // The View it returns is ignored.
            mResultListener.onResult(position);
        }
    }
}
