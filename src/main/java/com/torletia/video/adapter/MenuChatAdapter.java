/*
 * Shows a list of direct-message items as RecyclerView rows with an avatar, a name, a detail line
 * and a send time, and passes row clicks to an optional listener as adapter positions. The adapter
 * creates holders, gives each one the current listener, and calls setData when a row is bound.
 * Each holder finds its views once in its constructor and formats an item on every bind. The
 * caller's list is stored by reference, so the adapter reads whatever that list holds at the time.
 */
package com.torletia.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.entity.DirectMessage;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.ImageLoader;
import com.torletia.video.utils.StringUtil;

import java.util.List;

public class MenuChatAdapter extends RecyclerView.Adapter<MenuChatAdapter.DefaultViewHolder> {
    private List<DirectMessage.Item> mData;
    /**
     * Holds the layout last chosen in onCreateViewHolder and is read only there.
     */
    private int layoutId;

    public MenuChatAdapter(List< DirectMessage.Item> mData) {
        this.mData = mData;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public DefaultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout depends on the current count: an empty or null list chooses page_empty.
        // onBindViewHolder checks the count again, so setData is skipped in that case.
        layoutId = getItemCount() == 0 ? R.layout.page_empty : R.layout.item_for_msg_list;
        View realContentView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        DefaultViewHolder viewHolder = new DefaultViewHolder(realContentView);
        // The listener is copied into each holder when it is created, so a later
        // setOnItemClickListener call does not reach holders that already exist.
        viewHolder.mOnItemClickListener = mOnItemClickListener;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        if (getItemCount() != 0) {
            holder.setData(mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener mOnItemClickListener;
        TextView tvName, tvType, tvDetail, tvTime;
        RoundImageView mImageView;

        public  DefaultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvName = (TextView) itemView.findViewById(R.id.item_msg_tv_name);
            tvType = (TextView) itemView.findViewById(R.id.item_msg_tv_type);
            tvDetail = (TextView) itemView.findViewById(R.id.item_msg_tv_details);
            tvTime = (TextView) itemView.findViewById(R.id.item_msg_tv_time);
            mImageView = (RoundImageView) itemView.findViewById(R.id.item_msg_img_head);
        }

        public void setData(DirectMessage.Item item) {
            ImageLoader.getInstance().loadImage(item.getUserAvatar(), mImageView, R.drawable.icon_default_head);
            tvName.setText(item.getUsername());
            // The type view is hidden for every item.
            tvType.setVisibility(View.GONE);
            // A non-blank cpid makes the detail line a fixed sentence built from the username and
            // the match name, and the message content is ignored.
            if(StringUtil.isNotBlank(item.getCpid())){
                tvDetail.setText(item.getUsername()+"邀请您担任"+item.getMatchName()+"评委");
            }else {
                if (StringUtil.isNotBlank(item.getNewMsgContent())) {
                    tvDetail.setText(item.getNewMsgContent());
                }else {
                    tvDetail.setText("[语 音]");
                }
            }
            // A value without ':' must parse as a long, or Long.valueOf throws
            // NumberFormatException.
            String timeStamp=item.getSendTime();
            // Send time is either already formatted (contains ':') or raw milliseconds
            tvTime.setText(timeStamp.contains(":")?timeStamp:DateUtils.getDateTimeFromMillisecond(Long.valueOf(timeStamp.substring(0,timeStamp.length()))));
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The position is passed on unchanged, including RecyclerView.NO_POSITION while
                // the row is detached.
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
