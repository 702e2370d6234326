/*
 * Shows one tab of search results, chosen by the tab index passed to newInstance: that index picks
 * the row layout, how each row is filled, where a tap leads and which list of a SearchResult is
 * read. A keyword set before setViews starts a first-page load; after that, pull-to-refresh
 * reloads page 1 and load-more asks for the next page. mList backs the adapter and is cleared or
 * appended by httpRequest. mPage and mKeyWord are shared by the listeners and the response
 * callbacks, which drop any response whose page or keyword no longer matches.
 */
package com.torletia.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.activity.GameIntroActivity;
import com.torletia.video.activity.WorkDetailsActivity;
import com.torletia.video.activity.paint_extend.PaintingDetailActivity;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.customview.ListViewDecoration;
import com.torletia.video.entity.DataType;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.SearchResult;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.ActivityTool;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * desc:用于展示搜索结果的页面
 */
public class SearchFragment extends BaseFragment {

    /**
     * Log tag passed to MyLog in row binding and in the competition-entry click path.
     */
    private static final String TAG = "SearchFragment";

    /**
     * Filled by ButterKnife.bind in onCreateView and released by unbinder in onDestroyView.
     */
    @BindView(R.id.fragment_common_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_common_recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Created in initRecycler over mList; its convert casts each item to the bean type that
     * matches mSearchPage.
     */
    private CommonRecyclerAdapter<DataType> mAdapter;
    /**
     * Backs the adapter: httpRequest clears it for page 1 and appends later pages, and the click
     * listener reads it by adapter position.
     */
    private List<DataType> mList;
    /**
     * One-based page number sent with each request; load-more raises it, refresh resets it to 1,
     * and onFinish lowers it again when a later page brought no rows.
     */
    private int mPage = 1;
    /**
     * Tab index 1 to 4 selects competitions, people, competition entries or published works; 0 or
     * any other value gets layout id 0 and no row binding.
     */
    private int mSearchPage;
    /**
     * Current search text; the initial load, refresh and load-more only send a request when it is
     * not blank.
     */
    private String mKeyWord;
    /**
     * Read once in setViews and indexed by a competition's cp value when binding rows.
     */
    private String[] mStatueArray;
    /**
     * Kept so onDestroyView can release the ButterKnife bindings.
     */
    Unbinder unbinder;

    /**
     * The tab index is stored under "current_page", the same key setViews reads with a default of
     * 0.
     */
    public static SearchFragment newInstance(int page) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putInt("current_page", page);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every tab uses the same shared layout, which holds the refresh layout and the list bound
     * above.
     */
    @Override
    public int getLayout() {
        return R.layout.fragment_common;
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // Relies on the fragment having been made by newInstance, since getArguments() returns
        // null when no arguments were set.
        mSearchPage = getArguments().getInt("current_page", 0);
        mStatueArray = getResources().getStringArray(R.array.game_status_index);

        // initListener registers on mAdapter, so initRecycler has to run first or the listener
        // calls would hit a null adapter.
        initRefresh();
        initRecycler();
        initListener();
        // Covers a keyword given through setKeyWord before the views existed; the first page is
        // then fetched right away.
        if (StringUtil.isNotBlank(mKeyWord)) {
            mPage = 1;
            httpRequest(mKeyWord);
        }
    }

    /**
     * Sets the spinner colour used while a refresh is in progress.
     */
    private void initRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mSwipeRefreshLayout.measure(0, 0);
    }

    /**
     * Builds the list and the adapter; mSearchPage must already be read, because both the row
     * layout and the binding switch depend on it.
     */
    private void initRecycler() {
        mList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new ListViewDecoration());
        /**
         * 设置对应页面的item布局，
         */
        int layoutId = 0;
        // Tabs 3 and 4 share one row layout because both show works; tab 0 and unknown values keep
        // layoutId at 0.
        switch (mSearchPage) {
            case 0:
                break;
            case 1: //比赛
                layoutId = R.layout.item_for_game;
                break;
            case 2: //组织人员
                layoutId = R.layout.item_for_discover_people;
                break;
            case 3://参赛作品
            case 4: //发布作品
                layoutId = R.layout.item_for_mine_common;
                break;
        }

