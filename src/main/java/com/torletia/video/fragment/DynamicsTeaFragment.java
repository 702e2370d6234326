/*
 * Shows a scrolling feed of dynamics for a teacher or an institution, identified by the "ruid"
 * argument, with pull-to-refresh, paging and click-through. setViews builds a multi-type adapter
 * over the shared mList, and httpRequest fills it. The host activity's class decides which request
 * runs: a paged teacher request or one institution batch. Each received item gets a home type from
 * 1 to 5 and a Date sort key. The adapter turns the home type into a view type and layout, fills
 * the row, and hides the date header when the row above falls on the same date. Item clicks use
 * the same home type to choose which detail activity to open.
 */
package com.torletia.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.activity.AwardWorkDetailActivity;
import com.torletia.video.activity.GameIntroActivity;
import com.torletia.video.activity.HomeTeacherActivity;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.adapter.MultiTypeAdapter;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.entity.DataType;
import com.torletia.video.entity.Dynamics;
import com.torletia.video.entity.DynamicsAItem;
import com.torletia.video.entity.DynamicsCItem;
import com.torletia.video.entity.DynamicsJItem;
import com.torletia.video.entity.DynamicsNew;
import com.torletia.video.entity.DynamicsTItem;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 老师和机构的动态碎片
 */
public class DynamicsTeaFragment extends BaseFragment {
    private String TAG=DynamicsTeaFragment.class.getSimpleName();
    /**
     * ButterKnife binds these views in onCreateView, and unbind clears them in onDestroyView,
     * which is why the request callbacks check mSwipeRefreshLayout for null.
     */
    @BindView(R.id.fragment_common_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_common_recyclerView)
    RecyclerView mRecyclerView;


    /**
     * Home types stored on each item. In the teacher response they equal the server's type field,
     * 1 to 5. They are separate from the view type numbers that getItemViewType returns.
     */
    private static final int CITEM = 1;
    private static final int AITEM = 2;
    private static final int TITEM = 3;
    private static final int JITEM = 4;
    private static final int MCITEM = 5;

    /**
     * Adapter over mList; the anonymous subclass below supplies the view type, layout and binding
     * for each row.
     */
    private MultiTypeAdapter<DataType> mAdapter;
    /**
     * Shared backing list handed to the adapter. It is cleared and refilled in place and never
     * replaced, so the adapter always reads the current rows.
     */
    private List<DataType> mList;
    private String mUid;
    /**
     * Holds the last non-empty teacher page, and load-more proceeds only while it is non-empty.
     * The institution path never assigns it, so with that host it stays empty and load-more does
     * nothing.
     */
    private List<DynamicsNew> addData;
    /**
     * 1-based page number sent with the teacher request; refresh resets it to 1 and load-more
     * increments it.
     */
    private int mPage = 1;

    /**
     * Forwarded to setEmptyLayout whenever a request returns no items.
     */
    private boolean isNeedWhiteBg = false;
    Unbinder unbinder;

