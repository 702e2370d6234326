/*
 * Shows a list of game groups as selectable rows and reports row taps by adapter position. The
 * adapter inflates each holder from the row layout, hands it the listener held at that moment, and
 * fills it from the matching list entry on bind. The holder reads the adapter's sign state and
 * context when it sets the tag. Because the listener is copied at creation time,
 * setOnItemClickListener only reaches holders created after it is called.
 */
package com.torletia.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.entity.GameGroup;
import com.torletia.video.utils.StringUtil;

import java.text.MessageFormat;
import java.util.List;

public class SignGroupAdapter extends RecyclerView.Adapter<SignGroupAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Zero shows the type tag on each row; any other value hides it.
     */
    private int mSignState;
    /**
     * The list is held by reference, not copied, so getItemCount and onBindViewHolder always read
     * its current contents.
     */
    private List<GameGroup> mData;
    private OnItemClickListener mOnItemClickListener;

    public SignGroupAdapter(Context context, List<GameGroup> data, int signState) {
        this.mData = data;
        this.mContext = context;
        this.mSignState = signState;

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View realContentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_choose_group, parent, false);
        ViewHolder viewHolder = new ViewHolder(realContentView);
        viewHolder.mOnItemClickListener = this.mOnItemClickListener;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener mOnItemClickListener;

        @BindView(R.id.item_choose_group_tv_tag)
        TextView mTvTag;
        @BindView(R.id.item_choose_group_tv_name)
        TextView mTvName;
        @BindView(R.id.item_choose_group_tv_price_symbol)
        TextView mTvPriceSymbol;
        @BindView(R.id.item_choose_group_tv_price)
        TextView mTvPrice;
        @BindView(R.id.item_choose_group_tv_content)
        TextView mTvContent;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
                // being removed, and that value is passed on unchanged.
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }

        public void setData(GameGroup gameGroup) {
            mTvName.setText(gameGroup.getTitle());
            // A fee of zero hides both the symbol and the amount. For example, a fee of 30 shows
            // the symbol and "30/人". MessageFormat groups digits by locale, so 1200 becomes
            // "1,200/人" in an English locale.
            if (gameGroup.getFee() == 0) {
                mTvPriceSymbol.setVisibility(View.GONE);
                mTvPrice.setVisibility(View.GONE);
            } else {
                mTvPrice.setText(MessageFormat.format("{0}/人", gameGroup.getFee()));
                mTvPrice.setVisibility(View.VISIBLE);
                mTvPriceSymbol.setVisibility(View.VISIBLE);
            }
            // The else branch is needed because a recycled holder may still show the previous
            // item's note.
            if (StringUtil.isNotBlank(gameGroup.getNote())) {
                mTvContent.setText(gameGroup.getNote());
                mTvContent.setVisibility(View.VISIBLE);
            } else {
                mTvContent.setVisibility(View.GONE);
            }
            if (mSignState == 0) {
                // Types other than 1 and 2 leave the tag's text and background as they were, so a
                // recycled row keeps the earlier item's tag.
                switch (gameGroup.getType()) {
                    case 1:
                        mTvTag.setText("个人");
                        mTvTag.setBackground(mContext.getResources().getDrawable(R.drawable.shape_orange_tag_bg));
                        break;
                    case 2:
                        mTvTag.setText("团体");
                        mTvTag.setBackground(mContext.getResources().getDrawable(R.drawable.shape_green_tag_bg));
                        break;
                }
            } else {
                mTvTag.setVisibility(View.GONE);
            }
        }
    }
}
