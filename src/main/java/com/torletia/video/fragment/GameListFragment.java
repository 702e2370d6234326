/*
 * Shows one of two paged lists in a pull-to-refresh RecyclerView: game competitions when the
 * CURRENT_PAGE argument is 0, sponsoring institutions when it is 1. setViews reads that argument,
 * builds a matching CommonRecyclerAdapter over the shared mList and starts the first request;
 * registerListeners then wires refresh, load-more and item clicks. httpRequest routes to
 * httpForGame or httpForSponsor. Each captures the page it asked for, replaces mList on page 1 or
 * appends on later pages, and in onFinish stops the spinners and rolls mPage back when a later
 * page fails. filter lets callers change the competition type and reload from page 1.
 */
package com.torletia.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.activity.GameIntroActivity;
import com.torletia.video.activity.InstitutionGameListActivity;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.entity.GameCompetition;
import com.torletia.video.entity.GameInstitution;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameListFragment extends BaseFragment {
    private final String TAG = "GameListFragment";
    Unbinder unbinder;
    /**
     * Argument key for the tab selector; only 0 and 1 produce an adapter in setViews.
     */
    public static String CURRENT_PAGE = "current_page";

    private int mCurrentPage = 0;
    /**
     * Load-more gate: cleared when a next page is requested and set again when a response
     * brings a non-null list or the page request fails, so one load-more runs at a time.
     */
    private boolean IsHasMoreData = true;
    /**
     * 1-based page number sent with the next request; refresh and filter reset it to 1, load-more
     * increments it and a failed later page decrements it.
     */
    private int mPage = 1;
    /**
     * Competition type sent with game requests; sponsor requests do not use it.
     */
    private String mType = "0";
    private boolean isVote = false;

    @BindView(R.id.fragment_common_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_common_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private CommonRecyclerAdapter mAdapter;
    /**
     * Raw list holding GameCompetition items on tab 0 and GameInstitution items on tab 1; the
     * casts in the click listeners rely on that split, and the adapter reads this same instance,
     * so it is cleared and filled in place rather than replaced.
     */
    private List mList;
    private String[] mStatueArray;

    @Override
    public int getLayout() {
        return R.layout.fragment_common;
    }



    @Override
    public void setViews(Bundle savedInstanceState) {

        // getArguments must be set by whoever creates the fragment; a missing CURRENT_PAGE
        // defaults to the competition tab.
        mCurrentPage = getArguments().getInt(CURRENT_PAGE, 0);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        // Measured before setRefreshing(true) so the spinner can show during the first load,
        // before the view has been laid out.
        mSwipeRefreshLayout.measure(0, 0);

        mSwipeRefreshLayout.setRefreshing(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mStatueArray = getResources().getStringArray(R.array.game_status_index);

        MyLog.i(TAG, "mCurrentPage=" + mCurrentPage);
        switch (mCurrentPage) {
            case 0:
                mList = new ArrayList<GameCompetition>();

                mAdapter = new CommonRecyclerAdapter<GameCompetition>(getActivity(), mList, R.layout.item_for_game) {

                    @Override
                    public void convert(RecyclerViewHolder holder, GameCompetition item) {
                        try {
                            holder.setImageByUrl(getActivity(), R.id.item_game_img, item.getImg(), R.drawable.default_album);

                            String cp = item.getCp();  //赛事当前阶段
                            String votecp = item.getVotecp();//投票当前阶段
                            String fincp = item.getFincp();//总决赛当前阶段
                            String hasfinal = item.getHasfinal();//是否有总决赛
                            String mtype = item.getMtype();//初赛性质

                            // cp indexes the status string array; a value that is not a number or
                            // is out of range throws and lands in the catch below, which leaves
                            // the rest of this row unbound.
                            if (StringUtil.isNotBlank(cp) && !"-1".equals(cp)) {
                                String cptext = mStatueArray[Integer.valueOf(cp)];
                            }

                            //cp 0未开始，1开始报名，2评分阶段，3成绩公布
                            //votecp 0未开始，1投票阶段，2成绩公布

                            String status = "开始报名";
                            // Status text is chosen from cp first, then hasfinal, mtype, fincp and
                            // votecp. Example: cp "3", hasfinal "1", fincp "2", votecp "1" gives
                            // "总决赛进行中 初赛投票阶段"; a blank cp gives "即将开始"; a cp outside 0 to 3 keeps
                            // the default "开始报名".
                            if (StringUtil.isNotBlank(cp)) {
                                if (cp.equals("0")) {
                                    status = "即将开始";
                                } else if (cp.equals("1")) {
                                    if (hasfinal.equals("1")) {
                                        status = "初赛开始报名";
                                    } else {
                                        status = "开始报名";
                                    }
                                } else if (cp.equals("2")) {
                                    if (mtype.equals("2")) {
                                        if (hasfinal.equals("1")) {
                                            status = "初赛投票阶段";
                                        } else {
                                            status = "投票阶段";
                                        }
                                    } else {
                                        if (hasfinal.equals("1")) {
                                            status = "初赛评分阶段";
                                        } else {
                                            status = "评分阶段";
                                        }
                                    }
                                } else if (cp.equals("3")) {
                                    if (hasfinal.equals("1")) {
                                        switch (fincp) {
                                            // With fincp "-1" only a votecp of "2" changes the
                                            // text; otherwise the default "开始报名" remains.
                                            case "-1":
                                                if (votecp.equals("2")) {
                                                    status = "总决赛成绩公布";
                                                }
                                                break;
                                            case "0"://总决赛未开始
                                                status = "初赛成绩公布";
                                                if (votecp.equals("1")) {
                                                    status = "初赛投票阶段";
                                                } else if (votecp.equals("2")) {
                                                    status = "投票成绩公布";
                                                }
                                                break;
                                            case "1"://总决赛报名阶段
                                                status = "总决赛开始报名 初赛成绩公布";
                                                if (votecp.equals("1")) {
                                                    status = "总决赛开始报名 初赛投票阶段";
                                                } else if (votecp.equals("2")) {
                                                    status = "总决赛开始报名 投票成绩公布";
                                                }
                                                break;
                                            case "2"://总决赛评分阶段
                                                status = "总决赛进行中 初赛成绩公布";
                                                if (votecp.equals("1")) {
                                                    status = "总决赛进行中 初赛投票阶段";
                                                } else if (votecp.equals("2")) {
                                                    status = "总决赛进行中 投票成绩公布";
                                                }
                                                break;
                                            case "3"://总决赛成绩公布
                                                status = "总决赛成绩公布 初赛成绩公布";
                                                if (votecp.equals("1")) {
                                                    status = "总决赛成绩公布 初赛投票阶段";
                                                } else if (votecp.equals("2")) {
                                                    status = "赛事总成绩公布";
                                                }
                                                break;
                                        }
                                    } else {
                                        status = "成绩公布";
                                    }
                                }
                            } else {
                                status = "即将开始";
                            }
                            holder.setText(R.id.item_game_tv, status);
                            holder.setText(R.id.item_game_tv_title, item.getName());

                            // The countdown view is hidden when the countdown text is empty so its
                            // slot collapses.
                            if (!item.getCountDownDays().equals("")) {
                                holder.getView(R.id.item_game_tv_countdowndays).setVisibility(View.VISIBLE);
                                holder.setText(R.id.item_game_tv_countdowndays, item.getCountDownDays());
                            } else {
                                holder.getView(R.id.item_game_tv_countdowndays).setVisibility(View.GONE);
                            }

                            String start = DateUtils.getDate(item.getStart(), "yyyy.MM.dd");
                            String end = DateUtils.getDate(item.getEnd(), "yyyy.MM.dd");
                            // Final-round dates are shown as a second line only when there is a
                            // final and fincp is set and not "0"; otherwise that line is hidden,
                            // which matters because recycled rows may still show it from an
                            // earlier item.
                            if (item.getHasfinal().equals("1") &&StringUtil.isNotBlank(item.getFincp())&& !item.getFincp().equals("0")) { //有总决赛且总决赛已开始
                                String final_start = DateUtils.getDate(item.getFinstart(), "yyyy.MM.dd");
                                String final_end = DateUtils.getDate(item.getFinend(), "yyyy.MM.dd");
                                MyLog.i(TAG, "初赛报名时间=" + "初赛报名时间：" + start + "~" + end);
                                holder.setText(R.id.item_game_tv_time, "初赛报名时间：" + start + "~" + end);
                                holder.getView(R.id.item_game_final_tv_time).setVisibility(View.VISIBLE);
                                holder.setText(R.id.item_game_final_tv_time, "决赛报名时间：" + final_start + "~" + final_end);
                            } else { //无总决赛或总决赛未开赛
                                holder.setText(R.id.item_game_tv_time, "报名时间：" + start + "~" + end);
                                holder.getView(R.id.item_game_final_tv_time).setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            MyLog.i(TAG, "e=" + e.getMessage());
                        }
                    }
                };

                httpRequest();
                break;
            case 1: //赞助商

                mList = new ArrayList<GameInstitution>();

                mAdapter = new CommonRecyclerAdapter<GameInstitution>(getActivity(), mList, R.layout.item_for_game_header_recycle) {

                    @Override
                    public void convert(RecyclerViewHolder holder, GameInstitution item) {
                        // The header layout's more link is hidden for every row in this list.
                        holder.getView(R.id.item_game_header_tv_more).setVisibility(View.GONE);
                        holder.setRoundImageByUrl(getActivity(), R.id.item_game_header_img, item.getLogo(), R.drawable.default_album);
                        holder.setText(R.id.item_game_header_tv_name, item.getName());
                        holder.setText(R.id.item_game_header_tv_num, item.getCompcount() + "个赛事");
                    }
                };

                httpRequest();
                break;
        }

        // Set after the switch so the adapter for the chosen tab is attached; registerListeners
        // also needs mAdapter to exist.
        mRecyclerView.setAdapter(mAdapter);

        registerListeners();
    }

    private void httpRequest() {

        // Values other than 0 and 1 start no request.
        switch (mCurrentPage) {
            case 0:
                httpForGame();
                break;
            case 1:
                httpForSponsor();
                break;
        }
    }

    /**
     * Reloads the current tab from page 1 with a new type; the type only reaches the competition
     * request, and "4" sets isVote.
     */
    public void filter(String type) {
        this.mType = type;
        this.isVote = "4".equals(type);
        mSwipeRefreshLayout.setRefreshing(true);
        mPage = 1;
        httpRequest();
    }

    private void httpForGame() {
        // Captures the requested page because mPage may change through refresh, filter or
        // load-more before the response arrives; the callbacks compare both values.
        final int page = mPage;
        MyHttpRequest.getInstance().gameCompetitionRequest(getActivity(), String.valueOf(mPage), mType, new QGHttpHandler<List<GameCompetition>>(getActivity()) {
            private boolean mSucceeded = false;

            @Override
            public void onGetDataSuccess(List<GameCompetition> data) {
                mSucceeded = true;
                // Page 1 replaces the list, so a refresh or filter drops earlier pages; later
                // pages append.
                if (page == 1) {
                    mList.clear();
                }

                // A null list on page 1 still clears mList above, so the empty placeholder below
                // appears.
                if (data != null) {
                    IsHasMoreData = true;
                    mAdapter.setRefreshing(false);
                    mList.addAll(data);
                }

                // The empty placeholder is set only when the first page comes back empty, not when
                // a later page adds nothing.
                if (page == 1 && mList.size() == 0) {
                    mAdapter.setEmptyLayout(R.layout.page_empty, R.drawable.bg_no_data, "暂无该状态赛事~");
                }

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Null check because the response can arrive after onDestroyView has unbound the
                // views.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                mAdapter.setRefreshing(false);
                // Rollback for a failed later page: if page 3 fails and mPage is still 3, mPage
                // returns to 2 and the gate reopens, so the next load-more asks for page 3 again.
                // If a refresh has meanwhile set mPage to 1, mPage no longer equals page and
                // nothing is undone.
                if (!mSucceeded && page > 1 && mPage == page) {
                    mPage--;
                    IsHasMoreData = true;
                }
            }
        });
    }

    private void httpForSponsor() {
        final int page = mPage;
        // Same flow as httpForGame, but without the type filter and without clearing the adapter's
        // refreshing state on success.
        MyHttpRequest.getInstance().gameInstitutionRequest(getActivity(), String.valueOf(mPage), new QGHttpHandler<List<GameInstitution>>(getActivity()) {
            private boolean mSucceeded = false;

            @Override
            public void onGetDataSuccess(List<GameInstitution> data) {
                mSucceeded = true;
                if (page == 1) {
                    mList.clear();
                }

                if (data != null) {
                    IsHasMoreData = true;
                    mList.addAll(data);
                }

                if (page == 1 && mList.size() == 0) {
                    mAdapter.setEmptyLayout(R.layout.page_empty, R.drawable.bg_no_data, "还没有数据哦~");
                }

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();

                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                mAdapter.setRefreshing(false);
                // As in httpForGame, a failed later page is requested again by the next load-more.
                if (!mSucceeded && page > 1 && mPage == page) {
                    mPage--;
                    IsHasMoreData = true;
                }
            }
        });
    }


    /**
     * Must run after setViews has created mAdapter, since both the load-more and click listeners
     * are registered on it.
     */
    private void registerListeners() {

        // 刷新
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Both tabs restart at page 1 on pull-to-refresh; the page 1 response then replaces
            // mList.
            if (mCurrentPage == 0) {
                mPage = 1;
            } else if (mCurrentPage == 1) {
                mPage = 1;
            }
            httpRequest();
        });

        // 加载更多
        mAdapter.setOnLoadMoreListener(() -> {
            MyLog.i(TAG, "setOnLoadMoreListener");
            // The size check keeps load-more from firing before the first page has filled the
            // list, and clearing IsHasMoreData before the request blocks a second page while this
            // one is pending. Only one of the two conditions can match for a given tab.
            if (mCurrentPage == 0 && mList.size() > 0 && IsHasMoreData) {
                mPage++;
                IsHasMoreData = false;
                httpForGame();
            }
            if (mCurrentPage == 1 && mList.size() > 0 && IsHasMoreData) {
                mPage++;
                IsHasMoreData = false;
                httpForSponsor();
            }
        });


        // 点击事件
        switch (mCurrentPage) {
            case 0: //赛事
                mAdapter.setOnItemClickListener((view, position) -> {

                    // position indexes mList directly, so the list must stay in step with what the
                    // adapter shows.
                    GameCompetition gameCompetition = (GameCompetition) mList.get(position);
                    MobclickAgent.onEvent(getContext(),"game_introduce");
                    // Three analytics events are recorded before opening details, the last two
                    // built from string-array resources with a value of 1.
                    MobclickAgent.onEvent(getContext(),Arrays.asList(getResources().getStringArray(R.array.game_helper)),1,"game_introduce");
                    MobclickAgent.onEvent(getContext(),Arrays.asList(getResources().getStringArray(R.array.submit_info)),1,"game_introduce");
                    Intent intent = new Intent(getActivity(), GameIntroActivity.class);
                    // The detail screen receives the competition name and cpid under these extra
                    // keys.
                    intent.putExtra("GAME_TITLE", gameCompetition.getName());
                    intent.putExtra("GAME_CPID", gameCompetition.getCpid());
                    startActivity(intent);
                });
                break;
            case 1: //赞助商
                mAdapter.setOnItemClickListener((view, position) -> {

                    MobclickAgent.onEvent(getActivity(), "Thecoverofthecompetitionpage");
                    GameInstitution gameInstitution = (GameInstitution) mList.get(position);
                    Intent intent = new Intent(getActivity(), InstitutionGameListActivity.class);
                    // The institution list receives the iid and name under the keys iid and title.
                    intent.putExtra("iid", gameInstitution.getIid());
                    intent.putExtra("title", gameInstitution.getName());
                    startActivity(intent);
                });
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The @BindView fields are filled here from the root view built by BaseFragment and stay
        // null until then; the returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why the request callbacks check
        // mSwipeRefreshLayout for null.
        unbinder.unbind();
    }

}
