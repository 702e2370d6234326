/*
 * Lists award certificates for a contest page by page and opens an award's work detail when one is
 * tapped. findViews reads the contest id and game detail from the intent, setViews builds the
 * adapter over mList, registerListeners wires pull-to-refresh, load-more and item clicks, and
 * doOtherEvents fetches page 1. httpRequest asks for the page in mPage; its callbacks fill the
 * shared mList and notify the adapter, ignore responses for a page that is no longer current, and
 * step mPage back when a later page fails. convert, setAwardBg and setParams set each row's text,
 * colors, margins and images.
 */
package com.torletia.video.activity.paint_extend;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.activity.AwardWorkDetailActivity;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.constants.AppConstantUtil;
import com.torletia.video.customview.ListViewDecoration;
import com.torletia.video.entity.AwardItem;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.VideoManager;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.MoneyDecimalUtil;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyAwardActivity extends BaseActivity {

    private final String TAG = "MYAWARDACTIVITY";

    @BindView(R.id.activity_award_list_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.activity_award_list_recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Reads mList directly, so any change to the list in a callback must be followed by
     * notifyDataSetChanged.
     */
    private CommonRecyclerAdapter<AwardItem> mAdapter;

    private List<AwardItem> mList;
    /**
     * 1-based page to request next; changed by refresh, load-more and failure rollback.
     */
    private int mPage = 1;
    /**
     * Contest id from the GAME_CPID extra, sent with every request and passed on to the detail
     * screen.
     */
    private String mCpid;
    private GameDetail mGameDetail;

    @Override
    public int getChildView() {
        return R.layout.activity_my_award_list;
    }

    @Override
    protected void findViews() {
        mList = new ArrayList<>();
        intent = getIntent();
        mCpid = intent.getStringExtra("GAME_CPID");
        mGameDetail = (GameDetail) intent.getSerializableExtra("GAME_DETAIL");
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // The title depends on whether the account is a student.
        mTitleBarView.setTitleText(isStudent() ? "我的奖状" : "学生奖状");
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mSwipeRefreshLayout.measure(0, 0);
        mSwipeRefreshLayout.setRefreshing(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ListViewDecoration());
        mAdapter = new CommonRecyclerAdapter<AwardItem>(this, mList, R.layout.item_for_award) {
            @Override
            public void convert(RecyclerViewHolder holder, AwardItem item) {
                String unit;
                // An mtype of "1" shows the score in 分; any other value, null included, shows it
                // in 票.
                if ("1".equals(item.getMtype())) {
                    unit = "分";
                } else {
                    unit = "票";
                }
                // E.g. a score of 95 with mtype "1" becomes MoneyDecimalUtil.round(95) followed by
                // 分; a non-blank award name replaces it entirely.
                String score = MoneyDecimalUtil.round(item.getScore()) + unit;
                if (StringUtil.isNotBlank(item.getAwname())) {
                    score = item.getAwname();
                }
                /*设置cpname*/
                TextView mCpName = (TextView) holder.getView(R.id.item_award_tv_cpname);
                mCpName.setText(item.getCpname());
                /*用户名*/
                holder.setText(R.id.item_award_tv_name, "@" + item.getUsername());
                /*赛事组别*/
                holder.setText(R.id.item_award_tv_work_detail,
                        item.getCgname() + " " + score);
                /*视频标题*/
                holder.setText(R.id.item_award_work_tv_work, item.getTitle());
                // The same score or award name also appears in the detail line set above.
                holder.setText(R.id.item_award_tv_award, score);
                setAwardBg(holder, item);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Row holders are reused, so every branch sets the text color, the top margin and both images,
     * leaving nothing over from an earlier item. A blank awImgType falls to the default branch,
     * which matches type "1".
     */
    void setAwardBg(RecyclerViewHolder holder, AwardItem item) {
        String awImgType="";
        if (StringUtil.isNotBlank(item.getAwImgType())) {
            awImgType=(item.getAwImgType());
        }
        TextView tvAward=(TextView) holder.getView(R.id.item_award_tv_award);
        LinearLayout llCpname=(LinearLayout) holder.getView(R.id.item_award_ll_cpname);
        // setParams edits this params object in place; no new params are set on the view.
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)llCpname.getLayoutParams();
        int defaultAwardBgId;
        int defaultAwardScoreBgId;
        String awardBg=item.getAwardBg();
        String awardScoreBg=item.getAwardScoreBg();
        switch (awImgType) {
            case "1":
                setParams(tvAward,params,"1");
                defaultAwardBgId=R.drawable.default_award_bg1;
                defaultAwardScoreBgId=R.drawable.icon_award_score_bg1;
                break;
            case "2":
                setParams(tvAward, params, "1");
                defaultAwardBgId=R.drawable.default_award_bg2;
                defaultAwardScoreBgId=R.drawable.icon_award_score_bg2;
                break;
            case "3":
                setParams(tvAward, params, "2");
                defaultAwardBgId=R.drawable.default_award_bg3;
                defaultAwardScoreBgId=R.drawable.icon_award_score_bg3;
                break;
            case "4":
                setParams(tvAward, params, "2");
                defaultAwardBgId=R.drawable.default_award_bg4;
                defaultAwardScoreBgId=R.drawable.icon_award_score_bg4;
                break;
            default:
                setParams(tvAward,params,"1");
                defaultAwardBgId=R.drawable.default_award_bg1;
                defaultAwardScoreBgId=R.drawable.icon_award_score_bg1;
                break;
        }
        // A non-blank server URL is preferred over the drawable picked by type.
        if (StringUtil.isNotBlank(awardBg)) {
            holder.setImageByUrlByGlide(this, R.id.item_award_img_bg,awardBg);
        } else {
            holder.setImageByUrlByGlide(this, R.id.item_award_img_bg, defaultAwardBgId);
        }
        if (StringUtil.isNotBlank(awardScoreBg)) {
            holder.setImageByUrlByGlideIntoView(this, R.id.item_award_tv_award, awardScoreBg);
        } else {
            holder.setImageByUrlByGlideIntoView(this, R.id.item_award_tv_award, defaultAwardScoreBgId);
        }

    }

    /**
     * "1" and "2" are the only values passed here; "1" gives white text and a 30dp top margin, "2"
     * gives black text and a 40dp top margin.
     */
    private void setParams(TextView tvAward,RelativeLayout.LayoutParams params,String type) {
        switch (type) {
            case"1":
                tvAward.setTextColor(Color.WHITE);
                // Keeps the start and end margins, converts the dp top margin to pixels and sets
                // the bottom margin to 0.
                params.setMargins(params.getMarginStart(), BaseViewUtils.dip2px(mContext,30), params.getMarginEnd(), 0);
                break;
            case"2":
                tvAward.setTextColor(Color.BLACK);
                params.setMargins(params.getMarginStart(), BaseViewUtils.dip2px(mContext,40), params.getMarginEnd(), 0);
                break;
        }
    }

    @Override
    public void registerListeners() {
        // Refresh restarts at page 1; the response then clears mList before adding.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            httpRequest();
        });

        mAdapter.setOnLoadMoreListener(() -> {
            // 每页20条，满页时才加载下一页
            if (mList.size() > 0 && mList.size() % AppConstantUtil.PAGE_COUNT_INT == 0) {
                mPage++;
                httpRequest();
            }
        });

        mAdapter.setOnItemClickListener((view, position) -> {
            AwardItem awardItem = mList.get(position);

            intent = new Intent(this, AwardWorkDetailActivity.class);
            intent.putExtra("GAME_DETAIL", mGameDetail);
            intent.putExtra("crid", awardItem.getCrid());
            intent.putExtra("GAME_CPID", mCpid);
            intent.putExtra("MTYPE", "2");
            List<VideoManager.MItemBean> mItem = awardItem.getMItem();
            String uid = awardItem.getUid();
            MyLog.i(TAG, "uid=" + uid);
            // When the item has mItem entries and the viewer is a student, the account's own uid
            // replaces the item's uid; otherwise the item's uid is sent as CID.
            if (!(mItem == null || mItem.size() <= 0)) {
                if (isStudent()) {
                    uid = getAccountUid();
                }
            }
            MyLog.i(TAG, "result+uid=" + uid);
            intent.putExtra("CID", uid);
            startActivity(intent);
        });
    }

    @Override
    public void doOtherEvents() {
        // First load; the spinner was already turned on in setViews.
        mPage = 1;
        httpRequest();
    }

    private void httpRequest() {
        // The page is captured so the callbacks can tell whether mPage has moved on since; e.g. a
        // refresh while page 3 is loading causes page 3's response to be ignored.
        final int page = mPage;
        MyHttpRequest.getInstance().childAwardListRequest(this, getAccountUid(), mCpid, String.valueOf(page), new QGHttpHandler<List<AwardItem>>(this) {
            @Override
            public void onGetDataSuccess(List<AwardItem> data) {
                if (page != mPage) {
                    return;
                }
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    mList.clear();
                }
                if (data != null && data.size() > 0) {
                    mList.addAll(data);
                } else {
                    // A null or empty page sets the empty-state layout; items already in mList
                    // stay.
                    mAdapter.setEmptyLayout(R.layout.page_empty, R.drawable.bg_no_data, "还没有获得奖状哦~");
                }
                mAdapter.notifyDataSetChanged();
                mAdapter.setRefreshing(false);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, String str, String responseString, Throwable throwable) {
                super.onFailure(statusCode, str, responseString, throwable);
                // Only a current page above 1 is rolled back, so the next load-more asks for the
                // same page again; e.g. page 3 fails, mPage returns to 2, and the next load-more
                // requests 3.
                if (page == mPage && page > 1) {
                    mPage--;
                }
                // Turns off both the adapter's and the swipe layout's refreshing state on failure
                // as well, so neither is left spinning.
                mAdapter.notifyDataSetChanged();
                mAdapter.setRefreshing(false);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the activity's views.
        ButterKnife.bind(this);
    }
}
