/*
 * Binds a caller-owned list of conversations to item_for_msg_list rows. setToTop changes that
 * shared list inside a task posted to the recycler view and then redraws all rows. Each row resets
 * the avatar to the default image and hides the type label.
 */
package com.torletia.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.utils.DateUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import cn.jpush.im.android.api.model.Conversation;

/**
 * JMessage conversations, one row each: title, last message, time and unread count.
 * Taps are handled by the recycler view's swipe item click listener.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.ConvViewHolder> {
    private final Context mContext;
    private final List<Conversation> mDatas;
    /**
     * Used only as the target for setToTop's posted task.
     */
    private final SwipeMenuRecyclerView mRecyclerView;

    public ConversationListAdapter(Context context, List<Conversation> datas, SwipeMenuRecyclerView recyclerView) {
        mContext = context;
        mDatas = datas;
        mRecyclerView = recyclerView;
    }

    /**
     * Moves conv (a new one or one already listed) to the top. May be called off the main thread:
     * the list changes on the recycler view's thread.
     */
    public void setToTop(Conversation conv) {
        // The list change is posted to the view's queue so it runs on the main thread, where
        // RecyclerView reads mDatas during layout.
        mRecyclerView.post(() -> {
            // Rows match by target id, not object identity, so a fresh Conversation for an
            // existing chat replaces its old row. Only the first match is removed. For example,
            // [A,B,C] with B's id becomes [A,C], then [B',A,C].
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getTargetId().equals(conv.getTargetId())) {
                    mDatas.remove(i);
                    break;
                }
            }
            // With no match, the conversation is simply added on top and the list grows by one.
            mDatas.add(0, conv);
            // Both a removal and an insert may have happened, so all rows are redrawn.
            notifyDataSetChanged();
        });
    }

    @Override
    public ConvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConvViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_for_msg_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ConvViewHolder holder, int position) {
        Conversation conv = mDatas.get(position);
        // The default avatar is set on every bind, so a reused row never keeps another
        // conversation's image.
        holder.avatar.setImageResource(R.drawable.icon_default_head);
        holder.name.setText(conv.getTitle());
        holder.type.setVisibility(View.GONE);
        holder.details.setText(conv.getLatestText());
        // A last-message time of 0 or less is treated as no message, and an empty time is shown
        // instead of a formatted epoch.
        holder.time.setText(conv.getLastMsgDate() > 0 ? DateUtils.getDateTimeFromMillisecond(conv.getLastMsgDate()) : "");
        int unread = conv.getUnReadMsgCnt();
        holder.count.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // The text is set even when the label is hidden, so the reused row holds this
        // conversation's count.
        holder.count.setText(String.valueOf(unread));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The row views are looked up once per inflated row and kept for later binds.
     */
    static class ConvViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name, type, details, time, count;

        ConvViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.item_msg_img_head);
            name = (TextView) itemView.findViewById(R.id.item_msg_tv_name);
            type = (TextView) itemView.findViewById(R.id.item_msg_tv_type);
            details = (TextView) itemView.findViewById(R.id.item_msg_tv_details);
            time = (TextView) itemView.findViewById(R.id.item_msg_tv_time);
            count = (TextView) itemView.findViewById(R.id.item_point_msg_count);
        }
    }
}
