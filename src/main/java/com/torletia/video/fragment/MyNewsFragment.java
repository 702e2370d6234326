/*
 * Shows the signed-in user's activity feed as a single-column, paged list, using the student or
 * teacher request depending on isStudent(). setViews sets up the refresh spinner, the adapter and
 * the listeners in that order, then fetches page 1. Pull-to-refresh goes back to page 1, and
 * scrolling to the last row fetches the next page. Each response goes through loadData, which
 * replaces or appends to mList and rebuilds mIsShow, the per-position display flags.
 * onFinishLoadData then stops the spinners and shows an empty page when nothing was loaded.
 */
package com.torletia.video.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的动态
 */

public class MyNewsFragment extends BaseFragment {

    /**
     * Log tag for the MyLog calls in this fragment.
     */
    private final String TAG = "MYNEWSFRAGMENT";
    /**
     * Gate for loading the next page: cleared just before a paging request and set again only when
     * a response brings at least one item, so an empty page ends paging.
     */
    private boolean IsHasMoreData = true;

    /**
     * Display flag per list position, copied from each item's comflag by initIshow and toggled
     * locally by SwitchDynamicsShow; "0" shows as hidden, any other value as displayed.
     */
    private SparseArray<String> mIsShow = new SparseArray<>();
    @BindView(R.id.fragment_common_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_common_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Wraps the same mList instance, so changing mList and then notifying the adapter updates the
     * rows.
     */
    private MultiTypeAdapter<DynamicsNew> mAdapter;
    private GridLayoutManager mGridLayoutManager;
    private List<DynamicsNew> mList;
    /**
     * Page number sent with each request, starting at 1; refresh resets it to 1, and loadData
     * clears the list only on page 1.
     */
    private int mPage = 1;
    Unbinder unbinder;

    @Override
    public int getLayout() {
        return R.layout.fragment_common;
    }

    /**
     * Order matters: initRecycler creates mAdapter before registerListeners attaches its click
     * listener, and the request comes last so loadData finds mList and mAdapter ready.
     */
    @Override
    public void setViews(Bundle savedInstanceState) {
        findViews();
        initRefresh();
        initRecycler();
        registerListeners();
        httpRequest();
    }

    private void findViews() {

    }

    private void initRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mSwipeRefreshLayout.measure(0, 0);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void initRecycler() {
        mList = new ArrayList<>();
        // A span count of 1 makes the grid a plain vertical list; the scroll listener relies on
        // its findLastVisibleItemPosition.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mAdapter = new MultiTypeAdapter<DynamicsNew>(getActivity(), mList) {
            @Override
            public int getItemViewType(int position) {
                // The adapter's empty state maps to type 6 (page_empty); otherwise the item's type
                // string is parsed as an integer, so getType must hold a decimal number.
                return isEmpty() ? 6 : Integer.valueOf(mList.get(position).getType());
            }

            @Override
            protected int getLayoutIdByType(int i) {
                // Types 1 and 2 share the image layout, and type 4 is a monthly summary for
                // students but an image row for teachers; any unmatched type yields -1.
                switch (i) {
                    case 1:
                    case 2:
                        return R.layout.item_for_personal_home_img;
                    case 3:
                        return R.layout.item_for_personal_home_txt;
                    case 4:
                        return isStudent() ? R.layout.item_for_personal_home_month_count : R.layout.item_for_personal_home_img;
                    case 5:
                        return R.layout.item_for_personal_home_month_count;
                    case 6:
                        return R.layout.page_empty;
                }
                return -1;
            }

            @Override
            protected void bindViewHolder(final RecyclerViewHolder holder, int type, final DynamicsNew item) {
                // In the empty state there is no item to fill in.
                if (isEmpty()) return;
                final int position = holder.getItemPosition();
                // Only the first row shows its divider.
                if (position == 0 && mList.size() > 0) holder.getView(R.id.divider).setVisibility(View.VISIBLE);
                else holder.getView(R.id.divider).setVisibility(View.GONE);

                //处理同一日期只显示一项的问题
                try {
                    // The item's time string is parsed as milliseconds and compared with the
                    // previous row's. On the same date the labels become INVISIBLE rather than
                    // GONE, so the row keeps its space; for example, rows 3 and 4 both dated the
                    // 5th show the date only on row 3.
                    if (position > 0 && DateUtils.isSameDate(new Date(Long.valueOf(item.getTime())), new Date(Long.valueOf(mList.get(position - 1).getTime())))) {
                        holder.getView(R.id.item_personalHome_tv_day).setVisibility(View.INVISIBLE);
                        holder.getView(R.id.item_personalHome_tv_month).setVisibility(View.INVISIBLE);
                        holder.getView(R.id.item_personalHome_tv_year).setVisibility(View.INVISIBLE);
                    } else {
                        holder.getView(R.id.item_personalHome_tv_day).setVisibility(View.VISIBLE);
                        holder.getView(R.id.item_personalHome_tv_month).setVisibility(View.VISIBLE);
                        holder.getView(R.id.item_personalHome_tv_year).setVisibility(View.VISIBLE);
                        holder.setText(R.id.item_personalHome_tv_day, DateUtils.getDay(new Date(Long.valueOf(item.getTime()))));
                        holder.setText(R.id.item_personalHome_tv_month, DateUtils.getMonth(new Date(Long.valueOf(item.getTime()))) + "月");
                        // The year label has text only for items outside the current year.
                        if (!DateUtils.getYear(new Date(Long.valueOf(item.getTime()))).equals(DateUtils.getYear(new Date())))
                            holder.setText(R.id.item_personalHome_tv_year, DateUtils.getYear(new Date(Long.valueOf(item.getTime()))) + "年");
                        else
                            holder.setText(R.id.item_personalHome_tv_year, "");
                    }
                } catch (ParseException e) {
                    // A ParseException from DateUtils is only printed, and the row keeps whatever
                    // date labels it already had.
                    e.printStackTrace();
                }

                // Type 2 has no case here, so its rows get only the date labels set above.
                switch (type) {
                    case 1:
                        holder.setImageByUrl(getActivity(), R.id.item_personalHome_img_bg, item.getCpimg(), R.drawable.default_album);
                        // Students see that they joined the contest; teachers see the student's
                        // name, or the uid when the name is blank, before the contest name.
                        holder.setText(R.id.item_personalHome_tv_detail, isStudent() ? "我参加了" + item.getCpname() : "我的学生@" + (StringUtil.isBlank(item.getChname()) ? item.getChuid() : item.getChname()) + "参加了" + item.getCpname());
                        ((TextView) holder.getView(R.id.item_personalHome_tv_ishow)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        SwitchDynamicsShow(holder, item);
                        break;
                    case 3:
                        // Text rows hide the date view; a blank chname means a teacher was added,
                        // otherwise a student, and each falls back to the uid when the name is
                        // blank.
                        holder.getView(R.id.item_personalHome_tv_date).setVisibility(View.GONE);
                        holder.setText(R.id.item_personalHome_tv_detail, StringUtil.isBlank(item.getChname()) ? "增加了指导老师：" + (StringUtil.isBlank(item.getTeaname()) ? item.getTeauid() : item.getTeaname()) : "增加了学生：" + (StringUtil.isBlank(item.getChname()) ? item.getChuid() : item.getChname()));
                        break;
                    case 4:
                        // Matches the layout chosen in getLayoutIdByType: students get the month
                        // summary, teachers the judge row.
                        if (isStudent()) {
                            monthCount(holder, item);
                        } else {
                            holder.setImageByUrl(getActivity(), R.id.item_personalHome_img_bg, item.getCpimg(), R.drawable.default_album);
                            holder.setText(R.id.item_personalHome_tv_detail, "担任了" + item.getCpname() + "评委");
                            ((TextView) holder.getView(R.id.item_personalHome_tv_ishow)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            SwitchDynamicsShow(holder, item);
                        }
                        break;
                    case 5:
                        monthCount(holder, item);
                        break;
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    private void registerListeners() {
        // Refresh resets to page 1, so loadData clears the list before adding the new results.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
                    MyLog.i(TAG, "setOnRefreshListener");
                    mPage = 1;
                    httpRequest();
                }
        );
        mAdapter.setOnItemClickListener((v, pos) -> {
            // Clicks on the empty-state view are ignored.
            if (mList.size() < 1) return;
            Intent intent = null;
            DynamicsNew dynamicsNew = mList.get(pos);
            switch (Integer.valueOf(dynamicsNew.getType())) {
                case 1:
                    MobclickAgent.onEvent(getActivity(), "game_click");
                    intent = new Intent(getActivity(), GameIntroActivity.class);
                    intent.putExtra("GAME_CPID", dynamicsNew.getCpid());
                    intent.putExtra("GAME_TITLE", dynamicsNew.getCpname());
                    break;
                case 2:
                    intent = new Intent(getActivity(), AwardWorkDetailActivity.class);
                    // isvotetime is true only when both mtype and cp are the string "2".
                    boolean isvotetime = "2".equals(dynamicsNew.getMtype()) && "2".equals(dynamicsNew.getCp());
                    intent.putExtra("GAME_CPID", dynamicsNew.getCpid());
                    intent.putExtra("isvotetime", isvotetime);
                    intent.putExtra("crid", dynamicsNew.getCrid());
                    // A student opens their own work by account uid; a teacher opens the student's
                    // work by chuid.
                    if (isStudent()) {
                        intent.putExtra("CID", getAccountUid());
                    } else {
                        intent.putExtra("CID", dynamicsNew.getChuid());
                    }
                    break;
                // Other types open nothing, so intent stays null and no activity starts.
                default:
                    break;
            }

            if (intent != null) {
                startActivity(intent);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = mGridLayoutManager.findLastVisibleItemPosition();
                MyLog.i(TAG, "lastVisibleItemPosition=" + lastVisibleItemPosition);

                // 判断是否滚动到底部
                if (lastVisibleItemPosition + 1 == mAdapter.getItemCount()) {
                    boolean isRefreshing = mSwipeRefreshLayout.isRefreshing();
                    // No page request starts while a refresh is running.
                    if (isRefreshing) {
                        mAdapter.notifyItemRemoved(mAdapter.getItemCount());
                        return;
                    }
                    MyLog.i(TAG, "IsHasMoreData=" + IsHasMoreData);
                    //发送网络请求
                    if (IsHasMoreData && mList.size() >= 20) {
                        MyLog.i(TAG, "httpRequest");
                        mPage++;
                        IsHasMoreData = false;
                        httpRequest();
                    }
                }
            }
        });
    }

    /**
     * Picks the endpoint by role; both send the account uid and the current mPage and route the
     * results to loadData and onFinishLoadData.
     */
    private void httpRequest() {
        if (isStudent()) {
            childDynamicsRequest();
        } else {
            teacherDynamicsRequest();
        }
    }

    private void teacherDynamicsRequest() {
        // Teacher feed request; success feeds loadData, and onFinish stops the spinners after the
        // handler's own finish step.
        MyHttpRequest.getInstance().teacherDynamicsRequest(getActivity(), getAccountUid(), String.valueOf(mPage), false, new QGHttpHandler<List<DynamicsNew>>(getActivity()) {
            @Override
            public void onGetDataSuccess(List<DynamicsNew> data) {
                loadData(data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onFinishLoadData();
            }
        });
    }

    private void childDynamicsRequest() {

        // Student feed request with the same handling as the teacher request.
        MyHttpRequest.getInstance().childDynamicsRequest(getActivity(), getAccountUid(), String.valueOf(mPage), false, new QGHttpHandler<List<DynamicsNew>>(getActivity()) {
            @Override
            public void onGetDataSuccess(List<DynamicsNew> data) {
                loadData(data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onFinishLoadData();
            }
        });
    }

    /**
     * Page 1 replaces the list and later pages append. A null or empty response leaves mList
     * unchanged and IsHasMoreData false, which ends paging. mInteraction.process then receives the
     * whole list after every load.
     */
    void loadData(List<DynamicsNew> data) {
        if (mPage == 1) {
            mList.clear();
        }
        if (data != null && data.size() > 0) {
            IsHasMoreData = true;
            mList.addAll(data);
        }

        mInteraction.process(mList);
        mAdapter.notifyDataSetChanged();
        // Flags are rebuilt after the list changes so their positions match the new list.
        initIshow();
    }

    void initIshow() {
        // Index i stores the comflag of mList.get(i), overwriting any earlier flag at that
        // position.
        for (int i = 0; i < mList.size(); i++) {
            mIsShow.put(i, mList.get(i).getComflag());
        }
    }

    /**
     * Runs from each request handler's onFinish; the null check covers a call after onDestroyView,
     * when the unbinder has cleared the bound field.
     */
    void onFinishLoadData() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mAdapter.setRefreshing(false);
        // The empty message appears only when the list holds no items at all.
        if (mList.size() == 0) {
            mAdapter.setEmptyLayout(R.layout.page_empty, R.drawable.bg_no_data, "还没有个人动态哦~");
        }

    }

    /**
     * The label reads the flag at the holder's current position. The click handler flips "1" to
     * "0" and any other value to "1", then updates the label. It sends the new flag to the student
     * endpoint by cdid or the teacher endpoint by tdid. The response is not used, so the local
     * flag stays flipped either way.
     */
    private void SwitchDynamicsShow(RecyclerViewHolder holder, DynamicsNew item) {
        holder.setText(R.id.item_personalHome_tv_ishow, "0".equals(mIsShow.get(holder.getItemPosition())) ? "隐藏中" : "展示中");
        holder.getView(R.id.item_personalHome_tv_ishow).setOnClickListener(v -> {
            // The position is read at click time rather than at bind time, so the toggle applies
            // to the row's current position.
            mIsShow.put(holder.getItemPosition(), mIsShow.get(holder.getItemPosition()).equals("1") ? "0" : "1");
            LogUtils.i("flag=" + mIsShow.get(holder.getItemPosition()));
            holder.setText(R.id.item_personalHome_tv_ishow, "0".equals(mIsShow.get(holder.getItemPosition())) ? "隐藏中" : "展示中");
            if (isStudent()) {
                MyHttpRequest.getInstance().childDynamicsSwitchRequest(getActivity(), item.getCdid(), mIsShow.get(holder.getItemPosition()), new QGHttpHandler<Object>((getActivity())) {
                    @Override
                    public void onGetDataSuccess(Object data) {

                    }
                });
            } else {
                MyHttpRequest.getInstance().teacherDynamicsSwitchRequest(getActivity(), item.getTdid(), mIsShow.get(holder.getItemPosition()), new QGHttpHandler<Object>((getActivity())) {
                    @Override
                    public void onGetDataSuccess(Object data) {

                    }
                });
            }
        });
    }

    /**
     * Each summary line puts the count, coloured with common_yellow through
     * StringUtil.formatString, between two fixed phrases. The third line shares one view and
     * reports new teachers for students and new students for teachers.
     */
    private void monthCount(RecyclerViewHolder holder, DynamicsNew item) {
        showMonthCount(holder, item.getPraises(), R.id.item_personalHome_tv_praised, TextUtils.concat("收到了", StringUtil.formatString(item.getPraises(), ContextCompat.getColor(getActivity(), R.color.common_yellow)), "次点赞"));
        showMonthCount(holder, item.getFavorites(), R.id.item_personalHome_tv_collected, TextUtils.concat("作品被", StringUtil.formatString(item.getFavorites(), ContextCompat.getColor(getActivity(), R.color.common_yellow)), "位用户收藏"));
        if (isStudent()) {
            showMonthCount(holder, item.getTeachers(), R.id.item_personalHome_tv_teachers, TextUtils.concat("新增了", StringUtil.formatString(item.getTeachers(), ContextCompat.getColor(getActivity(), R.color.common_yellow)), "位老师"));
        } else {
            showMonthCount(holder, item.getStudents(), R.id.item_personalHome_tv_teachers, TextUtils.concat("新增了", StringUtil.formatString(item.getStudents(), ContextCompat.getColor(getActivity(), R.color.common_yellow)), "位学生"));
        }
        showMonthCount(holder, item.getFans(), R.id.item_personalHome_tv_fans, TextUtils.concat("新增了", StringUtil.formatString(item.getFans(), ContextCompat.getColor(getActivity(), R.color.common_yellow)), "位粉丝"));
        showMonthCount(holder, item.getConcerns(), R.id.item_personalHome_tv_concerned, TextUtils.concat("新增了", StringUtil.formatString(item.getConcerns(), ContextCompat.getColor(getActivity(), R.color.common_yellow)), "位关注者"));
    }

    /**
     * Hides the view only when count is exactly "0"; any other value, such as "3", shows the text,
     * for example 收到了3次点赞 for praises.
     */
    public void showMonthCount(RecyclerViewHolder holder, String count, int resId, CharSequence text) {
        if (!"0".equals(count)) {
            holder.getView(resId).setVisibility(View.VISIBLE);
            holder.setText(resId, text);
        } else {
            holder.getView(resId).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds only after super returns the view, so the @BindView fields stay null
        // until then.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the fragment's view is gone.
        unbinder.unbind();
    }
}
