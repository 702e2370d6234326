/*
 * Shows one kind of user work in a paged, pull-to-refresh list, chosen by the int argument under
 * CURRENT_PAGE: 1 for award certificates, 2 for competition works, 3 for works-circle posts.
 * setViews reads the arguments, starts the refresh indicator, builds mList and its adapter, wires
 * the listeners, then requests page 1. Each request callback clears mList on page 1 or appends on
 * later pages. Its onFinish then shows an empty page if mList is still empty, stops both refresh
 * indicators and redraws. Scrolling to the last row asks for the next page, and a row click opens
 * a detail screen whose extras depend on the same kind.
 */
package com.torletia.video.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.activity.AwardWorkDetailActivity;
import com.torletia.video.activity.WorkDetailsActivity;
import com.torletia.video.activity.paint_extend.PaintingDetailActivity;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.customview.ListViewDecoration;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.VideoManager;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.MoneyDecimalUtil;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人页面的各种作品 比赛作品 作品圈作品
 */

public class VariousWorkFragment extends BaseFragment {
    /**
     * Argument key for the work kind. setViews reads it with a default of 0, which selects no item
     * layout and no request.
     */
    public static String CURRENT_PAGE = "current_page";
    private final String TAG = "VariousWorkFragment";

    /**
     * Scratch values computed per click in the item listener and passed on as intent extras; no
     * other method reads them.
     */
    private boolean isVoteTime;
    private boolean isVoteMode;

    private String mRuid;

