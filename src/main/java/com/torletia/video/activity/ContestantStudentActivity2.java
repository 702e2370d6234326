/*
 * Shows the contestants registered under one game group and lets the user add, open, or
 * swipe-delete them. It covers two modes chosen by the "gameType" extra: an individual game (1),
 * loaded page by page with restudentsRequest, and a team game (2), loaded whole with
 * teamMemberRequest. Both modes fill the single list mList, which backs the adapter and is
 * reloaded from page 1 on every onResume. Row deletions and the "action_upload" broadcast receiver
 * change that same list in place. The cunum count is refreshed by each load and by each deletion,
 * and the add button checks it against the unum limit.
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
import com.torletia.video.utils.MenuCreator;
import com.torletia.video.utils.MoneyDecimalUtil;
import com.torletia.video.utils.StringUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The listeners attach to mAdapter, so setViews must build the adapter before registerListeners
 * runs. The load values read from the launch intent steer every later branch.
 */
public class ContestantStudentActivity2 extends LoadingBaseActivity {

    //是否是与报名界面进入
    public static final String ISAPPLICANTSELF = "isApplicantSelf";
    //报名人数
    public static final String CUNUM = "cunum";
    //上限人数
    public static final String UNUM = "unum";
    //支付模式标记
    public static final String PAY_STATUS = "pay_type";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeMenuRecyclerView mRecyclerView;
    private CommonSwipeRecyclerAdapter<UnsignedStudent> mAdapter;
    private RelativeLayout mLayoutAdd;

    /**
     * The same instance is handed to the adapter in initAdapter, so it must never be replaced,
     * only cleared and refilled; the receiver edits its entries in place.
     */
    private List<UnsignedStudent> mList;
    private String mCpid;
    //个人赛报名id
    private String mSingleCrid;
    //团队赛报名id
    private String mTeamCrid;
    private String mCgid;
    /**
     * Both the team-row binding in convert and the item click overwrite this, so it holds the uid
     * of whichever row was touched last.
     */
    private String mRuid;
    private MaterialDialog mMaterialDialog;
    /**
     * The page number is 1-based and is sent only by the individual-game request; page 1 means the
     * list is cleared before new rows are added.
     */
    private int mPage = 1;
    private String mVideoId;
    private GameDetail mGameDetail;
    //是否是与报名界面进入
    private boolean isApplicantSelf;
    //上限人数
    private int unum;
    //报名人数
    private int cunum;
    //判断是个人赛(1)还是团队赛(2)
    private int mGameType;
    /**
     * This first holds the launch intent and is later reused for each outgoing intent; load has
     * already copied every launch extra into fields by then.
     */
    private Intent mIntent;
    /**
     * It stays null until doOtherEvents registers it, and onDestroy unregisters it only when set.
     */
    private UploadReceiver mUploadReceiver;
    private String mGroupName;
    // 是否考级赛
    private boolean isGra;

    @Override
    protected int getChildView() {
        return R.layout.activity_contestant2;
    }

    @Override
    protected void load() {
        // The list is created before setViews, because initAdapter passes this instance to the
        // adapter.
        mList = new ArrayList<>();
        mIntent = getIntent();

        // 上限人数
        unum = mIntent.getIntExtra(UNUM, 0);
        // 报名数
        cunum = mIntent.getIntExtra(CUNUM, 0);

        mGameDetail = (GameDetail) mIntent.getSerializableExtra("GAME_DETAIL");

        // The game detail's cpid wins when it is non-blank; for example, a detail with a blank
        // cpid falls back to the "GAME_CPID" extra.
        mCpid = mGameDetail != null && StringUtil.isNotBlank(mGameDetail.getCpid()) ? mGameDetail.getCpid() : mIntent.getStringExtra("GAME_CPID");

        mCgid = mIntent.getStringExtra("cgid");

        // 组别内容名称
        mGroupName = mIntent.getStringExtra("group_name");

        // 是否与报名人界面进入
        isApplicantSelf = mIntent.getBooleanExtra(ISAPPLICANTSELF, false);

        // 作品id
        mVideoId = mIntent.getStringExtra("video_wid");

        // 比赛模式
        mGameType = mIntent.getIntExtra("gameType", 1);

        // 个人赛报名id
        if (mGameType == 1) {
            // A single "crid" extra is stored in one of two fields, chosen by mode; any gameType
            // other than 1 stores it as the team id.
            mSingleCrid = mIntent.getStringExtra("crid");
        }

        // 团队赛报名id
        else {
            mTeamCrid = mIntent.getStringExtra("crid");
        }

        // 标题
        if (mGameDetail != null && StringUtil.isNotBlank(mGameDetail.getIsgratest())) {
            // isGra stays false, and the title is left unchanged, when no detail or no isgratest
            // value came in; the row labels then use the "参赛" wording.
            isGra = mGameDetail.getIsgratest().equals("1"); // 是否考级
            if (isGra) mTitleBarView.setTitleText("考级选手");
            else mTitleBarView.setTitleText("参赛选手");
        }
    }

