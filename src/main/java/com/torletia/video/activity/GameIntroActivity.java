/*
 * Loads one competition's detail using the GAME_CPID extra, then builds the screen from the
 * response: title, favorite icon, two tab fragments, the bottom buttons and an optional dialog
 * saying the user qualified for the final. When the detail arrives, init stores it and derives
 * mProcess, mMtype, hasFinal and the final item. setBottomText then turns these codes into button
 * labels and a set of phase flags. Those flags decide the share text and what the two bottom
 * buttons do. Clicks lead to sign-up through ChooseSignGroupActivity, to GameWorksActivity or to
 * BrowsePicsActivity. The collect icon toggles the favorite through add and delete requests and
 * updates the local isfa value.
 */
package com.torletia.video.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.adapter.BaseTabAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.customview.ShareView;
import com.torletia.video.customview.TabLayout;
import com.torletia.video.dialog.DivToast;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.fragment.GameImgDetailFragment;
import com.torletia.video.fragment.GameIntroFragment;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameIntroActivity extends BaseActivity {

    private final String TAG="GameIntroActivity";

    @BindView(R.id.activity_introduce_tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.activity_introduce_viewPager)
    ViewPager mViewPager;
    @BindView(R.id.activity_introduce_iv_collect)
    ImageView mActivityIntroduceIvCollect;
    @BindView(R.id.activity_introduce_btn_process)
    Button mBtnProcess;
    @BindView(R.id.activity_introduce_btn_close)
    Button mBtnClose;
    @BindView(R.id.activity_introduce_layout_bottom)
    LinearLayout mLayoutBottom;
    @BindView(R.id.activity_introduce_btn_final)
    Button mBtnFinal;
    @BindView(R.id.activity_introduce_ll_layout_bottom)
    LinearLayout mLlLayoutBottom;
    @BindView(R.id.activity_introduce_fl_award)
    FrameLayout mFlAward;
    @BindView(R.id.activity_introduce_tv_award)
    TextView mTvAward;
    @BindView(R.id.activity_introduce_sp)
    Space mSp;
    /**
     * The detail returned by the first request, set in init. Every click and share handler reads
     * it, and a favorite toggle rewrites its isfa value in place.
     */
    private GameDetail mGameDetail;
    /**
     * The final-round entry of the detail, set only when hasFinal is true. signForFinal and a
     * final sign-up read it.
     */
    private GameDetail mFinalGameDetail;
    private Context context = this;
    /**
     * Read from the video_wid extra and only passed on to ChooseSignGroupActivity.
     */
    private String mVideoId;
    /**
     * Set only in setBottomText: isCommonSigning when mProcess is "1", isFinalSigning when
     * mProcess is "3" and the final process is "1".
     */
    private boolean isCommonSigning,isFinalSigning;
    private boolean isVoting;
    private boolean isJudging;

    /**
     * share() reads these three flags to choose its text. setBottomText sets them while mProcess
     * is "3" or the final's process is "3".
     */
    private boolean isCommonScorePublish;
    private boolean isPreScorePublish;
    private boolean isFinalScorePublish;

    /**
     * Process code of the main competition. setBottomText maps "0" to "3" to labels, and the click
     * handler maps "1", "2", "6" and "3" to actions.
     */
    private String mProcess;
    /**
     * "1" is treated as judging and "2" as voting, both in setBottomText and in the click handler.
     */
    private String mMtype;
    /**
     * True only when hasfinal is "1" and the detail has a non-null final item.
     */
    private boolean hasFinal;
    private boolean isFinalGoing;
    private boolean isWorkPublish;
    private boolean isShowPrice=true;
    /**
     * Both start false and are switched on only by the success callbacks in canUserAsStuSignFinal.
     * A final-button click before those responses arrive treats a student as not eligible.
     */
    private boolean canUserAsStuReFinalSingle = false;
    private boolean canUserAsStuReFinalTeam = false;
    /**
     * Set in setBottomText when votecp is "2" (isPreVotePublish) or "1" (isPreVoting, when the
     * final process is "1" or "2").
     */
    private boolean isPreVotePublish;
    private boolean isPreVoting;

    @Override
    public int getChildView() {
        return R.layout.activity_game;
    }

    @Override
    protected void findViews() {
        // mVideoId is read here, before any request, but the competition id is read later from
        // GAME_CPID in httpRequest.
        mVideoId = intent.getStringExtra("video_wid");
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // Only records an analytics event. The views are filled in init after the detail request
        // succeeds.
        MobclickAgent.onEvent(context,"Briefing-detailsoftheevent");
    }

    @Override
    public void registerListeners() {
        mActivityIntroduceIvCollect.setOnClickListener(v -> {
            MobclickAgent.onEvent(context,"Introductiontorace-collection");
            favorite();
        });
        mTitleBarView.setBtnRightOnclickListener2(v -> {
            MobclickAgent.onEvent(context,"Eventprofile-sharing");
            share();
        });

        // One listener serves both bottom buttons. OnClickUtil.isTooFast drops repeated taps
        // before any flag is read.
        View.OnClickListener onClickListener=v -> {
            if (OnClickUtil.isTooFast()) {
                return;
            }

            // Stays null unless a case picks a target screen, so the shared startActivity at the
            // end runs only when one was chosen.
            Intent intent = null;
            switch (v.getId()) {
                case R.id.activity_introduce_btn_final:
                    MyLog.i(TAG, "activity_introduce_btn_final");
                    signForFinal();
                    break;
                case R.id.activity_introduce_btn_process:
                    MyLog.i(TAG, "isVoting="+isVoting);
                    MyLog.i(TAG, "isPreScorePublish="+isPreScorePublish);
                    MyLog.i(TAG, "isWorkPublish="+isWorkPublish);
                    MyLog.i(TAG, "isPreVotePublish="+isPreVotePublish);
                    // login is only required when the button is not for voting or viewing results
                    if(!isVoting && !isPreScorePublish && !isWorkPublish && !isPreVotePublish ){
                        if (loginNotCloseCurrentPage()) {
                            return;
                        }
                    }
                    // Any other process code, for example "0", leaves intent null, so the tap does
                    // nothing beyond the login check.
                    switch (mProcess) {
                        case "1":
                            sign(false);
                            break;
                        case "2":
                        case "6":
                            // With mtype "2" this case has no break and falls into case "3", which
                            // builds the same GameWorksActivity intent again. Any other mtype
                            // shows a toast and breaks with intent still null.
                            if ("2".equals(mMtype)) {
                                intent = new Intent(mContext, GameWorksActivity.class);
                            }else{
                                showToast(getResources().getString(R.string.txt_introduce_comment));
                                break;
                            }
                        case "3":
                            intent = new Intent(mContext, GameWorksActivity.class);
                            break;
                    }
                    if (intent != null) {
                        // GameWorksActivity receives the full detail under GAME_DETAIL.
                        intent.putExtra("GAME_DETAIL", mGameDetail);
                    }
                    break;
                default:
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }
        };

        mBtnFinal.setOnClickListener(onClickListener);
        mBtnProcess.setOnClickListener(onClickListener);
    }


    /**
     * 收藏
     */
    private void favorite() {
        // A user who is not logged in is sent to log in and nothing is toggled. Otherwise isfa "1"
        // means already collected, so a delete request is sent; any other value sends an add
        // request. Only the success callbacks flip isfa and redraw the icon, so a failed request
        // leaves the state unchanged.
        if (loginNotCloseCurrentPage()) return;
        if ("1".equals(mGameDetail.getIsfa())) {
            MyHttpRequest.getInstance().competitionFavoriteDelRequest(mContext, mGameDetail.getCpid(),
                new QGHttpHandler<Object>(mContext) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        DivToast.showPopWindow(context, 8, mActivityIntroduceIvCollect);
                        mGameDetail.setIsfa("0");
                        setFavoriteState();
                    }
                });
        } else {
            MyHttpRequest.getInstance().competitionFavoriteAddRequest(mContext, mGameDetail.getCpid(),
                new QGHttpHandler<Object>(mContext) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        DivToast.showPopWindow(context, 7, mActivityIntroduceIvCollect);
                        mGameDetail.setIsfa("1");
                        setFavoriteState();
                    }
                });
        }
    }

    /**
     * 设置收藏按钮状态
     */
    public void setFavoriteState() {
        // Besides the star icon, this also sets the share icon on the title bar, so the share
        // button shows up once the detail has loaded.
        boolean isCollected = "1".equals(mGameDetail.getIsfa());
        mActivityIntroduceIvCollect.setImageResource(isCollected ? R.drawable.icon_star_favorite_buttom : R.drawable.icon_star_common_buttom);
        mTitleBarView.setBtnRight2(R.drawable.icon_pop_share_blod);
    }

    private void share() {
        MobclickAgent.onEvent(mContext, "share_game");
        // The share link is the shared host, plus the game path, plus the competition's cpid.
        String url = SharedPreferUtil.SHARE_IP +  GlobalValue.URL_SHARE_GAME + mGameDetail.getCpid();
        String title = "马上报名啦！快告诉大家！";
        String content = "搞事情，还可以拿证书！";
        // The checks run in a fixed order and each later true flag overwrites title and content.
        // For example, with process "3", a final in process "1", votecp "1" and mtype "2", the
        // flags isVoting, isPreScorePublish and isPreVoting are all true, and the pre-voting text
        // is the one shared.
        if(isCommonSigning){
            title = "报名最后倒计时！";
            content = "搞事情，还可以拿证书！";
        }
        if(isVoting){
            title ="投票入口";
            content ="等啥呢，赶紧猛戳啊！";
        }
        if(isCommonScorePublish){
            title ="获奖榜单！";
            content ="都有谁呀！快来找找！";
        }
        if(isPreScorePublish){
            title ="入围名单公布啦！";
            content ="快来围观小艺术家！";
        }
        if(isPreVoting){
            title ="小艺术家们的粉丝在哪里？";
            content ="小艺术家：我的万众瞩目需要你的宝贵的一票";
        }
        if(isPreVotePublish){
            title ="极具人气的小艺术家降临啦";
            content ="人气光环，BlingBling！";
        }
        if(isFinalScorePublish){
            title ="决赛成绩公布啦！";
            content ="普大喜奔！";
        }
        if(isJudging){
            title ="评选中，敬请期待";
            content ="大师一对一点评！";
        }
        // The competition name in brackets is put in front of the chosen title, and the
        // competition logo goes with the share.
        new ShareView(this)
                .setTitle("分享该赛事到")
                .show("[" + mGameDetail.getName() + "]"+title, content, url, mGameDetail.getInslogo());
    }

    @Override
    public void doOtherEvents() {
        // The only place the detail request starts, so init runs once per request that succeeds.
        httpRequest();
    }

    /**
     * 初次请求赛事详情
     */
    private void httpRequest() {
        showProgressDialog();
        // The progress dialog is closed from both onGetDataSuccess and onFinish, so it doesn't
        // stay open whatever the outcome.
        MyHttpRequest.getInstance().competitionDetailRequest(this, intent.getStringExtra("GAME_CPID"),
                new QGHttpHandler<GameDetail>(this) {
                    @Override
                    public void onGetDataSuccess(GameDetail data) {
                        disMissDialog();
                        init(data);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        disMissDialog();
                    }
                });
    }

    private void init(GameDetail data) {
        // The order matters. hasFinal and mFinalGameDetail must be set before
        // canUserAsStuSignFinal reads the final's cpid and before setBottomText branches on
        // hasFinal.
        mGameDetail = data;
        mProcess = mGameDetail.getProcess();
        mMtype = mGameDetail.getMtype();
        hasFinal = "1".equals(mGameDetail.getHasfinal()) && mGameDetail.getFinalItem() != null;
        if (hasFinal) {
            if(mGameDetail.getFinalItem()!=null){
                mFinalGameDetail = mGameDetail.getFinalItem();
                ((GameDetail.FinalItemBean) mFinalGameDetail).setSignInfoNeeded(mGameDetail);
            }
        }
        canUserAsStuSignFinal();
        // initView runs setBottomText, which fills the phase flags. The share and click handlers
        // depend on those flags.
        initView(data);
        initFragment(data);
        initIsFinals();

    }

    /**
     * 初始化UI
     */
    private void initView(GameDetail data) {
        mTitleBarView.setTitleText(data.getName());
        setFavoriteState();
        setBottomText();

    }

    /**
     * 初始化Fragment
     */
    private void initFragment(GameDetail data) {
        // The intro fragment gets the whole detail and the image fragment only the detailimg
        // value. The titles in game_detail_tab are matched to the fragments by position, so the
        // array order must follow the list order.
        List<Fragment> mListFragments = new ArrayList<>();
        BaseFragment mGameIntroFragment = GameIntroFragment.newInstance(data);
        BaseFragment mGameImgDetailFragment = GameImgDetailFragment.newInstance(data.getDetailimg());
        mListFragments.add(mGameIntroFragment);
        mListFragments.add(mGameImgDetailFragment);
        BaseTabAdapter mTabAdapter = new BaseTabAdapter(
                getSupportFragmentManager(), mListFragments, getResources().getStringArray(
                R.array.game_detail_tab));
        mViewPager.setAdapter(mTabAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }


    private void initIsFinals() {
        // Both values must be non-blank before equals() is called on them. A missing final item
        // skips the check.
        if(StringUtil.isNotBlank(mGameDetail.getCanfinal())&&mGameDetail.getFinalItem()!=null&&StringUtil.isNotBlank(mGameDetail.getFinalItem().getProcess())){
        MyLog.i(TAG, "getCanfinal="+mGameDetail.getCanfinal());
        MyLog.i(TAG, "getProcess="+mGameDetail.getFinalItem().getProcess());
        // The dialog appears only when canfinal is "1" and the final is in process "1". A blank
        // preaward puts an empty string into the dialog's highlighted text.
        if(mGameDetail.getCanfinal().equals("1")&&mGameDetail.getFinalItem().getProcess().equals("1")){
            MyLog.i(TAG, "有总决赛资格，如果有，需要有个弹出框");
            if(StringUtil.isNotBlank(mGameDetail.getPreaward())){
                showFinalQualifiedDialog(mContext,mGameDetail.getPreaward());
            }else{
                showFinalQualifiedDialog(mContext,"");
            }
        }
        }
    }

    private void setBottomText() {
        // The text chosen before the switch reaches the button only when mProcess is "2" and
        // mMtype is neither "1" nor "2". Every other matched case writes txt again.
        String txt = "";
        if(!SharedPreferUtil.getInstance().isLogined()){
            // isgratest "1" takes priority over isre. After that, isre "1" selects the modify
            // label, and otherwise the label depends on isStudent.
            if ("1".equals(mGameDetail.getIsgratest())) {
                txt = getResources().getString(R.string.txt_introduce_signUpGra);
            } else {
                if ("1".equals(mGameDetail.getIsre())) {
                    txt = getResources().getString(R.string.txt_introduce_modify);
                } else if (isStudent()) {
                    txt = getResources().getString(R.string.txt_introduce_signUp);
                } else {
                    txt = getResources().getString(R.string.txt_introduce_signUp_For_student);
                }
            }
        }
        switch (mProcess) {
            case "0":
                txt = getResources().getString(R.string.txt_introduce_future);
                break;
            case "1":
                if ("1".equals(mGameDetail.getIsgratest())) {
                    txt = getResources().getString(R.string.txt_introduce_signUpGra);
                } else {
                    if ("1".equals(mGameDetail.getIsre())) {
                        txt = getResources().getString(R.string.txt_introduce_modify);
                    } else if (isStudent()) {
                        txt = getResources().getString(R.string.txt_introduce_signUp);
                    } else {
                        txt = getResources().getString(R.string.txt_introduce_signUp_For_student);
                    }
                }
                // This is the only place isCommonSigning becomes true. It switches share() to the
                // sign-up countdown text.
                isCommonSigning = true;
                mBtnProcess.setText(txt);
                break;
            case "2":
                    switch (mMtype) {
                        case "1":
                            txt = getResources().getString(R.string.txt_introduce_judge_time);
                            isJudging = true;
                            break;
                        case "2":
                            txt = getResources().getString(R.string.txt_introduce_vote);
                            isVoting = true;
                            break;
                    }
                    mBtnProcess.setText(txt);
                break;
            case "3":
                // Any process "3" counts as work publish, which lets the process button skip the
                // login check. With a final whose process is "0" the scores count as common, and
                // with a final in any other process they count as preliminary. Without a final
                // they always count as common.
                isWorkPublish = true;
                txt = getResources().getString(R.string.txt_introduce_rank);
                if(hasFinal){
                    if("0".equals(mGameDetail.getFinalItem().getProcess())){
                        isCommonScorePublish = true;
                    }else{
                        isPreScorePublish = true;
                    }
                }else
                {
                    isCommonScorePublish = true;
                }
                mBtnProcess.setText(txt);
                if(hasFinal){
                    // votecp "1" switches the button to voting, and isVoting follows mtype "2".
                    // votecp "2" shows the vote-result label and sets isPreVotePublish. votecp "0"
                    // shows the start-rank label. A blank or other value keeps the rank label set
                    // above.
                    String votecp = mGameDetail.getVotecp();
                    if(StringUtil.isNotBlank(votecp) && "1".equals(votecp)){
                        // The spacer is shown together with the final button, so the two buttons
                        // sit side by side.
                        mSp.setVisibility(View.VISIBLE);
                        mBtnProcess.setText(getString(R.string.txt_introduce_vote));
                        mMtype = mGameDetail.getMtype();
                        isVoting = "2".equals(mMtype);
                        // This reads the final item's process directly, because isFinalSigning
                        // and isFinalGoing are set further down in this same method.
                        isPreVoting = "1".equals(mGameDetail.getFinalItem().getProcess()) || "2".equals(mGameDetail.getFinalItem().getProcess());
                    }else if(StringUtil.isNotBlank(votecp) && "2".equals(votecp)){
                        mSp.setVisibility(View.VISIBLE);
                        mBtnProcess.setText(getString(R.string.txt_introduce_vote_publish));
                        isPreVotePublish = true;
                    }else if(StringUtil.isNotBlank(votecp) && "0".equals(votecp)){
                        mBtnProcess.setText(getString(R.string.txt_introduce_start_rank));
                    }
                }else{
                    mBtnProcess.setText(getString(R.string.txt_introduce_rank));
                }
                break;
        }

        if (hasFinal) {
            // The final button is shown only while the main competition is in process "3". Final
            // process "1", "2" and "3" each set a label and a flag, "0" hides the button and
            // spacer, and any other value leaves them as they were.
            if(mGameDetail.getProcess().equals("3")){
            switch (mGameDetail.getFinalItem().getProcess()) {
                case "0":
                    mBtnFinal.setVisibility(View.GONE);
                    mSp.setVisibility(View.GONE);
                    break;
                case "1":
                    mBtnFinal.setText(getString(R.string.txt_introduce_final));
                    mSp.setVisibility(View.VISIBLE);
                    mBtnFinal.setVisibility(View.VISIBLE);
                    isFinalSigning = true;
                    break;
                case "2":
                    mBtnFinal.setText(getString(R.string.txt_introduce_final_process));
                    mSp.setVisibility(View.VISIBLE);
                    mBtnFinal.setVisibility(View.VISIBLE);
                    isFinalGoing = true;
                    break;
                case "3":
                    mBtnFinal.setText(getString(R.string.txt_introduce_final_publish));
                    mSp.setVisibility(View.VISIBLE);
                    mBtnFinal.setVisibility(View.VISIBLE);
                    isFinalScorePublish = true;
                    break;
                default:
                    break;
            }
            }else{
                mBtnFinal.setVisibility(View.GONE);
            }

        }
    }

    private void canUserAsStuSignFinal() {
        // Runs only for students with a final. Two eligibility requests go out with "1" and "2",
        // and each success only sets its own flag. Nothing sets a flag back to false.
        if (hasFinal && isStudent()) {
            MyHttpRequest.getInstance().canRefinalCompetitionSubmit(mContext, mFinalGameDetail.getCpid(), "1",
                    new QGHttpHandler<Object>(mContext) {
                        @Override
                        public void onGetDataSuccess(Object data) {
                            canUserAsStuReFinalSingle = true;
                        }
                    });
            MyHttpRequest.getInstance().canRefinalCompetitionSubmit(mContext, mFinalGameDetail.getCpid(), "2",
                    new QGHttpHandler<Object>(mContext) {
                        @Override
                        public void onGetDataSuccess(Object data) {
                            canUserAsStuReFinalTeam = true;
                        }
                    });
        }
    }

    private void signForFinal() {

        // Reads the process of the final item, not of the main competition.
        String process = mFinalGameDetail.getProcess();

        switch (process) {
            case "1":
                // isFinalSigning is true only when the main process is "3". Students need at least
                // one of the two eligibility flags, while other users go straight to sign-up.
                if (isFinalSigning) {
                    boolean canUserAsStuReFinal = false;
                    if (canUserAsStuReFinalTeam || canUserAsStuReFinalSingle) {//判断学生是否有总决赛报名资格
                        canUserAsStuReFinal = true;
                    }
                    if (!canUserAsStuReFinal && isStudent()) {
                        ToastUtil.showToast("参加总决赛需要获得初赛评选资格");
                    } else {
                        sign(true);
                    }
                }
                break;
            case "2":
                showToast(getResources().getString(R.string.txt_introduce_comment));
                break;
            case "3":
                // Work type "4" opens the works list in final mode with the main detail. Any other
                // type opens the final's score image in the picture viewer, tagged with isFinal
                // "1".
                if(mGameDetail.getWtype().equals("4")){
                    intent = new Intent(mContext, GameWorksActivity.class);
                    intent.putExtra("isShowFinal", true);
                    intent.putExtra("GAME_DETAIL", mGameDetail);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, BrowsePicsActivity.class);
                    intent.putExtra("Path",mGameDetail.getFinalItem().getFincompscoreimg());
                    intent.putExtra("title",mGameDetail.getFinalItem().getName());
                    intent.putExtra("GAME_CPID", mGameDetail.getCpid());
                    intent.putExtra("logo",mGameDetail.getInslogo());
                    intent.putExtra("isFinal","1");
                    startActivity(intent);
                }
                break;
        }
    }

    private void sign(boolean isFinal) {
        // Every sign-up is counted. Role types "2", "3" and "4" are also counted as student
        // sign-ups.
        uMengCountAllSign();
        // This local holds the final item for a final sign-up and the main
        // detail otherwise.
        GameDetail gameDetail;
        switch (SharedPreferUtil.getInstance().getAccountRoleType()) {
            case "2":
            case "3":
            case "4":
                uMengCountStudentSign();//统计学生报名
                break;
        }
        // A final sign-up uses the final item, which received the main detail's sign-up
        // information in init.
        if (isFinal) {
            gameDetail = this.mFinalGameDetail;
        } else {
            gameDetail = mGameDetail;
        }
        // Nothing opens unless the chosen detail has grst "1" and a non-blank type.
        if (hasGroupAndGameType(gameDetail)) {
            MyLog.i(TAG, "gameDetail="+ gameDetail.toString());
            chooseCompetitonType(gameDetail);
        }
    }
    private boolean hasGroupAndGameType(GameDetail gameDetail) {
        // The toast appears when the type is empty, even if grst is also not "1". For example,
        // grst "0" with type "2" returns false with no toast, while grst "1" with an empty type
        // shows the toast and returns false.
        if(TextUtils.isEmpty(gameDetail.getType())){
            showToast("该比赛未设置分组");
        }
        return "1".equals(gameDetail.getGrst()) && StringUtil.isNotBlank(gameDetail.getType());
    }

    //    报名选择面板
    public void chooseCompetitonType(GameDetail gameDetail) {
       // The type must be numeric, because Integer.valueOf throws NumberFormatException on any
       // other string. It travels as gameType, together with mVideoId and the chosen detail.
       String type = gameDetail.getType();
            Intent mIntent = new Intent(this, ChooseSignGroupActivity.class);
            mIntent.putExtra("video_wid", mVideoId);
            mIntent.putExtra("gameType", Integer.valueOf(type));
            mIntent.putExtra("GAME_DETAIL", gameDetail);
            startActivity(mIntent);
    }

    //    学生报名友盟统计
    private void uMengCountStudentSign() {
        MobclickAgent.onEvent(mContext, "sign_up_for_student");
        // Sends a second event with the labels from the sign_for_student array and the value 1,
        // under the same event id.
        MobclickAgent.onEvent(mContext, Arrays.asList(getResources().getStringArray(R.array.sign_for_student)), 1, "sign_up_for_student");
    }

    //    所有报名友盟统计
    private void uMengCountAllSign() {
        MobclickAgent.onEvent(mContext, "sign");
        // Two more events with values 3 and 2 use label lists from the sign_in_shoot and
        // submit_info arrays, all under the "sign" event id.
        MobclickAgent.onEvent(mContext, Arrays.asList(getResources().getStringArray(R.array.sign_in_shoot)), 3, "sign");
        MobclickAgent.onEvent(mContext, Arrays.asList(getResources().getStringArray(R.array.submit_info)), 2, "sign");
    }

    /**
     * Kept as a field so the button's lambda can dismiss it. The field is assigned before show(),
     * so it is set by the time the button can be tapped.
     */
    private AlertDialog mAlertDialog;
    private void showFinalQualifiedDialog(Context context, String hintText) {
        // A new ConstraintLayout is passed as the parent so the inflated view gets layout
        // parameters.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sign_success_notify, new ConstraintLayout(mContext));
        TextView mTvLastGameTip = view.findViewById(R.id.activity_main_tv_last_game_tip);
        Button mBtnKnown = view.findViewById(R.id.activity_main_btn_known);
        // Html.fromHtml renders the font tag, so the award name is shown in the highlight color
        // inside the sentence.
        mTvLastGameTip.setText(Html.fromHtml("您获得了该比赛的<font color=\"#fed700\">"+hintText+"</font>啦~,成功入围总决赛，请尽快尽快完成总决赛报名"));
        mBtnKnown.setOnClickListener(v ->
                mAlertDialog.dismiss()
        );
        mAlertDialog = new AlertDialog.Builder(this, R.style.Dialog_Update).create();
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        if (window != null) {
            // The content view is set on the dialog's window after show(), so the custom layout
            // replaces the dialog's default content.
            window.setContentView(view);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views after the base onCreate has run.
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics session covers the time this screen is in the
        // foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
