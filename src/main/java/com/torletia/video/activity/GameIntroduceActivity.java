/*
 * Shows a competition's detail page. load() fetches the detail by the GAME_CPID extra, setData()
 * stores it and derives the stage fields, and setViews() fills the header, award banner, bottom
 * buttons and judge grid. setBottomText() turns the preliminary and final stage codes into button
 * labels, price text and boolean stage flags, which the sign-up and share paths read later. The
 * two bottom buttons route through sign() or signForFinal(), which choose the preliminary or final
 * detail and open a sign-up type or group screen. onResume() fetches and redraws again once the
 * page has loaded, and the title-bar menu offers favouriting and sharing.
 */
package com.torletia.video.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonAdapter;
import com.torletia.video.base.LoadingBaseActivity;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.customview.LoadingPager;
import com.torletia.video.customview.MallGridView;
import com.torletia.video.customview.ShareView;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.entity.ViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.ImageLoader;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

/**
 * 比赛介绍页
 */

public class GameIntroduceActivity extends LoadingBaseActivity {

    /**
     * 决赛比赛信息
     */
    private GameDetail mFinalGameDetail;
    /**
     * 当前比赛信息
     */
    private GameDetail mGameDetail;
    /**
     * Price label; setBottomText hides it for logged-out users and outside signing, and setPrice
     * fills its text.
     */
    private TextView mTvPrice;

    /**
     * 比赛进度：0.未开始 1.报名中 2.评选中 3.公布成绩
     */
    private String mProcess;
    /**
     * Copy of the detail's mtype: in stage 2, "1" selects the judge_time label and isJudging, and
     * "2" selects the vote label and isVoting. The votecp "1" branch reassigns it.
     */
    private String mMtype;

    /**
     * True only when hasfinal equals the txt_one string and a final item exists. It guards the
     * final section of setData and setBottomText.
     */
    private boolean hasFinal;

    /**
     * Read once from the video_wid extra and passed on unchanged to the sign-up screens.
     */
    private String mVideoId;

    private Button mBtnFinal;
    private Button mBtnProcess;
    /**
     * mTvAward and mFlAward form the finalist banner, which setViews shows only when canfinal
     * matches and preaward is set.
     */
    private TextView mTvAward;
    private Button mBtnClose;
    private FrameLayout mFlAward;
    /**
     * Forwarded as SHOW_PRICE. setPrice sets it false for a single or free price and true only for
     * a flprice~hiprice range, so the last setPrice call decides it.
     */
    private boolean isShowPrice = true;
    /**
     * Stage flags set by setBottomText. The share menu reads them, and isFinalSigning also gates
     * signForFinal. Most are only ever assigned true, and nothing resets them when onResume loads
     * again.
     */
    private boolean isCommonSigning;
    private boolean isFinalSigning;
    private boolean isFinalGoing;
    private boolean isFinalScorePublish;
    private boolean isVoting;
    private boolean isPreScorePublish;
    private boolean isPreVoting;
    private boolean isPreVotePublish;
    private boolean isJudging;
    private boolean isCommonScorePublish;

    private LinearLayout mLayoutSignUp;
    /**
     * A new PopupWindow is built on each showPopupWindow call, and its dismiss listener sets this
     * field back to null.
     */
    private PopupWindow mPopupWindow;
    /**
     * Inflated on the first menu opening and reused afterwards, so its click listeners are set
     * again each time.
     */
    private View mPopView;
    //初赛是否能够以学生资格进行决赛单人赛
    private boolean canUserAsStuReFinalSingle = false;
    //初赛是否能够以学生资格进行决赛团队赛
    private boolean canUserAsStuReFinalTeam = false;

