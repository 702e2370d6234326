/*
 * Shows the signed-in user's activity feed as a paged, single-column list, and student and teacher
 * accounts take different request, text and layout paths through isStudent(). setViews builds a
 * MultiTypeAdapter that maps each item's type string to a layout and fills the row, and
 * registerListeners wires sharing, pull-to-refresh, item clicks and load-more onto that adapter,
 * so it needs setViews to have run first. httpRequest sends the current mPage to the child or
 * teacher endpoint, and the callback clears mList on page 1, appends the page and keeps it in
 * mLastPageData to gate the next load-more. Rows with a show/hide label flip that state on the
 * server through SwitchDynamicsShow, which uses the activity-wide flag field.
 */
package com.torletia.video.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.adapter.MultiTypeAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.customview.ShareView;
import com.torletia.video.entity.DynamicsNew;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的动态
 *
 */
public class MyNewsActivity extends BaseActivity {
    private final static String TAG = "MyNewsActivity";
    /**
     * Held so the anonymous adapter can pass the activity to setImageByUrl as
     * MyNewsActivity.this.context.
     */
    private Context context = this;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Page number sent as a string, starting at 1: refresh resets it to 1 and load-more increments
     * it before a request is sent.
     */
    private int mPage = 1;

    private MultiTypeAdapter<DynamicsNew> mAdapter;
    /**
     * Backing list for the adapter, and the row logic also reads it directly by position, for
     * example to compare dates with the previous row.
     */
    private List<DynamicsNew> mList;
    /**
     * Refers to the list object from the latest non-null response, so clearing it does not touch
     * the items already copied into mList.
     */
    private List<DynamicsNew> mLastPageData;

    @Override
    public int getChildView() {
        return R.layout.activity_my_news;
    }

    @Override
    protected void findViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findAndCastView(R.id.activity_myNews_refresh);
        mRecyclerView = (RecyclerView) findAndCastView(R.id.activity_myNews_recyclerView);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("我的动态");
        mTitleBarView.setBtnRight(R.drawable.icon_pop_share);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(BaseViewUtils.dip2px(this, 18), BaseViewUtils.dip2px(this, 18));
        mTitleBarView.getBtnRight().setLayoutParams(params);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        // Gives the layout a measured size before the spinner is switched on for the first load,
        // which starts in doOtherEvents.
        mSwipeRefreshLayout.measure(0, 0);
        mSwipeRefreshLayout.setRefreshing(true);

        mList = new ArrayList<>();
        mLastPageData = new ArrayList<>();
        // A span count of 1 makes the grid a plain vertical list.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(MyNewsActivity.this, 1);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mAdapter = new MultiTypeAdapter<DynamicsNew>(this, mList) {
            @Override
            public int getItemViewType(int position) {
                // The empty placeholder uses type 6, and any other row parses its type string as a
                // number, so a type of "2" becomes view type 2 and gets the image layout.
                return isEmpty() ? 6 : Integer.valueOf(mList.get(position).getType());
            }

            @Override
            protected int getLayoutIdByType(int viewType) {
                int id;
                // Types 1 and 2 share the image layout, type 4 depends on the role, and any
                // unlisted value, such as 0 or 7, falls through to the video layout.
                switch (viewType) {
                    case 1:
                    case 2:
                        id = R.layout.item_for_personal_home_img;
                        break;
                    case 3:
                        id = R.layout.item_for_personal_home_txt;
                        break;
                    case 5:
                        id = R.layout.item_for_personal_home_month_count;
                        break;
                    case 4:
                        if (isStudent()) {
                            id = R.layout.item_for_personal_home_month_count;
                        } else {
                            id = R.layout.item_for_personal_home_img;
                        }
                        break;
                    case 6:
                        id = R.layout.page_empty;
                        break;
                    default:
                        id = R.layout.item_for_personal_home_video;
                        break;
                }
                return id;
            }