    @Override
    protected void findViews() {
        mSwipeRefreshLayout = findAndCastView(R.id.activity_contestant2_refresh);
        mRecyclerView = findAndCastView(R.id.activity_contestant2_recyclerView);
        mLayoutAdd = findAndCastView(R.id.activity_contestant2_rl_add);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {

        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.addItemDecoration(new ListViewDecoration());

        // The swipe menu built here supplies the delete action that setSwipeMenuItemClickListener
        // handles.
        mRecyclerView.setSwipeMenuCreator(MenuCreator.create(this));

        // The adapter must exist before setAdapter and before registerListeners, which attaches
        // click and load-more listeners to it.
        initAdapter();

        mRecyclerView.setAdapter(mAdapter);
    }

    private void initAdapter() {

        int layoutRes;

        // The layout is fixed once from mGameType, and convert branches on the same value, so the
        // view ids it looks up always exist in the inflated row.
        if (mGameType == 2)
            layoutRes = R.layout.item_for_sign_user;
        else {
            layoutRes = R.layout.item_for_contestant;
        }

        mAdapter = new CommonSwipeRecyclerAdapter<UnsignedStudent>(this, mList, layoutRes) {

            @Override
            public void convert(RecyclerViewHolder holder, UnsignedStudent item) {

                if (mGameType == 2) {

                    // The real name is shown when present; otherwise the account name is shown.
                    holder.setText(R.id.item_sign_user_tv_name, !StringUtil.isBlank(item.getRealname()) ? item.getRealname() : item.getName());
                    mRuid = item.getUid();

                    // A rest value of "1" marks a teammate whose form is finished and can still be
                    // edited; any other value asks for it to be filled in, shown in black.
                    if (item.getRest().equals("1")) {
                        holder.setText(R.id.item_sign_user_tv_tip, "已完成,可修改");
                        ((TextView) (holder.getView(R.id.item_sign_user_tv_tip))).setTextColor(getResources().getColor(R.color.color_8d8d8d));
                    } else {
                        holder.setText(R.id.item_sign_user_tv_tip, "未完成,请填写");
                        ((TextView) (holder.getView(R.id.item_sign_user_tv_tip))).setTextColor(getResources().getColor(R.color.black));
                    }
                } else {
                    // 是否考级
                    String textNick = isGra ? "考级选手：" : "参赛选手：";
                    String textWorks = isGra ? "考级作品：" : "参赛作品：";

                    holder.setText(R.id.item_contestant_tv_nick, textNick + (!StringUtil.isBlank(item.getRealname()) ? item.getRealname() : item.getName()));
                    holder.setText(R.id.item_contestant_tv_works, textWorks + (!StringUtil.isBlank(item.getWtitle()) ? item.getWtitle() : "无"));
                    holder.getView(R.id.item_contestant_tv_group).setVisibility(View.GONE);

                    // When fist is "1", the entry counts as fully registered: the video thumbnail
                    // is shown with the play icon, and both upload panels are hidden.
                    if ("1".equals(item.getFist())) {
                        holder.setText(R.id.item_contestant_tv_status, "报名信息");
                        holder.setImageByUrl(R.id.item_contestant_img_video, item.getVimg(), R.drawable.default_album);
                        holder.getView(R.id.item_contestant_img_play).setVisibility(View.VISIBLE);
                        holder.getView(R.id.item_contestant_layout_upload).setVisibility(View.GONE);
                        holder.getView(R.id.item_contestant_layout_process).setVisibility(View.GONE);
                    } else {
                        holder.setText(R.id.item_contestant_tv_status, "继续报名");
                        // For an unfinished entry, the thumbnail depends on whether its video
                        // upload has completed.
                        if ("1".equals(item.getUpstatus())) {                                 // 视频已上传
                            holder.setImageByUrl(R.id.item_contestant_img_video, item.getVimg(), R.drawable.default_album);
                            holder.getView(R.id.item_contestant_img_play).setVisibility(View.VISIBLE);
                            holder.getView(R.id.item_contestant_layout_upload).setVisibility(View.GONE);
                            holder.getView(R.id.item_contestant_layout_process).setVisibility(View.GONE);
                        } else {
                            holder.setImageResource(R.id.item_contestant_img_video, R.drawable.icon_upload_stroke);
                            holder.getView(R.id.item_contestant_img_play).setVisibility(View.GONE);
                            // A percent value is written only by UploadReceiver, so a non-blank
                            // value means an upload is in progress for this row.
                            if (StringUtil.isNotBlank(item.getPercent())) {  // 上传中
                                holder.getView(R.id.item_contestant_layout_upload).setVisibility(View.GONE);
                                holder.getView(R.id.item_contestant_layout_process).setVisibility(View.VISIBLE);
                                holder.setText(R.id.item_contestant_tv_percent, item.getPercent());
                                holder.setText(R.id.item_contestant_tv_type, "上传中");
                            } else {
                                // There is no uploaded video and no progress, so the upload prompt
                                // is shown instead.
                                holder.getView(R.id.item_contestant_layout_upload).setVisibility(View.VISIBLE);
                                holder.getView(R.id.item_contestant_layout_process).setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        };
    }

    @Override
    public void registerListeners() {
        // 添加
        mLayoutAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 组队选手如果不是自己, 则禁止添加
                if (mGameType == 2 && !isApplicantSelf) {
                    showToast("该操作仅可由报名发起者完成");
                    return;
                }

                // 超出了人数限制
                if (unum != 0 && cunum >= unum) {
                    showToast("报名人数已满");
                    return;
                }

                // Non-students go to SelectTeamStudentActivity, which receives the team crid and
                // both counts. Students go to SignInfoUnifiedActivity, which receives the full
                // game detail.
                if (!isStudent()) {
                    mIntent = new Intent(ContestantStudentActivity2.this, SelectTeamStudentActivity.class);
                    mIntent.putExtra("gameType", mGameType);
                    if (mGameDetail != null) mIntent.putExtra("isFinal", mGameDetail.getIsfinal());
                    mIntent.putExtra("GAME_CPID", mCpid);
                    mIntent.putExtra("cgid", mCgid);
                    mIntent.putExtra("crid", mTeamCrid);
                    mIntent.putExtra(UNUM, unum);
                    mIntent.putExtra(CUNUM, cunum);
                } else {
                    mIntent = new Intent(ContestantStudentActivity2.this, SignInfoUnifiedActivity.class);
                    mIntent.putExtra("GAME_DETAIL", mGameDetail);
                    mIntent.putExtra("gameType", mGameType);
                    mIntent.putExtra("GAME_CPID", mCpid);
                    mIntent.putExtra("cgid", mCgid);

                    // 个人赛
                    if (mGameType == 1) {
                        mIntent.putExtra("crid", mSingleCrid);
                    }

                    // 团队赛
                    else {
                        mIntent.putExtra("team_crid", mTeamCrid);
                    }
                }

                startActivity(mIntent);
            }
        });

        // 选择参赛选手侧滑删除
        mRecyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // The position is captured now, because the delete callback later removes exactly
                // this index from mList and from the adapter.
                final int adapterPosition = menuBridge.getAdapterPosition();

                // 团队赛只有报名发起者可以删除
                if (mGameType == 2 && !isApplicantSelf) {
                    showToast("该操作仅可由报名发起者完成");
                    return;
                }

                // The menu is closed before the dialog opens, so the row is no longer swiped open
                // behind it.
                menuBridge.closeMenu();
                // The crid of the swiped row is kept before the dialog opens, and the delete
                // request reads it when "是" is pressed.
                final String crid = mList.get(adapterPosition).getCrid();
                mMaterialDialog = new MaterialDialog(ContestantStudentActivity2.this)
                        .setMessage("是否确认移除该选手？")
                        .setPositiveButton("是", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyHttpRequest.getInstance().registrationDelRequest(ContestantStudentActivity2.this, crid, new QGHttpHandler<Object>(ContestantStudentActivity2.this) {
                                    @Override
                                    public void onGetDataSuccess(Object data) {
                                        // cunum drops by one so the add button's limit check sees
                                        // the freed place. The removal is signalled with
                                        // notifyItemRemoved rather than a full refresh.
                                        cunum--;
                                        mList.remove(adapterPosition);
                                        mAdapter.notifyItemRemoved(adapterPosition);

                                        mMaterialDialog.dismiss();

                                        // When the last row is removed, the empty page is shown,
                                        // because no reload happens here.
                                        if (mList.size() == 0) {
                                            findAndCastView(R.id.activity_contestant2_page_empty).setVisibility(View.VISIBLE);
                                        }
                                    }

                                    // The dialog is dismissed here as well as in onGetDataSuccess,
                                    // so it also closes when the request ends without data.
                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        mMaterialDialog.dismiss();
                                    }
                                });
                            }
                        }).setNegativeButton("否", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });

