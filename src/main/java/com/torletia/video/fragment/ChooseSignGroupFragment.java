/*
 * Shows a pull-to-refresh list of one competition's groups, filtered by sign state, and opens a
 * sign or contestant screen for the tapped group. newInstance stores the state, GameDetail and
 * video id as arguments. setViews reads them in initData, wires the listeners, builds the recycler
 * and then loads groups, which processData filters into mList, the list shared with the adapter.
 * filter reloads the list for a date instead. A swipe menu, attached only in state 0, confirms
 * through a dialog, then deletes the registration and removes the row; the intent field is shared
 * between onItemClick and assemableIntent, so the intent must be created before assemableIntent
 * runs.
 */
package com.torletia.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.activity.ContestantStudentActivity;
import com.torletia.video.activity.SignTeamInfoActivity;
import com.torletia.video.activity.SubmitSignActivity;
import com.torletia.video.adapter.SignGroupAdapter;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.customview.ListViewDecoration;
import com.torletia.video.customview.MaterialDialog;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.entity.GameGroup;
import com.torletia.video.entity.SignFlag;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DialogCreator;
import com.torletia.video.utils.MenuCreator;
import com.torletia.video.utils.SharedPreferUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on BaseFragment for mContext, showToast and getAccountUid, and overrides its getLayout
 * and setViews hooks.
 */
public class ChooseSignGroupFragment extends BaseFragment{
    private static final String TAG = "ChooseSignGroupFragment";

    private SignGroupAdapter mAdapter;
    /**
     * Created once in initData and never reassigned, only cleared and refilled, because the
     * adapter holds this same instance and click positions index straight into it.
     */
    private List<GameGroup> mList;

    private GameDetail mGameDetail;
    private String mCgid; // chosen competition group's id
    private String mCrid; // competitor's registration id

    /**
     * Assigned only when a load leaves the list empty; before that it is null, which is harmless
     * because setEmptyLayout applies the tip only when showing the empty view.
     */
    private String emptyTip;//定义空布局显示语

    private String mCpid; // competition id
    /**
     * The value "1" selects the branches the code's own comments call the teacher account; any
     * other value, null included, takes the student branches.
     */
    private String mRoleType;
    /**
     * Account uid read once in initData and passed as the "ruid" extra.
     */
    private String mRuid;
    /**
     * Rebuilt on every tap and then completed by assemableIntent, so a tap reuses whatever object
     * the field holds at that moment.
     */
    Intent intent;

    /**
     * The sign state of this fragment.
     *
     * Three states:
     * - 0: Already signed
     * - 1: Signing personal groups
     * - 2: Signing team groups
     */
    private int mSignState;
    private String mVideoId; // video work id
    private MaterialDialog.PinnerProcess mProcess; // run when the delete dialog is confirmed

    /**
     * The bundle keys must match those read in initData. A signState other than 0, 1 or 2 matches
     * no filter case, so the list always stays empty.
     */
    public static ChooseSignGroupFragment newInstance(GameDetail mGameDetail,
                                                            String videoId, int signState){

        ChooseSignGroupFragment fragment = new ChooseSignGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("sign_state"   , signState);
        bundle.putSerializable("GAME_DETAIL", mGameDetail);
        bundle.putString("video_wid", videoId);
        fragment.setArguments(bundle);

        return fragment;
    }


    /**
     * View
     */

    @BindView(R.id.fragment_common_recyclerView)
    SwipeMenuRecyclerView mRecyclerView;

    @BindView(R.id.fragment_common_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    // 空布局相关的控件对象
    @BindView(R.id.empty_rootview)
    FrameLayout mEmptyRootview;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.tv_empty_tip)
    TextView mTvEmptyTip;

    /**
     * Set in onCreateView and unbound in onDestroyView; after unbinding the bound views are null,
     * which is why onFinish and setEmptyLayout check before touching them.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_common_item_can_be_deleted;
    }

    /**
     * initData must run first: initRecycler needs mList and mSignState, and httpRequest needs
     * mCpid.
     */
    @Override
    public void setViews(Bundle savedInstanceState) {
        initData();
        initListener();
        initRecycler();
        httpRequest();
    }

