/*
 * Shows a user's collected items in a RecyclerView: matches when mPage is 0, works for any other
 * page value. onBindViewHolder fills each row from dlist, asks the load-more listener for data at
 * 20-item boundaries, and attaches an OnClickener to the row. A click either toggles that row's
 * selection in edit mode, kept in isSelect and isSelectNum and reported through ResultListener, or
 * otherwise opens a detail screen chosen by page and work type. setEditMode resets the selection
 * state and redraws every row, so the edit flag and the selection map always change together.
 */
package com.torletia.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.activity.GameIntroActivity;
import com.torletia.video.activity.WorkDetailsActivity;
import com.torletia.video.activity.paint_extend.PaintingDetailActivity;
import com.torletia.video.entity.Collection;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.Tools;

import java.util.ArrayList;

public class CollectListAdapter extends RecyclerView.Adapter<CollectListAdapter.ViewHolder> {
    private static String TAG = "CollectListAdapter";

    /**
     * Called from onBindViewHolder with the bound position whenever isLoadMore is true, which can
     * happen each time that last row is rebound.
     */
    public interface OnLoadMoreListener {
        void onLoadMoreRequested(int position);
    }

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Collection> dlist;
    /**
     * Maps row position to selected flag; init fills keys for the list size at that moment, and
     * lookups default to false for any other position.
     */
    private SparseArray<Boolean> isSelect = new SparseArray<>();
    /**
     * Count of rows currently toggled on, kept in step with isSelect by onClick and reset to 0 by
     * setEditMode.
     */
    private int isSelectNum = 0;
    private Boolean isEditWork = false;
    /**
     * 0 selects the match layout and navigation; every other value takes the work branch.
     */
    private int mPage = 0;
    /**
     * Indexed directly by the numeric cp value of a match.
     */
    private String[] mStatueArray;    //获取全部的赛事状态

    private boolean allowLoadMore = true;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Invoked on every edit-mode toggle, so it must be set through setOnResultListener before edit
     * mode is used.
     */
    ResultListener mResultListener;

    public interface ResultListener {
        /**
         * Receives the adapter's own isSelect instance, so the listener sees later toggles as
         * well.
         */
        void onResult(SparseArray<Boolean> list, int isSelectNum);
    }