    /**
     * Gate for loading the next page. It is set false when a page load starts and set true again
     * only when a response brings at least one item. An empty page therefore stops further
     * loading, and repeated scroll events cannot start a second request for the same end of the
     * list.
     */
    private boolean IsHasMoreData = true;
    /**
     * 1-based page number, sent to the server as a string. Resetting it to 1 makes the next
     * response replace mList instead of extending it.
     */
    private int mPage = 1;
    @BindView(R.id.fragment_common_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_common_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;
    /**
     * Kept as a field so the scroll listener can ask it for the last visible position.
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * Backing rows, created in initRecycler and handed to the adapter constructor. Request
     * callbacks change this list and then call notifyDataSetChanged on the adapter.
     */
    private List<VideoManager> mList;
    private CommonRecyclerAdapter<VideoManager> mAdapter;
    private int mWorkKind;
    private boolean isNeedWhiteBg = false;

    /**
     * These flags select which award request runs, which id goes into the CID extra and how the
     * row name is built. setViews sets fromPersonalPage to true.
     */
    private boolean fromPersonalPage = false;
    private boolean fromHomeStudent = false;
    private boolean fromHomeTeacher = false;

    @Override
    public int getLayout() {
        return R.layout.fragment_common_no_top_divider;
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // Reads the kind, the user id passed to the award requests, and whether empty pages use
        // the white background. getArguments must be non-null here.
        mWorkKind = getArguments().getInt(CURRENT_PAGE, 0);
        mRuid = getArguments().getString("ruid");
        isNeedWhiteBg = getArguments().getBoolean("need_white_bg");
        fromPersonalPage = true;

        // Order matters: initRecycler creates mList and mAdapter, which registerListeners and
        // httpRequest dereference, so running them earlier would throw a NullPointerException.
        findViews();
        initRefresh();
        initRecycler();
        registerListeners();
        // Page 1 makes the first response replace whatever mList holds.
        mPage = 1;
        httpRequest();
    }

    private void findViews() {

    }

    private void initRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        // Measuring first lets the spinner show before the view's first layout pass. It stays on
        // until a request's onFinish turns it off.
        mSwipeRefreshLayout.measure(0, 0);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void registerListeners() {

        // A pull resets only the page; IsHasMoreData is set true again by the callbacks when page
        // 1 has items.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            httpRequest();
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging triggers when the last visible row is the adapter's last row: with 20
                // rows, position 19 gives 19 + 1 == 20.
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                MyLog.i(TAG, "lastVisibleItemPosition=" + lastVisibleItemPosition);
                if (lastVisibleItemPosition + 1 == mAdapter.getItemCount()) {
                    boolean isRefreshing = mSwipeRefreshLayout.isRefreshing();
                    // While a refresh is showing, no further page is requested, so a
                    // pull-to-refresh and a page load do not run together.
                    if (isRefreshing) {
                        mAdapter.notifyItemRemoved(mAdapter.getItemCount());
                        return;
                    } else {
                        MyLog.i(TAG, "IsHasMoreData=" + IsHasMoreData);
                        // Lists under 20 rows never request another page. Otherwise the page
                        // advances and the gate closes before the request, so later scroll events
                        // do nothing until data arrives. Example: 20 rows load page 2; if it
                        // returns 5 rows the gate reopens at 25 rows; an empty page 3 leaves it
                        // closed.
                        if (IsHasMoreData && mList.size() >= 20) {
                            MyLog.i(TAG, "httpRequest");
                            mPage++;
                            IsHasMoreData = false;
                            httpRequest();
                        }
                    }
                }
            }
        });

        // Builds the detail intent from mList at the clicked position; the target screen and its
        // extras differ per kind.
        mAdapter.setOnItemClickListener((view, position) -> {
            Intent intent = null;
            switch (mWorkKind) {
                case 1:
                    VideoManager awardItem = mList.get(position);
                    intent = new Intent(getActivity(), AwardWorkDetailActivity.class);

                    // Vote time holds only when both mtype and cp are "2". The literal-first
                    // equals gives false for null fields.
                    isVoteTime = "2".equals(awardItem.getMtype()) && "2".equals(awardItem.getCp());
                    intent.putExtra("GAME_CPID", awardItem.getCpid());
                    intent.putExtra("isvotetime", isVoteTime);
                    intent.putExtra("crid", awardItem.getCrid());
                    // Later putExtra calls with the same CID key replace earlier ones, so when
                    // several flags are true the last matching block wins. On the personal page a
                    // student sends their own account uid, and anyone else sends the item's chuid.
                    if (fromPersonalPage && isStudent()) {
                        intent.putExtra("CID", getAccountUid());
                    }
                    if (fromPersonalPage && !isStudent()) {
                        intent.putExtra("CID", awardItem.getChuid());
                    }

                    if (fromHomeStudent) {
                        intent.putExtra("CID", mRuid);
                    }

                    if (fromHomeTeacher) {
                        intent.putExtra("CID", awardItem.getChuid());
                    }
                    break;
                case 2:
                    VideoManager cwItem = mList.get(position);
                    // A non-blank imgurl routes to the painting screen with cp and fist as extras;
                    // otherwise the video detail screen is used. Both screens get wid.
                    if (StringUtil.isNotBlank(cwItem.getImgurl())) {//Gif 作品
                        intent = new Intent(mContext, PaintingDetailActivity.class);
                        intent.putExtra("process", cwItem.getCp());
                        intent.putExtra("fist", cwItem.getFist());
                    } else {//VideoItem作品
                        intent = new Intent(mContext, WorkDetailsActivity.class);
                    }
                    intent.putExtra("wid", cwItem.getWid());
                    isVoteTime = cwItem.getMtype().equals("2") && "2".equals(cwItem.getCp());
                    // hasfinal 1 with votecp "1" counts as final voting, and with "2" as final
                    // votes posted. Vote mode is true for mtype "2" or either final state.
                    // Example: mtype "1", hasfinal 1, votecp "2" gives isVoteMode true and
                    // isVoteTime false.
                    boolean finalVoting = cwItem.getHasfinal() == 1 && cwItem.getVotecp().equals("1") ? true : false;
                    boolean finalVotePosted = cwItem.getHasfinal() == 1 && cwItem.getVotecp().equals("2") ? true : false;

                    isVoteMode = cwItem.getMtype().equals("2") || (finalVotePosted || finalVoting);
                    intent.putExtra("isvotetime", isVoteTime);
                    intent.putExtra("isVoteMode", isVoteMode);
                    break;
                case 3:
                    VideoManager circleItem = mList.get(position);
                    // Circle items choose between the same two screens by imgurl, but they get
                    // source flags instead of vote extras.
                    if (StringUtil.isNotBlank(circleItem.getImgurl())) {
                        intent = new Intent(view.getContext(), PaintingDetailActivity.class);
                    } else {
                        intent = new Intent(view.getContext(), WorkDetailsActivity.class);
                    }
                    intent.putExtra("mFromType", "competiton_or_circle");
                    intent.putExtra("from_circle", true);
                    intent.putExtra("wid", circleItem.getWid());
                    break;
            }
            startActivity(intent);
        });
    }

    /**
     * Starts the request for mPage that matches mWorkKind. Results arrive later in QGHttpHandler
     * callbacks, which clear or extend mList.
     */
    private void httpRequest() {
        MyLog.i(TAG, "mWorkKind" + mWorkKind);
        switch (mWorkKind) {
            case 1:
                //获奖作品
                if (fromHomeStudent) {//个人主页
                    childAwardDynamicsRequest();
                    return;
                }

                if (fromHomeTeacher) {//个人主页
                    teacherAwardDynamicsRequest();
                    return;
                }

                if (fromPersonalPage) {//个人中心
                    if (isStudent()) {
                        childAwardDynamicsRequest();
                    } else {
                        teacherAwardDynamicsRequest();
                    }
                }
                break;
            case 2:
                //比赛作品
                MyHttpRequest.getInstance().workCompeListRequest(getActivity(), null, String.valueOf(mPage), new QGHttpHandler<List<VideoManager>>(getActivity()) {
                    @Override
                    public void onGetDataSuccess(List<VideoManager> data) {
                        // onloadWork only updates mList; the redraw happens in onFinish.
                        onloadWork(data);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The empty placeholder, with the white background when requested, is set
                        // only when mList has no rows at this point.
                        if (mList.size() == 0) {//无数据
                            mAdapter.setEmptyLayout(R.layout.page_empty, R.drawable.bg_no_data, "还没有比赛作品哦~", isNeedWhiteBg);
                        }
                        // The null check covers a callback arriving after onDestroyView, where
                        // ButterKnife's unbind clears the bound view fields.
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        mAdapter.setRefreshing(false);
                        mAdapter.notifyDataSetChanged();
                        MyLog.i(TAG, "比赛作品");
                    }

                });
                break;
            case 3:
                //作品圈作品
                MyHttpRequest.getInstance().workPublishListRequest(getActivity(), String.valueOf(mPage), new QGHttpHandler<List<VideoManager>>(getActivity()) {
                    @Override
                    public void onGetDataSuccess(List<VideoManager> data) {
                        onloadWork(data);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (mList.size() == 0) {
                            mAdapter.setEmptyLayout(R.layout.page_empty, R.drawable.bg_no_data, "还没有作品圈作品哦~", isNeedWhiteBg);
                        }
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        MyLog.i(TAG, "作品圈作品");
                        mAdapter.setRefreshing(false);
                        mAdapter.notifyDataSetChanged();
                    }

                });
                break;
            case 4:
                break;
            case 5:
                break;
        }
    }

    /**
     * Page 1 replaces the list and later pages append. A null or empty response leaves mList
     * unchanged and IsHasMoreData false, so scrolling requests no more pages. On page 1 an empty
     * response leaves mList empty, which triggers the placeholder.
     */
    void onloadWork(List<VideoManager> data) {
        if (mPage == 1) {
            mList.clear();
        }
        if (data != null && data.size() > 0) {
            IsHasMoreData = true;
            mList.addAll(data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 个人中心的请求
     */
    private void childAwardDynamicsRequest() {
        // Loads award rows for mRuid at mPage with the same replace-or-append rule as onloadWork.
        // It redraws in onGetDataSuccess as well as in onFinish.
        MyHttpRequest.getInstance().cAwardDynamicsRequest(getActivity(), mRuid, String.valueOf(mPage),
                new QGHttpHandler<List<VideoManager>>(getActivity()) {
                    @Override
                    public void onGetDataSuccess(List<VideoManager> data) {
                        if (mPage == 1) {
                            mList.clear();
                        }
                        if (data != null && data.size() > 0) {
                            IsHasMoreData = true;
                            mList.addAll(data);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        // Unlike the kind 2 and 3 handlers, this onFinish does not call
                        // super.onFinish, and it redraws before stopping the indicators.
                        if (mList.size() == 0) {
                            mAdapter.setEmptyLayout(R.layout.page_empty, R.drawable.bg_no_data, "还没有获得奖状哦~", isNeedWhiteBg);
                        }
                        mAdapter.notifyDataSetChanged();
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        mAdapter.setRefreshing(false);
                    }
                });
    }

    /**
     * 个人中心的请求
     */
    private void teacherAwardDynamicsRequest() {
        // Same flow as the child request, but it calls the teacher endpoint; the empty message is
        // identical.
        MyHttpRequest.getInstance().tAwardDynamicsRequest(getActivity(), mRuid, String.valueOf(mPage),
                new QGHttpHandler<List<VideoManager>>(getActivity()) {
                    @Override
                    public void onGetDataSuccess(List<VideoManager> data) {
                        if (mPage == 1) {
                            mList.clear();
                        }
                        if (data != null && data.size() > 0) {
                            IsHasMoreData = true;
                            mList.addAll(data);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        if (mList.size() == 0) {
                            mAdapter.setEmptyLayout(R.layout.page_empty, R.drawable.bg_no_data, "还没有获得奖状哦~", isNeedWhiteBg);
                        }
                        mAdapter.notifyDataSetChanged();
                        mAdapter.setRefreshing(false);
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void initRecycler() {
        // Kind 1 uses the award card layout, and kinds 2 and 3 share one list-row layout. Any
        // other kind leaves 0 as the layout id.
        int itemLayoutId = 0;
        switch (mWorkKind) {
            case 1://获奖作品的布局
                itemLayoutId = R.layout.item_for_award;
                break;
            case 2:
            case 3:
                itemLayoutId = R.layout.item_for_mine_common;
                break;

        }
        mList = new ArrayList<>();
        mRecyclerView.addItemDecoration(new ListViewDecoration());
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // convert binds one row. Rows are reused, so each branch sets visibility and text on every
        // bind rather than only when a value is present.
        mAdapter = new CommonRecyclerAdapter<VideoManager>(getActivity(), mList, itemLayoutId) {

            @Override
            public void convert(RecyclerViewHolder holder, VideoManager item) {

                // Only the first row shows its divider. Every other row hides it, which also
                // resets rows that are reused.
                if (holder.getItemPosition() == 0 && mList.size() > 0) {
                    holder.getView(R.id.divider).setVisibility(View.VISIBLE);
                } else
                    holder.getView(R.id.divider).setVisibility(View.GONE);
                switch (mWorkKind) {
                    case 1:
                        //获奖作品
                        if (!isEmpty()) {
                            String username = null;
                            // A student on their own personal page sees their account nickname. On
                            // the home pages, or for a non-student on the personal page, the row
                            // shows @ plus realname, else chname, else chuid. Example: blank
                            // realname and chname with chuid u1 gives @u1. Any other case leaves
                            // username null.
                            if (!fromHomeTeacher && !fromHomeStudent &&
                                    (!fromPersonalPage || isStudent())) {
                                if (fromPersonalPage && isStudent()) {//个人中心 且当前账号为 学生
                                    username = SharedPreferUtil.getInstance().getAccountNick();
                                }
                            } else {
                                username = "@" + (StringUtil.isNotBlank(item.getRealname()) ? item.getRealname()
                                        : StringUtil.isBlank(item.getChname()) ? item.getChuid() : item.getChname());
                            }

                            String awname;//奖状名
                            // A non-blank award name is shown as is. Otherwise the score is
                            // rounded by MoneyDecimalUtil and suffixed with 分. The same text feeds
                            // both the detail line and the award badge.
                            if (StringUtil.isNotBlank(item.getAwname())) {
                                awname = item.getAwname();
                            } else
                                awname = MoneyDecimalUtil.round(item.getScore()) + "分";

                            TextView mCpName = (TextView) holder.getView(R.id.item_award_tv_cpname);
                            mCpName.setText(item.getCpname());
                            //对应学生
                            holder.setText(R.id.item_award_tv_name, username);
                            //component名 属于哪个组件 awname 分数
                            holder.setText(R.id.item_award_tv_work_detail, item.getCgname() + " " + awname);
                            //比赛作品
                            holder.setText(R.id.item_award_work_tv_work, item.getWtitle());
                            //获得奖状awname
                            holder.setText(R.id.item_award_tv_award, awname);

                            //动态处理了背景图，字体颜色，奖状小图标的大小，位置，颜色 根据 获得的背景模板ID 获得的奖状小图背景ID
                            setAwardBg(holder, item);
                        }
                        break;
                    case 2:
                        //比赛作品
                        List<VideoManager.MItemBean> mItem = item.getMItem();
                        // The mtype label shows whenever getMItem is non-null, even if that list
                        // is empty.
                        if (mItem != null) {
                            holder.getView(R.id.item_collection_work_tv_mtype).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_collection_work_tv_mtype).setVisibility(View.GONE);
                        }
                        // wtype "2" and "3" load imgurl without the play icon. Every other wtype,
                        // including null, gets the play icon and vimg.
                        if (!"2".equals(item.getWtype()) && !"3".equals(item.getWtype())) {
                            holder.getView(R.id.item_collection_work_img_play).setVisibility(View.VISIBLE);
                            holder.setImageByUrl(getActivity(), R.id.item_collection_work_img_bg, item.getVimg(), R.drawable.icon_for_work_bg);
                        } else {
                            holder.getView(R.id.item_collection_work_img_play).setVisibility(View.GONE);
                            holder.setImageByUrl(getActivity(), R.id.item_collection_work_img_bg, item.getImgurl(), R.drawable.icon_for_work_bg);
                        }
                        TextView mTvWorkDetail = (TextView) holder.getView(R.id.item_collection_work_tv_work_detail);
                        mTvWorkDetail.setVisibility(View.VISIBLE);
                        String cpname = (StringUtil.isNotBlank(item.getCpname()) ? item.getCpname() : "");
                        String cgname = (StringUtil.isNotBlank(item.getCgname()) ? item.getCgname() : "");
                        // Blank parts become empty strings, so the brackets always appear.
                        // Example: cpname A with blank cgname and awname gives 《A》 followed by two
                        // spaces.
                        mTvWorkDetail.setText(MessageFormat.format("《{0}》 {1} {2}", cpname, cgname, StringUtil.isNotBlank(item.getAwname()) ? item.getAwname() : ""));
                        holder.setText(R.id.item_collection_work_tv_work, "" + item.getTitle());
                        holder.setText(R.id.item_collection_work_tv_name, "@" + item.getUname());
                        break;
                    case 3:
                        //作品圈作品
                        holder.getView(R.id.item_collection_work_img_play).setVisibility(View.VISIBLE);
                        holder.setImageByUrl(getActivity(), R.id.item_collection_work_img_bg, item.getVimg(), R.drawable.icon_for_work_bg);
                        holder.setText(R.id.item_collection_work_tv_name, "@" + item.getUname());
                        holder.setText(R.id.item_collection_work_tv_work, "" + item.getTitle());
                        break;
                    case 4:
                        break;
                    case 5:
                        break;
                }
            }

        };
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 动态处理了背景图，字体颜色，奖状小图标的大小，位置，颜色 根据 获得的背景模板ID 获得的奖状小图背景ID
     *
     * @param holder
     * @param item
     */
    void setAwardBg(RecyclerViewHolder holder, VideoManager item) {
        // A blank awImgType becomes empty and falls to the default case, so it is styled like type
        // 2.
        String awImgType = StringUtil.isNotBlank(item.getAwImgType()) ? item.getAwImgType() : "";
        TextView tvAward = ((TextView) holder.getView(R.id.item_award_tv_award));
        LinearLayout llCpname = (LinearLayout) holder.getView(R.id.item_award_ll_cpname);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llCpname.getLayoutParams();

        String awardBg = item.getAwardBg();
        String awardScoreBg = item.getAwardScoreBg();

        int defaultAwardBgId;
        int defaultAwardScoreBgId;
        // Each template type picks fallback drawables and a text style. Types 1, 2 and unknown
        // values use white text with a 30dp top margin; types 3 and 4 use black text with a 40dp
        // top margin.
        switch (awImgType) {
            case "1":
                defaultAwardBgId = R.drawable.default_award_bg1;
                defaultAwardScoreBgId = R.drawable.icon_award_score_bg1;
                setParams(tvAward, params, "1");
                break;
            case "3":
                defaultAwardBgId = R.drawable.default_award_bg3;
                defaultAwardScoreBgId = R.drawable.icon_award_score_bg3;
                setParams(tvAward, params, "2");
                break;
            case "4":
                defaultAwardBgId = R.drawable.default_award_bg4;
                defaultAwardScoreBgId = R.drawable.icon_award_score_bg4;
                setParams(tvAward, params, "2");
                break;
            case "2":
            default:
                defaultAwardBgId = R.drawable.default_award_bg2;
                defaultAwardScoreBgId = R.drawable.icon_award_score_bg2;
                setParams(tvAward, params, "1");
                break;
        }

        // Server-supplied images take precedence, and the type-based drawables are used only when
        // the URL is blank. The badge background is loaded into the award TextView itself.
        if (StringUtil.isNotBlank(awardBg)) {
            holder.setImageByUrlByGlide(getContext(), R.id.item_award_img_bg, awardBg);
        } else
            holder.setImageByUrlByGlide(getContext(), R.id.item_award_img_bg, defaultAwardBgId);

        if (StringUtil.isNotBlank(awardScoreBg)) {
            holder.setImageByUrlByGlideIntoView(getContext(), R.id.item_award_tv_award, awardScoreBg);
        } else
            holder.setImageByUrlByGlideIntoView(getContext(), R.id.item_award_tv_award, defaultAwardScoreBgId);
    }

    /**
     * 根据 获得的背景模板ID 动态设置  奖状小图的字体颜色 和 背景的显示位置
     *
     * @param tvAward
     * @param params
     * @param type
     */
    private void setParams(TextView tvAward, RelativeLayout.LayoutParams params, String type) {
        // params is the cpname container's own layout params, changed in place. Start and end
        // margins are kept, the top margin is converted from dp and the bottom is set to 0. A type
        // other than "1" or "2" changes nothing.
        switch (type) {
            case "1":
                //白色字体
                tvAward.setTextColor(Color.WHITE);
                params.setMargins(params.getMarginStart(), BaseViewUtils.dip2px(mContext, 30f), params.getMarginEnd(), 0);
                break;
            case "2":
                //黑色字体
                tvAward.setTextColor(Color.BLACK);
                params.setMargins(params.getMarginStart(), BaseViewUtils.dip2px(mContext, 40f), params.getMarginEnd(), 0);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding the root returned by super makes the @BindView fields usable, and setViews
        // depends on them.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // unbind drops the bound view references. Callbacks arriving afterwards find
        // mSwipeRefreshLayout null, hence the null checks in the request handlers.
        super.onDestroyView();
        unbinder.unbind();
    }

}
