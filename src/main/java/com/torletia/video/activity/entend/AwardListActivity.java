/*
 * Shows the signed-in account's award records for one contest as a paged list with
 * pull-to-refresh. findViews reads the contest id and detail from the launching Intent, setViews
 * builds the adapter over mList, registerListeners wires refresh, load-more and item taps, and
 * doOtherEvents fires the first request. Each request fetches page mPage, and its callback either
 * replaces or extends mList before stopping both loading indicators. The adapter must exist before
 * registerListeners runs, because the listeners are attached to it.
 */
package com.torletia.video.activity.entend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.activity.AwardWorkDetailActivity;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.constants.AppConstantUtil;
import com.torletia.video.entity.AwardItem;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.MoneyDecimalUtil;
import com.torletia.video.utils.StringUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AwardListActivity extends BaseActivity {
    /**
     * Filled, together with mSwipeRefreshLayout, by ButterKnife.bind(this) in onCreate; both stay
     * null until that call.
     */
    @BindView(R.id.activity_award_list_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_award_list_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * One-based page index sent with each request: refresh resets it to 1, load-more raises it,
     * and an empty or failed later page lowers it back.
     */
    private int mPage = 1;
    /**
     * Backing list shared by reference with the adapter, so it is only cleared and appended to,
     * never replaced.
     */
    private List<AwardItem> mList;

    private String mCpid;
    private GameDetail mGameDetail;
    /**
     * 适配器
     */
    private CommonRecyclerAdapter<AwardItem> mAdapter;

    @Override
    public int getChildView() {
        return R.layout.activity_award_list;
    }

    @Override
    protected void findViews() {
        mList = new ArrayList<>();
        intent = getIntent();
        mCpid = intent.getStringExtra("GAME_CPID");
        mGameDetail = (GameDetail) intent.getSerializableExtra("GAME_DETAIL");
    }

    private void httpRequest() {
        // Sends the account id, contest id and page number as strings.
        MyHttpRequest.getInstance().childAwardListRequest(this, getAccountUid(), mCpid, String.valueOf(mPage), new QGHttpHandler<List<AwardItem>>(this) {
            @Override
            public void onGetDataSuccess(List<AwardItem> data) {
                // Page 1 replaces the list, so a refresh drops the old rows before the new ones
                // are added.
                if (mPage == 1) {
                    mList.clear();
                }
                if (data != null && data.size() > 0) {
                    mList.addAll(data);
                } else {
                    // An empty later page steps mPage back, so the next load-more asks for that
                    // same page again instead of skipping past it.
                    if (mPage > 1) {
                        mPage--;
                    }
                    mAdapter.setEmptyLayoutId(R.layout.page_empty);
                }
                mAdapter.notifyDataSetChanged();
                mAdapter.setRefreshing(false);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                super.onFailure(statusCode, message, responseString, throwable);
                // A failure rolls the page back the same way as an empty page does, and page 1
                // never goes below 1.
                if (mPage > 1) {
                    mPage--;
                }
                mAdapter.setEmptyLayoutId(R.layout.page_empty);
                mAdapter.notifyDataSetChanged();
                mAdapter.setRefreshing(false);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("我的奖状");
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mSwipeRefreshLayout.measure(0,0);
        // The spinner is shown up front because doOtherEvents starts the first load without a pull
        // gesture.
        mSwipeRefreshLayout.setRefreshing(true);
        mAdapter = new CommonRecyclerAdapter<AwardItem>(this, mList, R.layout.item_for_news_award) {
            @Override
            public void convert(RecyclerViewHolder holder, AwardItem item) {
                // The layout position is used as an index into mList, so rows must line up
                // one-to-one with list entries.
                int position = holder.getLayoutPosition();
                try {
                    // The day and month labels act as a date header: they are hidden when this
                    // award falls on the same date as the row above, so a run of same-day awards
                    // shows the date once. Position 0 always takes the visible branch, and the
                    // guard keeps mList.get from reading index -1.
                    if (position > 0 && DateUtils.isSameDate(new Date(item.getTime()), new Date(mList.get(position - 1).getTime()))) {
                        holder.getView(R.id.item_personalHome_tv_day).setVisibility(View.INVISIBLE);
                        holder.getView(R.id.item_personalHome_tv_month).setVisibility(View.INVISIBLE);
                    } else {
                        holder.getView(R.id.item_personalHome_tv_day).setVisibility(View.VISIBLE);
                        holder.getView(R.id.item_personalHome_tv_month).setVisibility(View.VISIBLE);
                        holder.setText(R.id.item_personalHome_tv_day, DateUtils.getDay(new Date(item.getTime())));
                        holder.setText(R.id.item_personalHome_tv_month, DateUtils.getMonth(new Date(item.getTime())) + "月");
                    }
                } catch (ParseException e) {
                    // The parse error is only logged, and the rest of the row is still bound
                    // below.
                    e.printStackTrace();
                }
                // A named award is shown as the contest name plus the award name; without one, the
                // row falls back to the score rounded by MoneyDecimalUtil with the 分 suffix.
                if (StringUtil.isNotBlank(item.getAwname())) {
                    holder.setText(R.id.item_personalHome_tv_detail, "获得了：" + item.getCpname() + item.getAwname());
                } else {
                    holder.setText(R.id.item_personalHome_tv_detail, "在" + item.getCpname() + "中获得了" + MoneyDecimalUtil.round(item.getScore()) + "分");
                }
                holder.setImageResource(R.id.item_personalHome_img_bg, R.drawable.default_award_bg);
                holder.setText(R.id.item_personalHome_tv_cpname, item.getCpname());
                holder.setText(R.id.item_personalHome_tv_award, StringUtil.isNotBlank(item.getAwname()) ? item.getAwname() : MoneyDecimalUtil.round(item.getScore()) + "分");
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void registerListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                httpRequest();
            }
        });
        mAdapter.setOnLoadMoreListener(new CommonRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Another page is requested only when the list holds a whole number of pages. For
                // a page size of 20, 40 rows lead to page 3, while 35 rows mean the last page came
                // back short, so nothing is fetched.
                if (mList.size() > 0 && mList.size() % AppConstantUtil.PAGE_COUNT_INT == 0) {
                    mPage++;
                    httpRequest();
                }
            }
        });
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mList directly, matching how convert reads its rows.
                AwardItem awardItem = mList.get(position);
                intent = new Intent(AwardListActivity.this, AwardWorkDetailActivity.class);
                intent.putExtra("GAME_DETAIL", mGameDetail);
                intent.putExtra("crid", awardItem.getCrid());
                intent.putExtra("CID", getAccountUid());
                intent.putExtra("GAME_CPID", mCpid);
                // Passes the contest detail and id, the award record's crid and the account id as
                // CID, with MTYPE fixed at "2".
                intent.putExtra("MTYPE", "2");
                startActivity(intent);
            }
        });
    }

    @Override
    public void doOtherEvents() {
        httpRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views only once super.onCreate has returned, so anything that reads
        // them must run after this line.
        ButterKnife.bind(this);
    }
}