    /**
     * The data list is kept by reference, so getItemCount and binding follow later changes made to
     * it by the caller.
     */
    public CollectListAdapter(Context context, ArrayList<Collection> data, int page) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dlist = data;
        this.mPage = page;
        init();
        mStatueArray = context.getResources().getStringArray(R.array.game_status);
    }

    @Override
    public CollectListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with parent for layout params but not attached, since RecyclerView attaches the
        // row itself.
        return new CollectListAdapter.ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_for_collect, parent, false));
    }

    @Override
    public void onBindViewHolder(CollectListAdapter.ViewHolder holder, int position) {
        MyLog.i(TAG, "position=" + position);
        MyLog.i(TAG, "getItemCount()=" + getItemCount());
        // Example: with 40 items, binding position 39 gives 39 >= 39 and 40 % 20 == 0, so more
        // data is requested.
        if (isLoadMore(position)) {
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMoreRequested(position);
            }
        }

        // Rows are recycled, so both branches set the checkbox visibility; in edit mode dealtype
        // also redraws the checkbox from isSelect.
        if (!isEditWork) {
            holder.mIvIsCollect.setVisibility(View.GONE);
        } else {
            holder.mIvIsCollect.setVisibility(View.VISIBLE);
            holder.mLlMyCollect.setOnClickListener(new OnClickener(position, holder));
            dealtype(position, holder);
        }
        holder.mLlMyCollect.setClickable(true);
        // The listener captures this bind's position and holder, which OnClickener later uses for
        // selection and navigation.
        holder.mLlMyCollect.setOnClickListener(new OnClickener(position, holder));
        if (mPage == 0) {    //用户收藏的赛事
            Tools.setImageByUrlGlide(context, dlist.get(position).getCompetitionCoverPlan(), holder.mItemCollectionWorkImgBg, R.drawable.icon_for_work_bg);
            holder.mItemCollectionWorkTvWork.setText(dlist.get(position).getMatchName());
            String cp = dlist.get(position).getCp();
            String votecp = dlist.get(position).getVotecp();
            String fincp = dlist.get(position).getFincp();
            String status = "";//赛事状态
            // A null or "-1" cp gives the invalid-state label; any other cp must parse as an index
            // within mStatueArray, e.g. "2" picks its third entry.
            if ("-1".equals(cp) || cp == null) {
                status = "无效状态";
            } else {
                status = mStatueArray[Integer.valueOf(cp)];
            }
            boolean isTp = false;//是否是投票期
            // Voting is on when votecp is "1", or when mtype and cp are both "2".
            if ("1".equals(votecp) ||
                    ("2".equals(dlist.get(position).getMtype()) && "2".equals(cp))) {
                isTp = true;
            }
            boolean isFp = "1".equals(fincp) ? true : false;//总决赛报名
            boolean isFpl = "2".equals(fincp) ? true : false;//总决赛进行中
            boolean isFpe = "3".equals(fincp) ? true : false;//赛事总成绩公布
            // Each later check overwrites status, so the order sets precedence. Example: votecp
            // "1" and fincp "2" give "投票阶段", then "总决赛进行中  可为选手投票", and no later check matches. A
            // fincp of "3" always wins because it is checked last.
            if (isTp) {
                status = "投票阶段";
            }
            if (isFp && "3".equals(cp)) {
                status = "总决赛报名  初赛成绩已公布";
            }
            if (isFp && isTp) {
                status = "总决赛报名  可为选手投票";
            }
            if (isFpl && isTp) {
                status = "总决赛进行中  可为选手投票";
            }
            if (isFpl && !isTp) {
                status = "总决赛进行中  投票成绩已公布";
            }
            if (isFpe) {
                status = "赛事总成绩公布";
            }
            holder.mItemCollectionWorkTvName.setText(status);
        } else {  //用户收藏的作品
            // A blank wtype becomes "" so the switch never receives null and falls into the
            // work-circle case.
            String wtype = "";
            if (StringUtil.isNotBlank(dlist.get(position).getWtype())) {
                wtype = dlist.get(position).getWtype();
            }
            String url = "";
            // Type "1" uses the video thumbnail and "2" or "3" use the painting image; all other
            // values, including "", fall back to the video thumbnail and label.
            switch (wtype) {
                case "1": //视频
                    url = dlist.get(position).getWorkVideoImgUrl();
                    holder.mItemCollectionWorkTvTag2.setText("视频");
                    break;
                case "2": //绘画
                case "3":
                    url = dlist.get(position).getImgurl();
                    holder.mItemCollectionWorkTvTag2.setText("绘画");
                    break;
                case ""://作品圈
                default:
                    url = dlist.get(position).getWorkVideoImgUrl();
                    holder.mItemCollectionWorkTvTag2.setText("视频");
                    break;
            }
            holder.mItemCollectionWorkTvWork.setText(dlist.get(position).getWorkTitle());
            holder.mItemCollectionWorkLlTags.setVisibility(View.VISIBLE);
            // Both branches set text, background and tag2 visibility because a recycled holder may
            // still show the other kind of work.
            if (StringUtil.isNotBlank(wtype)) {
                holder.mItemCollectionWorkTvTag1.setText("赛事作品");
                holder.mItemCollectionWorkTvTag1.setBackgroundResource(R.drawable.shape_orange_radius_25dp);
                holder.mItemCollectionWorkTvTag2.setVisibility(View.VISIBLE);
            } else {
                holder.mItemCollectionWorkTvTag1.setText("作品圈作品");
                holder.mItemCollectionWorkTvTag1.setBackgroundResource(R.drawable.shape_blue_radius_25dp);
                holder.mItemCollectionWorkTvTag2.setVisibility(View.GONE);
            }
            // Falls back to the default album drawable when the URL is empty or fails to load.
            Tools.setImageByUrlGlide(context, url, holder.mItemCollectionWorkImgBg, R.drawable.default_album);
            holder.mItemCollectionWorkTvName.setText("@" + dlist.get(position).getWorkUsername());
            holder.mItemCollectionWorkLlTags.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position itself as the id.
        return position;
    }

    @Override
    public int getItemCount() {
        return dlist.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_collection_work_img_bg)
        ImageView mItemCollectionWorkImgBg;     //封面图
        @BindView(R.id.ivIsCollect)
        ImageView mIvIsCollect;                 //选择状态图
        @BindView(R.id.item_collection_work_img_play)
        ImageView mItemCollectionWorkImgPlay;
        @BindView(R.id.item_collection_work_tv_work)
        TextView mItemCollectionWorkTvWork;     //名称
        @BindView(R.id.item_collection_work_tv_mtype)
        TextView mItemCollectionWorkTvMtype;
        @BindView(R.id.item_collection_work_tv_work_detail)
        TextView mItemCollectionWorkTvWorkDetail;
        @BindView(R.id.item_collection_work_tv_name)
        TextView mItemCollectionWorkTvName;     //赛事状态或作者名

        @BindView(R.id.item_collection_work_tv_tag1)
        TextView mItemCollectionWorkTvTag1;     //作品来源标签
        @BindView(R.id.item_collection_work_tv_tag2)
        TextView mItemCollectionWorkTvTag2;     //作品类型标签
        @BindView(R.id.item_collection_work_ll_tags)
        LinearLayout mItemCollectionWorkLlTags;//横向标签容器
        @BindView(R.id.llMyCollect)
        LinearLayout mLlMyCollect;

        ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the generated binding class, which fails if the
            // row lacks any of these ids.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Lets the caller stop load-more requests, for example once no further page is available.
     */
    public void allowLoadMore(boolean allow) {
        allowLoadMore = allow;
    }

    /**
     * True only for the last row and only when the item count is a multiple of 20. Example: 25
     * items, position 24, 25 % 20 != 0, so no request is made.
     */
    private boolean isLoadMore(int position) {
        return allowLoadMore && (position >= getItemCount() - 1) && ((position + 1) % 20 == 0);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.mOnLoadMoreListener = loadMoreListener;
    }

    public void setOnResultListener(ResultListener mResultListener) {
        this.mResultListener = mResultListener;
    }

    /**
     * Entering or leaving edit mode clears every selection and rebinds all rows, so checkboxes and
     * isSelectNum start from zero.
     */
    public void setEditMode(boolean b) {
        isEditWork = b;
        isSelectNum = 0;
        init();
        notifyDataSetChanged();
    }

    /**
     * Writes false for positions 0 to size-1 without removing existing keys.
     */
    void init() {
        for (int i = 0; i < dlist.size(); i++) {
            isSelect.put(i, false);
        }
    }

    private void dealtype(int position, ViewHolder holder) {
        // Reads with a default of false so positions that init did not cover still draw as
        // unselected.
        if (isSelect.get(position, false)) {
            holder.mIvIsCollect.setImageResource(R.drawable.icon_cb_pressed);
        } else {
            holder.mIvIsCollect.setImageResource(R.drawable.icon_cb_unpressed_yellow);
        }
    }

    /**
     * Holds the position and holder from the bind that created it, so its action applies to that
     * row.
     */
    class OnClickener implements View.OnClickListener {
        int position;
        CollectListAdapter.ViewHolder holder;

        OnClickener(int position, CollectListAdapter.ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            MyLog.i(TAG, "position=" + position);
            // Only the row container id is handled; clicks coming from any other view do nothing.
            switch (v.getId()) {
                case R.id.llMyCollect:
                    if (isEditWork) {
                        // A toggle flips the flag, swaps the icon in place without a rebind,
                        // adjusts the count by one, then reports the whole map.
                        if (isSelect.get(position, false)) {
                            isSelect.put(position, false);
                            holder.mIvIsCollect.setImageResource(R.drawable.icon_cb_unpressed_yellow);
                            isSelectNum--;
                        } else {
                            isSelect.put(position, true);
                            holder.mIvIsCollect.setImageResource(R.drawable.icon_cb_pressed);
                            isSelectNum++;
                        }
                        mResultListener.onResult(isSelect, isSelectNum);
                    } else {
                        Intent intent = new Intent();
                        Collection cw = dlist.get(position);
                        // Matches open their intro screen with the match name and cpid. Works
                        // replace the intent with one chosen by wtype, and every work intent
                        // carries wid.
                        if (mPage == 0) { //赛事详情
                            intent.setClass(context, GameIntroActivity.class);
                            intent.putExtra("GAME_TITLE", cw.getMatchName());
                            intent.putExtra("GAME_CPID", cw.getCpid());
                        } else {
                            String wtype = "";
                            if (StringUtil.isNotBlank(cw.getWtype())) {
                                wtype = cw.getWtype();
                            }
                            switch (wtype) {
                                case "1": //视频
                                    intent = new Intent(context, WorkDetailsActivity.class);
                                    break;
                                case "2": //绘画
                                case "3":
                                    intent = new Intent(context, PaintingDetailActivity.class);
                                    // Only painting details get the process extra, with value "3".
                                    intent.putExtra("process", "3");
                                    break;
                                case ""://作品圈
                                default:
                                    intent = new Intent(context, WorkDetailsActivity.class);
                                    break;
                            }
                            intent.putExtra("wid", cw.getWid()); //作品ID
                        }
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    }
}
