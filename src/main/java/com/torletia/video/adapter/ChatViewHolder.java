/*
 * Groups the RecyclerView view holders for chat rows: text and voice messages for each side, plus
 * VHAllWidget, whose views are all optional. Each holder declares its views with @BindView and
 * calls ButterKnife.bind in its constructor, which fills the fields through the matching binding
 * class. All holders look up the same item_chatting ids, so one set of ids serves every chat row
 * layout. The outer class holds no state and only groups the holders.
 */
package com.torletia.video.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.customview.RoundImageView;

public class ChatViewHolder {

    /**
     * Public, unlike the other holders, so it can be created from outside this package.
     */
    public static class VHLeftText extends RecyclerView.ViewHolder {
        @BindView(R.id.item_chatting_tv_time)
        TextView mTvTime;
        @BindView(R.id.item_chatting_img_head)
        RoundImageView mImgHead;
        @BindView(R.id.item_chatting_tv_content)
        TextView mTvContent;

        public VHLeftText(View itemView) {
            super(itemView);
            // Binding in the constructor sets the fields before any bind code reads them; a layout
            // missing one of these ids throws here.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Same views as VHLeftText, declared in a different order; field order does not affect
     * binding, since each field is matched by its id.
     */
    static class VHRightText extends RecyclerView.ViewHolder {
        @BindView(R.id.item_chatting_tv_time)
        TextView mTvTime;
        @BindView(R.id.item_chatting_tv_content)
        TextView mTvContent;
        @BindView(R.id.item_chatting_img_head)
        RoundImageView mImgHead;

        public VHRightText(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the voice row views; mLayoutContent must be a RelativeLayout in the layout or binding
     * fails.
     */
    static class VHRightVoice extends RecyclerView.ViewHolder {
        @BindView(R.id.item_chatting_tv_time)
        TextView mTvTime;
        @BindView(R.id.item_chatting_tv_timeLength)
        TextView mTvTimeLength;
        @BindView(R.id.item_chatting_tv_voice)
        TextView mTvVoice;
        @BindView(R.id.item_chatting_layout_content)
        RelativeLayout mLayoutContent;
        @BindView(R.id.item_chatting_img_head)
        RoundImageView mImgHead;

        public VHRightVoice(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the same five views as VHRightVoice for the left side; all ids are required.
     */
    static class VHleftVoice extends RecyclerView.ViewHolder {
        @BindView(R.id.item_chatting_tv_time)
        TextView mTvTime;
        @BindView(R.id.item_chatting_img_head)
        RoundImageView mImgHead;
        @BindView(R.id.item_chatting_tv_voice)
        TextView mTvVoice;
        @BindView(R.id.item_chatting_tv_timeLength)
        TextView mTvTimeLength;
        @BindView(R.id.item_chatting_layout_content)
        RelativeLayout mLayoutContent;

        public VHleftVoice(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //通用布局，各控件均可缺省
    static class VHAllWidget extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.item_chatting_tv_time)
        TextView mTvTime;
        @Nullable
        @BindView(R.id.item_chatting_img_head)
        RoundImageView mImgHead;
        @Nullable
        @BindView(R.id.item_chatting_tv_content)
        TextView mTvContent;
        /**
         * The voice TextView is named mIvVoice here, while the voice holders name it mTvVoice.
         */
        @Nullable
        @BindView(R.id.item_chatting_tv_voice)
        TextView mIvVoice;
        @Nullable
        @BindView(R.id.item_chatting_layout_content)
        RelativeLayout mLayoutContent;
        @Nullable
        @BindView(R.id.item_chatting_tv_timeLength)
        TextView mTvTimeLength;

        public VHAllWidget(View itemView) {
            super(itemView);
            // Any of these fields may still be null after binding, depending on which ids the
            // inflated layout contains.
            ButterKnife.bind(this, itemView);
        }
    }
}
