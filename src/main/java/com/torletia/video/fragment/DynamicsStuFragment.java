/*
 * Shows one user's activity timeline as a paged, single-column list with pull-to-refresh and
 * load-more. setViews reads the user id, builds a multi-type adapter keyed on each entry's numeric
 * type string, and calls httpRequest. Each successful response appends to mList (cleared first on
 * page 1) and redraws the list. Consecutive entries from the same calendar day show the day and
 * month only on the first. Tapping a game or work entry opens its detail screen.
 */
package com.torletia.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.activity.AwardWorkDetailActivity;
import com.torletia.video.activity.GameIntroActivity;
import com.torletia.video.adapter.MultiTypeAdapter;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.entity.DynamicsNew;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DynamicsStuFragment extends BaseFragment {

    @BindView(R.id.fragment_common_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_common_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;

    private MultiTypeAdapter<DynamicsNew> mAdapter;
    /**
     * Backing list shared with the adapter; it is filled in place, never replaced, so
     * notifyDataSetChanged sees every change.
     */
    private List<DynamicsNew> mList;
    /**
     * Last page received; it is empty while a request is in flight or after an empty page, which
     * blocks further load-more calls.
     */
    private List<DynamicsNew> addData;
    private String mUid;
    /**
     * One-based page number sent with the request; it is reset to 1 on refresh and incremented on
     * load-more.
     */
    private int mPage = 1;
    private boolean isNeedWhiteBg = false;

    @Override
    public int getLayout() {
        return R.layout.fragment_common_no_top_divider;
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // getArguments() must be non-null and should carry "ruid"; "need_white_bg" defaults to
        // false when absent.
        mUid = getArguments().getString("ruid");
        isNeedWhiteBg = getArguments().getBoolean("need_white_bg");
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        // Measures the refresh layout once so the spinner requested on the next line can show
        // before the first layout pass.
        mSwipeRefreshLayout.measure(0, 0);
        mSwipeRefreshLayout.setRefreshing(true);
        mList = new ArrayList<>();
        addData = new ArrayList<DynamicsNew>();
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 1);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mAdapter = new MultiTypeAdapter<DynamicsNew>(getContext(), mList) {

            @Override
            public int getItemViewType(int position) {
                // With no data the adapter uses type 5, the empty page; otherwise the entry's type
                // string is parsed, so a non-numeric type throws NumberFormatException.
                return isEmpty() ? 5 : Integer.valueOf(mList.get(position).getType());
            }

            @Override
            protected int getLayoutIdByType(int viewType) {
                int layoutId;
                switch (viewType) {
                    case 1:
                        layoutId = R.layout.item_for_personal_home_img; // 游戏
                        break;
                    case 4:
                        layoutId = R.layout.item_for_personal_home_month_count; // 月统计
                        break;
                    case 5:
                        layoutId = R.layout.page_empty;
                        break;
                    // Any type other than 1, 4 or 5, such as 2 or 3, uses the plain text row.
                    default: // 2参赛作品，3增加导师
                        layoutId = R.layout.item_for_personal_home_txt;
                        break;
                }
                return layoutId;
            }

            @Override
            protected void bindViewHolder(RecyclerViewHolder holder, int type, DynamicsNew item) {
                // Layout position is compared with the previous entry in mList, so the list must
                // stay in time order for date grouping to work.
                int position = holder.getLayoutPosition();
                try {
                    //判断日期是否相等
                    if (position > 0 && DateUtils.isSameDate(
                            new Date(Long.valueOf(item.getTime())),
                            new Date(Long.valueOf(mList.get(position - 1).getTime())))) {
                        // 同一天的条目不显示时间
                        holder.getView(R.id.item_personalHome_tv_day).setVisibility(View.INVISIBLE);
                        // INVISIBLE keeps the date column's width, so rows of the same day stay
                        // aligned. For example, entries at 09:00 and 18:00 on one day show the
                        // date only on the first.
                        holder.getView(R.id.item_personalHome_tv_month).setVisibility(View.INVISIBLE);
                    } else {
                        holder.getView(R.id.item_personalHome_tv_day).setVisibility(View.VISIBLE);
                        holder.getView(R.id.item_personalHome_tv_month).setVisibility(View.VISIBLE);
                        // 设置月日
                        holder.setText(R.id.item_personalHome_tv_day, DateUtils.getDay(new Date(Long.valueOf(item.getTime()))));
                        holder.setText(R.id.item_personalHome_tv_month, DateUtils.getMonth(new Date(Long.valueOf(item.getTime()))) + "月");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                switch (type) {
                    case 1: // 游戏
                        // 设置游戏头像
                        holder.setImageByUrl(getActivity(), R.id.item_personalHome_img_bg, item.getCpimg(), R.drawable.default_album);
                        // 设置游戏名字
                        holder.setText(R.id.item_personalHome_tv_detail, "参加了" + item.getCpname());
                        break;
                    case 2: // 参赛曲目
                        // Work entries show only the date; their tap is handled by the click
                        // listener.
                        break;
                    case 4: // 月统计
                        monthCount(holder, item);
                        break;
                    default: // 增加教师
                        holder.getView(R.id.item_personalHome_tv_date).setVisibility(View.GONE);
                        holder.setText(R.id.item_personalHome_tv_detail, "增加了指导老师："
                                + (!StringUtil.isBlank(item.getTeaname()) ? item.getTeaname() : item.getTeauid()));
                        break;
                }

            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            // Page 1 makes the success handler clear mList before adding the fresh data.
            httpRequest();
        });
        httpRequest();
        mAdapter.setOnItemClickListener((view, position) -> {
            // Guards taps on the empty-page row, which has no entry behind it.
            if (mList.size() < 1) {
                return;
            }
            Intent intent = null;
            switch (Integer.valueOf(mList.get(position).getType())) {
                case 1: // 游戏
                    DynamicsNew cItem = mList.get(position);
                    MobclickAgent.onEvent(getContext(), "game_click");
                    intent = new Intent(getContext(), GameIntroActivity.class);
                    intent.putExtra("GAME_TITLE", cItem.getCpname());
                    intent.putExtra("GAME_CPID", cItem.getCpid());
                    break;
                case 2: // 作品
                    DynamicsNew aItem = mList.get(position);
                    intent = new Intent(getContext(), AwardWorkDetailActivity.class);
                    intent.putExtra("GAME_CPID", aItem.getCpid());
                    intent.putExtra("MTYPE", aItem.getMtype());
                    intent.putExtra("crid", aItem.getCrid());
                    // CID carries the id of the profile owner whose timeline this is, not the
                    // tapped entry's.
                    intent.putExtra("CID", mUid);
                    break;
                default:
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }

        });


        mAdapter.setOnLoadMoreListener(() -> {
            // An empty addData means either the last page came back empty or a request has not
            // answered yet, so repeated scroll triggers start at most one request.
            if (addData.size() == 0) { //没有更多数据 或 正在加载
                return;
            }
            mPage++;
            // Clearing before the request closes the gate until onGetDataSuccess stores the new
            // page. This is safe because mList holds its own copies of the references.
            addData.clear();
            httpRequest();
        });


    }


    private void monthCount(RecyclerViewHolder holder, DynamicsNew item) {
        // Each of the five rows is hidden when its count is "0". For example, praises "3" shows
        // 收到了3次点赞, with the number formatted using common_yellow.
        showMonthCount(holder, item.getPraises(), //点赞
                R.id.item_personalHome_tv_praised, TextUtils.concat("收到了", StringUtil.formatString(item.getPraises(),
                        ContextCompat.getColor(getContext(), R.color.common_yellow)), "次点赞"));
        showMonthCount(holder, item.getFavorites(), //收藏
                R.id.item_personalHome_tv_collected, TextUtils.concat("作品被", StringUtil.formatString(item.getFavorites(),
                        ContextCompat.getColor(getContext(), R.color.common_yellow)), "位用户收藏"));
        showMonthCount(holder, item.getTeachers(), //老师
                R.id.item_personalHome_tv_teachers, TextUtils.concat("新增了", StringUtil.formatString(item.getTeachers(),
                        ContextCompat.getColor(getContext(), R.color.common_yellow)), "位老师"));
        showMonthCount(holder, item.getFans(), //粉丝
                R.id.item_personalHome_tv_fans, TextUtils.concat("新增了", StringUtil.formatString(item.getFans(),
                        ContextCompat.getColor(getContext(), R.color.common_yellow)), "位粉丝"));
        showMonthCount(holder, item.getConcerns(), //关注
                R.id.item_personalHome_tv_concerned, TextUtils.concat("新增了", StringUtil.formatString(item.getConcerns(),
                        ContextCompat.getColor(getContext(), R.color.common_yellow)), "位关注者"));
    }

    public void showMonthCount(RecyclerViewHolder holder, String count, int resId, CharSequence text) {
        // Only the exact string "0" hides a row; null, "00" or any other value shows it.
        if (!"0".equals(count)) {
            holder.getView(resId).setVisibility(View.VISIBLE);
            holder.setText(resId, text);
        } else {
            holder.getView(resId).setVisibility(View.GONE);
        }
    }

    private void httpRequest() {
        // Captures the page this request was made for, so late responses can be recognised.
        final int page = mPage;
        MyHttpRequest.getInstance().childDynamicsRequest(getContext(), mUid, String.valueOf(mPage), true,
                new QGHttpHandler<List<DynamicsNew>>(getContext()) {
                    @Override
                    public void onGetDataSuccess(List<DynamicsNew> data) {
                        // Drops stale responses. For example, if page 2 is loading and the user
                        // pulls to refresh, mPage becomes 1 and the page-2 result is ignored.
                        if (page != mPage) {
                            return;
                        }
                        if (data == null || data.size() == 0) {
                            // An empty result shows the empty page and leaves addData empty, which
                            // stops further load-more.
                            mAdapter.setEmptyLayout(R.layout.page_empty, R.drawable.bg_no_data, "还没有个人动态哦~", isNeedWhiteBg);
                            return;
                        }
                        if (mPage == 1) {
                            mList.clear();
                        }
                        addData = data;
                        mList.addAll(addData);
                        // Hands the whole accumulated list, not just the new page, to mInteraction
                        // after every page.
                        mInteraction.process(mList);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The view may already be unbound by onDestroyView, which nulls the bound
                        // fields.
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        mAdapter.setRefreshing(false);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the root view that the base class inflates from
        // getLayout().
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings; any response arriving afterwards must not touch the bound views.
        unbinder.unbind();
    }
}
