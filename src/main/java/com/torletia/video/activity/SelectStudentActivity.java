/*
 * Lists the students that can be signed up for the competition whose id arrives as the GAME_CPID
 * extra, each row with a sign-up button or an already-signed-up label. httpRequest() fetches the
 * list on every onResume and on pull-to-refresh, then refills mList and notifies the adapter built
 * in setViews(). Tapping "报名" posts an enrollment for that row's student and then calls
 * httpRequest() again, so the row's status comes from the server. The title-bar button opens
 * AddStudentActivity with the same id; when the user comes back, onResume fetches the list again.
 */
package com.torletia.video.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.LoadingBaseActivity;
import com.torletia.video.customview.LineLinearLayout;
import com.torletia.video.customview.LoadingPager;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.Student;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DividerItemDecoration;
import com.torletia.video.utils.EndlessRecyclerOnScrollListener;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectStudentActivity extends LoadingBaseActivity {


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private CommonRecyclerAdapter<Student> mAdapter;
    private List<Student> mList;
    /**
     * Competition id sent with every list, enroll and add-student request.
     */
    private String mGameCpid;


    @Override
    protected void load() {
        mGameCpid = intent.getStringExtra("GAME_CPID");
        mTitleBarView.setTitleText("我的学生");
        mTitleBarView.setBtnRightText("添加学生");
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectStudentActivity.this, AddStudentActivity.class);
                intent.putExtra("GAME_CPID", mGameCpid);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        // Fetching here, not only once in load(), makes the list current again after returning
        // from AddStudentActivity.
        super.onResume();
        httpRequest();
    }

    private void httpRequest() {
        MyHttpRequest.getInstance().competitionNoReStudentsListRequest(this, mGameCpid, new QGHttpHandler<List<Student>>(this) {
            @Override
            public void onGetDataSuccess(List<Student> data) {
                // A null or empty result shows the empty page with the sign-up prompt instead of
                // the list.
                if (data != null && data.size() != 0) {
                    contentView.showResult(LoadingPager.LoadResult.SUCCEED);
                    // The same list object handed to the adapter in setViews is cleared and
                    // refilled, then the adapter is notified.
                    if (mList != null) {
                        mList.clear();
                    } else {
                        mList = new ArrayList<>();
                    }
                    mList.addAll(data);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    contentView.showResultEmpty("还没有学生参赛哦，快来报名吧～");
                }
            }

            @Override
            public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                super.onFailure(statusCode, message, responseString, throwable);
                // Once a list exists, a failed reload leaves the rows already shown in place
                // instead of switching to the error page.
                if (mList == null) {
                    contentView.showResult(LoadingPager.LoadResult.ERROR);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Guarded because the refresh view is assigned only in findViews.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public int getChildView() {
        return R.layout.activity_select_student;
    }

    @Override
    protected void findViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findAndCastView(R.id.activity_selectStu_refresh);
        mRecyclerView = (RecyclerView) findAndCastView(R.id.activity_selectStu_recyclerView);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mList = new ArrayList<>();
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this));
        mAdapter = new CommonRecyclerAdapter<Student>(this, mList, R.layout.item_for_select_student) {
            @Override
            public void convert(RecyclerViewHolder holder, Student item) {
                holder.setRoundImageByUrl(R.id.item_selectStu_img_head, item.getImg());
                Log.d("print", "convert: " + item.getName());
                // A blank name falls back to the uid.
                holder.setText(R.id.item_selectStu_tv_nick, StringUtil.isBlank(item.getName()) ? item.getUid() : item.getName());
                LineLinearLayout lineLinearLayout = (LineLinearLayout) holder.getView(R.id.item_selectStu_layout);
                if (item.getlItem().size() > 0) {
                    lineLinearLayout.setVisibility(View.VISIBLE);
                    // Recycled rows keep the tags of their earlier item, so the strip is emptied
                    // before new tags are added.
                    lineLinearLayout.removeAllViews();
                    for (int i = 0; i < item.getlItem().size(); i++) {
                        TextView textView = (TextView) LayoutInflater.from(SelectStudentActivity.this).inflate(R.layout.tv_specialty, new LinearLayout(SelectStudentActivity.this), false);
                        textView.setText(item.getlItem().get(i).getLname());
                        lineLinearLayout.addView(textView);
                    }
                } else {
                    lineLinearLayout.setVisibility(View.GONE);
                }
                // isr "0" means the student is not yet signed up, so the button is styled and
                // clickable; any other value shows "已报名".
                if ("0".equals(item.getIsr())) {
                    holder.setText(R.id.item_selectStu_tv_signUp, "报名");
                    holder.getView(R.id.item_selectStu_tv_signUp).setBackground(getResources().getDrawable(R.drawable.shape_for_sign_up));
                    ((TextView) holder.getView(R.id.item_selectStu_tv_signUp)).setTextColor(Color.BLACK);
                    holder.getView(R.id.item_selectStu_tv_signUp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProgressDialog();
                            // The student is looked up by the holder's position when tapped, not
                            // by the item bound earlier, so it matches the row as it stands after
                            // any refresh.
                            MyHttpRequest.getInstance().competitionEnrollRequest(SelectStudentActivity.this, mGameCpid, mList.get(holder.getLayoutPosition()).getUid(), new QGHttpHandler<Object>(SelectStudentActivity.this) {
                                @Override
                                public void onGetDataSuccess(Object data) {
                                    MobclickAgent.onEvent(SelectStudentActivity.this, "sign_up_for_student");
                                    // Reloading after success makes the row switch to "已报名" using
                                    // the server's new isr value.
                                    httpRequest();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // The progress dialog opened on tap is closed here, when the
                                    // request ends.
                                    disMissDialog();
                                }
                            });

                        }
                    });
                } else {
                    holder.setText(R.id.item_selectStu_tv_signUp, "已报名");
                    // The listener and background are cleared so a recycled row that showed "报名"
                    // earlier cannot still start an enrollment.
                    holder.getView(R.id.item_selectStu_tv_signUp).setOnClickListener(null);
                    holder.getView(R.id.item_selectStu_tv_signUp).setBackground(null);
                    ((TextView) holder.getView(R.id.item_selectStu_tv_signUp)).setTextColor(getResources().getColor(R.color.color_8d8d8d));
                }


            }
        };


        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void registerListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the whole list; there is no paging parameter.
                httpRequest();
            }
        });
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {

            }
        });
    }

    @Override
    public void doOtherEvents() {

    }
}