    @Override
    public int getLayout() {
        return R.layout.fragment_common_no_top_divider;
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle, because getArguments() returns
        // null otherwise and this line would throw. A missing "need_white_bg" key reads as false.
        mUid = getArguments().getString("ruid");
        isNeedWhiteBg=getArguments().getBoolean("need_white_bg");
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        // Measures the layout before setRefreshing(true), so the spinner can appear before the
        // view's first layout pass while the initial request runs.
        mSwipeRefreshLayout.measure(0, 0);
        mSwipeRefreshLayout.setRefreshing(true);

        mList = new ArrayList<>();
        addData=new ArrayList<>();
        // A span count of 1 makes the grid behave as a single-column list.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mAdapter = new MultiTypeAdapter<DataType>(getActivity(), mList) {
            @Override
            public int getItemViewType(int position) {
                // Starts at 2, so AITEM and any unlisted home type fall through to view type 2,
                // which getLayoutIdByType sends to its default video layout. Full mapping: CITEM 1
                // → 0, JITEM 4 → 1, TITEM 3 → 3, MCITEM 5 → 5, and 6 whenever the adapter reports
                // itself empty.
                int type=2;
                if (isEmpty()) {
                    type = 6;
                } else {
                    switch (mList.get(position).getHomeType()) {
                        case CITEM:
                            type = CITEM - 1;
                            break;
                        case AITEM:
                            break;
                        case TITEM:
                            type = TITEM;
                            break;
                        case JITEM:
                            type = 1;
                            break;
                        case MCITEM:
                            type = MCITEM;
                            break;
                    }
                }
                return type;
            }

            @Override
            protected int getLayoutIdByType(int viewType) {
                // View types 0 and 1 (CITEM and JITEM) share the image layout, so both bind the
                // same img_bg and detail views. Type 6 is the empty page, and type 2 together with
                // anything unlisted gets the video layout.
                int layoutId = R.layout.item_for_personal_home_img;
                switch (viewType) {
                    case CITEM - 1:
                        layoutId = R.layout.item_for_personal_home_img;
                        break;
                    case 1:
                        layoutId = R.layout.item_for_personal_home_img;
                        break;
                    case TITEM:
                        layoutId = R.layout.item_for_personal_home_txt;
                        break;
                    case MCITEM:
                        layoutId = R.layout.item_for_personal_home_month_count;
                        break;
                    case 6:
                        layoutId = R.layout.page_dynamic_empty;
                        break;
                    default:
                        layoutId = R.layout.item_for_personal_home_video;
                }
                return layoutId;
            }

            @Override
            protected void bindViewHolder(RecyclerViewHolder holder, int viewType, DataType item) {
                // Compares this row's sort key with the previous row in mList. When both fall on
                // the same date, the day, month and year views are hidden, so only the first row
                // of each day shows the header. This depends on rows of one day being adjacent in
                // mList.
                int position = holder.getLayoutPosition();
                try {
                    if (position > 0 && DateUtils.isSameDate(item.getSortKey(),
                            mList.get(position - 1).getSortKey())) {
                        holder.getView(R.id.item_personalHome_tv_day).setVisibility(View.INVISIBLE);
                        holder.getView(R.id.item_personalHome_tv_month).setVisibility(View.INVISIBLE);
                        holder.getView(R.id.item_personalHome_tv_year).setVisibility(View.INVISIBLE);
                    } else {
                        holder.getView(R.id.item_personalHome_tv_day).setVisibility(View.VISIBLE);
                        holder.getView(R.id.item_personalHome_tv_month).setVisibility(View.VISIBLE);
                        holder.getView(R.id.item_personalHome_tv_year).setVisibility(View.VISIBLE);
                        holder.setText(R.id.item_personalHome_tv_day, DateUtils.getDay(item.getSortKey()));
                        holder.setText(R.id.item_personalHome_tv_month, DateUtils.getMonth(item.getSortKey()) + "月");
                        holder.setText(R.id.item_personalHome_tv_year, DateUtils.getYear(item.getSortKey()) + "年");
                    }
                } catch (ParseException e) {
                    // On a ParseException from DateUtils the header views keep whatever visibility
                    // the recycled holder last had, and binding continues with the body below.
                    e.printStackTrace();
                }
                DynamicsNew data;
                // Teacher rows are DynamicsNew. Any other row is cast to the item class matching
                // its home type, so a home type paired with a different class throws
                // ClassCastException here.
                if (item instanceof DynamicsNew) {
                    switch (mList.get(position).getHomeType()) {
                        case CITEM:
                            data = (DynamicsNew) item;
                            holder.setImageByUrl(getActivity(), R.id.item_personalHome_img_bg,
                                    data.getCpimg(), R.drawable.default_album);
                            holder.setText(R.id.item_personalHome_tv_detail,
                                    "我的学生@" + (StringUtil.isBlank(data.getChname()) ? data.getChuid() : data.getChname())
                                            + "参加了" + data.getCpname());
                            // The organ news preference is written only while it is blank. The
                            // first qualifying row to bind therefore sets it, and later rows leave
                            // it unchanged until something else clears it.
                            if (StringUtil.isBlank(SharedPreferUtil.getInstance().getOrganNews()))
                                SharedPreferUtil.getInstance().setOrganNews(
                                        "我的学生@" + (StringUtil.isBlank(data.getChname()) ? data.getChuid() : data.getChname())
                                                + "参加了" + data.getCpname());
                            break;
                        case TITEM:
                            data = (DynamicsNew) item;
                            // Text rows hide the date view and show only the added student. A
                            // blank child name falls back to the child uid, as in the other
                            // student texts here.
                            holder.getView(R.id.item_personalHome_tv_date).setVisibility(View.GONE);
                            holder.setText(R.id.item_personalHome_tv_detail,
                                    "增加了学生：" + (StringUtil.isBlank(data.getChname()) ? data.getChuid() : data.getChname()));
                            break;
                        case JITEM:
                            data = (DynamicsNew) item;
                            holder.setImageByUrl(getActivity(), R.id.item_personalHome_img_bg,
                                    data.getCpimg(), R.drawable.default_album);
                            holder.setText(R.id.item_personalHome_tv_detail,
                                    "担任了" + data.getCpname() + "评委");
                            if (StringUtil.isBlank(SharedPreferUtil.getInstance().getOrganNews()))
                                SharedPreferUtil.getInstance()
                                        .setOrganNews("担任了" + data.getCpname() + "评委");
                            break;
                        case AITEM:
                            data = (DynamicsNew) item;
                            // Award rows, like those of other items below, show the details in
                            // the detail line only; a blank award name gives the score.
                            String award = StringUtil.isNotBlank(data.getAwname()) ? data.getAwname() : data.getScore() + "分";
                            holder.getView(R.id.item_personalHome_tv_date).setVisibility(View.GONE);
                            // With cpname "X", a blank award name and score 88, the award text is
                            // "88分" and the detail line reads 我的学生@ followed by the student, then
                            // 获得了X88分.
                            holder.setText(R.id.item_personalHome_tv_detail,
                                    "我的学生@" + (StringUtil.isBlank(data.getChname()) ? data.getChuid() : data.getChname()) +
                                            "获得了" + data.getCpname() + award);
                            // This branch also fills the separate competition-name and award
                            // views. Unlike the DynamicsNew CITEM and JITEM branches, it never
                            // writes the organ news preference.
                            holder.setText(R.id.item_personalHome_tv_cname, data.getCpname());
                            holder.setText(R.id.item_personalHome_tv_award, award);
                            break;

                        case MCITEM:
                            data = (DynamicsNew) item;
                            // Month summary rows get all their text from monthCount; they show no
                            // image or detail line.
                            monthCount(holder, data);
                            break;
                    }
                } else {
                    switch (mList.get(position).getHomeType()) {
                        case CITEM:
                            // Institution rows are DynamicsCItem, set to CITEM in httpRequest;
                            // their detail reads 发布了 followed by the competition name.
                            DynamicsCItem cItem = (DynamicsCItem) item;
                            holder.setImageByUrl(getActivity(), R.id.item_personalHome_img_bg,
                                    cItem.getCimg(), R.drawable.default_album);
                            holder.setText(R.id.item_personalHome_tv_detail,
                                    "发布了" + cItem.getCname());
                            if (StringUtil.isBlank(SharedPreferUtil.getInstance().getOrganNews()))
                                SharedPreferUtil.getInstance()
                                        .setOrganNews("发布了" + cItem.getCname());
                            break;
                        case AITEM:
                            DynamicsAItem aItem = (DynamicsAItem) item;
                            holder.getView(R.id.item_personalHome_tv_date).setVisibility(View.GONE);
                            holder.setText(R.id.item_personalHome_tv_detail,
                                    "我的学生@" + (StringUtil.isBlank(aItem.getChname()) ? aItem.getCid() : aItem.getChname()) +
                                            "获得了" + aItem.getCname() + aItem.getAname());
                            // Unlike the DynamicsNew award branch, this one stores its detail text
                            // as organ news when that preference is still blank.
                            if (StringUtil.isBlank(SharedPreferUtil.getInstance().getOrganNews()))
                                SharedPreferUtil.getInstance().setOrganNews(
                                        "我的学生@" + (StringUtil.isBlank(aItem.getChname()) ? aItem.getCid() : aItem.getChname()) +
                                                "获得了" + aItem.getCname() + aItem.getAname());
                            holder.setText(R.id.item_personalHome_tv_cname, aItem.getCname());
                            holder.setText(R.id.item_personalHome_tv_award, aItem.getAname());
                            break;
                        case TITEM:
                            DynamicsTItem tItem = (DynamicsTItem) item;
                            holder.getView(R.id.item_personalHome_tv_date).setVisibility(View.GONE);
                            holder.setText(R.id.item_personalHome_tv_detail,
                                    "增加了学生：" + (StringUtil.isBlank(tItem.getChname()) ? tItem.getTid() : tItem.getChname()));
                            break;
                        case JITEM:
                            DynamicsJItem jItem = (DynamicsJItem) item;
                            holder.setImageByUrl(getActivity(), R.id.item_personalHome_img_bg,
                                    jItem.getCimg(), R.drawable.default_album);
                            holder.setText(R.id.item_personalHome_tv_detail,
                                    "担任了" + jItem.getCname() + "评委");
                            if (StringUtil.isBlank(SharedPreferUtil.getInstance().getOrganNews()))
                                SharedPreferUtil.getInstance()
                                        .setOrganNews("担任了" + jItem.getCname() + "评委");
                            break;
                    }
                }
            }
        };
        // The adapter is attached before the first request, so rows appear as soon as
        // notifyDataSetChanged runs in a callback.
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh restarts from page 1, so the teacher callback clears mList
                        // before adding rows.
                        mPage = 1;
                        httpRequest();
                    }

                });
        //加载更多
        mAdapter.setOnLoadMoreListener(
                new CommonRecyclerAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // addData is emptied before the request. If that page comes back empty or
                        // is discarded as stale, addData stays empty and further scrolling no
                        // longer increments mPage.
                        if (addData.size() != 0) {
                            mPage++;
                            addData.clear();
                            httpRequest();
                        }
                    }
                });
        // Initial load; the refreshing spinner started above is turned off in the callback's
        // onFinish.
        httpRequest();

        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // With no items the adapter shows only the empty row, and there is no list entry
                // behind that position.
                if (mList.size() < 1) {
                    return;
                }
                // Taps that come too soon after the previous one are only logged and open nothing.
                if (OnClickUtil.isTooFast()) {
                    LogUtils.d("用户快速点击");
                } else {
                    Intent intent = null;
                    DataType item = mList.get(position);
                    switch (item.getHomeType()) {
                        case CITEM:
                        case JITEM:  //评委
                            // CITEM and JITEM both open the competition intro with its id and
                            // title. Rows other than DynamicsNew are read through DynamicsCItem.
                            intent = new Intent(mContext, GameIntroActivity.class);
                            if (item instanceof DynamicsNew) {
                                intent.putExtra("GAME_CPID", ((DynamicsNew) item).getCpid());
                                intent.putExtra("GAME_TITLE", ((DynamicsNew) item).getCpname());
                            } else {
                                intent.putExtra("GAME_CPID", ((DynamicsCItem) item).getCpid());
                                intent.putExtra("GAME_TITLE", ((DynamicsCItem) item).getCname());
                            }
                            break;
                        case AITEM:
                            intent = new Intent(getActivity(), AwardWorkDetailActivity.class);
                            if (item instanceof DynamicsNew) {
                                DynamicsNew itemNew = ((DynamicsNew) item);
                                // isvotetime is true only when both mtype and cp equal "2". For
                                // example, mtype "2" with cp "1" gives false.
                                intent.putExtra("isvotetime", "2".equals(itemNew.getMtype())
                                        && "2".equals(itemNew.getCp()));
                                intent.putExtra("GAME_CPID", itemNew.getCpid());
                                intent.putExtra("crid", itemNew.getCrid());
                                intent.putExtra("CID", itemNew.getChuid());
                            } else {
                                DynamicsCItem itemCItem = ((DynamicsCItem) item);
                                intent.putExtra("isvotetime", "2".equals(itemCItem.getMtype())
                                        && "2".equals(itemCItem.getCp()));
                                intent.putExtra("GAME_CPID", itemCItem.getCpid());
                                // Only rows other than DynamicsNew add the MTYPE extra; the
                                // DynamicsNew branch sends the child uid as CID instead.
                                intent.putExtra("MTYPE", itemCItem.getMtype());
                                intent.putExtra("crid", itemCItem.getCrid());
                                intent.putExtra("CID", itemCItem.getCid());
                            }
                            break;
                        case TITEM:
                            // Text rows have no detail screen, so intent stays null and nothing
                            // starts.
                            break;
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 每月情况统计
     *
     * @param holder
     * @param item
     */
    private void monthCount(RecyclerViewHolder holder, DynamicsNew item) {
        // All five lines are made visible first, because a recycled holder may still have some of
        // them set to GONE by an earlier row.
        holder.getView(R.id.item_personalHome_tv_praised).setVisibility(View.VISIBLE);
        holder.getView(R.id.item_personalHome_tv_collected).setVisibility(View.VISIBLE);
        holder.getView(R.id.item_personalHome_tv_teachers).setVisibility(View.VISIBLE);
        holder.getView(R.id.item_personalHome_tv_fans).setVisibility(View.VISIBLE);
        holder.getView(R.id.item_personalHome_tv_concerned).setVisibility(View.VISIBLE);
        // Each count arrives as a string. "0" hides its line; any other value is shown with the
        // number colored. For example, praises "12" shows 收到了12次点赞 with 12 in the common yellow
        // color.
        if (!"0".equals(item.getPraises()))
            holder.setText(R.id.item_personalHome_tv_praised, TextUtils.concat("收到了",
                    StringUtil.formatString(item.getPraises(),
                            ContextCompat.getColor(getContext(), R.color.common_yellow)),
                    "次点赞"));
        else
            holder.getView(R.id.item_personalHome_tv_praised).setVisibility(View.GONE);
        if (!"0".equals(item.getFavorites()))
            holder.setText(R.id.item_personalHome_tv_collected, TextUtils.concat("作品被",
                    StringUtil.formatString(item.getFavorites(),
                            ContextCompat.getColor(getContext(), R.color.common_yellow)),
                    "位用户收藏"));
        else
            holder.getView(R.id.item_personalHome_tv_collected).setVisibility(View.GONE);
        // The new-student count is written into the view named tv_teachers.
        if (!"0".equals(item.getStudents()))
            holder.setText(R.id.item_personalHome_tv_teachers, TextUtils.concat("新增了",
                    StringUtil.formatString(item.getStudents(),
                            ContextCompat.getColor(getContext(), R.color.common_yellow)),
                    "位学生"));
        else
            holder.getView(R.id.item_personalHome_tv_teachers).setVisibility(View.GONE);
        if (!"0".equals(item.getFans()))
            holder.setText(R.id.item_personalHome_tv_fans, TextUtils.concat("新增了",
                    StringUtil.formatString(item.getFans(),
                            ContextCompat.getColor(getContext(), R.color.common_yellow)),
                    "位粉丝"));
        else
            holder.getView(R.id.item_personalHome_tv_fans).setVisibility(View.GONE);
        if (!"0".equals(item.getConcerns()))
            holder.setText(R.id.item_personalHome_tv_concerned, TextUtils.concat("新增了",
                    StringUtil.formatString(item.getConcerns(),
                            ContextCompat.getColor(getContext(), R.color.common_yellow)),
                    "位关注者"));
        else
            holder.getView(R.id.item_personalHome_tv_concerned).setVisibility(View.GONE);
    }
    /**
     * 请求数据
     */
    private void httpRequest() {
        // Captures the page this request is for, so the teacher callback can drop a response after
        // mPage has moved on.
        final int page = mPage;
        // The teacher request is sent only when the host activity is exactly
        // HomeTeacherActivity. Any other host, including a subclass, sends the institution
        // request instead.
        if (getActivity().getClass().equals(HomeTeacherActivity.class))
            MyHttpRequest.getInstance().teacherDynamicsRequest(getActivity(), mUid, String.valueOf(mPage), true,
                new QGHttpHandler<List<DynamicsNew>>(getActivity()) {

                    @Override
                    public void onGetDataSuccess(List<DynamicsNew> data) {
                        // Discards stale pages. If page 3 was in flight and a refresh reset mPage
                        // to 1, the page 3 response is ignored here.
                        if (page != mPage) {
                            return;
                        }
                        // A null or empty result sets the empty layout and returns, leaving mList
                        // and addData as they were.
                        if (data == null || data.size() == 0) {
                            mAdapter.setEmptyLayout(R.layout.page_empty, R.drawable.bg_no_data,
                                    "还没有个人动态哦~",isNeedWhiteBg);
                            return;
                        }
                        // Page 1 replaces the list; later pages append after the rows already
                        // shown.
                        if (mPage == 1) {
                            mList.clear();
                        }
                        // Stores the received page so the load-more guard knows another page may
                        // follow.
                        addData=data;
                        for (int i = 0; i < data.size(); i++) {
                            DynamicsNew dn = data.get(i);
                            // Types 1 to 5 map to the home type of the same number, and any other
                            // number becomes AITEM. A type string that is not a number throws
                            // NumberFormatException.
                            switch (Integer.valueOf(dn.getType())) {
                                case 1:
                                    dn.setHomeType(CITEM);
                                    break;
                                case 2:
                                    dn.setHomeType(AITEM);
                                    break;
                                case 3:
                                    dn.setHomeType(TITEM);
                                    break;
                                case 4:
                                    dn.setHomeType(JITEM);
                                    break;
                                case 5:
                                    dn.setHomeType(MCITEM);
                                    break;
                                default:
                                    dn.setHomeType(AITEM);
                                    break;
                            }
                            // The time field is read as epoch milliseconds; the resulting Date
                            // drives the header grouping and the institution sort.
                            dn.setSortKey(new Date(Long.valueOf(dn.getTime())));
                        }
                        // Teacher rows keep the server's order and are not sorted here.
                        mList.addAll(data);
                        mInteraction.process(mList);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure and stops the pull-to-refresh spinner. The
                        // null check covers a callback that arrives after onDestroyView has
                        // unbound the views.
                        super.onFinish();
                        if (mSwipeRefreshLayout != null)
                            mSwipeRefreshLayout.setRefreshing(false);
                        // Also clears the adapter's own refreshing flag, which the institution
                        // callback does not do.
                        mAdapter.setRefreshing(false);
                    }
                });
        else
            MyHttpRequest.getInstance().institutionDynamicsRequest(getActivity(), mUid,
                new QGHttpHandler<Dynamics>(getActivity()) {

                    @Override
                    public void onGetDataSuccess(Dynamics data) {
                        // The institution request takes no page number, so each successful
                        // response replaces the whole list.
                        if (data.getcItem() == null || data.getcItem().size() == 0) {
                            mAdapter.setEmptyLayout(R.layout.page_empty, R.drawable.bg_no_data,
                                    "还没有个人动态哦~",isNeedWhiteBg);
                        } else {
                            mList.clear();
                            for (int i = 0; i < data.getcItem().size(); i++) {
                                DynamicsCItem dn = data.getcItem().get(i);
                                // Each institution item gets a sort key from its millisecond time
                                // and the CITEM home type, so it binds and clicks as a competition
                                // row.
                                dn.setSortKey(new Date(Long.valueOf(dn.getTime())));
                                dn.setHomeType(CITEM);
                                mList.add(dn);
                            }
                            if (mInteraction != null)
                                mInteraction.process(mList);
                            // Sorts newest first, because o2 is compared with o1, so rows of the
                            // same day end up adjacent and the date header appears once per day.
                            // The sort runs after process, so it also orders whatever process
                            // leaves in mList.
                            Collections.sort(mList, new Comparator<DataType>() {
                                @Override
                                public int compare(DataType o1, DataType o2) {
                                    return o2.getSortKey().compareTo(o1.getSortKey());
                                }
                            });
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String method, String errMsg, Throwable t) {
                        super.onFailure(statusCode, method, errMsg, t);
                        // Failure only calls the base handler and logs. The list and the empty
                        // layout stay unchanged.
                        Log.d("", "onFailure: ");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the spinner whatever the result, guarded for views already
                        // unbound.
                        if (mSwipeRefreshLayout != null)
                            mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the annotated views to the root view returned by BaseFragment; the Unbinder is
        // kept for onDestroyView.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, so code that runs after this, such as late
        // request callbacks, must check them for null.
        unbinder.unbind();
    }
}