            @Override
            protected void bindViewHolder(RecyclerViewHolder holder, int type, final DynamicsNew item) {
                // The placeholder row has no item fields to bind, so binding is skipped while the
                // list is empty.
                if (!isEmpty()) {
                    int position = holder.getLayoutPosition();
                    try {
                        // The date header is shown only on the first row of each day: item times
                        // are millisecond strings, and when a row's date matches the row above,
                        // day, month and year turn INVISIBLE. INVISIBLE still reserves their
                        // space, so row content stays aligned. Example: three items, two from the
                        // same day, show the header on rows 0 and 2 only, and row 0 always shows
                        // it.
                        if (position > 0 && DateUtils.isSameDate(new Date(Long.valueOf(item.getTime())),
                                new Date(Long.valueOf(mList.get(position - 1).getTime())))) {
                            holder.getView(R.id.item_personalHome_tv_day).setVisibility(View.INVISIBLE);
                            holder.getView(R.id.item_personalHome_tv_month).setVisibility(View.INVISIBLE);
                            holder.getView(R.id.item_personalHome_tv_year).setVisibility(View.INVISIBLE);
                        } else {
                            holder.getView(R.id.item_personalHome_tv_day).setVisibility(View.VISIBLE);
                            holder.getView(R.id.item_personalHome_tv_month).setVisibility(View.VISIBLE);
                            holder.getView(R.id.item_personalHome_tv_year).setVisibility(View.VISIBLE);
                            holder.setText(R.id.item_personalHome_tv_day, DateUtils.getDay(new Date(Long.valueOf(item.getTime()))));
                            holder.setText(R.id.item_personalHome_tv_month, (DateUtils.getMonth(new Date(Long.valueOf(item.getTime())))) + "月");
                            holder.setText(R.id.item_personalHome_tv_year, (DateUtils.getYear(new Date(Long.valueOf(item.getTime())))) + "年");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Type 6 and unlisted types bind no content beyond the date header.
                    switch (type) {
                        case 1:
                            holder.setImageByUrl(MyNewsActivity.this.context, R.id.item_personalHome_img_bg, item.getCpimg(),
                                    R.drawable.default_album);
                            // Students see "我", while teachers see "我的学生@" plus the student's
                            // name, or the uid when the name is blank. Example: a teacher, a blank
                            // name, uid u1 and contest X give 我的学生@u1参加了X.
                            holder.setText(R.id.item_personalHome_tv_detail, (isStudent() ? "我" : "我的学生@" + (StringUtil.isBlank(item.getChname()) ?
                                    item.getChuid() : item.getChname())) + "参加了" + item.getCpname());
                            ((TextView) holder.getView(R.id.item_personalHome_tv_ishow)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            // Only "1" and "0" set the label here, so any other value leaves
                            // whatever text the recycled view last held.
                            if ("1".equals(item.getComflag())) {
                                showItem(holder, "展示中", getResources().getColor(R.color.common_yellow));
                            } else if ("0".equals(item.getComflag())) {
                                showItem(holder, "隐藏中", getResources().getColor(R.color.color_8d8d8d));
                            }
                            SwitchDynamicsShow(holder, item);
                            break;
                        case 2:
                            // The award text uses the award name when present, else the score with
                            // 分, so a score of 95 with no award name reads 获得了95分.
                            holder.setText(R.id.item_personalHome_tv_detail, (isStudent() ? "我" : "我的学生@" + (StringUtil.isBlank(item.getChname())
                                    ? item.getChuid() : item.getChname())) + "在" + item.getCpname() + "中获得了" + (StringUtil.isNotBlank(item.getAwname())
                                    ? item.getAwname() : item.getScore() + "分"));
                            holder.setText(R.id.item_personalHome_tv_cname, item.getCpname());
                            holder.setText(R.id.item_personalHome_tv_award, StringUtil.isNotBlank(item.getAwname()) ? item.getAwname() : item.getScore() + "分");
                            ((TextView) holder.getView(R.id.item_personalHome_tv_ishow)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            // Unlike type 1, every value other than "1" is shown as hidden here.
                            if (item.getComflag().equals("1")) {
                                showItem(holder, "展示中", getResources().getColor(R.color.common_yellow));
                            } else {
                                showItem(holder, "隐藏中", getResources().getColor(R.color.color_8d8d8d));
                            }
                            SwitchDynamicsShow(holder, item);
                            break;
                        case 4:
                            // For students, type 4 was given the month-count layout in
                            // getLayoutIdByType, so it binds as statistics and returns.
                            if (isStudent()) {
                                monthCount(holder, item);
                                return;
                            } else {
                                holder.setImageByUrl(MyNewsActivity.this.context, R.id.item_personalHome_img_bg, item.getCpimg(),
                                        R.drawable.default_album);
                                holder.setText(R.id.item_personalHome_tv_detail, "担任了" + item.getCpname() + "评委");
                                ((TextView) holder.getView(R.id.item_personalHome_tv_ishow)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                if (item.getComflag().equals("1")) {
                                    showItem(holder, "展示中", getResources().getColor(R.color.common_yellow));
                                } else {
                                    showItem(holder, "隐藏中", getResources().getColor(R.color.color_8d8d8d));
                                }
                                SwitchDynamicsShow(holder, item);
                            }
                            break;
                        case 5:
                            monthCount(holder, item);
                            break;
                        case 3:
                            // Text rows have no date field, so it is removed from the layout with
                            // GONE.
                            holder.getView(R.id.item_personalHome_tv_date).setVisibility(View.GONE);
                            // A blank student name means a teacher was added, shown by name or by
                            // uid when the name is blank. Otherwise a student was added.
                            holder.setText(R.id.item_personalHome_tv_detail,
                                    StringUtil.isBlank(item.getChname()) ? "增加了指导老师：" + (StringUtil.isBlank(item.getTeaname()) ? item.getTeauid() : item.getTeaname()) :
                                            "增加了学生：" + (StringUtil.isBlank(item.getChname()) ? item.getChuid() : item.getChname()));
                            break;
                    }
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 展示中、隐藏中切换
     */
    private void SwitchDynamicsShow(final RecyclerViewHolder holder, final DynamicsNew item) {
        // The listener is reattached on every bind, so a recycled row always acts on the item it
        // currently shows.
        holder.getView(R.id.item_personalHome_tv_ishow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag is an activity field shared by every row. Each click sets it to the
                // opposite of the state shown by the clicked row's label.
                // Example: a row showing 展示中 sends "0", asking the server to hide the item.
                flag = "展示中".equals(((TextView) holder.getView(R.id.item_personalHome_tv_ishow)).getText().toString()) ? "0" : "1";//1--展示, 0--隐藏

                // Students toggle with the item's cdid on the child endpoint, and teachers toggle
                // with tdid on the teacher endpoint.
                if (isStudent()) {
                    MyHttpRequest.getInstance().childDynamicsSwitchRequest(MyNewsActivity.this, item.getCdid(), flag, new QGHttpHandler<Object>(MyNewsActivity.this) {

                        @Override
                        public void onGetDataSuccess(Object data) {
                            // The label is updated only after the server accepts the change, based
                            // on the flag value that was sent, and flag is then set to the
                            // opposite value.
                            if ("0".equals(flag)) {
                                showItem(holder, "隐藏中", getResources().getColor(R.color.color_8d8d8d));
                                flag = "1";
                            } else if ("1".equals(flag)) {
                                showItem(holder, "展示中", getResources().getColor(R.color.common_yellow));
                                flag = "0";
                            }
                        }
                    });
                } else {
                    MyHttpRequest.getInstance().teacherDynamicsSwitchRequest(MyNewsActivity.this, item.getTdid(), flag, new QGHttpHandler<Object>(MyNewsActivity.this) {
                        @Override
                        public void onGetDataSuccess(Object data) {
                            // The teacher path decides the new label from the row's current text
                            // instead of from flag.
                            if ("展示中".equals(((TextView) holder.getView(R.id.item_personalHome_tv_ishow)).getText())) {
                                showItem(holder, "隐藏中", getResources().getColor(R.color.color_8d8d8d));
                                flag = "1";
                            } else if ("隐藏中".equals(((TextView) holder.getView(R.id.item_personalHome_tv_ishow)).getText())) {
                                showItem(holder, "展示中", getResources().getColor(R.color.common_yellow));
                                flag = "0";
                            }
                        }
                    });

                }


            }
        });
    }

    /**
     * 动态加载内容
     */
    private void showItem(RecyclerViewHolder holder, String content, int color) {
        // Sets the show/hide label's text and color together, so the two always match.
        holder.setText(R.id.item_personalHome_tv_ishow, content);
        ((TextView) holder.getView(R.id.item_personalHome_tv_ishow)).setTextColor(color);
    }

    /**
     * Shared by every row's toggle, so it holds only the value of the most recent click or
     * response.
     */
    String flag;
    boolean isFirst = true;

    /**
     * 学生/老师每月统计
     */
    private void monthCount(RecyclerViewHolder holder, DynamicsNew item) {
        // Each statistic line joins fixed text with the count, colored by StringUtil.formatString,
        // and showMonthCount hides the line when the count is "0".
        showMonthCount(holder, item.getPraises(), R.id.item_personalHome_tv_praised,
                TextUtils.concat("收到了", StringUtil.formatString(item.getPraises(), ContextCompat.getColor(MyNewsActivity.this,
                        R.color.common_yellow)), "次点赞"));
        showMonthCount(holder, item.getFavorites(), R.id.item_personalHome_tv_collected,
                TextUtils.concat("作品被", StringUtil.formatString(item.getFavorites(), ContextCompat.getColor(MyNewsActivity.this,
                        R.color.common_yellow)), "位用户收藏"));
        // Students and teachers share one view id for this line, with students counting new
        // teachers and teachers counting new students.
        if (isStudent()) {
            showMonthCount(holder, item.getTeachers(), R.id.item_personalHome_tv_teachers,
                    TextUtils.concat("新增了", StringUtil.formatString(item.getTeachers(), ContextCompat.getColor(MyNewsActivity.this,
                            R.color.common_yellow)), "位老师"));
        } else {
            showMonthCount(holder, item.getStudents(), R.id.item_personalHome_tv_teachers,
                    TextUtils.concat("新增了", StringUtil.formatString(item.getStudents(), ContextCompat.getColor(MyNewsActivity.this,
                            R.color.common_yellow)), "位学生"));
        }

        showMonthCount(holder, item.getFans(), R.id.item_personalHome_tv_fans,
                TextUtils.concat("新增了", StringUtil.formatString(item.getFans(), ContextCompat.getColor(MyNewsActivity.this,
                        R.color.common_yellow)), "位粉丝"));
        showMonthCount(holder, item.getConcerns(), R.id.item_personalHome_tv_concerned,
                TextUtils.concat("新增了", StringUtil.formatString(item.getConcerns(), ContextCompat.getColor(MyNewsActivity.this,
                        R.color.common_yellow)), "位关注者"));
    }

    /**
     * 每月统计
     */
    public void showMonthCount(RecyclerViewHolder holder, String count, int resId, CharSequence text) {
        // Only the exact string "0" hides the line. GONE collapses its space, and every other
        // value, including an empty string, is shown with its text.
        if (!"0".equals(count)) {
            holder.getView(resId).setVisibility(View.VISIBLE);
            holder.setText(resId, text);
        } else {
            holder.getView(resId).setVisibility(View.GONE);
        }
    }


    @Override
    public void registerListeners() {
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop runs from the last item to the first, and each matching item overwrites
                // content, so the text comes from the lowest-index item of type 1, 2 or 4.
                // Example: type 2 at index 0 and type 1 at index 1 give the award text.
                String content = null;
                if (mList.size() > 0) {
                    for (int i = mList.size() - 1; i >= 0; i--) {
                        DynamicsNew dn = mList.get(i);
                        if ("1".equals(dn.getType())) {
                            // For students the prefix is an empty string, so the text starts
                            // directly with 参加了.
                            content = (isStudent() ? "" : "我的学生@" + dn.getChname()) + "参加了" + dn.getCpname();
                        } else if ("2".equals(dn.getType())) {
                            content = (isStudent() ? "" : "我的学生@" + dn.getChname())
                                    + "获得了" + dn.getCpname() + dn.getAwname();
                        } else if ("4".equals(dn.getType())) {
                            content = "担任了" + dn.getCpname() + "评委";
                        }
                    }
                }

                // Used when the list is empty or holds only types 3 and 5, which never set
                // content.
                if (StringUtil.isBlank(content)) {
                    content = "暂无动态";
                }

                MobclickAgent.onEvent(MyNewsActivity.this, "share_my_nes");
                String roleType = SharedPreferUtil.getInstance().getAccountRoleType();
                String userId = getAccountUid();
                String shareUrl = null;
                // Role "1" gets the child share page, roles "2" and "3" get the teacher page, and
                // any other role leaves shareUrl null.
                switch (roleType) {
                    case "1":
                        shareUrl = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_USER_CHILD;
                        break;
                    case "2":
                    case "3":
                        shareUrl = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_USER_TEACHER;
                        break;
                    default:
                        break;
                }

                // The share link is the base URL for the role followed by the account uid, and the
                // avatar URL goes with it.
                new ShareView(MyNewsActivity.this).show("hi，这是我在易赛的主页，快来看看吧~",
                        content, shareUrl + userId,
                        SharedPreferUtil.getInstance().getAccountHeadUrl());
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the response callback clear mList, so a refresh replaces the list
                // instead of appending to it.
                mPage = 1;
                httpRequest();
            }
        });

        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An empty list is showing only the placeholder row, which has no item to open.
                if (mList.size() >= 1) {
                    Intent intent = null;
                    // Only contest rows (type 1) and award rows (type 2) open a screen, and other
                    // types leave intent null so nothing starts.
                    switch (Integer.valueOf(mList.get(position).getType())) {
                        case 1:
                            MobclickAgent.onEvent(MyNewsActivity.this, "game_click");
                            intent = new Intent(MyNewsActivity.this, GameIntroActivity.class);
                            intent.putExtra("GAME_CPID", mList.get(position).getCpid());
                            intent.putExtra("GAME_TITLE", mList.get(position).getCpname());
                            break;
                        case 2:
                            intent = new Intent(MyNewsActivity.this, AwardWorkDetailActivity.class);
                            intent.putExtra("GAME_CPID", mList.get(position).getCpid());
                            // A student's own uid identifies the award work, and a teacher passes
                            // the uid of the student named on the row.
                            if (isStudent()) {
                                intent.putExtra("CID", getAccountUid());
                            } else {
                                intent.putExtra("CID", mList.get(position).getChuid());
                            }
                            break;
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new CommonRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mLastPageData holds the last page received. Clearing it right after the asynchronous
                // request is issued blocks further load-more triggers until a response assigns a
                // new list. A null or empty page leaves it empty, which stops paging.
                if (mLastPageData.size() != 0) {
                    // mPage is incremented before httpRequest, because the request reads mPage
                    // when it is built.
                    mPage++;
                    httpRequest();
                    mLastPageData.clear();
                }
            }
        });
    }

    @Override
    public void doOtherEvents() {
        // Loads page 1 and ends the spinner that setViews turned on.
        httpRequest();
    }

    /**
     * 老师、学生不同的请求方法
     */
    private void httpRequest() {
        // Students and teachers use separate endpoints that share the page logic and differ in the
        // empty layout.
        if (isStudent()) {
            ChildDynamicsRequest();
        } else {
            TeacherDynamicsRequest();
        }
    }

    private void TeacherDynamicsRequest() {
        MyHttpRequest.getInstance().teacherDynamicsRequest(this, getAccountUid(), String.valueOf(mPage),
                false, new QGHttpHandler<List<DynamicsNew>>(this) {
                    @Override
                    public void onGetDataSuccess(List<DynamicsNew> data) {
                        // Clearing happens before the null check, so a page-1 response with no
                        // data still empties the old list.
                        if (mPage == 1) {
                            mList.clear();
                        }
                        if (data == null) {
                            // A null page sets the empty layout and does not replace
                            // mLastPageData, so after a load-more that list stays cleared and no
                            // further pages are requested.
                            mAdapter.setEmptyLayoutId(R.layout.page_empty);
                        } else {
                            mLastPageData = data;
                            mList.addAll(mLastPageData);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Both spinners are reset: the swipe indicator from the pull or first
                        // load, and the adapter's load-more state.
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        mAdapter.setRefreshing(false);
                    }
                });
    }

    private void ChildDynamicsRequest() {
        MyHttpRequest.getInstance().childDynamicsRequest(this, getAccountUid(), String.valueOf(mPage),
                false, new QGHttpHandler<List<DynamicsNew>>(this) {
                    @Override
                    public void onGetDataSuccess(List<DynamicsNew> data) {
                        if (mPage == 1) {
                            mList.clear();
                        }
                        if (data == null) {
                            // Students get a different empty-page layout from teachers.
                            mAdapter.setEmptyLayoutId(R.layout.page_selected_students_empty);
                        } else {
                            mLastPageData = data;
                            mList.addAll(mLastPageData);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        mAdapter.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, started here and paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the Umeng page session opened in onResume.
        MobclickAgent.onPause(this);
    }
}
