/*
 * Shows a paged list of award rows for one contest and the current account, fetched from the
 * server into a RecyclerView with pull-to-refresh and load-more. findViews reads the contest id
 * and details from the intent. Each resume and each pull resets to page 1 and calls httpRequest,
 * while load-more raises mPage first. Responses fill the shared mList that the adapter renders,
 * and tapping a row opens the award work detail screen with the contest data passed on.
 */
package com.torletia.video.activity.paint_extend;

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


    @BindView(R.id.activity_award_list_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_award_list_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private CommonRecyclerAdapter<AwardItem> mAdapter;
    /**
     * Rows on screen; convert reads the previous entry from it for date labels, and load-more
     * checks its size.
     */
    private List<AwardItem> mList;
    private String mCpid;// 赛事id
    /**
     * 1-based page to request; load-more raises it and an empty or failed later page lowers it
     * again, so the next load-more retries the same page.
     */
    private int mPage = 1;// 页数
    private GameDetail mGameDetail;// 赛事详情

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
        // Captures the page this request is for, so the callbacks can tell whether mPage moved on
        // while the request was in flight.
        final int page = mPage;
        MyHttpRequest.getInstance().childAwardListRequest(this, getAccountUid(), mCpid, String.valueOf(page), new QGHttpHandler<List<AwardItem>>(this) {
            @Override
            public void onGetDataSuccess(List<AwardItem> data) {
                // Drops a stale response: if page 3 was requested and a pull reset mPage to 1
                // before it returned, the data is ignored.
                if (page != mPage) {
                    return;
                }

                if (page == 1) {
                    mList.clear();
                }

                if (data != null && data.size() > 0) {
                    mList.addAll(data);
                } else {
                    // An empty later page means no more data, so mPage goes back to the last page
                    // that had rows; requesting page 4 and getting nothing leaves mPage at 3.
                    if (page > 1) {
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
                // Rolls back only if this is still the current request and was a load-more; a
                // failed page 1 keeps mPage at 1.
                if (page == mPage && page > 1) {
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
        // Measures the layout once before turning the spinner on, so the indicator has a size
        // while the first request runs.
        mSwipeRefreshLayout.measure(0, 0);
        mSwipeRefreshLayout.setRefreshing(true);

        mAdapter = new CommonRecyclerAdapter<AwardItem>(this, mList, R.layout.item_for_news_award) {
            @Override
            public void convert(RecyclerViewHolder holder, AwardItem item) {
                // Day and month show only when the date differs from the row above; two awards on
                // the same day show the date once, on the first. A ParseException from isSameDate
                // is only printed, before any visibility is set.
                int position = holder.getLayoutPosition();
                try {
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
                    e.printStackTrace();
                }


                // With an award name the row names the award; without one it uses the rounded
                // score with a points suffix, as does the award label below.
                if (StringUtil.isNotBlank(item.getAwname())) {
                    holder.setText(R.id.item_personalHome_tv_detail, "获得了：" + item.getCpname() + item.getAwname());
                } else {
                    holder.setText(R.id.item_personalHome_tv_detail, "在" + item.getCpname() + "中获得了" + MoneyDecimalUtil.round(item.getScore()) + "分");
                }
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
                // Fetches more only when the list holds whole pages; with a page size of 10, 20
                // rows request page 3, while 15 rows mean the last page was short.
                if (mList.size() > 0 && mList.size() % AppConstantUtil.PAGE_COUNT_INT == 0) {
                    mPage += 1;
                    httpRequest();
                }
            }
        });

        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mList directly, so adapter positions must match the list.
                AwardItem awardItem = mList.get(position);
                intent = new Intent(AwardListActivity.this, AwardWorkDetailActivity.class);
                intent.putExtra("GAME_DETAIL", mGameDetail); /** 传递赛事详情  */
                intent.putExtra("crid", awardItem.getCrid()); /** 评分id */
                intent.putExtra("CID", getAccountUid()); /** UID */
                intent.putExtra("GAME_CPID", mCpid); /** 赛事id */
                intent.putExtra("MTYPE", "2");
                startActivity(intent);
            }
        });
    }

    @Override
    public void doOtherEvents() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load happens here; every resume reloads the list from page 1.
        mPage = 1;
        httpRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
