/*
 * Shows a paged list of competitions for the institution whose id arrives in the IID extra, titled
 * from the "title" extra. load fetches page 1 into mList and switches the loading pager to content
 * or empty. setViews wraps mList in an adapter that builds each row's status label, name and
 * sign-up dates. Pull-to-refresh resets mPage to 1 and endless scrolling increments it, and both
 * then call httpRequest. httpRequest replaces the list on page 1, appends on later pages, and
 * steps the page back on failure. Tapping a row opens GameIntroActivity for that competition.
 */
package com.torletia.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.LoadingBaseActivity;
import com.torletia.video.customview.LoadingPager;
import com.torletia.video.entity.GameCompetition;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.EndlessRecyclerOnScrollListener;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InstitutionGameListActivity extends LoadingBaseActivity {
    /**
     * Extra key for the institution id, which is re-read from the intent for every request.
     */
    public static final String IID = "iid";
    private Context context = this;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private List<GameCompetition> mList;
    private CommonRecyclerAdapter<GameCompetition> mAdapter;
    /**
     * The page is 1-based and is shared by the refresh and load-more paths. It changes before each
     * request and is reverted when a later page fails.
     */
    private int mPage = 1;
    private LinearLayoutManager mLinearLayoutManager;
    private EndlessRecyclerOnScrollListener mOnScrollListener;

    @Override
    protected void load() {
        mTitleBarView.setTitleText(intent.getStringExtra("title"));
        // The first load always asks for mPage, which is still 1 here.
        MyHttpRequest.getInstance().institutionCompetitionListRequest(this,intent.getStringExtra(IID),String.valueOf(mPage),new QGHttpHandler<List<GameCompetition>>(this) {
            @Override
            public void onGetDataSuccess(List<GameCompetition> data) {
                // A fresh list is created, and later httpRequest calls clear or append to this
                // same instance.
                mList = new ArrayList<>();
                mList.addAll(data);
                // An empty result still counts as success here and shows the content view.
                contentView.showResult(LoadingPager.LoadResult.SUCCEED);
            }

            @Override
            public void onFailure(int statusCode, String str, String responseString, Throwable throwable) {
                super.onFailure(statusCode, str, responseString, throwable);
                // Any failure, after the handler's default handling, switches the pager to its
                // empty state.
                contentView.showResult(LoadingPager.LoadResult.EMPTY);
            }
        });

    }

    @Override
    protected int getChildView() {
        return R.layout.activity_game_list;
    }

    @Override
    protected void findViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findAndCastView(R.id.activity_gameList_refresh);
        mRecyclerView = (RecyclerView) findAndCastView(R.id.activity_gameList_recyclerView);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter is handed whatever list mList refers to at this point.
        mAdapter = new CommonRecyclerAdapter<GameCompetition>(this,mList,R.layout.item_for_game) {
            @Override
            public void convert(RecyclerViewHolder holder, GameCompetition item) {
                holder.setImageByUrl(context, R.id.item_game_img,item.getImg(),R.drawable.default_album);
                // Status label built from the competition phase (cp), final phase (fincp) and vote phase (votecp)
                String cp = item.getCp();
                String votecp = item.getVotecp();
                String fincp = item.getFincp();
                String hasfinal = item.getHasfinal();
                String mtype = item.getMtype();
                String str = "开始报名";
                // A blank cp shows the coming-soon label. A cp other than 0 to 3 keeps the default
                // sign-up label. For example, cp "2", mtype "2" and hasfinal "0" give the plain
                // voting label.
                if (StringUtil.isNotBlank(cp)) {
                    if (cp.equals("0")) {
                        str = "即将开始";
                    } else if (cp.equals("1")) {
                        // hasfinal "1" selects the wording that carries the preliminary-round
                        // prefix.
                        if (hasfinal.equals("1")) {
                            str = "初赛开始报名";
                        } else {
                            str = "开始报名";
                        }
                    } else if (cp.equals("2")) {
                        // mtype "2" selects voting labels, and any other mtype selects scoring
                        // labels.
                        if (mtype.equals("2")) {
                            if (hasfinal.equals("1")) {
                                str = "初赛投票阶段";
                            } else {
                                str = "投票阶段";
                            }
                        } else if (hasfinal.equals("1")) {
                            str = "初赛评分阶段";
                        } else {
                            str = "评分阶段";
                        }
                    } else if (cp.equals("3")) {
                        if (hasfinal.equals("1")) {
                            // fincp picks the first part of the label, and votecp then overrides
                            // it. For example, fincp "2" with votecp "1" gives the
                            // final-in-progress label with the preliminary voting suffix. A fincp
                            // value not listed leaves the default sign-up label.
                            switch (fincp) {
                                case "0":
                                    str = "初赛成绩公布";
                                    if (votecp.equals("1")) {
                                        str = "初赛投票阶段";
                                    } else if (votecp.equals("2")) {
                                        str = "投票成绩公布";
                                    }
                                    break;
                                case "1":
                                    str = "总决赛开始报名 初赛成绩公布";
                                    if (votecp.equals("1")) {
                                        str = "总决赛开始报名 初赛投票阶段";
                                    } else if (votecp.equals("2")) {
                                        str = "总决赛开始报名 投票成绩公布";
                                    }
                                    break;
                                case "2":
                                    str = "总决赛进行中 初赛成绩公布";
                                    if (votecp.equals("1")) {
                                        str = "总决赛进行中 初赛投票阶段";
                                    } else if (votecp.equals("2")) {
                                        str = "总决赛进行中 投票成绩公布";
                                    }
                                    break;
                                case "3":
                                    str = "总决赛成绩公布 初赛成绩公布";
                                    if (votecp.equals("1")) {
                                        str = "总决赛成绩公布 初赛投票阶段";
                                    } else if (votecp.equals("2")) {
                                        str = "赛事总成绩公布";
                                    }
                                    break;
                                case "-1":
                                    // With fincp "-1", only votecp "2" changes the label, and any
                                    // other votecp keeps the default sign-up text.
                                    if (votecp.equals("2")) {
                                        str = "总决赛成绩公布";
                                    }
                                    break;
                            }
                        } else {
                            str = "成绩公布";
                        }
                    }
                } else {
                    str = "即将开始";
                }
                holder.setText(R.id.item_game_tv,str);
                holder.setText(R.id.item_game_tv_title,item.getName());
                // Both dates are formatted as yyyy.MM.dd and joined with "~" after the sign-up
                // time prefix.
                String startTime = DateUtils.getDate(item.getStart(), "yyyy.MM.dd");
                String endTime = DateUtils.getDate(item.getEnd(), "yyyy.MM.dd");
                holder.setText(R.id.item_game_tv_time,"报名时间"+startTime+"~"+endTime);
            }
        };

        // Logs a game_click event, then looks up the tapped row in mList by position and passes
        // its name and cpid as GAME_TITLE and GAME_CPID.
        mAdapter.setOnItemClickListener((view, position) -> {
            MobclickAgent.onEvent(this,"game_click");
            Intent intent = new Intent(this, GameIntroActivity.class);
            intent.putExtra("GAME_TITLE", mList.get(position).getName());
            intent.putExtra("GAME_CPID", mList.get(position).getCpid());
            startActivity(intent);
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void registerListeners() {
        // Refresh restarts at page 1, so httpRequest replaces the list instead of appending to it.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            httpRequest();
        });
        mOnScrollListener = new EndlessRecyclerOnScrollListener(mLinearLayoutManager) {

            @Override
            public void onLoadMore(int currentPage) {
                // The page is incremented before the request is sent, and the failure handler in
                // httpRequest undoes it.
                mPage ++;
                httpRequest();
            }
        };
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    @Override
    public void doOtherEvents() {
    }

    /**
     * Fetches page mPage of the same list as load. For example, at page 2 a load-more sets page 3.
     * Success appends the page 3 rows, while failure sets the page back to 2 so the next scroll
     * asks for 3 again.
     */
    private void httpRequest() {
        MyHttpRequest.getInstance().institutionCompetitionListRequest(this,intent.getStringExtra(IID), String.valueOf(mPage), new QGHttpHandler<List<GameCompetition>>(this) {
            @Override
            public void onGetDataSuccess(List<GameCompetition> data) {
                // Page 1 results replace the current rows, and later pages are appended after
                // them.
                if (mPage == 1){
                    mList.clear();
                }
                mList.addAll(data);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, String str, String responseString, Throwable throwable) {
                super.onFailure(statusCode, str, responseString, throwable);
                // The page was not loaded, so the next scroll asks for it again.
                if (mPage > 1) {
                    mPage --;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Once the request ends, the refresh spinner is stopped and setLoading(true) is
                // passed to the scroll listener.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                mOnScrollListener.setLoading(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
