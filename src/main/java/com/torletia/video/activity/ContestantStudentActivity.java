/*
 * Shows the entrants of a game as a swipeable list in one of two modes: single mode (gameType 1)
 * loads them page by page, and team mode (gameType 2) loads the whole member list by team crid.
 * onResume resets to page 1 and reloads every time the screen is shown. Each success handler moves
 * rows whose rest flag is "1" to the end, then fills mList, which the adapter renders. Swiping
 * deletes a row after a confirm dialog, tapping a row opens a submission or sign-info screen, and
 * the add button opens a selection or sign-info screen while the cunum/unum check allows it. A
 * receiver registered in doOtherEvents and unregistered in onDestroy writes upload percentages
 * into matching rows.
 */
package com.torletia.video.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonSwipeRecyclerAdapter;
import com.torletia.video.base.LoadingBaseActivity;
import com.torletia.video.constants.AppConstantUtil;
import com.torletia.video.customview.ListViewDecoration;
import com.torletia.video.customview.LoadingPager;
import com.torletia.video.customview.MaterialDialog;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.UnsignedStudent;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DialogCreator;
import com.torletia.video.utils.MenuCreator;
import com.torletia.video.utils.MoneyDecimalUtil;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 描述:参赛学生
 */
public class ContestantStudentActivity extends LoadingBaseActivity {
    private final String TAG = "ContestantStudentActivity";
    private Context context = this;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mLayoutAdd;
    private SwipeMenuRecyclerView mRecyclerView;
    private View mEmptyView;

    /**
     * Backing list shared by the adapter, the upload receiver and both click listeners; page 1
     * responses and every team response replace its contents, while later single-mode pages append
     * to it.
     */
    private List<UnsignedStudent> mList;
    private Intent mIntent;
    private CommonSwipeRecyclerAdapter<UnsignedStudent> mAdapter;
    private MaterialDialog mMaterialDialog;
    private MaterialDialog.PinnerProcess mProcess;

    /**
     * 1-based page sent only by the single-mode request; onResume and pull-to-refresh reset it to
     * 1, and load-more increments it.
     */
    private int mPage = 1;
    private int mGameType;// 1为个人，2为团队
    private GameDetail mGameDetail;

    public static final String UNUM = "unum";
    public static final String CUNUM = "cunum";
    public static final String ISAPPLICANTSELF = "isApplicantSelf";
    public static final String PAY_STATUS = "pay_type";
    private String mCgid;// 组、队Id
    private String mCpid;
    /**
     * unum is the entry limit passed in by the caller, and cunum is the current count; both are
     * compared by the add button, and cunum is overwritten by each non-empty response and
     * decremented by each successful delete.
     */
    private int unum;
    private int cunum;
    private String mGroupName;// 分组名
    private boolean isApplicantSelf;
    private UploadReceiver mUploadReceiver;
    private String mVideoId;
    private String mRuid;
    private String mSingleCrid;
    private String mTeamCrid;
    private boolean isGra;//true 标识考级

    @Override
    protected int getChildView() {
        return R.layout.activity_contestant;
    }

    @Override
    protected void load() {
        mList = new ArrayList<>();
        mIntent = getIntent();
        // Both counts default to 0 when the extras are absent, and unum 0 means the add button
        // never reports the list as full.
        unum = mIntent.getIntExtra(UNUM, 0);
        cunum = mIntent.getIntExtra(CUNUM, 0);
        mGameDetail = (GameDetail) mIntent.getSerializableExtra("GAME_DETAIL");

        // The cpid carried by the game detail wins, and the GAME_CPID extra is used only when that
        // value is blank.
        mCpid = StringUtil.isNotBlank(mGameDetail.getCpid()) ? mGameDetail.getCpid() : mIntent.getStringExtra(
                "GAME_CPID");
        mCgid = mIntent.getStringExtra("cgid");
        mGroupName = mIntent.getStringExtra("group_name");
        isApplicantSelf = mIntent.getBooleanExtra(ISAPPLICANTSELF, false);
        mVideoId = mIntent.getStringExtra("video_wid");
        // Any gameType other than 1 stores the crid as the team crid, but httpRequest only issues
        // a request for types 1 and 2.
        mGameType = mIntent.getIntExtra("gameType", 1);
        if (mGameType == 1) {
            mSingleCrid = mIntent.getStringExtra("crid");
        } else {
            mTeamCrid = mIntent.getStringExtra("crid");
        }
        // The title is only changed when isgratest is non-blank: "1" gives the grading title,
        // otherwise students and non-students get different contest titles.
        if (mGameDetail != null && StringUtil.isNotBlank(mGameDetail.getIsgratest())) {
            isGra = "1".equals(mGameDetail.getIsgratest());
            if (isGra) {
                mTitleBarView.setTitleText("考级选手");
            } else {
                if (isStudent()) {
                    mTitleBarView.setTitleText("参赛选手");
                } else {
                    mTitleBarView.setTitleText("参赛学生");
                }
            }
        }
        MyLog.i(TAG, "参赛学生");
    }