                mMaterialDialog.show();
            }
        });

        // 非侧滑的点击事件
        mAdapter.setOnItemClickListener(new CommonSwipeRecyclerAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // The crid and uid are read from the tapped row; mRuid is overwritten so the
                // permission check and the "ruid" extra use this row.
                String crid = mList.get(position).getCrid();
                mRuid = mList.get(position).getUid();


                // An individual entry always opens SubmitSignActivity, with no ownership check.
                if (mGameType == 1)
                    mIntent = new Intent(ContestantStudentActivity2.this, SubmitSignActivity.class);
                else {
                    // 不是自己的团队赛报名需要进行验证
                    if (!isApplicantSelf && !mRuid.equals(getAccountUid())) {
                        showToast("该操作仅可由报名发起者完成");
                        return;
                    }

                    mIntent = new Intent(ContestantStudentActivity2.this, SignInfoUnifiedActivity.class);
                    mIntent.putExtra("team_crid", mTeamCrid);
                    mIntent.putExtra("rest", mList.get(position).getRest());
                }

                // These extras are shared by both destinations and are added after the
                // mode-specific ones.
                mIntent.putExtra("video_wid", mVideoId);
                mIntent.putExtra("GAME_DETAIL", mGameDetail);
                mIntent.putExtra("gameType", mGameType);
                mIntent.putExtra("GAME_CPID", mCpid);
                mIntent.putExtra("crid", crid);
                mIntent.putExtra("ruid", mRuid);
                mIntent.putExtra("cgid", mCgid);
                mIntent.putExtra("group_name", mGroupName);

                if (mIntent != null)
                    startActivity(mIntent);
            }
        });

        // 下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Resetting to page 1 makes the individual request clear the list before refilling
                // it; the team request always reloads everything anyway.
                mPage = 1;

                httpRequest();
            }
        });

        // 上拉加载
        mAdapter.setOnLoadMoreListener(new CommonSwipeRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // More rows are asked for only when the list size is a positive multiple of the
                // page size. If the page size were 10, 20 rows would fetch page 3, while 25 rows
                // mean the last page was short, so nothing more is fetched.
                if (mList.size() > 0 && mList.size() % AppConstantUtil.PAGE_COUNT_INT == 0) {
                    mPage++;
                    httpRequest();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every return to this screen reloads from the first page, so changes made in the launched
        // screens show up.
        mPage = 1;
        httpRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver is unregistered only if doOtherEvents registered it.
        if (mUploadReceiver != null)
            unregisterReceiver(mUploadReceiver);
    }

    @Override
    public void doOtherEvents() {
        // Progress broadcasts with action "action_upload" are received for as long as the activity
        // lives, until onDestroy.
        mUploadReceiver = new UploadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_upload");
        registerReceiver(mUploadReceiver, intentFilter);
    }

    /** The refresh indicators stop once a request ends, whether it succeeded or failed. */
    private void stopRefreshing() {
        // Before the first successful load the pager has not looked up the views yet.
        if (mAdapter != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setRefreshing(false);
        }
    }

    public void httpRequest() {

        // 个人赛
        if (mGameType == 1) {
            // The page number is sent as a decimal string, built by concatenating mPage with an
            // empty string.
            MyHttpRequest.getInstance().restudentsRequest(this, mCpid, mCgid, mPage + "", new QGHttpHandler<List<UnsignedStudent>>(this) {
                @Override
                public void onGetDataSuccess(List<UnsignedStudent> data) {
                    contentView.showResult(LoadingPager.LoadResult.SUCCEED);

                    // Only a first-page result replaces the list; later pages are appended after
                    // the existing rows.
                    if (mPage == 1) {
                        mList.clear();
                    }

                    if (data != null && data.size() != 0) {
                        if (data.size() > 0) {
                            // cunum becomes the number of rows loaded so far, kept rows plus this
                            // page.
                            cunum = mList.size() + data.size();
                            findAndCastView(R.id.activity_contestant2_page_empty).setVisibility(View.GONE);

                            // 已完成的排到后面
                            List<UnsignedStudent> list = new ArrayList<>();
                            // Rows whose rest is "1" are moved to the end while each group keeps
                            // its order: for example, A(0), B(1), C(0) becomes A, C, B. This is
                            // done per page, so finished rows of page 1 still come before page 2's
                            // rows.
                            Iterator<UnsignedStudent> iterator = data.iterator();
                            while (iterator.hasNext()) {
                                UnsignedStudent unsignedStudent = iterator.next();
                                if (unsignedStudent.getRest().equals("1")) {
                                    list.add(unsignedStudent);
                                    iterator.remove();
                                }
                            }
                            data.addAll(list);

                            mList.addAll(data);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (mList.size() == 0) {
                        findAndCastView(R.id.activity_contestant2_page_empty).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    stopRefreshing();
                }
            });
        }

        // 团队赛
        else if (mGameType == 2) {
            // The team mode fetches the whole member list by team crid and ignores mPage.
            MyHttpRequest.getInstance().teamMemberRequest(this, mTeamCrid, new QGHttpHandler<List<UnsignedStudent>>(this) {
                @Override
                public void onGetDataSuccess(List<UnsignedStudent> data) {
                    contentView.showResult(LoadingPager.LoadResult.SUCCEED);

                    // The list is cleared before the null check, so an empty or null reply empties
                    // the screen.
                    mList.clear();

                    if (data != null && data.size() > 0) {
                        // cunum is set to the team size, which the add button compares with unum.
                        cunum = data.size();
                        findAndCastView(R.id.activity_contestant2_page_empty).setVisibility(View.GONE);

                        // The rows are reordered with the same finished-last partition as the
                        // individual mode, for example rest values 1, 0 giving order 0, 1.
                        List<UnsignedStudent> list = new ArrayList<>();

                        Iterator<UnsignedStudent> iterator = data.iterator();
                        while (iterator.hasNext()) {
                            UnsignedStudent unsignedStudent = iterator.next();
                            if (unsignedStudent.getRest().equals("1")) {
                                list.add(unsignedStudent);
                                iterator.remove();
                            }
                        }

                        data.addAll(list);

                        mList.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // The empty view is shown when the reply is null or has no members.
                        findAndCastView(R.id.activity_contestant2_page_empty).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    stopRefreshing();
                }
            });
        }
    }

    class UploadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every row whose qikey equals the broadcast's "file_name" extra is updated; rows
            // without a match keep their percent.
            if (intent != null && "action_upload".equals(intent.getAction())) {
                if (mList != null && mList.size() >= 1) {
                    for (int i = 0; i < mList.size(); i++) {
                        UnsignedStudent unsignedStudent = mList.get(i);
                        if (intent.getStringExtra("file_name").equals(unsignedStudent.getQikey())) {
                            // The broadcast sends a fraction, so 0.056 becomes 5.6 here.
                            double percent = intent.getDoubleExtra("file_percent", 0) * 100;
                            // Values outside 0–100 are ignored. Below 10, the label uses
                            // MoneyDecimalUtil.round2 and otherwise round, so 5.6 and 42.0 are
                            // formatted by different helpers.
                            if (percent >= 0 && percent <= 100) { // 0 - 100%
                                unsignedStudent.setPercent(percent < 10 ? MoneyDecimalUtil.round2(percent) + "%" : MoneyDecimalUtil.round(percent) + "%");
                                // Setting percent makes convert show the progress panel for rows
                                // whose upstatus is not "1".
                                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }
}