        // Binding runs inside a try block, so an exception in one row is logged and leaves that
        // row partly filled instead of ending the app.
        mAdapter = new CommonRecyclerAdapter<DataType>(mContext, mList, layoutId) {
            @Override
            public void convert(RecyclerViewHolder holder, DataType item) {
                try {
                    //设置分割线
                    switch (mSearchPage) {
                        case 0:
                            break;
                        case 1://比赛
                            break;
                        case 2://组织人员
                        case 3://参赛作品
                        case 4://发布作品
                            View view = holder.getView(R.id.divider);
                            // For tabs 2 to 4 the divider is visible only on the row at position 0
                            // and is hidden on every other row.
                            if (holder.getItemPosition() == 0 && mList.size() > 0) {
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.GONE);
                            }
                            break;
                    }

                    // Each case casts the item to its tab's bean; a wrong type throws
                    // ClassCastException, which the catch below logs.
                    switch (mSearchPage) {
                        case 1: //比赛
                            SearchResult.CItemBean cItem = (SearchResult.CItemBean) item;
                            int cp = cItem.getCp(); //当前比赛阶段
                            int mtype = cItem.getMtype(); //当前比赛类型
                            String votecp = cItem.getVotecp();//当前比赛的投票阶段
                            String fincp = cItem.getFincp(); //决赛阶段
                            int hasfinal = cItem.getHasfinal(); //初赛
                            String imgurl = cItem.getImg(); //比赛logo

                            holder.setImageByUrl(getActivity(), R.id.item_game_img, imgurl,  R.drawable.default_album);

                            String statuText = "";
                            // A cp of -1 is skipped; any other value indexes the array directly,
                            // so a value outside it throws and the row stops binding.
                            if (-1 != cp) {
                                statuText = mStatueArray[cp];
                            }

                            // Status label table: a negative cp gives "即将开始"; cp 1 to 3 are
                            // refined by hasfinal and mtype; cp above 3 keeps this default.
                            // Example: cp 2, mtype 2, hasfinal 1 gives "初赛投票阶段"; cp 2, mtype 1,
                            // hasfinal 0 gives "评分阶段".
                            String status = "开始报名";
                            if (cp >= 0) {
                                if (cp == 0) { //即将开始
                                    status = "即将开始";
                                } else if (cp == 1) { //开始报名
                                    if (hasfinal == 1) {
                                        status = "初赛开始报名";
                                    } else {
                                        status = "开始报名";
                                    }
                                } else if (cp == 2) { //投票阶段
                                    if (mtype == 2) {
                                        if (hasfinal == 1) {
                                            status = "初赛投票阶段";
                                        } else {
                                            status = "投票阶段";
                                        }
                                    } else {
                                        if (hasfinal == 1) {
                                            status = "初赛评分阶段";
                                        } else {
                                            status = "评分阶段";
                                        }
                                    }
                                } else if (cp == 3) { //成绩公布
                                    if (hasfinal == 1) {
                                        // With preliminaries, fincp picks the final-stage prefix
                                        // and votecp refines it; fincp "2" with votecp "1" gives
                                        // "总决赛进行中 初赛投票阶段". An unlisted fincp, or "-1" with votecp
                                        // other than "2", keeps "开始报名"; a null fincp or votecp
                                        // throws and is caught below.
                                        switch (fincp) {
                                            case "-1":
                                                if (votecp.equals("2")) {
                                                    status = "总决赛成绩公布";
                                                }
                                                break;

                                            case "0":
                                                status = "初赛成绩公布";
                                                if (votecp.equals("1")) {
                                                    status = "初赛投票阶段";
                                                } else if (votecp.equals("2")) {
                                                    status = "投票成绩公布";
                                                }
                                                break;

                                            case "1":
                                                status = "总决赛开始报名 初赛成绩公布";
                                                if (votecp.equals("1")) {
                                                    status = "总决赛开始报名 初赛投票阶段";
                                                } else if (votecp.equals("2")) {
                                                    status = "总决赛开始报名 投票成绩公布";
                                                }
                                                break;

                                            case "2":
                                                status = "总决赛进行中 初赛成绩公布";
                                                if (votecp.equals("1")) {
                                                    status = "总决赛进行中 初赛投票阶段";
                                                } else if (votecp.equals("2")) {
                                                    status = "总决赛进行中 投票成绩公布";
                                                }
                                                break;

                                            case "3":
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
                            holder.setText(R.id.item_game_tv_title, cItem.getCpname());
                            // Start and end are turned into strings before being handed to
                            // DateUtils with a dotted day format.
                            String startTime = DateUtils.getDate(cItem.getStart() + "", "yyyy.MM.dd");
                            String endTime = DateUtils.getDate(cItem.getEnd() + "", "yyyy.MM.dd");

                            // An empty countdown text hides its view so no blank label shows; a
                            // null value throws and is caught.
                            if (!cItem.getCountDownDays().equals("")) {
                                holder.getView(R.id.item_game_tv_countdowndays).setVisibility(View.VISIBLE);
                                holder.setText(R.id.item_game_tv_countdowndays, cItem.getCountDownDays());
                            } else {
                                holder.getView(R.id.item_game_tv_countdowndays).setVisibility(View.GONE);
                            }

                            //初赛状态，1有初赛
                            // The separate final registration line appears only when hasfinal is 1
                            // and fincp is not "0". Otherwise one combined registration line is
                            // shown.
                            if (hasfinal == 1 && !cItem.getFincp().equals("0")) { //有初赛
                                // Final-stage dates come from finstart and finend and are
                                // formatted the same way as the main dates.
                                String final_startTime = DateUtils.getDate(cItem.getFinstart(), "yyyy.MM.dd");
                                String final_endTime = DateUtils.getDate(cItem.getFinend(), "yyyy.MM.dd");

                                // Logs the preliminary registration range that is put into the
                                // first time label below.
                                MyLog.i(TAG, "初赛报名时间=初赛报名时间：" + startTime + "~" + endTime);
                                holder.setText(R.id.item_game_tv_time, "初赛报名时间：" + startTime + "~" + endTime);
                                holder.getView(R.id.item_game_final_tv_time).setVisibility(View.VISIBLE);
                                holder.setText(R.id.item_game_final_tv_time, "决赛报名时间：" + final_startTime + "~" + final_endTime);
                            } else {
                                holder.setText(R.id.item_game_tv_time, "报名时间：" + startTime + "~" + endTime);
                                holder.getView(R.id.item_game_final_tv_time).setVisibility(View.GONE);
                            }
                            break;
                        case 2://组织人员
                            //需在构造方法中加入该item对应的item布局
                            SearchResult.UserItemBean uItem = (SearchResult.UserItemBean) item;
                            String img = uItem.getImg();
                            String name = uItem.getUsername();
                            // The role is turned into a string here and parsed back below to index
                            // the personal_role array; a role outside that array throws and is
                            // caught.
                            String role = String.valueOf(uItem.getRole());

                            holder.setRoundImageByUrl(getActivity(), R.id.item_discover_org_img_head, img);
                            holder.setText(R.id.item_discover_org_tv_name, name);
                            ImageView ivSex = ((ImageView) holder.getView(R.id.item_discover_org_tv_type));
                            // Only a sex value of 1 gets the male icon; every other value,
                            // including 0, gets the female icon.
                            if (1 == uItem.getSex()) {
                                ivSex.setImageResource(R.drawable.ic_sex_man);
                            } else {
                                ivSex.setImageResource(R.drawable.ic_sex_women);
                            }
                            holder.setText(R.id.item_discover_org_tv_tag, getResources().getStringArray(R.array.personal_role)[Integer.valueOf(role)]);
                            break;
                        case 3://参赛作品
                            SearchResult.CwItemBean cwItem = (SearchResult.CwItemBean) item;
                            holder.setText(R.id.item_collection_work_tv_name, "@" + cwItem.getUsername());
                            //是否为图片作品
                            holder.getView(R.id.item_collection_work_tv_mtype).setVisibility(View.GONE);
                            // Work types 2 and 3 show imgurl without a play icon; other types show
                            // the video cover vimg with the play icon, the same split the click
                            // handler uses.
                            if (2 == cwItem.getWtype() || 3 == cwItem.getWtype()) {
                                holder.getView(R.id.item_collection_work_img_play).setVisibility(View.GONE);
                                holder.setImageByUrl(getActivity(),R.id.item_collection_work_img_bg, cwItem.getImgurl(), R.drawable.icon_for_work_bg);
                            } else {
                                holder.getView(R.id.item_collection_work_img_play).setVisibility(View.VISIBLE);
                                holder.setImageByUrl(getActivity(), R.id.item_collection_work_img_bg, cwItem.getVimg(), R.drawable.icon_for_work_bg);
                            }
                            TextView mTvWorkDetail = (TextView) holder.getView(R.id.item_collection_work_tv_work_detail);
                            mTvWorkDetail.setVisibility(View.VISIBLE);
                            //比赛名称、组别、奖项
                            String cpname, cgname, aname;
                            // Blank parts become empty strings so MessageFormat never prints
                            // "null"; cpname "A", blank cgname and aname "B" give "《A》  B".
                            if (StringUtil.isNotBlank(cwItem.getCpname())) {
                                cpname = cwItem.getCpname();
                            } else {
                                cpname = "";
                            }
                            if (StringUtil.isNotBlank(cwItem.getCgname())) {
                                cgname = cwItem.getCgname();
                            } else {
                                cgname = "";
                            }
                            if (StringUtil.isNotBlank(cwItem.getAname())) {
                                aname = cwItem.getAname();
                            } else {
                                aname = "";
                            }
                            mTvWorkDetail.setText(MessageFormat.format("《{0}》 {1} {2}", cpname, cgname, aname));
                            holder.setText(R.id.item_collection_work_tv_work, cwItem.getTitle());
                            break;
                        case 4://发布作品
                            // Published works always show the video cover and the play icon, with
                            // the channel name after "@".
                            SearchResult.UwItemBean uwItem = (SearchResult.UwItemBean) item;

                            holder.setImageByUrl(getActivity(), R.id.item_collection_work_img_bg, uwItem.getVimg(), R.drawable.icon_for_work_bg);
                            holder.setText(R.id.item_collection_work_tv_name, "@" + uwItem.getChname());
                            holder.setText(R.id.item_collection_work_tv_work, uwItem.getTitle());
                            holder.getView(R.id.item_collection_work_img_play).setVisibility(View.VISIBLE);
                            break;
                    }
                } catch (Exception e) {
                    // Only the message is logged; the row keeps whatever was set before the
                    // failure.
                    MyLog.i(TAG, "e=" + e.getMessage());
                }
            }
        };

        // The adapter has to be attached here because initListener registers its load-more and
        // click listeners right after.
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Wires refresh, load-more and row taps; all three read shared fields that httpRequest and its
     * callbacks also change.
     */
    private void initListener() {
        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Refresh always restarts from page 1, so a successful response replaces the list
            // instead of appending.
            mPage = 1;
            if (StringUtil.isNotBlank(mKeyWord)) {
                httpRequest(mKeyWord);
            }
        });
        //上拉加载
        mAdapter.setOnLoadMoreListener(() -> {
            if (StringUtil.isNotBlank(mKeyWord)) {
                // The page is raised before sending; if that page brings no rows, onFinish lowers
                // it again so the next load-more retries it.
                mPage ++;
                httpRequest(mKeyWord);
            }
        });

        // The position indexes mList directly, so it must match the adapter's rows; tab 0 leaves
        // intent null and nothing opens.
        mAdapter.setOnItemClickListener((v, position) -> {
            Intent intent = null;
            DataType dataType = mList.get(position);
            switch (mSearchPage) {
                case 1:
                    SearchResult.CItemBean cItem = (SearchResult.CItemBean) dataType;
                    // Records a "game_click" analytics event before opening the competition intro.
                    MobclickAgent.onEvent(mContext, "game_click");
                    intent = new Intent(mContext, GameIntroActivity.class);
                    intent.putExtra("GAME_TITLE",cItem.getCpname());
                    intent.putExtra("GAME_CPID",cItem.getCpid());
                    break;
                case 2:
                    SearchResult.UserItemBean uItem = (SearchResult.UserItemBean) dataType;
                    // People open through ActivityTool with the user id, leaving intent null so
                    // the check below starts nothing more.
                    ActivityTool.toCenterActivity(mContext, uItem.getUid());
                    break;
                case 3://参赛作品
                    SearchResult.CwItemBean cwItem = (SearchResult.CwItemBean) dataType;
                    //判断是否为视频作品
                    if (2 == cwItem.getWtype() || 3 == cwItem.getWtype()) {//长图作品等
                        // Types 2 and 3 open the painting detail screen, and any other type opens
                        // the work details screen; both get the work id as "wid".
                        intent = new Intent(mContext, PaintingDetailActivity.class);
                    } else {
                        intent = new Intent(mContext, WorkDetailsActivity.class);
                    }
                    MyLog.i(TAG, "");
                    intent.putExtra("wid", cwItem.getWid());
                    break;
                case 4://发布作品
                    SearchResult.UwItemBean uwItem = (SearchResult.UwItemBean) dataType;
                    intent = new Intent(mContext, WorkDetailsActivity.class);
                    intent.putExtra("wid", uwItem.getWid());
                    break;
            }
            // Only tabs 1, 3 and 4 build an intent here.
            if (intent != null) {
                startActivity(intent);
            }
        });

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Views are bound from the root view the base class inflates, so the @BindView fields can
        // be used once this returns.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Sets the page the next httpRequest will send, without starting a request.
     */
    public void setPage(int page) {
        mPage = page;
    }

    /**
     * Stores the keyword only; setViews or a later refresh or load-more sends the request.
     */
    public void setKeyWord(String keyWord) {
        this.mKeyWord = keyWord;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends mPage and the tab index with the keyword; the callbacks then compare against the
     * shared fields to tell whether the reply is still current.
     */
    public void httpRequest(String keyWord) {
        mKeyWord = keyWord;
        // Captured so the callbacks can see whether mPage moved while this request was in flight.
        final int requestPage = mPage;
        MyHttpRequest.getInstance().searchInfoListByTypeRequest(mContext, keyWord, String.valueOf(mPage),
                String.valueOf(mSearchPage),
                new QGHttpHandler<SearchResult>(mContext) {
                    // Set only when rows were appended; onFinish reads it to decide whether to
                    // roll the page back.
                    private boolean mLoaded;

                    @Override
                    public void onGetDataSuccess(SearchResult data) {
                        // Stale replies are dropped: if page 2 was sent and the user then
                        // refreshed to page 1, or typed a new keyword, this reply does not touch
                        // the list.
                        if (requestPage != mPage || !TextUtils.equals(keyWord, mKeyWord)) {
                            return;
                        }
                        // Page 1 replaces the list; later pages append to it.
                        if (requestPage == 1) {
                            mList.clear();
                        }
                        // A null body shows the empty page and skips the refresh reset below,
                        // which onFinish still does.
                        if (data == null) {
                            mAdapter.setEmptyLayout(R.layout.page_empty,R.drawable.bg_no_data, "暂时没有此数据~");
                        } else {
                            switch (mSearchPage) {
                                case 1: //搜索比赛
                                    List<SearchResult.CItemBean> cItem = data.getCItem();
                                    // An empty tab list returns before mLoaded is set, so onFinish
                                    // treats the page as not loaded; isEmpty shows the empty page
                                    // only when no rows exist.
                                    if (isEmpty(cItem)) {
                                        return;
                                    }
                                    mList.addAll(cItem);
                                    break;
                                case 2: //搜索组织人员
                                    List<SearchResult.UserItemBean> userItem = data.getUserItem();
                                    if (isEmpty(userItem)) {
                                        return;
                                    }
                                    mList.addAll(userItem);
                                    break;
                                case 3: //搜索参赛作品
                                    List<SearchResult.CwItemBean> cwItem = data.getCwItem();
                                    if (isEmpty(cwItem)) {
                                        return;
                                    }
                                    mList.addAll(cwItem);
                                    break;
                                case 4: //搜索发布作品
                                    List<SearchResult.UwItemBean> uwItem = data.getUwItem();
                                    if (isEmpty(uwItem)) {
                                        return;
                                    }
                                    mList.addAll(uwItem);
                                    break;
                            }

                            // Marks this page as loaded so onFinish keeps mPage as it is.
                            mLoaded = true;
                            mAdapter.notifyDataSetChanged();
                            // ButterKnife's unbind sets bound fields to null, so a reply arriving
                            // after onDestroyView is checked here.
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            mAdapter.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Rolls the page back and stops the adapter's loading state only for a
                        // current reply; the spinner is stopped either way.
                        super.onFinish();
                        // A later page that failed or came back empty is asked for again on
                        // the next load-more.
                        if (requestPage == mPage && TextUtils.equals(keyWord, mKeyWord)) {
                            // If page 3 brought nothing, mPage goes back to 2 and the next
                            // load-more sends 3 again; page 1 is never rolled back.
                            if (!mLoaded && requestPage > 1) {
                                mPage--;
                            }
                            mAdapter.setRefreshing(false);
                        }
                        // Null after onDestroyView, for the same reason as in the success path.
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }


                    }
                });
    }

    /**
     * Has a side effect: for a null or empty list, when no rows are shown yet, it also switches
     * the adapter to the empty page before returning true.
     */
    boolean isEmpty(List<? extends DataType> data) {
        // Returns true for null or size zero; appended rows are kept either way.
        boolean isEmpty = false;
        if (data == null || data.size() == 0) {
            isEmpty = true;
            // The empty page appears only when nothing is listed, so an empty later page keeps the
            // rows already shown.
            if (mList.isEmpty()) {
                mAdapter.setEmptyLayout(R.layout.page_empty,R.drawable.bg_no_data, "暂时没有此数据~");
            }
        }
        return isEmpty;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; afterwards the bound fields are null, which is why the HTTP
        // callbacks check mSwipeRefreshLayout.
        unbinder.unbind();
    }

}
