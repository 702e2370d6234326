/*
 * Builds the home feed: each page of the server response is flattened into one mixed list of
 * competition cards, whole people lists, work cards and divider markers, shown in a two-column
 * grid. setViews starts the first request and then wires the views, the grid and adapter, and the
 * listeners. The request callback writes into mList, the same list the adapter and span lookup
 * read. Pull-to-refresh resets mPage to 1 and load-more increments it, and both go through
 * httpRequest. A failure whose response text mentions the version fetches version info and shows a
 * blocking update dialog.
 */
package com.torletia.video.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.activity.GameIntroActivity;
import com.torletia.video.activity.H5WebActivity;
import com.torletia.video.activity.SearchActivity;
import com.torletia.video.activity.WorkDetailsActivity;
import com.torletia.video.activity.paint_extend.PaintingDetailActivity;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.adapter.MultiTypeAdapter;
import com.torletia.video.base.LoadingBaseFragment;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.entity.DItem;
import com.torletia.video.entity.DataType;
import com.torletia.video.entity.HomeCItem;
import com.torletia.video.entity.HomeInfo;
import com.torletia.video.entity.HomeUItem;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.Version;
import com.torletia.video.entity.Work;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.ActivityTool;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.ImageLoader;
import com.torletia.video.utils.MoneyDecimalUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeFragment extends LoadingBaseFragment {

    private static final String TAG = "HomeFragment";

    /**
     * Tags stored on each item with setHomeType; getItemViewType maps them to view types
     * (HOME_CITEM to 0, HOME_UITEM to 1, HOME_UWITEM to 2, HOME_CWITEM to 3, HOME_DIVIDER to 4),
     * and the click listener and span lookup read them too.
     */
    private static final int HOME_CITEM = 8000;
    private static final int HOME_UITEM = 8001;
    private static final int HOME_CWITEM = 8002;
    private static final int HOME_UWITEM = 8003;
    private static final int HOME_DIVIDER = 8004;

    /**
     * Reassigned on every bind of a people row, so these two fields only ever refer to the last
     * row bound.
     */
    private LinearLayoutManager mLinearLayoutManager;

    private TitleBarView mTitleBarView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRecyclerView;
    private RecyclerView mRvHeads;

    private MultiTypeAdapter<Object> mAdapter;

    /**
     * Replaced by the bound people list in bindViewHolder; the empty list created in initRecycler
     * is only a starting value.
     */
    private List<HomeUItem> mUItemList;
    /**
     * Feed shared by reference with the adapter and the span lookup; it holds DataType items plus
     * raw List<HomeUItem> objects, one for each people row.
     */
    private List<Object> mList;

    /**
     * 1-based page sent to the server as a string; a successful response for page 1 clears mList
     * before adding.
     */
    private int mPage = 1;
    /**
     * Indexed by the competition's numeric cp code when a competition card is bound.
     */
    private String[] mStatueArray;
    /**
     * Set from the version response just before updateTipDialog reads it.
     */
    private String mImageUrl;

    @Override
    public int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void setViews() {
        httpRequest();
        findViews();
        initRefresh();
        initRecycler();
        // Must come after initRecycler, because it sets listeners on mAdapter, which is still null
        // until then.
        registerListeners();
    }

    private void findViews() {
        mTitleBarView = (TitleBarView) findAndCast(R.id.title_bar);
        mTitleBarView.setLayoutLeftShow(View.GONE);
        mTitleBarView.setLayoutRightVisibility(View.GONE);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findAndCast(R.id.fragment_home_refresh);
        mRecyclerView = (RecyclerView) findAndCast(R.id.fragment_home_recyclerView);
        mStatueArray = getResources().getStringArray(R.array.game_status);
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        // The layout is measured before setRefreshing(true); the spinner then stays on until
        // onFinish of a request turns it off.
        mSwipeRefreshLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void registerListeners() {
        mTitleBarView.setBtnCenterSearchOnclickListener(v -> startActivity(new Intent(getActivity(), SearchActivity.class)));
        // Resetting to page 1 makes the success callback clear the list, so a refresh replaces the
        // whole feed instead of appending.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            httpRequest();
        });
        // The next page is appended to mList, with a divider in front of it when the list already
        // has content.
        mAdapter.setOnLoadMoreListener(() -> {
            mPage++;
            httpRequest();
        });
        // Each case casts the clicked element to its concrete class according to its home type; if
        // no Intent is built, nothing is started.
        mAdapter.setOnItemClickListener((view, position) -> {
            // The people rows are stored as whole lists, not DataType, so clicks on them fall
            // through here; their items are clicked through the row's own adapter instead.
            if (mList.get(position) instanceof DataType) {
                Intent intent = null;
                switch (((DataType) mList.get(position)).getHomeType()) {
                    case HOME_CITEM://赛事
                        HomeCItem cItem = (HomeCItem) mList.get(position);
                        // Records an analytics event before opening the competition details.
                        MobclickAgent.onEvent(getActivity(), "game_click");
                        //进入赛事详情
                        intent = new Intent(getActivity(), GameIntroActivity.class);
                        intent.putExtra("GAME_TITLE", cItem.getTitle());
                        intent.putExtra("GAME_CPID", cItem.getCpid());
                        break;
                    case HOME_UITEM://人员
                        HomeUItem uItem = (HomeUItem) mList.get(position);
                        ActivityTool.toCenterActivity(getActivity(), uItem.getUid());
                        break;
                    case HOME_CWITEM://赛事作品
                        Work cwItem = (Work) mList.get(position);
                        String wtype = cwItem.getWtype();
                        // Video works ("1") open the work details screen and paintings ("3") open
                        // the painting screen with process "3"; stage works ("2") and any other
                        // value leave intent null, so the click does nothing.
                        switch (wtype) {
                            case "1"://视频
                                intent = new Intent(getActivity(), WorkDetailsActivity.class);
                                break;
                            case "2"://舞台
                                break;
                            case "3"://绘画
                                intent = new Intent(getActivity(), PaintingDetailActivity.class);
                                intent.putExtra("process", "3");
                                break;
                        }
                        // The work id is only attached when one of the cases above created an
                        // Intent.
                        if (intent != null) {
                            intent.putExtra("wid", cwItem.getWid());
                        }
                        break;
                    case HOME_UWITEM://人员作品
                        Work uwItem = (Work) mList.get(position);
                        intent = new Intent(getActivity(), WorkDetailsActivity.class);
                        intent.putExtra("wid", uwItem.getWid());
                        break;
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    private void httpRequest() {
        // The page number travels as a string; refresh and load-more both arrive here with mPage
        // already set.
        MyHttpRequest.getInstance().homeRequest(getActivity(), String.valueOf(mPage), new QGHttpHandler<HomeInfo>(getActivity()) {
            @Override
            public void onGetDataSuccess(HomeInfo data) {
                // Only page 1 clears; later pages append to what is already shown.
                if (mPage == 1) {
                    mList.clear();
                }
                if (data != null) {
                    // A divider between pages is added only when earlier content exists and this
                    // page has at least one item in any of the six groups.
                    if (mList.size() > 0 && (data.getCItem().size() > 0 || data.getuItem().size() > 0 || data.getjItem().size() > 0
                            || data.gettItem().size() > 0 || data.getUwItem().size() > 0 || data.getCwItem().size() > 0)) {
                        DItem dItem = new DItem();
                        dItem.setHomeType(HOME_DIVIDER);
                        mList.add(dItem);
                    }
                    // Feed order per page: competitions 0-1, judges row, competition works,
                    // competitions 2-3, teachers row, user works, competitions from index 4, users
                    // row. This loop takes at most indices 0 and 1.
                    for (int i = 0; i < data.getCItem().size(); i++) {
                        if (i == 2) break;
                        HomeCItem citem = data.getCItem().get(i);
                        citem.setHomeType(HOME_CITEM);
                        mList.add(citem);
                    }

                    // This guard, repeated before each group, adds a divider only when the list is
                    // non-empty and its last element is not already a divider; a raw people list
                    // is not a DataType and counts as content. When a group is empty, the
                    // following guard sees the divider and skips, so two dividers never sit in a
                    // row. Example: comps [C0,C1], judges J, no works gives C0, C1, D, J, D, and
                    // the guard after the empty works group adds nothing.
                    if (mList.size() > 0 && (!(mList.get(mList.size() - 1) instanceof DataType) || ((DataType) mList.get(mList.size() - 1)).getHomeType() != HOME_DIVIDER)) {
                        DItem dItem = new DItem();
                        dItem.setHomeType(HOME_DIVIDER);
                        mList.add(dItem);
                    }
                    // The judges list is added whole as one element; only its first item is
                    // tagged, because the row title is read from index 0. The row reaches the
                    // people layout because non-DataType elements default to view type 1.
                    if (data.getjItem() != null && data.getjItem().size() > 0) {//评委
                        data.getjItem().get(0).setHomeType(HOME_UITEM);
                        data.getjItem().get(0).setType("知名评委");
                        mList.add(data.getjItem());
                    }

                    if (mList.size() > 0 && (!(mList.get(mList.size() - 1) instanceof DataType) || ((DataType) mList.get(mList.size() - 1)).getHomeType() != HOME_DIVIDER)) {
                        DItem dItem = new DItem();
                        dItem.setHomeType(HOME_DIVIDER);
                        mList.add(dItem);
                    }
                    // Every competition work becomes its own full-width row.
                    for (int i = 0; i < data.getCwItem().size(); i++) {
                        Work cwItem = data.getCwItem().get(i);
                        cwItem.setHomeType(HOME_CWITEM);
                        mList.add(cwItem);
                    }

                    if (mList.size() > 0 && (!(mList.get(mList.size() - 1) instanceof DataType) || ((DataType) mList.get(mList.size() - 1)).getHomeType() != HOME_DIVIDER)) {
                        DItem dItem = new DItem();
                        dItem.setHomeType(HOME_DIVIDER);
                        mList.add(dItem);
                    }
                    // Competitions at indices 2 and 3, when present.
                    if (data.getCItem().size() > 2) {
                        for (int i = 2; i < data.getCItem().size(); i++) {
                            if (i == 4) break;
                            HomeCItem citem = data.getCItem().get(i);
                            citem.setHomeType(HOME_CITEM);
                            mList.add(citem);
                        }
                    }

                    if (mList.size() > 0 && (!(mList.get(mList.size() - 1) instanceof DataType) || ((DataType) mList.get(mList.size() - 1)).getHomeType() != HOME_DIVIDER)) {
                        DItem dItem = new DItem();
                        dItem.setHomeType(HOME_DIVIDER);
                        mList.add(dItem);
                    }

                    // Teachers row, built the same way as the judges row with its own title.
                    if (data.gettItem() != null && data.gettItem().size() > 0) {//教师
                        data.gettItem().get(0).setHomeType(HOME_UITEM);
                        data.gettItem().get(0).setType("名师名家");
                        mList.add(data.gettItem());
                    }

                    if (mList.size() > 0 && (!(mList.get(mList.size() - 1) instanceof DataType) || ((DataType) mList.get(mList.size() - 1)).getHomeType() != HOME_DIVIDER)) {
                        DItem dItem = new DItem();
                        dItem.setHomeType(HOME_DIVIDER);
                        mList.add(dItem);
                    }
                    // User works take one grid span each, so they pair up two per row.
                    for (int i = 0; i < data.getUwItem().size(); i++) {
                        Work uwItem = data.getUwItem().get(i);
                        uwItem.setHomeType(HOME_UWITEM);
                        mList.add(uwItem);
                    }

                    if (mList.size() > 0 && (!(mList.get(mList.size() - 1) instanceof DataType) || ((DataType) mList.get(mList.size() - 1)).getHomeType() != HOME_DIVIDER)) {
                        DItem dItem = new DItem();
                        dItem.setHomeType(HOME_DIVIDER);
                        mList.add(dItem);
                    }
                    // Every competition from index 4 onward.
                    if (data.getCItem().size() > 4) {
                        for (int i = 4; i < data.getCItem().size(); i++) {
                            HomeCItem citem = data.getCItem().get(i);
                            citem.setHomeType(HOME_CITEM);
                            mList.add(citem);
                        }
                    }

                    if (mList.size() > 0 && (!(mList.get(mList.size() - 1) instanceof DataType) || ((DataType) mList.get(mList.size() - 1)).getHomeType() != HOME_DIVIDER)) {
                        DItem dItem = new DItem();
                        dItem.setHomeType(HOME_DIVIDER);
                        mList.add(dItem);
                    }
                    // Users row, built the same way as the other people rows.
                    if (data.getuItem() != null && data.getuItem().size() > 0) {//用户
                        data.getuItem().get(0).setHomeType(HOME_UITEM);
                        data.getuItem().get(0).setType("小明星");
                        mList.add(data.getuItem());
                    }

                    // One full refresh after all groups are appended, instead of per-item
                    // notifications.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String str, String responseString, Throwable throwable) {
                super.onFailure(statusCode, str, responseString, throwable);
                // Status 0 together with a response text containing the word for "version" fetches
                // version info, stores its image URL and then shows the update dialog.
                if (statusCode == 0 && responseString.contains("版本")) {
                    MyHttpRequest.getInstance().getCurrentVersionInfo2(getActivity(), new QGHttpHandler<Version>(getActivity()) {
                        @Override
                        public void onGetDataSuccess(Version data) {
                            mImageUrl = data.getAnimg();
                            updateTipDialog();
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or failure and stops both the pull-to-refresh spinner and the
                // adapter's refreshing flag.
                super.onFinish();
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                mAdapter.setRefreshing(false);
            }
        });
    }

    private void initRecycler() {
        //处理多个Item都有共用部分
        mUItemList = new ArrayList<>();

        mList = new ArrayList<>();
        // Two spans per row; the span lookup below decides which items share a row.
        final GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only user works take one span (two per row); everything else, including dividers
                // and people lists, fills the full width.
                return mList.get(position) instanceof DataType &&
                        (((DataType) mList.get(position)).getHomeType() == HOME_UWITEM) ? 1 : 2;
            }
        });


        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        mAdapter = new MultiTypeAdapter<Object>(getActivity(), mList) {
            @Override
            public int getItemViewType(int position) {
                // Elements that are not DataType, i.e. people lists, keep the default type 1;
                // unknown home types fall back to 0.
                int type = 1;
                if (mList.get(position) instanceof DataType) {
                    switch (((DataType) mList.get(position)).getHomeType()) {
                        case HOME_CITEM:
                            type = 0;
                            break;
                        case HOME_UITEM:
                            type = 1;
                            break;
                        case HOME_UWITEM:
                            type = 2;
                            break;
                        case HOME_CWITEM:
                            type = 3;
                            break;
                        case HOME_DIVIDER:
                            type = 4;
                            break;
                        default:
                            type = 0;
                    }
                }
                return type;
            }

            @Override
            protected int getLayoutIdByType(int viewType) {
                // The competition image layout is the default when a view type matches no case.
                int layoutId = R.layout.item_for_home_img;
                switch (viewType) {
                    case 0://赛事类型
                        layoutId = R.layout.item_for_home_img;
                        break;
                    case 1://用户带头像
                        layoutId = R.layout.item_for_home_people;
                        break;
                    case 2://人员作品
                        layoutId = R.layout.item_for_home_video_box;
                        break;
                    case 3:
                        layoutId = R.layout.item_for_home_mix;
                        break;
                    case 4:
                        layoutId = R.layout.item_for_divider;
                        break;
                }
                return layoutId;
            }

            @Override
            protected void bindViewHolder(final RecyclerViewHolder holder, int type, Object item) {
                // The layout position is used to inspect neighbouring elements of mList for
                // padding decisions.
                final int position = holder.getLayoutPosition();
                switch (type) {
                    case 0://赛事类型
                        // 10dp of padding; a competition directly after another competition drops
                        // its top padding so stacked cards are separated by one 10dp gap instead
                        // of two.
                        int paddingImg = BaseViewUtils.dip2px(getActivity(), 5 * 2);
                        if (position != 0 && (((DataType) mList.get(position - 1)).getHomeType() == HOME_CITEM)) {
                            holder.getConvertView().setPadding(paddingImg, 0, paddingImg, paddingImg);
                        } else {
                            holder.getConvertView().setPadding(paddingImg, paddingImg, paddingImg, paddingImg);
                        }
                        HomeCItem cItem = (HomeCItem) item;
                        holder.setImageByUrlByGlide(getContext(), R.id.item_home_img_img, cItem.getImg());
                        String cp = cItem.getCp();
                        String mtype = cItem.getMtype();
                        String votecp = cItem.getVotecp();
                        String fincp = cItem.getFincp();
                        // cp "-1" shows a fixed invalid-state label; any other cp is parsed as an
                        // index, e.g. cp "2" shows mStatueArray[2].
                        String status = !"-1".equals(cp) ? mStatueArray[Integer.valueOf(cp)] : "无效状态";
                        boolean isVoting;
                        // Voting applies when the match type is "2" and cp is "2", or when votecp
                        // is "1".
                        if ((StringUtil.isNotBlank(mtype) && "2".equals(mtype) && "2".equals(cp)) || "1".equals(votecp)) {
                            isVoting = true;//投票阶段
                        } else {
                            isVoting = false;//不在投票阶段
                        }
                        boolean isFinal;
                        // The final-stage flags below each require isFinal and test fincp: "0"
                        // open, "1" signing up, "2" in progress, "3" results out.
                        if ("1".equals(cItem.getHasfinal()) || "1".equals(cItem.getIsfinal())) {
                            isFinal = true;//总决赛时期
                        } else {
                            isFinal = false;//未开启总决赛
                        }
                        boolean isFinalOpenSign;
                        if (isFinal && StringUtil.isNotBlank(fincp) && "0".equals(fincp)) {
                            isFinalOpenSign = true;//打开总决赛报名
                        } else {
                            isFinalOpenSign = false;//关闭总决赛报名
                        }
                        boolean isFinalSigning;
                        if (isFinal && StringUtil.isNotBlank(fincp) && "1".equals(fincp)) {
                            isFinalSigning = true;//正在总决赛报名
                        } else {
                            isFinalSigning = false;//没在总决赛报名
                        }
                        boolean isFinalGoing;
                        if (isFinal && StringUtil.isNotBlank(fincp) && "2".equals(fincp)) {
                            isFinalGoing = true;//正在总决赛中
                        } else {
                            isFinalGoing = false;//不在总决赛中
                        }
                        boolean isFinalEnd;
                        if (isFinal && StringUtil.isNotBlank(fincp) && "3".equals(fincp)) {
                            isFinalEnd = true;//总决赛成绩公布
                        } else {
                            isFinalEnd = false;//总决赛成绩未公布
                        }


                        // The overrides run in order, so later matches win. Example: fincp "2"
                        // with voting shows the final in progress with voting; fincp "3" shows the
                        // overall results whatever the voting state.
                        if (isVoting) {
                            status = "投票阶段";
                        }
                        if (isFinalSigning) {
                            if ("3".equals(cp)) {
                                status = "总决赛报名  初赛成绩已公布";
                            }

                        }
                        if (isFinalSigning && isVoting) {
                            status = "总决赛报名  可为选手投票";
                        }
                        if (isFinalGoing && isVoting) {
                            status = "总决赛进行中  可为选手投票";
                        }
                        if (isFinalGoing && !isVoting) {
                            status = "总决赛进行中  投票成绩已公布";
                        }
                        if (isFinalEnd) {
                            status = "赛事总成绩公布";
                        }
                        holder.setText(R.id.item_home_img_tv, status);
                        break;
                    case 1://用户带头像
                        // The bound item is the whole people list; each row gets its own inner
                        // adapter over its list, and the row title comes from the first element.
                        mUItemList = (List<HomeUItem>) item;
                        // The row title comes from the first element, which the response handler
                        // set with setType.
                        TextView tvTitle = (TextView) holder.getView(R.id.item_home_people_tv_title);
                        tvTitle.setText(mUItemList.get(0).getType());
                        mRvHeads = (RecyclerView) holder.getView(R.id.item_home_people_recycler);
                        // A new horizontal layout manager and adapter are created on each bind, so
                        // a recycled row always shows the list it is now bound to.
                        mLinearLayoutManager = new LinearLayoutManager(getActivity());
                        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        mRvHeads.setLayoutManager(mLinearLayoutManager);
                        mRvHeads.setFocusable(false);
                        mRvHeads.setAdapter(createPeopleAdapter(mUItemList));
                        break;
                    case 2://人员作品
                        Work uwItem = (Work) item;
                        // Walks back from the previous element until one that is not a user work;
                        // uwPositon becomes the index of the first work in this run.
                        int i = position - 1;
                        int uwPositon = 0;
                        while (i >= 0) {
                            if (!(mList.get(i) instanceof DataType)) {
                                uwPositon = i + 1;
                                break;
                            }
                            if (((DataType) mList.get(i)).getHomeType() != HOME_UWITEM) {
                                uwPositon = i + 1;
                                break;
                            }
                            --i;
                        }
                        int padding = BaseViewUtils.dip2px(getActivity(), 5 * 2);
                        // The offset within the run picks the column, so the inner gap is half
                        // padding on each side. Example: divider at 10, works at 11-14; 11 and 13
                        // get a 5dp right padding (left column), 12 and 14 a 5dp left padding
                        // (right column).
                        if ((position - uwPositon) % 2 == 0) {
                            holder.getConvertView().setPadding(padding, padding, padding / 2, padding);
                        } else {
                            holder.getConvertView().setPadding(padding / 2, padding, padding, padding);
                        }
                        holder.setImageByUrl(getActivity(), R.id.item_home_video_box_img_btn, uwItem.getVimg());
                        holder.setRoundImageByUrl(getActivity(), R.id.item_home_video_box_img_head, uwItem.getUimg());
                        holder.setText(R.id.item_home_video_box_tv_title, uwItem.getTitle());
                        holder.setText(R.id.item_home_video_box_tv_nick, "@" + uwItem.getUname());
                        break;
                    case 3://大赛作品混合
                        Work cwItem = (Work) item;
                        // Type "2" works show the tag view and the title's original compound
                        // drawables; other types hide the tag and have the drawables removed.
                        TextView tvMixTitle = (TextView) holder.getView(R.id.item_home_mix_box_tv_title);
                        // On the first bind the title's compound drawables are cached in a tag, so
                        // a recycled view whose drawables were cleared can get them back.
                        if (tvMixTitle.getTag(R.id.item_home_mix_box_tv_title) == null) {
                            tvMixTitle.setTag(R.id.item_home_mix_box_tv_title, tvMixTitle.getCompoundDrawables());
                        }
                        if ("2".equals(cwItem.getType())) {//校内赛 大赛作品
                            holder.getView(R.id.item_home_mix_box_tv_tag).setVisibility(View.VISIBLE);
                            Drawable[] titleDrawables = (Drawable[]) tvMixTitle.getTag(R.id.item_home_mix_box_tv_title);
                            tvMixTitle.setCompoundDrawables(titleDrawables[0], titleDrawables[1], titleDrawables[2], titleDrawables[3]);
                        } else {
                            holder.getView(R.id.item_home_mix_box_tv_tag).setVisibility(View.GONE);
                            tvMixTitle.setCompoundDrawables(null, null, null, null);
                        }
                        // Painting works (wtype "3") show the painting image and hide the play
                        // button; other works show the video image and the play button.
                        if ("3".equals(cwItem.getWtype())) {//布置绘画图片
                            holder.setImageByUrlByGlide(getContext(), R.id.item_home_mix_box_img_top, cwItem.getImgurl());
                            holder.getView(R.id.item_home_mix_box_img_btn).setVisibility(View.GONE);
                        } else {//布置视频图片
                            holder.setImageByUrlByGlide(getContext(), R.id.item_home_mix_box_img_top, cwItem.getVimg());
                            holder.getView(R.id.item_home_mix_box_img_btn).setVisibility(View.VISIBLE);
                        }
                        holder.setRoundImageByUrl(getActivity(), R.id.item_home_mix_box_img_head, cwItem.getUimg());
                        holder.setText(R.id.item_home_mix_box_tv_title, cwItem.getTitle());
                        holder.setText(R.id.item_home_mix_box_tv_nick, "@" + cwItem.getUname());
                        holder.setText(R.id.item_home_mix_box_tv_teacher, "指导老师：" + cwItem.getTeaname());
                        holder.setText(R.id.item_home_mix_box_tv_organization, "所属机构：" + cwItem.getSchool());
                        String award;
                        // The award text is aname when present; otherwise a blank or "0" score
                        // shows only the unit, else the rounded score plus the unit, which is
                        // votes for mtype "2" and points otherwise.
                        if (StringUtil.isNotBlank(cwItem.getAname())) {
                            award = cwItem.getAname();
                        } else {
                            award = (StringUtil.isBlank(cwItem.getScore()) || "0".equals(cwItem.getScore())) ?
                                    ("2".equals(cwItem.getMtype()) ? "票" : "分") :
                                    MoneyDecimalUtil.round(cwItem.getScore()) +
                                            ("2".equals(cwItem.getMtype()) ? "票" : "分");
                        }
                        // The summary line is competition name, group name (empty when blank) and
                        // award, separated by spaces.
                        holder.setText(R.id.item_home_img_tv, cwItem.getCname() + " " +
                                (StringUtil.isNotBlank(cwItem.getCgname()) ? cwItem.getCgname() : "") + " " +
                                award);
                        break;
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    private CommonRecyclerAdapter<HomeUItem> createPeopleAdapter(final List<HomeUItem> list) {
        // Each people row gets its own adapter over its own list, built in bindViewHolder.
        CommonRecyclerAdapter<HomeUItem> adapter = new CommonRecyclerAdapter<HomeUItem>(getActivity(), list, R.layout.item_for_home_people_box) {
            @Override
            public void convert(RecyclerViewHolder holder, HomeUItem item) {
                //每个条目占屏幕宽度的四分之一
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(BaseViewUtils.getWindowsWidth(getActivity()) / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.getConvertView().setLayoutParams(lp);
                holder.setRoundImageByUrl(getActivity(), R.id.item_home_people_box_img, item.getImg());
                holder.setText(R.id.item_home_people_box_tv, item.getName());
            }
        };
        // The click resolves the position against this row's list, not mList, so it opens the
        // right person's page.
        adapter.setOnItemClickListener((view, position) -> ActivityTool.toCenterActivity(mContext, list.get(position).getUid()));
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 更新提示框显示
     */
    public void updateTipDialog() {
        // Today's day of month is saved to preferences before the dialog is shown.
        SharedPreferUtil.getInstance().setDayOfMonth(DateUtils.getDay(new Date()));
        // The dialog cannot be dismissed by back or by an outside touch, and its close button is
        // hidden, so only the confirm button closes it.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.Dialog_Update).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        // The window is fetched after show(), and its content is replaced with the custom update
        // layout.
        Window window = alertDialog.getWindow();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_for_update, null);
        ImageView imageview = (ImageView) view.findViewById(R.id.tip_update_content_ImageView);
        view.findViewById(R.id.tip_update_close_ImageButton).setVisibility(View.GONE);
        ImageLoader.getInstance().showImageFromUrl(mImageUrl, imageview);
        if (window != null) {
            window.setContentView(view);
        }
       // Confirm opens the update page in the in-app web screen with the title shown, then
       // dismisses the dialog.
       View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.tip_update_close_ImageButton:
                    alertDialog.dismiss();
                    break;
                case R.id.tip_update_confirm_ImageButton:
                    Intent intent = new Intent(getActivity(), H5WebActivity.class);
                    intent.putExtra("isHideTitle", false);
                    intent.putExtra("title", "易赛");
                    intent.putExtra("url", GlobalValue.URL_UPDATE);
                    startActivity(intent);
                    alertDialog.dismiss();
                    break;
            }
        };
        view.findViewById(R.id.tip_update_confirm_ImageButton).setOnClickListener(onClickListener);
    }
}