    @Override
    protected void findViews() {
        mSwipeRefreshLayout = findAndCastView(R.id.activity_contestant_refresh);
        mRecyclerView = findAndCastView(R.id.activity_contestant_recyclerView);
        mLayoutAdd = findAndCastView(R.id.activity_contestant_rl_add);
        mEmptyView = findAndCastView(R.id.activity_contestant_page_empty);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        // 可滑删RecyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        mRecyclerView.addItemDecoration(new ListViewDecoration());// 分割线。
        mRecyclerView.setSwipeMenuCreator(MenuCreator.create(this));// 菜单创建器。
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);// 菜单Item的点击。
        mRecyclerView.setSwipeItemClickListener(mSwipeItemClickListener);// Item的点击。
        mRecyclerView.setAdapter(initAdapter());
    }


    private CommonSwipeRecyclerAdapter initAdapter() {
        // Team rows and single rows use different layouts, and convert below writes to the
        // matching set of view ids, so the two branches must stay in step with this choice.
        int layout = mGameType == 2 ? R.layout.item_for_sign_user : R.layout.item_for_contestant;
        mAdapter = new CommonSwipeRecyclerAdapter<UnsignedStudent>(this, mList, layout) {

            @Override
            public void convert(RecyclerViewHolder holder, UnsignedStudent item) {
                if (mGameType == 2) {
                    // The real name is shown when it is non-blank, and the plain name is shown
                    // otherwise.
                    holder.setText(R.id.item_sign_user_tv_name, (!StringUtil.isBlank(item.getRealname())) ? item.getRealname() : item.getName());
                    holder.setRoundImageByUrl(context, R.id.item_sign_user_img_head, item.getAvatar(),
                            R.drawable.icon_submit_head_bg);
                    // mRuid is overwritten by whichever team row was bound last; the item click
                    // listener sets it again from the tapped row before reading it.
                    mRuid = item.getUid();

                    // Team rows read the rest flag for their done/not-done label, which is the
                    // same flag the sort in httpRequest uses.
                    if ("1".equals(item.getRest())) {
                        holder.setText(R.id.item_sign_user_tv_tip, "已完成");
                        ((TextView) holder.getView(R.id.item_sign_user_tv_tip)).setTextColor(getResources().getColor(R
                                .color.color_8d8d8d));
                    } else {
                        holder.setText(R.id.item_sign_user_tv_tip, "未完成");
                        ((TextView) holder.getView(R.id.item_sign_user_tv_tip)).setTextColor(getResources().getColor(R
                                .color.color_ff5f6e));
                    }
                } else {
                    String playerLabel = "参赛选手：";
                    if (isGra) {
                        playerLabel = "考级选手：";
                    }
                    String workLabel = "参赛作品：";
                    if (isGra) {
                        workLabel = "考级作品：";
                    }
                    holder.setText(R.id.item_contestant_tv_nick, playerLabel + ((!StringUtil.isBlank(item.getRealname())) ? item.getRealname() : item.getName()));
                    holder.setText(R.id.item_contestant_tv_works, workLabel + ((!StringUtil.isBlank(item.getWtitle())) ? item.getWtitle() : getString(R.string.none)));
                    holder.getView(R.id.item_contestant_tv_group).setVisibility(View.GONE);// 隐藏掉分组
                    holder.setRoundImageByUrl(context, R.id.item_contestant_iv_head, item.getAvatar());

                    // Single rows label their status from the fist flag, while the sort in
                    // httpRequest orders them by rest, so the label and the position can come from
                    // different fields.
                    if ("1".equals(item.getFist())) {
                        holder.setText(R.id.item_contestant_tv_status, "已完成");
                        ((TextView) holder.getView(R.id.item_contestant_tv_status)).setTextColor(getResources()
                                .getColor(R.color.color_8d8d8d));
                    } else {
                        holder.setText(R.id.item_contestant_tv_status, "未完成");
                        ((TextView) holder.getView(R.id.item_contestant_tv_status)).setTextColor(getResources()
                                .getColor(R.color.color_ff5f6e));
                    }
                }

            }
        };
        return mAdapter;
    }


    @Override
    public void registerListeners() {
        mLayoutAdd.setOnClickListener(v -> {
            // In team games only the applicant may add members, and the same rule guards the
            // swipe-delete menu.
            if (mGameType == 2 && !isApplicantSelf) {
                showToast("该操作仅可由报名发起者完成");
            } else {
                // For example, unum 5 with cunum 5 shows the "full" toast, cunum 4 lets the user
                // continue, and unum 0 always lets the user continue.
                if (unum == 0 || cunum < unum) {
                    if (!isStudent()) {
                        // 非学生进入选择参赛学生页面
                        mIntent = new Intent(this, SelectTeamStudentActivity.class);
                        mIntent.putExtra("gameType", mGameType);
                        mIntent.putExtra("isFinal", mGameDetail.getIsfinal());
                        mIntent.putExtra("GAME_CPID", mCpid);
                        mIntent.putExtra("cgid", mCgid);
                        // The team crid is passed even in single mode, and in that case it stays
                        // null because load only fills mTeamCrid when gameType is not 1.
                        mIntent.putExtra("crid", mTeamCrid);
                        mIntent.putExtra(UNUM, unum);
                        mIntent.putExtra(CUNUM, cunum);
                    } else {
                        // 学生直接进入报名信息页面
                        mIntent = new Intent(this, SignInfoUnifiedActivity.class);
                        mIntent.putExtra("GAME_DETAIL", mGameDetail);
                        mIntent.putExtra("gameType", mGameType);
                        mIntent.putExtra("GAME_CPID", mCpid);
                        mIntent.putExtra("cgid", mCgid);
                        if (mGameType == 1) {
                            mIntent.putExtra("crid", mSingleCrid);
                        } else {
                            mIntent.putExtra("team_crid", mTeamCrid);
                        }
                    }
                    startActivity(mIntent);
                } else {
                    showToast("报名人数已满");
                }
            }
        });

        // Pull-to-refresh restarts from page 1 so that the success handler clears the list before
        // adding rows.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            httpRequest();
        });
        // 上拉加载更多
        mAdapter.setOnLoadMoreListener(() -> {
            // More rows are requested only when the list holds whole pages: if PAGE_COUNT_INT were
            // 10, 20 rows would request page 3, while 15 rows mean the last page was short and
            // nothing is fetched. In team mode the page is not sent, so this just reloads the full
            // member list.
            if (mList.size() > 0 && mList.size() % AppConstantUtil.PAGE_COUNT_INT == 0) {
                mPage++;
                httpRequest();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is only unregistered if doOtherEvents created it, which avoids
        // unregistering a receiver that was never registered.
        if (mUploadReceiver != null) {
            unregisterReceiver(mUploadReceiver);
        }
    }

    @Override
    public void doOtherEvents() {
        // Listens for the "action_upload" broadcast whose file_name and file_percent extras
        // UploadReceiver reads below.
        mUploadReceiver = new UploadReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("action_upload");
        registerReceiver(mUploadReceiver, mIntentFilter);
    }

    /**
     * 接收上传进度广播，用于更新上传进度
     */
    class UploadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Broadcasts with another action, and any that arrive while the list is empty, are
                // ignored.
                if ("action_upload".equals(intent.getAction()) && mList != null && mList.size() >= 1) {
                    for (int i = 0; i < mList.size(); i++) {
                        UnsignedStudent student = mList.get(i);
                        // Every row whose qikey equals the broadcast's file_name gets updated, so
                        // duplicate keys each receive the same progress.
                        String qikey = intent.getStringExtra("file_name");
                        if (qikey.equals(student.getQikey())) {// 如果是同一个key

                            // 获得上传进度并更新View；
                            double p = intent.getDoubleExtra("file_percent", 0) * 100;

                            if (p >= 0 && p <= 100) {
                                String percent;
                                // Values below 10 are formatted with round2 and the rest with
                                // round, so short and long percentages can be shown with different
                                // precision.
                                if (p < 10) {
                                    percent = MoneyDecimalUtil.round2(p) + "%";
                                } else {
                                    percent = MoneyDecimalUtil.round(p) + "%";
                                }
                                student.setPercent(percent);// 更新进度
                                if (mAdapter != null) {
                                    // A full redraw is used because one broadcast can change
                                    // several rows.
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    public void httpRequest() {
        if (mGameType == 1) {// 个人赛
            MyHttpRequest.getInstance().restudentsRequest(this, mCpid, mCgid, String.valueOf(mPage),
                    new QGHttpHandler<List<UnsignedStudent>>(this) {
                        @Override
                        public void onGetDataSuccess(List<UnsignedStudent> data) {
                            MyLog.i(TAG, "data");
                            MyLog.i(TAG, "data=" + data);
                            contentView.showResult(LoadingPager.LoadResult.SUCCEED);
                            // Page 1 replaces the list, and later pages are appended to what is
                            // already there.
                            if (mPage == 1) {
                                mList.clear();
                            }
                            if (data == null || data.size() == 0) {
                                // The empty view only appears when nothing at all is loaded; an
                                // empty later page keeps the rows already shown.
                                if (mList.isEmpty()) {
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    mSwipeRefreshLayout.setVisibility(View.GONE);
                                }
                            } else {
                                if (data.size() > 0) {
                                    // Each non-empty response sets cunum to the number of entries
                                    // loaded so far, and the add button checks that value against
                                    // unum.
                                    cunum = mList.size() + data.size();
                                    mEmptyView.setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);

                                    // 排序参赛选手，已完成的放到后面
                                    for (int i = 0, n = data.size(); i < n; i++) {
                                        UnsignedStudent u = data.get(i);
                                        if ("1".equals(u.getRest())) {
                                            data.remove(i);
                                            data.add(u);
                                            i--;
                                            n--;
                                        }
                                    }

                                    // The sort runs on each page separately, so finished rows from
                                    // page 1 still come before unfinished rows from page 2.
                                    mList.addAll(data);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            // Both the pull-to-refresh spinner and the adapter's load-more state
                            // are cleared so that another refresh or load-more can start.
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            mAdapter.setRefreshing(false);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            MyLog.i(TAG, "onFinish");
                            // onFinish repeats the content state and the spinner reset so that
                            // neither one depends on onGetDataSuccess having run.
                            contentView.showResult(LoadingPager.LoadResult.SUCCEED);
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.setRefreshing(false);
                        }
                    });
        } else if (mGameType == 2) {// 团队赛
            // The team request takes no page number, so every team response replaces the whole
            // list below.
            MyHttpRequest.getInstance().teamMemberRequest(this, mTeamCrid,
                    new QGHttpHandler<List<UnsignedStudent>>(this) {

                        @Override
                        public void onGetDataSuccess(List<UnsignedStudent> data) {
                            MyLog.i(TAG, "data=" + data);
                            contentView.showResult(LoadingPager.LoadResult.SUCCEED);
                            mList.clear();
                            if (data == null || data.size() <= 0) {
                                mEmptyView.setVisibility(View.VISIBLE);
                                mSwipeRefreshLayout.setVisibility(View.GONE);
                            } else {
                                if (data.size() > 0) {
                                    // In team mode cunum becomes the size of the member list,
                                    // which the add button then checks against unum.
                                    cunum = data.size();
                                    mEmptyView.setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);

                                    // 排序，已完成的选手放到后面
                                    List<UnsignedStudent> finishedMembers = new ArrayList<>();
                                    // The iterator removes finished members safely while looping,
                                    // and they are appended in their original order; for example
                                    // [A(rest 1), B, C(rest 1)] becomes [B, A, C].
                                    Iterator<UnsignedStudent> it = data.iterator();
                                    while (it.hasNext()) {
                                        UnsignedStudent u = it.next();
                                        if ("1".equals(u.getRest())) {
                                            finishedMembers.add(u);
                                            it.remove();
                                        }
                                    }
                                    data.addAll(finishedMembers);

                                    mList.addAll(data);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            mAdapter.setRefreshing(false);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            MyLog.i(TAG, "onFinish");
                            contentView.showResult(LoadingPager.LoadResult.SUCCEED);
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.setRefreshing(false);
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading from page 1 on every resume means rows added or changed in the screens opened
        // from here are shown on return.
        mPage = 1;
        httpRequest();//获取数据
        // Paired with MobclickAgent.onPause in onPause so page-time statistics cover only the
        // foreground period.
        MobclickAgent.onResume(this);//统计页面使用时间
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 删除item
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Only the applicant can delete in a team game, the same rule the add button applies.
            if (mGameType == 2 && !isApplicantSelf) {
                showToast("该操作仅可由报名发起者完成");
            } else {
                // 获取第几条被点击
                final int adapterPosition = menuBridge.getAdapterPosition();
                // The row is kept before the dialog opens, and the delete request reads its crid
                // only when the dialog runs the process.
                final UnsignedStudent student = mList.get(adapterPosition);
                mProcess = () -> MyHttpRequest.getInstance().registrationDelRequest(ContestantStudentActivity.this, student.getCrid(), new QGHttpHandler<Object>(ContestantStudentActivity.this) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        // The swiped row is removed wherever it now is, and cunum drops by one so
                        // the add button's limit check sees the freed place.
                        cunum--;
                        int pos = mList.indexOf(student);
                        if (pos >= 0) {
                            mList.remove(pos);
                            mAdapter.notifyItemRemoved(pos);// 删除RecyclerView的一条数据。
                        }
                        menuBridge.closeMenu();// 健壮性。自动关闭菜单。
                        // Deleting the last row switches to the empty view, matching what an empty
                        // first response shows.
                        if (mList.size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                    }
                });

                // The dialog is given mProcess, so the delete request is only sent from the dialog
                // and not when the menu item is tapped.
                mMaterialDialog = DialogCreator.createDelSignedStudentDialog(ContestantStudentActivity.this,
                        mProcess);
                mMaterialDialog.show();
            }
        }
    };

    /**
     * 参赛学生点击，提交作品 或 完成录制
     */
    private SwipeItemClickListener mSwipeItemClickListener = (View itemView, int position) -> {
        // 个人赛：跳转作品提交界面
        String crid = mList.get(position).getCrid();
        // mRuid is taken from the tapped row, then used both for the team permission check and as
        // the "ruid" extra.
        mRuid = mList.get(position).getUid();

        // Single-mode rows always open the submission screen, with no permission check.
        if (mGameType == 1) {
            mIntent = new Intent(this, SubmitSignActivity.class);
        } else {
            // 其它：仅报名发起者或本人可跳转到完成录制界面
            if (isApplicantSelf || mRuid.equals(getAccountUid())) {
                mIntent = new Intent(this, SignInfoUnifiedActivity.class);
                mIntent.putExtra("team_crid", mTeamCrid);
                // The tapped member's rest flag goes to the sign-info screen along with the team
                // crid.
                mIntent.putExtra("rest", mList.get(position).getRest());
            } else {
                showToast("该操作仅可由报名发起者完成");
                return;
            }
        }
        // These extras are added for both target screens; the single-mode target gets them on top
        // of an intent that carries nothing else.
        mIntent.putExtra("video_wid", mVideoId);
        mIntent.putExtra("GAME_DETAIL", mGameDetail);
        mIntent.putExtra("gameType", mGameType);
        mIntent.putExtra("GAME_CPID", mCpid);
        mIntent.putExtra("crid", crid);
        mIntent.putExtra("ruid", mRuid);
        mIntent.putExtra("cgid", mCgid);
        mIntent.putExtra("group_name", mGroupName);
        // The avatar and the plain name are passed, not the real name that the list prefers to
        // display.
        mIntent.putExtra("game_join_user_head", mList.get(position).getAvatar());
        mIntent.putExtra("game_join_username", mList.get(position).getName());
        if (mIntent != null) {
            startActivity(mIntent);
        }
    };
}