    /**
     * Initialization data
     */
    void initData(){
        mList = new ArrayList<>();
        // Assumes the fragment was created through newInstance; without arguments getArguments()
        // returns null and these reads throw.
        mSignState = getArguments().getInt("sign_state");
        mVideoId = getArguments().getString("video_wid");
        mGameDetail = (GameDetail) getArguments().getSerializable("GAME_DETAIL");

        // Without a GameDetail, mCpid stays null and the group requests are sent with a null
        // competition id.
        if (mGameDetail != null)
            mCpid = mGameDetail.getCpid();

        mRoleType = SharedPreferUtil.getInstance().getAccountRoleType();
        mRuid = getAccountUid();
    }

    private void initRecycler() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        // Measuring before setRefreshing(true) lets the spinner appear during the first load,
        // before any layout pass; httpRequest's onFinish turns it off.
        mSwipeRefreshLayout.measure(0, 0);
        mSwipeRefreshLayout.setRefreshing(true);

        // Swipe menu only for already signed groups
        if(mSignState == 0)
            mRecyclerView.setSwipeMenuCreator(MenuCreator.create(mContext));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new ListViewDecoration());

        // The adapter gets the sign state too, so rows can be rendered differently per state.
        mAdapter = new SignGroupAdapter(mContext, mList, mSignState);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Listener of views
     */
    private void initListener() {
        // A pull reruns the full group load, which also replaces any date-filtered list produced
        // by filter.
        mSwipeRefreshLayout.setOnRefreshListener(this::httpRequest);

        // Set delete button onclick callback
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        // Set item onclick callback
        mRecyclerView.setSwipeItemClickListener(mItemClickListener);
    }

    private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // position is an index into mList, which matches the adapter because both share the
            // list.
            GameGroup gameGroup = mList.get(position);

            // 根据组别费用设置支付类型
            if(gameGroup.getFee()>0){
                mGameDetail.setPaytype("1");
            }else if(gameGroup.getFee()==0){
                mGameDetail.setPaytype("0");
            }

            mCgid = gameGroup.getCgid();
            mCrid = gameGroup.getCridByType(); //报名id

            switch (mSignState) {
                case 0: // Already entered
                    // 1.教师账号，进行报名流程--
                    if ("1".equals(mRoleType)) {
                        intent = new Intent(mContext, SubmitSignActivity.class);
                        intent.putExtra("crid", mCrid);
                        intent.putExtra("ruid", mRuid);
                        switch (gameGroup.getType()){
                            case 1:
                                //个人组
                                break;
                            case 2:
                                //团体组
                                intent.putExtra("GAME_CPID", mCpid);
                                intent.putExtra("sun", gameGroup.getSun());
                                intent.putExtra("bun", gameGroup.getBun());
                                break;
                        }
                    } else { // 2.学生账号，进行参赛者传参流程--
                        // A student opens ContestantStudentActivity for a personal group but
                        // SubmitSignActivity with the team extras for a team group.
                        switch (gameGroup.getType()){
                            case 1:
                                //个人组
                                intent = new Intent(mContext, ContestantStudentActivity.class);
                                break;
                            case 2:
                                //团体组
                                intent = new Intent(mContext, SubmitSignActivity.class);
                                intent.putExtra("GAME_CPID", mCpid);
                                intent.putExtra("crid", mCrid);
                                intent.putExtra("ruid", mRuid);
                                intent.putExtra("sun", gameGroup.getSun());
                                intent.putExtra("bun", gameGroup.getBun());
                                break;
                        }
                    }
                    // Must follow the intent creation above, since assemableIntent writes into the
                    // field rather than a new object.
                    assemableIntent(gameGroup);
                    startActivity(intent);
                    break;
                case 1: // Signing personal
                    // 1.教师账号，进行报名流程--
                    if ("1".equals(mRoleType)) {
                        intent = new Intent(mContext, SubmitSignActivity.class);
                        intent.putExtra("ruid", mRuid);
                        intent.putExtra("crid", mCrid);
                        assemableIntent(gameGroup);
                        // Captured in a final local so the async callback starts the intent built
                        // for this tap even if a later tap reassigns the field.
                        final Intent enrollIntent = intent;

                        // Enroll first, then open the sign page with the returned registration id
                        MyHttpRequest.getInstance()
                                .registrationEnrollRequest(mContext, "", mCpid, mCgid,
                                        new QGHttpHandler<SignFlag>(mContext) {
                                            @Override
                                            public void onGetDataSuccess(SignFlag data) {
                                                mCrid = data.getCrid();
                                                enrollIntent.putExtra("crid", mCrid);
                                                startActivity(enrollIntent);
                                            }
                                        });
                    }else{ //2.学生账号，立刻答题拉
                        // Students skip the enroll request and go straight to the contestant
                        // screen.
                        intent = new Intent(mContext, ContestantStudentActivity.class);
                        assemableIntent(gameGroup);
                        startActivity(intent);
                    }
                    break;
                // Both roles take the same path for team groups, with no role check.
                case 2: // Signing team
                    intent = new Intent(mContext, SignTeamInfoActivity.class);
                    intent.putExtra("GAME_CPID", mCpid);    // 比赛id
                    intent.putExtra("ruid", mRuid);
                    intent.putExtra("crid", mCrid);         // Registration id
                    assemableIntent(gameGroup);
                    intent.putExtra("sun", gameGroup.getSun());
                    intent.putExtra("bun", gameGroup.getBun());
                    startActivity(intent);
            }
        }

        // Adds the extras every branch shares; it reads mCgid, so it must run after onItemClick
        // has set it, and it needs a non-null intent.
        void assemableIntent(GameGroup gameGroup){
            intent.putExtra("cgid", mCgid);           // Competition group id
            intent.putExtra("video_wid", mVideoId);   // Video work id
            intent.putExtra("GAME_DETAIL", mGameDetail);
            intent.putExtra("gameType", gameGroup.getType());
            intent.putExtra("group_name", gameGroup.getTitle());
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            int adapterPosition = menuBridge.getAdapterPosition();

            // Runs only when the dialog is confirmed, so it reads mList at confirm time using the
            // position captured when the menu was tapped.
            mProcess = () -> {
                GameGroup gameGroup = mList.get(adapterPosition);
                mCrid = gameGroup.getCridByType();
                // A non-teacher cannot delete a personal group; otherwise only the account whose
                // uid equals the group's reuid can delete, and getAccountUid is re-read here
                // rather than taken from mRuid.
                if(!"1".equals(mRoleType) && gameGroup.getType()==1){
                    showToast("老师可以通过依次删除报名学生删除分组");
                    menuBridge.closeMenu();
                }else if (!getAccountUid().equals(gameGroup.getReuid())){
                    showToast("只有报名人可以删除分组");
                    menuBridge.closeMenu();
                }else{
                    // The menu is closed in all three branches, whether or not a delete is sent.
                    httpRequestDel(mCrid, adapterPosition);
                    menuBridge.closeMenu();
                }
            };

            // A new dialog is built for each menu tap, bound to the mProcess just assigned.
            MaterialDialog dialog = DialogCreator
                    .createDeleteSignedGroupDialog(mContext, mProcess);
            dialog.show();
        }
    };

    /**
     * HTTP request methods
     */
    public void httpRequestDel(String crid, final int position){
        MyHttpRequest.getInstance().registrationDelRequest(mContext, crid,
                new QGHttpHandler<Object>(mContext) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        // notifyItemRemoved animates the removal; notifyItemChanged at the same
                        // index rebinds the row that slid into that slot. For example, deleting
                        // index 2 of 5 moves the old index 3 to 2, and that row is redrawn.
                        mList.remove(position);
                        mAdapter.notifyItemRemoved(position);
                        mAdapter.notifyItemChanged(position);

                        // After the last row is deleted the empty view is shown without a reload.
                        if(mList.size() ==0){
                            setEmptyLayout(true, R.drawable.bg_no_data,
                                    "还没有选择参赛组别哦");
                        }

                    }
                });
    }
    /**
     * Loads every group of the competition and leaves filtering to processData; onFinish stops the
     * spinner after both success and failure, and is null-checked because the view may already be
     * unbound.
     */
    public void httpRequest() {
        MyHttpRequest.getInstance().competitionGroupRequest(mContext, mCpid,
                new QGHttpHandler<List<GameGroup>>(mContext) {
                    @Override
                    public void onGetDataSuccess(List<GameGroup> data) {
                        processData(data);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if(mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Sends the sign state and date to the server, then keeps only groups with isen "0" of the
     * matching type for states 1 and 2; in state 0 no rows are added, so the empty view shows.
     */
    public void filter(String date){
        MyHttpRequest.getInstance()
                .groups4dateRequest(mContext, mCpid, String.valueOf(mSignState), date,
                new QGHttpHandler<List<GameGroup>>(mContext) {
            @Override
            public void onGetDataSuccess(List<GameGroup> data) {
                mList.clear();
                // The adapter is notified whether or not the server returned groups.
                if (data != null && data.size() > 0) {//不为空
                    switch (mSignState) {
                        // 根据比赛状态的不同，判断是哪个组别并显示对应的组别类型（1为个人 2为团体）
                        case 0:
                            break;
                        case 1:
                            for (GameGroup gameGroup : data) {
                                        if ("0".equals(gameGroup.getIsen())
                                                && 1 == gameGroup.getType())
                                            mList.add(gameGroup);
                                    }
                            break;
                        case 2:
                            for (GameGroup gameGroup : data) {
                                        if ("0".equals(gameGroup.getIsen())
                                                && 2 == gameGroup.getType())
                                            mList.add(gameGroup);
                                    }
                            break;
                    }
                }
                // Notified even when nothing was added, so rows from the previous load disappear.
                mAdapter.notifyDataSetChanged();
                //定义空布局显示信息
                switch (mSignState) {
                    case 0:
                        emptyTip = "还没有选择参赛组别哦~";
                        break;
                    case 1:
                        emptyTip = "没有符合该年龄段的个人组~";
                        break;
                    case 2:
                        emptyTip = "没有符合该年龄段的团体组~";
                        break;
                }

                // The empty view is shown only when the filtered list has no rows, with a tip
                // worded around age range.
                boolean showEmpty = mList.size() == 0 ? true : false;
                setEmptyLayout(showEmpty, R.drawable.bg_no_data, emptyTip);
            }

        });
    }

    /**
     * State 0 keeps groups with isen "1"; states 1 and 2 keep isen "0" groups of type 1 and type
     * 2. For groups A (isen 1, type 1), B (isen 0, type 1) and C (isen 0, type 2), state 0 shows
     * [A], state 1 shows [B] and state 2 shows [C].
     */
    public void processData(List<GameGroup> data) {
        mList.clear();
        if (data != null && data.size() > 0) {//不为空
            // Hidden as soon as data arrives; it is shown again below if filtering leaves nothing.
            setEmptyLayout(false, R.drawable.bg_no_data, emptyTip);
            switch (mSignState) {
                // 根据比赛状态的不同，判断是哪个组别并显示对应的组别类型（1为个人 2为团体）
                case 0:
                    for (GameGroup gameGroup : data) {
                            if ("1".equals(gameGroup.getIsen())) {
                                mList.add(gameGroup);
                            }
                        }
                    break;
                case 1:
                    for (GameGroup gameGroup : data) {
                                if ("0".equals(gameGroup.getIsen())
                                        && 1 == gameGroup.getType())
                                    mList.add(gameGroup);
                            }
                    break;
                case 2:
                    for (GameGroup gameGroup : data) {
                                if ("0".equals(gameGroup.getIsen())
                                        && 2 == gameGroup.getType())
                                    mList.add(gameGroup);
                            }
                    break;
            }
        }
        // Covers both a null or empty response and a response where every group was filtered out.
        if(mList.size() == 0) {//为空
            //定义空布局显示信息
            switch (mSignState) {
                case 0:
                    emptyTip = "还没有选择参赛组别哦~";
                    break;
                case 1:
                    emptyTip = "该比赛没有个人组~";
                    break;
                case 2:
                    emptyTip = "该比赛没有团体组~";
                    break;
            }
            mAdapter.notifyDataSetChanged();
            setEmptyLayout(true, R.drawable.bg_no_data, emptyTip);
        }else{
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passing true shows the empty view. The image and tip are set only in that case.
     */
    public void setEmptyLayout(boolean showEmpty, int imgId, String tip){
        // Returns early once the views are unbound, since callbacks can arrive after
        // onDestroyView.
        if (mEmptyRootview == null) return;
        mEmptyRootview.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        if(showEmpty) {
            mIvEmpty.setImageResource(imgId);
            mTvEmptyTip.setText(tip);
        }
    }
}