    /**
     * Fetches the detail. On success it stores the data through setData before reporting SUCCEED
     * to the loading pager. On failure it runs the base handler's failure handling first, then
     * shows the error state.
     */
    @Override
    protected void load() {
        // The "more" icon opens the favourite and share popup through the shared listener in
        // registerListeners.
        mTitleBarView.setBtnRight(R.drawable.icon_title_more);
        mTitleBarView.setTitleText(intent.getStringExtra("GAME_TITLE"));
        MyHttpRequest.getInstance().competitionDetailRequest(this, intent.getStringExtra("GAME_CPID"),
                new QGHttpHandler<GameDetail>(this) {
                    @Override
                    public void onGetDataSuccess(GameDetail data) {
                        setData(data);
                        contentView.showResult(LoadingPager.LoadResult.SUCCEED);
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, errorMsg, responseString, throwable);
                        contentView.showResult(LoadingPager.LoadResult.ERROR);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the loading pager reports STATE_SUCCEED. The handler has no onFailure
        // override here, so a failed reload leaves the page as it is.
        if (contentView.getState() == LoadingPager.STATE_SUCCEED){
            MyHttpRequest.getInstance().competitionDetailRequest(this, intent.getStringExtra("GAME_CPID"),
                    new QGHttpHandler<GameDetail>(GameIntroduceActivity.this) {
                        @Override
                        public void onGetDataSuccess(GameDetail data) {
                            // setData derives the stage fields again and restarts both
                            // final-eligibility requests before setViews redraws. setViews never
                            // reads its Bundle argument, so null is passed.
                            setData(data);
                            setViews(null);
                        }
                    });
        }
    }

    @Override
    protected int getChildView() {
        return R.layout.activity_game_introduce;
    }

    @Override
    protected void findViews() {
        // The extra is read here, before any network result, so it is available to
        // chooseCompetitonType regardless of load order.
        mVideoId = intent.getStringExtra("video_wid");
        mLayoutSignUp = findAndCastView(R.id.activity_introduce_layout_bottom);
        mTvPrice = findAndCastView(R.id.activity_introduce_tv_price);
        mBtnFinal = findAndCastView(R.id.activity_introduce_tv_final);
        mBtnProcess = findAndCastView(R.id.activity_introduce_tv_process);
        mTvAward = findAndCastView(R.id.activity_introduce_tv_award);
        mBtnClose = findAndCastView(R.id.activity_introduce_btn_close);
        mFlAward = findAndCastView(R.id.activity_introduce_fl_award);
    }

    /**
     * 填充基本信息
     *
     * @param data
     */
    private void setData(GameDetail data) {
        mGameDetail = data;
        // mProcess keeps this server value until the next setData, even when setBottomText later
        // changes the detail's process. mMtype can be changed in the votecp branch.
        mProcess = mGameDetail.getProcess();
        mMtype = mGameDetail.getMtype();
        // Both parts must hold. A hasfinal flag without a final item leaves hasFinal false, so
        // every final-only branch is skipped.
        hasFinal = getString(R.string.txt_one).equals(mGameDetail.getHasfinal()) && mGameDetail.getFinalItem() != null;
        if (hasFinal && mGameDetail.getFinalItem() != null) {
            // The final item is cast to FinalItemBean so the parent detail can be handed to it
            // through setSignInfoNeeded. sign(true) later sends this object to the sign-up
            // screens.
            mFinalGameDetail = mGameDetail.getFinalItem();
            ((GameDetail.FinalItemBean) mFinalGameDetail).setSignInfoNeeded(mGameDetail);
        }
        //判断初赛是否能够以学生资格进行决赛
        canUserAsStuReFinal();
    }

    /**
     * Draws the page from mGameDetail, so setData must have stored a detail first. It ends with
     * setBottomText and then setJitems.
     */
    @Override
    public void setViews(Bundle savedInstanceState) {
        //先填充外部的一些状态
        ImageLoader.getInstance().loadImage(mGameDetail.getImg(),
                findAndCastView(R.id.activity_introduce_img_head), R.drawable.default_album);
        ((TextView) findAndCastView(R.id.activity_introduce_tv_name)).setText(mGameDetail.getName());
        ((TextView) findAndCastView(R.id.activity_introduce_tv_peopleNum)).setText(TextUtils.concat("已有",
                StringUtil.formatString(
                        mGameDetail.getRenum(),
                        ContextCompat.getColor(this, R.color.common_orange)
                ),
                "人报名"
        ));
        ((TextView) findAndCastView(R.id.activity_introduce_tv_time)).setText("报名时间：" +
                DateUtils.getDate(mGameDetail.getRestart(), "yyyy年MM月dd日") +
                "~" +
                DateUtils.getDate(mGameDetail.getReend(), "yyyy年MM月dd日"));
        ((TextView) findAndCastView(R.id.activity_introduce_txt_info)).setText(Html.fromHtml(mGameDetail.getRule()));
        ImageLoader.getInstance().loadImage(mGameDetail.getInslogo(),
                findAndCastView(R.id.activity_introduce_img_logo),
                R.drawable.icon_default_head);
        ImageLoader.getInstance().loadImageByGlide(this, mGameDetail.getReproimg(),
                findAndCastView(R.id.activity_introduce_img_flow),
                R.drawable.default_process);
        // When isgratest matches, the detail and guide labels are swapped here. The process-button
        // label set here is replaced by setBottomText at the end of this method.
        if (getString(R.string.txt_one).equals(mGameDetail.getIsgratest())) {
            ((TextView) findAndCastView(R.id.activity_introduce_btn_detail))
                    .setText(getResources().getString(R.string.txt_gra_introduce_detail));
            ((TextView) findAndCastView(R.id.activity_introduce_txt_guide))
                    .setText(getResources().getString(R.string.txt_gra_introduce_info));
            mBtnProcess.setText(getResources().getString(R.string.txt_introduce_signUpGra));
        }
        //判断是否满足决赛条件
        String preaward = mGameDetail.getPreaward();
        // There is no else branch, so once the banner has been shown, a later redraw without
        // canfinal does not hide it again.
        if (getString(R.string.txt_one).equals(mGameDetail.getCanfinal()) && preaward != null) {
            mFlAward.setVisibility(View.VISIBLE);
            mTvAward.setText("您获得了该比赛的" + preaward + ",成功入围总决赛，请尽快完成总决赛报名！");
            mBtnClose.setOnClickListener(v -> {
                /* 收缩动画 */
                mFlAward.setPivotX(mFlAward.getWidth());
                mFlAward.setPivotY(0);
                ObjectAnimator.ofFloat(mFlAward, "scaleX", 1.0f, 0f).setDuration(300).start();
            });
        }
        // setBottomText runs after the gra label above, so its process-button text is the one that
        // stays.
        setBottomText();
        setJitems();
    }

    /**
     * Builds the process-button label and sets stage flags from mProcess, mMtype and the final
     * item. txt starts empty. The logged-out label chosen first survives only when the switch
     * below assigns nothing. For example, stage 2 with an mtype other than "1" or "2" keeps it,
     * while stages 0, 1 and 3 overwrite it.
     */
    private void setBottomText() {
        // Stays empty when logged in and no case matches, for example stage 2 with an unknown
        // mtype.
        String txt = "";
        //未登录时的按钮文字
        if (!SharedPreferUtil.getInstance().isLogined()) {
            if (getString(R.string.txt_one).equals(mGameDetail.getIsgratest())) {
                txt = getResources().getString(R.string.txt_introduce_signUpGra);
            } else if (getString(R.string.txt_one).equals(mGameDetail.getIsre()))
                txt = getResources().getString(R.string.txt_introduce_modify);
            else if (isStudent())
                txt = getResources().getString(R.string.txt_introduce_signUp);
            else txt = getResources().getString(R.string.txt_introduce_signUp_For_student);
            mTvPrice.setVisibility(View.GONE);
        }
        // mProcess must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (mProcess) {
            case "0":
                txt = getResources().getString(R.string.txt_introduce_future);
                break;
            case "1":
                // Label priority during signing: the gra label first, then modify when isre is
                // "1", then the student or non-student sign-up label.
                if ("1".equals(mGameDetail.getIsgratest())) {
                    txt = getResources().getString(R.string.txt_introduce_signUpGra);
                } else if ("1".equals(mGameDetail.getIsre()))
                    txt = getResources().getString(R.string.txt_introduce_modify);
                else if (isStudent())
                    txt = getResources().getString(R.string.txt_introduce_signUp);
                else txt = getResources().getString(R.string.txt_introduce_signUp_For_student);
                // Preliminary prices. A final in signing calls setPrice again below and overwrites
                // this text and isShowPrice.
                String flprice = mGameDetail.getFlprice();
                String hiprice = mGameDetail.getHiprice();
                String price = mGameDetail.getPrice();
                //填充价格
                setPrice(flprice, hiprice, price);
                isCommonSigning = true;
                break;
            case "2":
                mTvPrice.setVisibility(View.GONE);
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
                break;
            case "3":
                mTvPrice.setVisibility(View.GONE);
                txt = getResources().getString(R.string.txt_introduce_rank);
                // With a final, published results count as isCommonScorePublish only while the
                // final has not started. Otherwise isPreScorePublish is set, which also lets the
                // process button skip the login check.
                if (hasFinal) {
                    if ("0".equals(mGameDetail.getFinalItem().getProcess()))
                        isCommonScorePublish = true;
                    else isPreScorePublish = true;
                } else {
                    isCommonScorePublish = true;
                }
                break;
        }
        mBtnProcess.setText(txt);
        // votecp is used only inside the hasFinal block below.
        String votecp = mGameDetail.getVotecp();

        //填充决赛部分
        if (hasFinal) {
            // Every final stage except "0" shows the separator and the final button. The final
            // process must be non-null for this switch.
            switch (mGameDetail.getFinalItem().getProcess()) {
                case "0":
                    //决赛未开始
                    mBtnFinal.setVisibility(View.GONE);
                    findAndCastView(R.id.activity_introduce_sp).setVisibility(View.GONE);
                    break;
                case "1":
                    //根据是否已报名显示修改或报名
                    mBtnFinal.setText("1".equals(mGameDetail.getFinalItem().getIsre()) ?
                            getString(R.string.txt_introduce_modify) : getString(R.string.txt_introduce_final));
                    findAndCastView(R.id.activity_introduce_sp).setVisibility(View.VISIBLE);
                    mBtnFinal.setVisibility(View.VISIBLE);
                    // The final's prices replace the preliminary price text and decide isShowPrice
                    // for any later sign-up, preliminary or final.
                    String flprice = mGameDetail.getFinalItem().getFlprice();
                    String hiprice = mGameDetail.getFinalItem().getHiprice();
                    String price = mGameDetail.getFinalItem().getPrice();
                    //填充价格
                    setPrice(flprice, hiprice, price);
                    isFinalSigning = true;
                    break;
                case "2":
                    //决赛进行中
                    mBtnFinal.setText(getString(R.string.txt_introduce_final_process));
                    findAndCastView(R.id.activity_introduce_sp).setVisibility(View.VISIBLE);
                    mBtnFinal.setVisibility(View.VISIBLE);
                    isFinalGoing = true;
                    break;
                case "3":
                    //决赛发布成绩
                    mBtnFinal.setText(getString(R.string.txt_introduce_final_publish));
                    findAndCastView(R.id.activity_introduce_sp).setVisibility(View.VISIBLE);
                    mBtnFinal.setVisibility(View.VISIBLE);
                    isFinalScorePublish = true;
                    break;
            }
            // For votecp "1", the detail's mtype becomes "2" and its process becomes "5". The
            // mProcess field is not changed, so click handling still branches on the server stage.
            // mMtype is refreshed to "2", which makes isVoting true. isPreVoting holds only while
            // the final is signing or running.
            if (StringUtil.isNotBlank(votecp) && "1".equals(votecp)) {
                //投票中
                findAndCastView(R.id.activity_introduce_sp).setVisibility(View.VISIBLE);
                mBtnProcess.setText(getString(R.string.txt_introduce_vote));
                mGameDetail.setMtype("2");
                mGameDetail.setProcess("5");
                mMtype = mGameDetail.getMtype();
                isVoting = "2".equals(mMtype);
                isPreVoting = isFinalSigning || isFinalGoing;
            } else if (StringUtil.isNotBlank(votecp) && "2".equals(votecp)) {
                //投票结果出来
                findAndCastView(R.id.activity_introduce_sp).setVisibility(View.VISIBLE);
                mBtnProcess.setText(getString(R.string.txt_introduce_vote_publish));
                mGameDetail.setProcess("6");
                mGameDetail.setMtype("2");
                isPreVotePublish = true;
            }
        }
    }

    /**
     * Acts only when a flprice/hiprice pair or a single price is present. Otherwise the label and
     * isShowPrice keep their previous state.
     */
    private void setPrice(String flprice, String hiprice, String price) {
        if ((StringUtil.isNotBlank(flprice) && StringUtil.isNotBlank(hiprice)) || (StringUtil.isNotBlank(price))) {
            // Free only when both price and hiprice are "0". The label is hidden and no price is
            // sent as shown.
            if ("0".equals(price) && "0".equals(hiprice)) {
                //免费报名
                mTvPrice.setVisibility(View.GONE);
                isShowPrice = false;
            } else {
                // A single non-zero price sets the text without changing the label's visibility.
                if (StringUtil.isNotBlank(price) && !"0".equals(price)) {
                    mTvPrice.setText("¥" + price + "/人");
                    isShowPrice = false;
                }
                // The range check runs second, so it wins. For example, price "30", flprice "20"
                // and hiprice "40" first give "¥30/人", then " ¥ 20~40/人" with isShowPrice true.
                // Equal bounds such as "20"/"20" give "¥20/人" and false.
                if (StringUtil.isNotBlank(flprice) && StringUtil.isNotBlank(hiprice)) {
                    mTvPrice.setVisibility(View.VISIBLE);
                    if (flprice.equals(hiprice)) {
                        mTvPrice.setText("¥" + flprice + "/人");
                        isShowPrice = false;
                    } else {
                        mTvPrice.setText(" ¥ " + flprice + "~" + hiprice
                                + "/人");
                        isShowPrice = true;
                    }
                }
            }
        }
    }


    /**
     * Fills the judge grid from jItem. A null or empty list hides the judge block and its divider
     * line instead.
     */
    private void setJitems() {
        final List<GameDetail.JItem> jItems = mGameDetail.getjItem();
        if ((jItems != null) && (jItems.size() > 0)) {
            final MallGridView gridView = findAndCastView(R.id.activity_introduce_gridView);
            gridView.setAdapter(new CommonAdapter<GameDetail.JItem>(GameIntroduceActivity.this, jItems, R.layout.item_for_home_people_box) {
                @Override
                public void convert(ViewHolder helper, GameDetail.JItem item) {
                    helper.setRoundImageByUrl(R.id.item_home_people_box_img, item.getJimg());
                    helper.setText(R.id.item_home_people_box_tv, item.getJname());
                }
            });
            // The position indexes the same list the adapter shows, and opens that judge's page
            // with role "0".
            gridView.setOnItemClickListener((parent, view, position, id) -> {
                Intent intent = new Intent(GameIntroduceActivity.this, HomeTeacherActivity.class);
                intent.putExtra("ruid", jItems.get(position).getJid());
                intent.putExtra("role", "0");
                startActivity(intent);
            });
        } else {
            findAndCastView(R.id.activity_introduce_ll_judge).setVisibility(View.GONE);
            findAndCastView(R.id.space_line).setVisibility(View.GONE);
        }
    }


    /**
     * One shared listener serves seven views. isTooFast drops rapid repeat clicks before any
     * branch runs.
     */
    @Override
    public void registerListeners() {
        View.OnClickListener listener = v -> {
            if (OnClickUtil.isTooFast()) {
                LogUtils.d("用户快速点击");
                return;
            }
            Intent intent = null;
            switch (v.getId()) {
                case R.id.ll_title_right_img:
                    showPopupWindow(v);
                    break;
                case R.id.activity_introduce_tv_final:
                    signForFinal();
                    break;
                case R.id.activity_introduce_tv_process:
                    // Skipping the login check while voting or after results lets logged-out users
                    // reach the works list. In every other state, needLogin returning true ends
                    // the click.
                    if (!isVoting && !isPreScorePublish) {
                        if (needLogin())
                            return;
                    }
                    // Stage 0 does nothing, stage 1 starts preliminary sign-up, and stage 3 opens
                    // the works list. Stages 2 and 6 open the works list only when mMtype is "2";
                    // otherwise they show a toast. Any other code does nothing.
                    switch (mProcess) {
                        case "0":
                            break;
                        case "1":
                            sign(false);
                            break;
                        case "2":
                        case "6":
                            if ("2".equals(mMtype)) {
                                intent = new Intent(this, GameWorksActivity.class);
                                intent.putExtra("GAME_DETAIL", mGameDetail);
                            } else {
                                showToast(getResources().getString(R.string.txt_introduce_comment));
                            }
                            break;
                        case "3":
                            intent = new Intent(this, GameWorksActivity.class);
                            intent.putExtra("GAME_DETAIL", mGameDetail);
                            break;
                    }
                    break;
                // Opens the organizer's page, keyed by the detail's iid.
                case R.id.activity_introduce_img_logo:
                    intent = new Intent(this, HomeOrganizationActivity.class);
                    intent.putExtra("ruid", mGameDetail.getIid());
                    break;
                case R.id.activity_introduce_btn_detail:
                    intent = new Intent(this, BrowsePicsActivity.class);
                    intent.putExtra("Path", mGameDetail.getDetailimg());
                    intent.putExtra("title", mGameDetail.getName());
                    intent.putExtra("logo", mGameDetail.getInslogo());
                    break;
                // Requires login. Two analytics events are recorded before the chat helper opens;
                // when login is needed, the click ends with no event.
                case R.id.activity_introduce_txt_assistant:
                    if (!needLogin()) {
                        MobclickAgent.onEvent(this, "chathelper");
                        MobclickAgent.onEvent(this, Arrays.asList(getResources().getStringArray(R.array.game_helper)), 1, "chathelper");
                        intent = new Intent(this, ChattingHelperActivity.class);
                    } else return;
                    break;
            }
            // The popup, final and sign branches act directly and leave intent null, so no
            // activity is started for them here.
            if (intent != null) {
                startActivity(intent);
            }
        };
        mTitleBarView.setBtnRightOnclickListener(listener);
        mLayoutSignUp.setOnClickListener(listener);
        mBtnFinal.setOnClickListener(listener);
        mBtnProcess.setOnClickListener(listener);
        findAndCastView(R.id.activity_introduce_btn_detail).setOnClickListener(listener);
        findAndCastView(R.id.activity_introduce_txt_assistant).setOnClickListener(listener);
        findAndCastView(R.id.activity_introduce_img_logo).setOnClickListener(listener);
    }

    /**
     * 如果决赛是单人或者团队组,那么需要判断是否可以以学生资格进行报名
     */
    private void canUserAsStuReFinal() {
        // Runs only when there is a final and the user is a student. Two asynchronous checks, mode
        // "1" and mode "2", set the single and team flags only on success. Neither flag is ever
        // set back to false, and a tap before the responses arrive sees them as false.
        if (hasFinal && isStudent()) {
            //有决赛,并且是学生的角色才有用(其他角色可以直接进行报名)
            MyHttpRequest.getInstance().canRefinalCompetitionSubmit(this, mFinalGameDetail.getCpid(), "1",
                    new QGHttpHandler<Object>(this) {
                        @Override
                        public void onGetDataSuccess(Object data) {
                            canUserAsStuReFinalSingle = true;
                        }
                    });
            MyHttpRequest.getInstance().canRefinalCompetitionSubmit(this, mFinalGameDetail.getCpid(), "2",
                    new QGHttpHandler<Object>(this) {
                        @Override
                        public void onGetDataSuccess(Object data) {
                            canUserAsStuReFinalTeam = true;
                        }
                    });
        }
    }

    /**
     * 总决赛点击进行的操作
     */
    private void signForFinal() {
        // Branches on the final item's own stage, not on mProcess.
        String process = mFinalGameDetail.getProcess();
        switch (process) {
            case "0":
                break;
            case "1":
                // isFinalSigning is set only when the final stage was "1" in setBottomText. A
                // student with neither eligibility flag gets the toast and stops, while other
                // roles go straight to sign(true).
                if (isFinalSigning) {
                    //如果该比赛是能够报名总决赛
                    boolean canUserAsStuReFinal = canUserAsStuReFinalTeam || canUserAsStuReFinalSingle;
                    if (!canUserAsStuReFinal) {
                        //如果该用户不能够以学生资格报名(当该用户当前的角色是学生的时候才会走这个判断)
                        if (isStudent()) {
                            ToastUtil.showToast("参加总决赛需要获得初赛评选资格");
                            break;
                        }
                    }
                    sign(true);
                }
                break;
            case "2":
                showToast(getResources().getString(R.string.txt_introduce_comment));
                break;
            case "3":
                // Opens the final's score image. It passes the parent competition's cpid and logo
                // along with the final's name, and isFinal "1".
                Intent intent = new Intent(this, BrowsePicsActivity.class);
                intent.putExtra("Path", mGameDetail.getFinalItem().getFincompscoreimg());
                intent.putExtra("title", mGameDetail.getFinalItem().getName());
                intent.putExtra("GAME_CPID", mGameDetail.getCpid());
                intent.putExtra("logo", mGameDetail.getInslogo());
                intent.putExtra("isFinal", "1");
                startActivity(intent);
                break;
        }
    }

    /**
     * 报名的动作
     */
    private void sign(boolean isFinal) {
        // Analytics are recorded before validation, so they count even when hasGroupAndGameType
        // stops the sign-up.
        uMengCountAllSign();
        switch (SharedPreferUtil.getInstance().getAccountRoleType()) {
            case "2":
            case "3":
            case "4":
                uMengCountStudentSign();
                break;
        }
        // 决赛取决赛信息,否则取当前比赛信息
        GameDetail gameDetail = isFinal ? mFinalGameDetail : mGameDetail;

        // Sign-up continues only when grst is "1" and type is non-blank. Otherwise nothing opens.
        if (hasGroupAndGameType(gameDetail)) {
            chooseCompetitonType(isFinal, gameDetail);
        }
    }

    /**
     * 判断是否有分组和比赛类型
     *
     * @param gameDetail
     * @return
     */
    private boolean hasGroupAndGameType(GameDetail gameDetail) {
        // The toast depends only on an empty type. When grst is not "1" but a type is set, the
        // method returns false without any message.
        if (TextUtils.isEmpty(gameDetail.getType())) {
            //为空需要提示一下
            showToast("该比赛未设置分组");
        }
        return "1".equals(gameDetail.getGrst())
                && StringUtil.isNotBlank(gameDetail.getType());
    }


    /**
     * 报名单人赛还是组队赛 还是都有
     *
     * @param isFinal
     * @param gameDetail 当前的比赛信息
     */
    public void chooseCompetitonType(boolean isFinal, GameDetail gameDetail) {
        // The type starts from the detail. For a final signed by a student, the eligibility flags
        // override it, and later checks win. Single alone gives "1", team alone "2", and both give
        // "3".
        String type = gameDetail.getType();
        if (isFinal && isStudent()) {
            //如果是决赛,并且是学生的角色
            if (canUserAsStuReFinalSingle) {
                //可以以学生资格报名决赛单人赛
                type = "1";
            }
            if (canUserAsStuReFinalTeam) {
                type = "2";
            }
            if (canUserAsStuReFinalSingle && canUserAsStuReFinalTeam) {
                //单人赛和团队赛都可以报名
                type = "3";

            }
        }
        Intent intent;
        // "3" opens the type chooser without a gameType extra. Every other value goes to the group
        // chooser, and Integer.valueOf parses it there, so the type must be numeric text.
        switch (type) {
            case "3":
                intent = new Intent(this, ChooseSignTypeActivity.class);
                break;
            case "2":
            case "1":
            default:
                intent = new Intent(this, ChooseSignGroupActivity.class);
                intent.putExtra("gameType", Integer.valueOf(type));
                break;
        }
        // Shared extras for both screens. isShowPrice comes from the last setPrice call, which is
        // the final's prices whenever the final is signing.
        intent.putExtra("video_wid", mVideoId);
        intent.putExtra("GAME_DETAIL", gameDetail);
        intent.putExtra("SHOW_PRICE", isShowPrice);
        startActivity(intent);
    }

    @Override
    public void doOtherEvents() {

    }

    /* UMeng 报名 */
    private void uMengCountStudentSign() {
        // Records the student sign event and a computed event over the sign_for_student array with
        // value 1.
        MobclickAgent.onEvent(this, "sign_up_for_student");
        MobclickAgent.onEvent(this, Arrays.asList(getResources().getStringArray(R.array.sign_for_student)),
                1, "sign_up_for_student");
    }

    /* UMeng 报名 */
    private void uMengCountAllSign() {
        // Records the plain sign event, then two computed events over the sign_in_shoot and
        // submit_info arrays with values 3 and 2, all labelled "sign".
        MobclickAgent.onEvent(this, "sign");
        MobclickAgent.onEvent(this, Arrays.asList(getResources().getStringArray(R.array.sign_in_shoot)),
                3, "sign");
        MobclickAgent.onEvent(this, Arrays.asList(getResources().getStringArray(R.array.submit_info)),
                2, "sign");
    }

    /**
     * Builds and shows the favourite and share menu under the title-bar button and dims the
     * activity window while it is open.
     */
    private void showPopupWindow(View view) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        if (mPopView == null) {
            // The throwaway LinearLayout parent gives the inflated root its layout params without
            // attaching it, because attachToRoot is false.
            mPopView = LayoutInflater.from(this).inflate(R.layout.pop_introduce_more, new LinearLayout(this), false);
        }
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.pop_bg));

        //设置popup背景变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window drops to 70% opacity here and is set back to 1 in the dismiss listener.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        // Any touch on the menu dismisses it. Returning false leaves the event unconsumed.
        mPopView.setOnTouchListener((v, event) -> {
            mPopView.performClick();
            mPopupWindow.dismiss();
            return false;
        });
        mPopupWindow.setOnDismissListener(() -> {
            mPopupWindow = null;
            WindowManager.LayoutParams params1 = getWindow().getAttributes();
            params1.alpha = 1f;
            getWindow().setAttributes(params1);
        });
        // The favourite label is read from isfa on every opening, so a toggle made earlier shows
        // the next time the menu opens.
        if ("1".equals(mGameDetail.getIsfa())) {
            ((TextView) mPopView.findViewById(R.id.pop_introduce_tv_collection)).setText("已收藏");
        } else {
            ((TextView) mPopView.findViewById(R.id.pop_introduce_tv_collection)).setText("收藏");
        }
        // Each menu click first dismisses the popup, which also restores the window opacity, then
        // runs its action.
        View.OnClickListener listener = view1 -> {
            mPopupWindow.dismiss();
            switch (view1.getId()) {
                case R.id.pop_introduce_layout_collection:
                    if (!needLogin()) {
                        if ("1".equals(mGameDetail.getIsfa())) {
                            // Already favourited: a delete request is sent, and isfa flips to "0"
                            // only on success. Otherwise an add request flips it to "1". A failed
                            // request leaves isfa unchanged.
                            MyHttpRequest.getInstance().competitionFavoriteDelRequest(this, mGameDetail.getCpid(),
                                    new QGHttpHandler<Object>(GameIntroduceActivity.this) {
                                        @Override
                                        public void onGetDataSuccess(Object data) {
                                            mGameDetail.setIsfa("0");
                                        }
                                    });
                        } else {
                            MyHttpRequest.getInstance().competitionFavoriteAddRequest(this, mGameDetail.getCpid(),
                                    new QGHttpHandler<Object>(GameIntroduceActivity.this) {
                                        @Override
                                        public void onGetDataSuccess(Object data) {
                                            mGameDetail.setIsfa("1");
                                        }
                                    });
                        }
                    }
                    break;
                case R.id.pop_introduce_layout_share:
                    MobclickAgent.onEvent(GameIntroduceActivity.this, "share_game");
                    // Defaults apply when no stage flag is set. Later checks override earlier
                    // titles, but the URL changes only in the signing, common-results and
                    // pre-results branches. For example, with isPreScorePublish and isPreVoting
                    // both set, the text comes from pre-voting and the URL from pre-results.
                    String url = GlobalValue.URL_SHARE_GAME + mGameDetail.getCpid();
                    String title = "马上报名啦！快告诉大家！";
                    String content = "搞事情，还可以拿证书！";
                    if (isCommonSigning) {
                        //普通赛报名时
                        title = "报名最后倒计时！";
                        content = "搞事情，还可以拿证书！";
                        url = GlobalValue.URL_SHARE_PUBLISH_GAME + mGameDetail.getCpid() + "&selfshare=0";
                    }
                    if (isVoting) {
                        //初赛投票时
                        title = "投票入口";
                        content = "等啥呢，赶紧猛戳啊！";
                    }
                    if (isCommonScorePublish) {
                        //获奖名单公布时
                        title = "获奖榜单！";
                        content = "都有谁呀！快来找找！";
                        url = GlobalValue.URL_SHARE_PUBLISH_GAME + mGameDetail.getCpid() + "&selfshare=0";
                    }
                    if (isPreScorePublish) {
                        //入围名单公布时
                        title = "入围名单公布啦！";
                        content = "快来围观小艺术家！";
                        url = GlobalValue.URL_SHARE_PUBLISH_GAME + mGameDetail.getCpid() + "&selfshare=0";
                    }
                    if (isPreVoting) {
                        //入围后的初赛投票入口
                        title = "小艺术家们的粉丝在哪里？";
                        content = "小艺术家：我的万众瞩目需要你的宝贵的一票";
                    }
                    if (isPreVotePublish) {
                        //入围后的初赛投票榜单
                        title = "极具人气的小艺术家降临啦";
                        content = "人气光环，BlingBling！";
                    }
                    if (isFinalScorePublish) {
                        //总决赛成绩出来
                        title = "决赛成绩公布啦！";
                        content = "普大喜奔！";
                    }
                    if (isJudging) {
                        //评选中
                        title = "评选中，敬请期待";
                        content = "大师一对一点评！";
                    }
                    Log.d("print", "onClick: " + title);
                    Log.d("print", "onClick: " + content);
                    // The competition name is placed in brackets before the chosen title, and the
                    // organizer logo is used as the share image.
                    new ShareView(this).show("[" + mGameDetail.getName() + "]" + title,
                            content,
                            url, mGameDetail.getInslogo());
                    break;
            }
        };
        mPopView.findViewById(R.id.pop_introduce_layout_collection).setOnClickListener(listener);
        mPopView.findViewById(R.id.pop_introduce_layout_share).setOnClickListener(listener);

        // The offsets shift the menu 5 dp right and 15 dp up, so it overlaps the bottom of the
        // anchor button.
        mPopupWindow.showAsDropDown(view, BaseViewUtils.dip2px(this, 5), -BaseViewUtils.dip2px(this, 15));
    }
}
