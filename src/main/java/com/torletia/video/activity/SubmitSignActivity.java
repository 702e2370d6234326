/*
 * Shows a checklist for entering a game, with rows for team info, player info, painting, video and
 * payment, and submits the entry by itself once the fetched status shows nothing outstanding. load
 * and findViews read the extras and views, setViews shows rows by game type and wtype, and every
 * onResume or finished-upload broadcast calls autoSubmit, which fetches the status and hands it to
 * syncSignStatus. syncSignStatus redraws the rows, derives the need-image and need-video flags,
 * and runs a silent check before it calls submitForSingle or submitForTeam. Game type 1 reads a
 * SignStatus fetched by cpid, ruid and cgid; type 2 reads a TeamSignStatus fetched by crid. While
 * a video status is "0" a countdown timer keeps re-polling, row taps open the next screens, and a
 * local video pick comes back through onActivityResult.
 */
package com.torletia.video.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.activity.paint_extend.SubmitPaintingActivity;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.base.LoadingBaseActivity;
import com.torletia.video.customview.LoadingPager;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.entity.SignStatus;
import com.torletia.video.entity.TeamSignStatus;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.manager.MyActivityManager;
import com.torletia.video.utils.FileHelper;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.ToastUtil;
import com.torletia.video.utils.UriUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;

public class SubmitSignActivity extends LoadingBaseActivity {

    private Button mBtnGo;
    RelativeLayout mRlSignTeamInfo;
    RelativeLayout mRlSignSingleInfo;
    RelativeLayout mRlUploadPainting;
    RelativeLayout mRlUploadVideo;
    RelativeLayout mRlPay;
    TextView mTvTeamInfoStatus;
    TextView mTvSingleInfoStatus;
    TextView mTvPaintingStatus;
    TextView mTvVideoStatus;
    TextView mTvPayStatus;
    TextView mTvTeamInfoTip;
    TextView mTvSingleInfoTip;
    TextView mTvVideoTip;
    TextView mTvPaintingTip;
    TextView mTvPayTip;
    /**
     * Starts as the cgid extra; for type 1 each successful status fetch replaces it with the
     * server's cgid. It is then sent with status, draft-import, shoot and draft-list requests.
     */
    private String mCgid;
    /**
     * Selects the status source: 1 reads mSignStatus, 2 reads mTeamSignStatus. Most branches
     * dereference only the object for the current type, so the other one can stay null for the
     * whole life of the screen.
     */
    private int mGameType;
    private String mGroupName;
    /**
     * Set only by a successful fetch keyed by mCrid. Until then it is null, and autoSubmit skips
     * the sync for a type 2 entry that has no crid.
     */
    private TeamSignStatus mTeamSignStatus;

    /**
     * A blank value makes the type 2 player, video and pay rows stop with a toast, and keeps
     * autoSubmit from fetching. submitForSingle overwrites it with the crid from mSignStatus
     * before it submits.
     */
    private String mCrid;

    /**
     * Sent as ruid in type 1 requests and forwarded to child screens. The type 2 draft import
     * passes null in its place.
     */
    private String mRuid;
    private String mWid;
    /**
     * True when the fetched team status names the logged-in account as its ruid. Only
     * syncTeamStatus sets it, so it stays false for type 1. Type 2 video upload and payment both
     * require it.
     */
    private boolean isApplicantSelf;
    private String mCpid;
    /**
     * At most one polling timer is held here. It is cancelled and nulled once the video status
     * reads "1" or a submission succeeds, and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private SignStatus mSignStatus;
    /**
     * Set in syncSignStatus from the current status object's comtype. Together with mWtype it
     * decides mNeedImg and mNeedVideo, which the silent checks read.
     */
    private boolean mIsOnline;

    private String mWtype;
    private boolean mNeedImg;
    private boolean mNeedVideo;
    private UploadReceiver mUploadReceiver;
    private GameDetail mGameDetail;
    /**
     * Read once from the video_wid extra and never cleared. While it is non-blank, every tap on
     * the video row goes through the draft import and skips the status-based switch.
     */
    private String mVideoId;
    private String game_join_user_head;
    private String game_join_username;


    @Override
    protected void load() {
        // mGameDetail must be present in the extras: its name and cpid are read right away, and
        // later steps dereference it with no null check.
        mGameDetail = (GameDetail) intent.getSerializableExtra("GAME_DETAIL");
        mTitleBarView.setTitleText(mGameDetail.getName());
        mGroupName = intent.getStringExtra("group_name");
        // With the default of 1, a caller that leaves out the extra takes the SignStatus path.
        mGameType = intent.getIntExtra("gameType", 1);
        mCrid = intent.getStringExtra("crid");
        mRuid = intent.getStringExtra("ruid");
        mCgid = intent.getStringExtra("cgid");

        game_join_user_head = intent.getStringExtra("game_join_user_head");
        game_join_username = intent.getStringExtra("game_join_username");
        // Taken from the game detail, not from the extras. It is reused as GAME_CPID in every
        // screen this activity opens.
        mCpid = mGameDetail.getCpid();
        // sun and bun are only forwarded, unchanged, to the team-info screen.
        sun= intent.getStringExtra("sun");
        bun = intent.getStringExtra("bun");

        MyLog.i(TAG,"game_join_user_head="+game_join_user_head);
        MyLog.i(TAG,"game_join_username="+game_join_username);
        MyLog.i(TAG,"mCrid="+mCrid);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Refetching on every resume makes the rows show whatever a child screen changed. It also
        // means a checklist that is now complete gets submitted as soon as the user returns.
        autoSubmit();
    }

    private static final String TAG = "SubmitSignActivity";
    private String bun;
    private String sun;

    /**
     * Set when the instance is built. It is passed to the popups and the permission request, and
     * the popups cast it to Activity.
     */
    private Context context = this;
    /**
     * Shared by both upload popups. It is created on demand, then dismissed and nulled after any
     * handled choice, so the next popup builds a fresh dialog.
     */
    private BaseDialog mBaseDialog = null;

    @Override
    protected int getChildView() {
        return R.layout.activity_submit_sign;
    }

    @Override
    protected void findViews() {
        // findViews also reads the video_wid extra into mVideoId, which the video row's click
        // handler needs.
        mVideoId = intent.getStringExtra("video_wid");
        mBtnGo = findAndCastView(R.id.activity_submitSign_btn_go);
        mTvTeamInfoStatus = findAndCastView(R.id.activity_submit_tv_team_info_status);
        mTvSingleInfoStatus = findAndCastView(R.id.activity_submit_tv_single_info_status);
        mTvVideoStatus = findAndCastView(R.id.activity_submit_tv_video_status);
        mTvPayStatus = findAndCastView(R.id.activity_submit_tv_pay_status);
        mTvPaintingStatus = findAndCastView(R.id.activity_submit_tv_painting_status);

        mTvTeamInfoTip = findAndCastView(R.id.activity_submit_tv_team_info_tip);
        mTvSingleInfoTip = findAndCastView(R.id.activity_submit_tv_single_info_tip);
        mTvPaintingTip = findAndCastView(R.id.activity_submit_tv_painting_tip);
        mTvVideoTip = findAndCastView(R.id.activity_submit_tv_video_tip);
        mTvPayTip = findAndCastView(R.id.activity_submit_tv_pay_tip);

        mRlSignTeamInfo = findAndCastView(R.id.activity_submit_rl_sign_team_info);
        mRlSignSingleInfo = findAndCastView(R.id.activity_submit_rl_sign_single_info);
        mRlUploadPainting = findAndCastView(R.id.activity_submit_rl_upload_painting);
        mRlUploadVideo = findAndCastView(R.id.activity_submit_rl_upload_video);
        mRlPay = findAndCastView(R.id.activity_submit_rl_pay);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // Relies on load having set mGameType and mGameDetail. Type 2 makes the team-info row
        // visible here; for type 1, syncSingleStatus hides it again later.
        if (mGameType == 2) {
            mRlSignTeamInfo.setVisibility(View.VISIBLE);
        }
        mWtype = mGameDetail.getWtype();
        // Switching on a null String throws NullPointerException, so the game detail must carry a
        // wtype. Values "2", "3" and "4" show the painting row; any other value, "1" included,
        // leaves the row as the layout defines it.
        switch (mWtype) {
            case "2":
            case "3":
                mRlUploadPainting.setVisibility(View.VISIBLE);
                break;
            case "4":
                mRlUploadPainting.setVisibility(View.VISIBLE);
                break;
        }

    }


    /**
     * Runs after each successful status fetch, and from autoSubmit for a type 2 entry that has no
     * crid. It redraws the rows first, then derives the flags from the fresh status, then attempts
     * a silent submit.
     */
    private void syncSignStatus() {
        if (mGameType == 1) {
            syncSingleStatus();
        }
        if (mGameType == 2) {
            syncTeamStatus();
        }
        // Example: comtype "0" with wtype "3" makes mNeedImg and mNeedVideo both true. Comtype "0"
        // with wtype "1" needs only the video, with wtype "2" neither. Any comtype other than "0"
        // makes both false.
        mIsOnline = "0".equals(mGameType == 1 ? mSignStatus.getComtype() : mTeamSignStatus.getComtype());
        mNeedImg = mIsOnline && "3".equals(mWtype);
        mNeedVideo = mIsOnline && ("1".equals(mWtype) || "3".equals(mWtype));

        // Each auto check returns true for any game type other than its own, so a call runs at
        // most one submit method, and only when nothing is outstanding. That submit method then
        // applies its own stricter checks.
        if (!checkSingleSignStatusAuto()) {
            submitForSingle();
        }
        if (!checkTeamSignStatusAuto()) {
            submitForTeam();
        }

    }

    /**
     * Maps each TeamSignStatus field onto its row's status text, button text and background. Done
     * items get the completed text and the grey drawable, missing items the prompt text and the
     * yellow drawable.
     */
    private void syncTeamStatus() {
        Log.d("print", "syncTeamStatus: 报名用户："+mTeamSignStatus.getRuid());
        Log.d("print", "syncTeamStatus: 登录用户："+getAccountUid());
        mWid = mTeamSignStatus.getWid();
        // getRuid must be non-null because equals is called on it. The result decides who may
        // upload the video and pay.
        isApplicantSelf = mTeamSignStatus.getRuid().equals(getAccountUid());
        //队伍信息
        if (StringUtil.isNotBlank(mCrid)) {
            mTvTeamInfoStatus.setText("已完成");
            mTvTeamInfoTip.setText("去修改");
            mTvTeamInfoTip.setBackgroundResource(R.drawable.shape_for_btn_f2f2f2_25dp);
        } else if (StringUtil.isBlank(mCrid)) {
            mTvTeamInfoStatus.setText("未完成");
            mTvTeamInfoTip.setText("去填写");
            mTvTeamInfoTip.setBackgroundResource(R.drawable.shape_yellow_radius_25dp);
        }
        //选手信息
        String trest = mTeamSignStatus.getTrest();
        // Only a trest of "1" marks the player info as done; any other value, null included, shows
        // the fill-in prompt.
        if ("1".equals(trest)) {
            mTvSingleInfoStatus.setText("已完成");
            mTvSingleInfoTip.setText("去添加/去修改");
            mTvSingleInfoTip.setBackgroundResource(R.drawable.shape_for_btn_f2f2f2_25dp);
        } else {
            mTvSingleInfoStatus.setText("未完成");
            mTvSingleInfoTip.setText("去填写");
            mTvSingleInfoTip.setBackgroundResource(R.drawable.shape_yellow_radius_25dp);
        }
        //绘画作品
        String imgstatus = mTeamSignStatus.getImgstatus();
        // Only "1" and "0" change the painting row. A blank or any other value leaves the row's
        // earlier text in place.
        if (StringUtil.isNotBlank(imgstatus)) {
            if (StringUtil.isNotBlank(imgstatus)) {
                if ("1".equals(imgstatus)) {
                    mTvPaintingStatus.setText("已完成");
                    mTvPaintingTip.setText("去修改");
                    mTvPaintingTip.setBackgroundResource(R.drawable.shape_for_btn_f2f2f2_25dp);
                } else if ("0".equals(imgstatus)) {
                    mTvPaintingStatus.setText("未完成");
                    mTvPaintingTip.setText("去上传");
                    mTvPaintingTip.setBackgroundResource(R.drawable.shape_yellow_radius_25dp);
                }
            }
        }

        //视频
        if ("1".equals(mGameDetail.getComtype())) {
            mRlUploadVideo.setVisibility(View.GONE);
            mRlUploadPainting.setVisibility(View.GONE);
        }
        // A wstatus of "0" starts the polling timer, so the row updates without user action once
        // the upload finishes; "1" stops the timer. Any other value, for example "-1", shows the
        // upload prompt.
        if ("1".equals(mTeamSignStatus.getWstatus())) {
            mTvVideoStatus.setText("已完成");
            mTvVideoTip.setText("去修改");
            mTvVideoTip.setBackgroundResource(R.drawable.shape_for_btn_f2f2f2_25dp);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } else if ("0".equals(mTeamSignStatus.getWstatus())) {
            mTvVideoStatus.setText("未完成");
            mTvVideoTip.setText("上传中");
            mTvVideoTip.setBackgroundResource(R.drawable.shape_yellow_radius_25dp);
            initCountDownTimer();
        } else {
            mTvVideoStatus.setText("未完成");
            mTvVideoTip.setText("去上传");
            mTvVideoTip.setBackgroundResource(R.drawable.shape_yellow_radius_25dp);
        }

        // A paytype of "0" removes the pay row. The pay status below is still written into the
        // hidden views.
        if ("0".equals(mTeamSignStatus.getPaytype())) {
            mRlPay.setVisibility(View.GONE);
        }

        // On a paid entry the tip button is hidden instead of relabelled, so nothing on the row
        // invites another payment.
        if ("1".equals(mTeamSignStatus.getPaystatus())) {
            mTvPayStatus.setText("已完成");
            mTvPayTip.setVisibility(View.GONE);
            mTvPayTip.setBackgroundResource(R.drawable.shape_for_btn_f2f2f2_25dp);
        } else {
            mTvPayStatus.setText("未完成");
            mTvPayTip.setText("去支付");
            mTvPayTip.setBackgroundResource(R.drawable.shape_yellow_radius_25dp);
        }
    }

    /**
     * SignStatus counterpart of syncTeamStatus. Besides drawing the rows, it records the work id
     * that the painting screen and the local video upload will use.
     */
    private void syncSingleStatus() {
        mWid = mSignStatus.getWid();

        // Type 1 never shows the team-info row, even if the layout or setViews made it visible.
        mRlSignTeamInfo.setVisibility(View.GONE);
        if ("1".equals(mSignStatus.getRest())) {
            mTvSingleInfoStatus.setText("已完成");
            mTvSingleInfoTip.setText("去修改");
            mTvSingleInfoTip.setBackgroundResource(R.drawable.shape_for_btn_f2f2f2_25dp);
        } else {
            mTvSingleInfoStatus.setText("未完成");
            mTvSingleInfoTip.setText("去填写");
            mTvSingleInfoTip.setBackgroundResource(R.drawable.shape_yellow_radius_25dp);
        }

        // Same mapping as the team path: "1" marks the painting done, "0" asks for an upload, and
        // other values leave the row untouched.
        String imgstatus = mSignStatus.getImg();
        if (StringUtil.isNotBlank(imgstatus) && "1".equals(imgstatus)) {
            mTvPaintingStatus.setText("已完成");
            mTvPaintingTip.setText("去修改");
            mTvPaintingTip.setBackgroundResource(R.drawable.shape_for_btn_f2f2f2_25dp);
        } else if ("0".equals(imgstatus)) {
            mTvPaintingStatus.setText("未完成");
            mTvPaintingTip.setText("去上传");
            mTvPaintingTip.setBackgroundResource(R.drawable.shape_yellow_radius_25dp);
        }

        // For comtype "1" both upload rows are hidden and the video status is not drawn at all, so
        // the countdown never starts on this path.
        if ("1".equals(mSignStatus.getComtype())) {
            mRlUploadPainting.setVisibility(View.GONE);
            mRlUploadVideo.setVisibility(View.GONE);
        } else {
            // work "1" stops polling. "0" starts it through initCountDownTimer, which ignores the
            // call while a timer already exists. Other values ask for an upload.
            if ("1".equals(mSignStatus.getWork())) {
                mTvVideoStatus.setText("已完成");
                mTvVideoTip.setText("去修改");
                mTvVideoTip.setBackgroundResource(R.drawable.shape_for_btn_f2f2f2_25dp);
                //移除倒计时
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            } else if ("0".equals(mSignStatus.getWork())) {
                mTvVideoStatus.setText("未完成");
                mTvVideoTip.setText("上传中");
                mTvVideoTip.setBackgroundResource(R.drawable.shape_yellow_radius_25dp);
                initCountDownTimer();
            } else {
                mTvVideoStatus.setText("未完成");
                mTvVideoTip.setText("去上传");
                mTvVideoTip.setBackgroundResource(R.drawable.shape_yellow_radius_25dp);
            }
        }

        // The pay status is drawn only while the row stays visible; an order of "1" counts as
        // paid.
        if ("0".equals(mSignStatus.getPaytype())) {
            mRlPay.setVisibility(View.GONE);
        } else {
            if ("1".equals(mSignStatus.getOrder())) {
                mTvPayStatus.setText("已完成");
                mTvPayTip.setVisibility(View.GONE);
                mTvPayTip.setBackgroundResource(R.drawable.shape_for_btn_f2f2f2_25dp);
            } else {
                mTvPayStatus.setText("未完成");
                mTvPayTip.setText("去支付");
                mTvPayTip.setBackgroundResource(R.drawable.shape_yellow_radius_25dp);
            }
        }
    }

    @Override
    public void registerListeners() {
        // The title bar's right button closes every activity except the home one.
        mTitleBarView.setBtnRightOnclickListener(v -> {
            MyActivityManager.getInstance().finishAllExceptHome();
        });
        // One listener serves the go button and all five rows, switching on the tapped view's id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that comes too soon after the previous one is only logged. This keeps a
                // double tap from launching two screens or sending two requests.
                if (OnClickUtil.isTooFast()) {
                    LogUtils.d("用户快速点击");
                } else {
                    // Each branch below fills this intent, returns early after a toast, or starts
                    // something itself. Only a filled intent is started at the end.
                    Intent intent = null;
                    switch (v.getId()) {
                        case R.id.activity_submitSign_btn_go:
                            umengCount();
                            // A status whose fist field is "1" counts as already entered. The
                            // toast wording depends on whether the game detail's isgratest flag is
                            // "1".
                            boolean hasSigned = "1".equals(mGameType == 1 ? mSignStatus.getFist() : mTeamSignStatus.getFist());
                            boolean isgratest;
                            if (StringUtil.isNotBlank(mGameDetail.getIsgratest()) && "1".equals(mGameDetail.getIsgratest())) {
                                isgratest = true;
                            } else {
                                isgratest = false;
                            }
                            if (hasSigned) {
                                ToastUtil.showToast(isgratest ? "您已报名成功" : "您已参赛成功");
                                return;
                            }
                            // Manual submit. Unlike the silent path, the submit methods here show
                            // a toast that names the first missing item.
                            switch (mGameType) {
                                case 1:
                                    submitForSingle();
                                    break;
                                case 2:
                                    submitForTeam();
                                    break;
                            }
                            break;

                        case R.id.activity_submit_rl_sign_team_info:// 报名
                            // Opens the team-info editor with the ids, the pay status and the
                            // applicant flag. The team's name, size and teacher fields are added
                            // only when a team status exists.
                            intent = new Intent(SubmitSignActivity.this, SignTeamInfoActivity.class);
                            intent.putExtra("GAME_DETAIL", mGameDetail);
                            intent.putExtra("gameType", mGameType);
                            intent.putExtra("GAME_CPID", mCpid);
                            intent.putExtra("ruid", mRuid);
                            intent.putExtra("cgid", mCgid);
                            intent.putExtra("crid", mCrid);
                            intent.putExtra("sun", sun);
                            intent.putExtra("bun", bun);
                            intent.putExtra("pay_type", mTeamSignStatus.getPaystatus());
                            intent.putExtra("isApplicantSelf", isApplicantSelf);
                            if (mTeamSignStatus != null) {
                                intent.putExtra("teamName", mTeamSignStatus.getName());
                                intent.putExtra("teamNumber", mTeamSignStatus.getUnum());
                                intent.putExtra("teacher", mTeamSignStatus.getTname());
                                intent.putExtra("teacherPhone", mTeamSignStatus.getTphone());
                            }

                            break;
                        case R.id.activity_submit_rl_sign_single_info://选手信息
                            // Type 2 requires a non-blank crid before the player list opens. Type
                            // 1 opens the unified info form with crid, rest, order and isgratest
                            // taken from SignStatus.
                            if (mGameType == 2) {
                                if (StringUtil.isBlank(mCrid)) {
                                    ToastUtil.showToast("请先填写团队信息");
                                    return;
                                }
                                if (StringUtil.isNotBlank(mCrid)) {
                                    intent = new Intent(SubmitSignActivity.this, ContestantStudentActivity.class);
                                    intent.putExtra("pay_type", mTeamSignStatus.getPaystatus());
                                    intent.putExtra("GAME_DETAIL", mGameDetail);
                                    intent.putExtra("gameType", mGameType);
                                    intent.putExtra("GAME_CPID", mCpid);
                                    intent.putExtra("cgid", mCgid);
                                    intent.putExtra("crid", mCrid);
                                    intent.putExtra("isApplicantSelf", isApplicantSelf);
                                    intent.putExtra("cunum", mTeamSignStatus.getCunum());
                                    intent.putExtra("unum", mTeamSignStatus.getUnum());
                                }
                            } else {
                                intent = new Intent(SubmitSignActivity.this, SignInfoUnifiedActivity.class);
                                intent.putExtra("GAME_DETAIL", mGameDetail);
                                intent.putExtra("crid", mSignStatus.getCrid());
                                intent.putExtra("rest", mSignStatus.getRest());
                                intent.putExtra("order", mSignStatus.getOrder());
                                intent.putExtra("cgid", mCgid);
                                intent.putExtra("isgratest", mSignStatus.getIsgratest());
                                intent.putExtra("ruid", mRuid);
                                intent.putExtra("GAME_CPID", mCpid);
                            }
                            break;
                        case R.id.activity_submit_rl_upload_painting://上传绘画作品
                            // Passes mWid, which the last status sync set from whichever status
                            // object the game type uses.
                            intent = new Intent(SubmitSignActivity.this, SubmitPaintingActivity.class);
                            intent.putExtra("isApplicantSelf", isApplicantSelf);
                            intent.putExtra("gameType", mGameType);
                            intent.putExtra("crid", mCrid);
                            intent.putExtra("wid", mWid);
                            break;
                        case R.id.activity_submit_rl_upload_video:// 上传视频/或者导入草稿
                            if (mGameType == 2 && StringUtil.isBlank(mCrid)) {
                                ToastUtil.showToast("请先填写团队信息");
                                return;
                            }

                            // A draft import takes precedence: when it handles the tap, the status
                            // switch below is skipped.
                            if (submitVideoFromDraft()) return;
                            switch (mGameType) {
                                case 1:
                                    // Switching on a null work value would throw
                                    // NullPointerException, so this needs a fetched SignStatus
                                    // with work set. A value outside "1", "0" and "-1" leaves
                                    // intent null, and nothing opens.
                                    switch (mSignStatus.getWork()) {
                                        case "1"://上传完毕
                                            // A finished video opens the modify screen for the
                                            // status's wid, and "0" opens the draft list.
                                            intent = new Intent(SubmitSignActivity.this, ModifySignedWorkActivity.class);
                                            intent.putExtra("wid", mSignStatus.getWid());
                                            intent.putExtra("is_live", mGameDetail.getLivefg());
                                            intent.putExtra("GAME_DETAIL", mGameDetail);
                                            intent.putExtra("GAME_CPID", mCpid);
                                            intent.putExtra("ruid", mRuid);
                                            break;
                                        case "0"://上传中
                                            intent = new Intent(SubmitSignActivity.this, DraftActivity.class);
                                            break;
                                        case "-1"://没上传,上传参赛
                                            MobclickAgent.onEvent(SubmitSignActivity.this, "shoot_for_game");
                                            MyLog.i(TAG, "shoot_for_game=" + mGameDetail.getLivefg());
                                            /**
                                             * 离线拍摄比赛
                                             */
                                            if (mGameDetail.getLivefg().equals("0")) {
                                                // A livefg of "0" shows the popup with shoot,
                                                // local-pick and draft choices. Any other livefg
                                                // goes straight to the camera screen with the
                                                // SignStatus ids.
                                                uploadSingleWorkPop(context, "上传参赛作品");
                                            } else {
                                                Intent intents = new Intent(context, ShootActivity.class);
                                                intents.putExtra("is_live", mGameDetail.getLivefg());
                                                intents.putExtra("from_type", 0);
                                                intents.putExtra("GAME_DETAIL", mGameDetail);
                                                intents.putExtra("crid", mSignStatus.getCrid());
                                                intents.putExtra("wid", mSignStatus.getWid());
                                                intents.putExtra("GAME_CPID", mCpid);
                                                intents.putExtra("cgid", mCgid);
                                                intents.putExtra("ruid", mRuid);
                                                startActivity(intents);
                                            }
                                            break;
                                    }
                                    break;
                                case 2:
                                    // Same three states as the SignStatus path, read from wstatus.
                                    // Only the applicant whose ruid matches the account may start
                                    // a new upload.
                                    switch (mTeamSignStatus.getWstatus()) {
                                        case "1"://上传完毕
                                            intent = new Intent(SubmitSignActivity.this, ModifySignedWorkActivity.class);
                                            intent.putExtra("wid", mTeamSignStatus.getWid());
                                            intent.putExtra("is_live", mGameDetail.getLivefg());
                                            intent.putExtra("isApplicantSelf", isApplicantSelf);
                                            intent.putExtra("GAME_DETAIL", mGameDetail);
                                            intent.putExtra("GAME_CPID", mCpid);
                                            break;
                                        case "0"://上传中
                                            intent = new Intent(SubmitSignActivity.this, DraftActivity.class);
                                            break;
                                        case "-1"://没上传,上传参赛
                                            // A member who is not the applicant gets a toast, and
                                            // nothing opens.
                                            if (!isApplicantSelf) {
                                                showToast("只有报名者可以提交比赛视频");
                                                return;
                                            }
                                            MyLog.i(TAG, "只有报名者可以提交比赛视频=" + mGameDetail.getLivefg());
                                            /**
                                             * 离线拍摄比赛
                                             */
                                            if (mGameDetail.getLivefg().equals("0")) {
                                                uploadTeamWorkPop(context, "上传参赛作品");
                                            } else {
                                                Intent intents = new Intent(SubmitSignActivity.this, ShootActivity.class);
                                                intents.putExtra("is_live", mGameDetail.getLivefg());
                                                intents.putExtra("from_type", 0);
                                                intents.putExtra("GAME_DETAIL", mGameDetail);
                                                intents.putExtra("wid", mTeamSignStatus.getWid());
                                                intents.putExtra("gameType", mGameType);
                                                intents.putExtra("GAME_CPID", mCpid);
                                                intents.putExtra("cgid", mCgid);
                                                intents.putExtra("crid", mCrid);
                                                intents.putExtra("ruid", mRuid);
                                                startActivity(intents);
                                            }
                                            break;
                                    }
                                    break;
                            }
                            break;
                        case R.id.activity_submit_rl_pay://点击支付
                            MobclickAgent.onEvent(SubmitSignActivity.this, "pay_result");
                            // Type 2 needs a crid before paying, the same as the player and video
                            // rows.
                            if (mGameType == 2 && StringUtil.isBlank(mCrid)) {
                                ToastUtil.showToast("请先填写团队信息");
                                return;
                            }
                            // When the entry is already paid, neither branch fills the intent, so
                            // the tap does nothing.
                            if (mGameType == 1) {
                                if (!"1".equals(mSignStatus.getOrder())) {
                                    intent = new Intent(SubmitSignActivity.this, SignPayActivity.class);
                                    intent.putExtra("group_name", mGroupName);
                                    intent.putExtra("title", mSignStatus.getCpname());
                                    intent.putExtra("GAME_DETAIL", mGameDetail);
                                    intent.putExtra("crid", mSignStatus.getCrid());
                                    intent.putExtra("IMG", mSignStatus.getCpimg());
                                    intent.putExtra("price", mSignStatus.getPrice());
                                    intent.putExtra("bprice", mSignStatus.getBprice());
                                }
                            } else if (mGameType == 2) {
                                if (!isApplicantSelf) {
                                    showToast("只有报名者可以支付团队比赛费用");
                                    return;
                                }
                                if (!"1".equals(mTeamSignStatus.getPaystatus())) {

                                    intent = new Intent(SubmitSignActivity.this, SignPayActivity.class);
                                    intent.putExtra("group_name", mGroupName);
                                    intent.putExtra("gameType", mGameType);
                                    intent.putExtra("GAME_DETAIL", mGameDetail);
                                    intent.putExtra("title", mGameDetail.getName());
                                    intent.putExtra("unum", mTeamSignStatus.getUnum());
                                    intent.putExtra("cunum", mTeamSignStatus.getCunum());
                                    intent.putExtra("crid", mCrid);
                                    intent.putExtra("IMG", mGameDetail.getInslogo());
                                    // The type 2 path sends the team's fee as bprice together with
                                    // unum and cunum. The type 1 path sends price and bprice from
                                    // SignStatus.
                                    intent.putExtra("bprice", mTeamSignStatus.getFee());
                                }
                            }
                            break;
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            }

            // Returns true when this method handles the tap: either the game forbids draft import
            // because livefg is "1", or the draft video mVideoId is being attached to the
            // competition. Returns false only when no video_wid extra was given.
            private boolean submitVideoFromDraft() {
                if (StringUtil.isNotBlank(mVideoId)) {
                    if ("1".equals(mGameDetail.getLivefg())){
                        showToast("请现场拍摄,禁止草稿箱导入。");
                        Log.d("Dialog", "submitVideoFromDraft: ");
                        return true;
                    }else {
                        // The progress dialog is dismissed in onFinish, which runs on success and
                        // on failure. On success the modify screen opens for the attached video.
                        showProgressDialog();
                        if (mGameType==1){
                            MyHttpRequest.getInstance().workNewToCompetitionRequest(SubmitSignActivity.this, mRuid, mVideoId, mCpid, mCgid, new QGHttpHandler<Object>(SubmitSignActivity.this) {
                                @Override
                                public void onGetDataSuccess(Object data) {
                                    Intent intent = new Intent(SubmitSignActivity.this, ModifySignedWorkActivity.class);
                                    intent.putExtra("is_live",mGameDetail.getLivefg());
                                    intent.putExtra("wid", mVideoId);
                                    intent.putExtra("GAME_DETAIL", mGameDetail);
                                    intent.putExtra("GAME_CPID", mCpid);
                                    startActivity(intent);

                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    disMissDialog();
                                }
                            });
                        }else if (mGameType==2){
                            // Type 2 sends a null ruid; the rest of the request matches the type 1
                            // one.
                            MyHttpRequest.getInstance().workNewToCompetitionRequest(SubmitSignActivity.this, null, mVideoId, mCpid, mCgid, new QGHttpHandler<Object>(SubmitSignActivity.this) {
                                @Override
                                public void onGetDataSuccess(Object data) {
                                    Intent intent = new Intent(SubmitSignActivity.this, ModifySignedWorkActivity.class);
                                    intent.putExtra("is_live",mGameDetail.getLivefg());
                                    intent.putExtra("GAME_DETAIL", mGameDetail);
                                    intent.putExtra("wid", mVideoId);
                                    intent.putExtra("GAME_CPID", mCpid);
                                    startActivity(intent);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    disMissDialog();
                                }
                            });
                        }
                        return true;
                    }
                }
                return false;
            }
        };
        mBtnGo.setOnClickListener(onClickListener);
        mRlSignTeamInfo.setOnClickListener(onClickListener);
        mRlSignSingleInfo.setOnClickListener(onClickListener);
        mRlUploadPainting.setOnClickListener(onClickListener);
        mRlUploadVideo.setOnClickListener(onClickListener);
        mRlPay.setOnClickListener(onClickListener);
    }

    /**
     * Reports the join_competition event once plainly, then four times, each with a list read from
     * a string-array resource and an integer argument. These calls only feed analytics and change
     * no state on this screen.
     */
    private void umengCount() {
        MobclickAgent.onEvent(SubmitSignActivity.this, "join_competition");

        MobclickAgent.onEvent(this, Arrays.asList(getResources().getStringArray(R.array.shoot_to_circle)), 3, "join_competition");

        /*
              学生参赛
         */
        MobclickAgent.onEvent(this, Arrays.asList(getResources().getStringArray(R.array.sign_for_student)), 3, "join_competition");

        /*
              现场参赛
         */
        MobclickAgent.onEvent(this, Arrays.asList(getResources().getStringArray(R.array.sign_in_shoot)), 4, "join_competition");

        /*
              完整提交
         */
        MobclickAgent.onEvent(this, Arrays.asList(getResources().getStringArray(R.array.submit_info)), 6, "join_competition");
    }

    @Override
    public void doOtherEvents() {

        // Asks for camera, audio and storage permissions up front. The receiver registered next
        // stays registered until onDestroy.
        personShootPermission(context);

        mUploadReceiver = new UploadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_upload");
        registerReceiver(mUploadReceiver, intentFilter);
    }

    /**
     * Only a file_percent of exactly 1 triggers a refresh. A missing extra reads as the default 0,
     * and partial values such as 0.5 are ignored, so only a finished upload causes a fetch and a
     * possible auto submit.
     */
    class UploadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "action_upload".equals(intent.getAction())) {
                if (intent.getDoubleExtra("file_percent", 0) == 1) {
                    //上传完毕,刷新状态更新按钮显示
                    autoSubmit();
                }
            }
        }
    }

    /**
     * Polls every 5 seconds for up to 60 seconds, about twelve requests in all, while a video is
     * uploading. The null check keeps repeated "0" syncs from stacking timers.
     */
    private void initCountDownTimer() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60 * 1000, 5 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick uses the same fetch as autoSubmit, so a poll that sees every item
                    // done also triggers the submit. Type 2 polls only once a crid is known.
                    if (mGameType == 1) {
                        httpRequestForSingleStatus();
                    } else if (mGameType == 2 && StringUtil.isNotBlank(mCrid)) {
                        httpRequestForTeamStatus();
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in doOtherEvents. Cancelling the timer means no poll arrives
        // after the activity is gone.
        if (mUploadReceiver != null) {
            unregisterReceiver(mUploadReceiver);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Submits a type 1 entry only when checkSingleSignStatus finds nothing missing and fist is not
     * "1". Both the go button and syncSignStatus call it.
     */
    private void submitForSingle() {
        if (!checkSingleSignStatus() && !"1".equals(mSignStatus.getFist())) {
            // mCrid takes the status's crid, so later screens such as the local video upload get
            // the same id this request used.
            mCrid = mSignStatus.getCrid();
            showProgressDialog();
            MyHttpRequest.getInstance().competitionRegistrationSubmitRequest(
                    this, mCrid,
                    new QGHttpHandler<Object>(this) {
                        @Override
                        public void onGetDataSuccess(Object data) {
                            // Success opens the confirmation screen with the title, price, group
                            // and image from SignStatus, plus the joining user's head and name
                            // that were passed into this screen.
                            ToastUtil.showToast("报名成功");
                            Intent intent = new Intent(SubmitSignActivity.this, SignSuccessActivity.class);
                            intent.putExtra("title", mSignStatus.getCpname());
                            intent.putExtra("price", mSignStatus.getPrice());
                            intent.putExtra("group", mSignStatus.getCgname());
                            intent.putExtra("IMG", mSignStatus.getCpimg());
                            intent.putExtra("GAME_TITLE", mGameDetail.getName());
                            intent.putExtra("mCpid", mCpid);
                            intent.putExtra("gameType", mGameType);
                            intent.putExtra("game_join_user_head", game_join_user_head);
                            intent.putExtra("game_join_username", game_join_username);
                            MyLog.i(TAG,"mGameDetail="+mGameDetail.toString());
                            startActivity(intent);
                            // After success the timer is stopped and the upload screen is closed,
                            // so no further poll can trigger another submit.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            MyActivityManager.getInstance().finishActivity(WorkUploadActivity.class);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            disMissDialog();
                        }
                    });
        }
    }

    /**
     * Team submit, called by the go button and by syncSignStatus. It needs checkTeamSignStatus to
     * pass and fist to differ from "1", and it sends mCrid as the entry id.
     */
    public void submitForTeam() {
        if (!checkTeamSignStatus()) {
            if (!"1".equals(mTeamSignStatus.getFist())) {
                showProgressDialog();
                MyHttpRequest.getInstance().registrationTeamSubmit(SubmitSignActivity.this, mCrid, new QGHttpHandler<Object>(this) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        ToastUtil.showToast("报名成功");
                        Intent intent = new Intent(SubmitSignActivity.this, SignSuccessActivity.class);
                        intent.putExtra("title", mGameDetail.getName());
                        intent.putExtra("group", mGroupName);
                        intent.putExtra("IMG", mGameDetail.getInslogo());
                        intent.putExtra("mCpid", mCpid);
                        // The price is the member count times the fee: for example, unum 3 and fee
                        // 50 give a product of 150, sent as a string.
                        intent.putExtra("price", mTeamSignStatus.getUnum() * mTeamSignStatus.getFee() + "");
                        intent.putExtra("gameType", mGameType);
                        intent.putExtra("game_join_user_head", game_join_user_head);
                        intent.putExtra("game_join_username", game_join_username);

                        startActivity(intent);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        MyActivityManager.getInstance().finishActivity(WorkUploadActivity.class);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        disMissDialog();
                    }
                });
            }
        }
    }

    /**
     * 单人组检验提交失败状态
     */
    private boolean checkSingleSignStatus() {
        // Returns true and shows a toast for the first missing item, in the order info, painting,
        // video, payment; any other game type passes. Example: rest "1", wtype "1", comtype "0",
        // work "0" skips the painting test and stops at the video toast.
        if (mGameType == 1) {
            if ("0".equals(mSignStatus.getRest())) {
                showToast("报名资料未填写");
                return true;
            }
            // This test uses the game detail's wtype and ignores comtype. The silent check
            // requires a painting only for comtype "0" with wtype "3".
            if (!"1".equals(mGameDetail.getWtype()) && "0".equals(mSignStatus.getImg())) {
                showToast("绘画作品未上传");
                disMissDialog();
                return true;
            }
            if ("0".equals(mSignStatus.getComtype())
                    && ("1".equals(mWtype) || "3".equals(mWtype))
                    && ("-1".equals(mSignStatus.getWork()) || "0".equals(mSignStatus.getWork()))) {
                showToast("视频未上传");
                return true;
            }
            // Payment counts as missing only when paytype is "1" and order is "0"; any other order
            // value passes.
            if ("1".equals(mSignStatus.getPaytype()) & "0".equals(mSignStatus.getOrder())) {
                showToast("费用未支付");
                return true;
            }
        }
        return false;
    }

    /**
     * 检验队伍提交失败状态
     */
    private boolean checkTeamSignStatus() {
        // Checks in order for at least one player, all player info, the painting and the video;
        // payment is not tested here. Each failure closes the progress dialog and shows a toast.
        // Example: cunum 2, trest "1", wtype "1", comtype "0", wstatus "0" stops at the video
        // toast.
        if (mTeamSignStatus.getCunum() == 0) {
            showToast("请添加参赛选手");
            disMissDialog();
            return true;
        }
        if ("0".equals(mTeamSignStatus.getTrest())) {
            showToast("选手报名信息未全部提交");
            disMissDialog();
            return true;
        } else if (!"1".equals(mGameDetail.getWtype()) && "0".equals(mTeamSignStatus.getImgstatus())) {
            showToast("绘画作品未上传");
            disMissDialog();
            return true;
        } else if ("0".equals(mTeamSignStatus.getComtype()) && !"1".equals(mTeamSignStatus.getWstatus()) && ("1".equals(mWtype) || "3".equals(mWtype))) {
            showToast("视频未上传");
            disMissDialog();
            return true;
        }
        return false;
    }

    /**
     * 自动提交前检测单人组是否仍有未完成项
     */
    private boolean checkSingleSignStatusAuto() {
        // Silent counterpart of checkSingleSignStatus, used by syncSignStatus: it shows no toasts,
        // and true means something is still outstanding. Example: rest "1", paytype "1", order "0"
        // sets noPayed, so no submit happens.
        if (mGameType == 1) {
            boolean noSignInfoUpload = "0".equals(mSignStatus.getRest());
            boolean noPayed = "1".equals(mSignStatus.getPaytype()) && "0".equals(mSignStatus.getOrder());
            // mNeedImg and mNeedVideo must already be derived, which syncSignStatus does just
            // before it calls this.
            boolean noImageUpload = mNeedImg && "0".equals(mSignStatus.getImg());
            boolean noVideoUpload = mNeedVideo && ("-1".equals(mSignStatus.getWork()) || "0".equals(mSignStatus.getWork()));
            if (noSignInfoUpload || noImageUpload || noVideoUpload || noPayed) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * 自动提交前检测团队组是否仍有未完成项
     */
    private boolean checkTeamSignStatusAuto() {
        // Silent team check: true means not ready, and any other game type returns true. Here
        // any wstatus other than "1" blocks a required video.
        if (mGameType == 2) {
            // Payment state is not part of this check. Example: cunum 2, trest "1", mNeedVideo
            // true and wstatus "0" set noVideoUpload, so the team is not submitted yet.
            boolean noUserSigned = mTeamSignStatus.getCunum() == 0;
            boolean someUserInfoNoUpload = "0".equals(mTeamSignStatus.getTrest());
            boolean noImageUpload = mNeedImg && "0".equals(mTeamSignStatus.getImgstatus());
            boolean noVideoUpload = mNeedVideo && !"1".equals(mTeamSignStatus.getWstatus());
            if (noUserSigned || someUserInfoNoUpload || noImageUpload || noVideoUpload) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    private void httpRequestForTeamStatus() {
        // Fetches the team status by mCrid, and callers invoke it only with a non-blank crid. On
        // success the loading pager shows the content and the rows are redrawn; on failure the
        // pager shows its error state.
        MyHttpRequest.getInstance().teamCompetitionStatusRequest(this, mCrid,
                new QGHttpHandler<TeamSignStatus>(this) {
                    @Override
                    public void onGetDataSuccess(TeamSignStatus data) {
                        // The pager switches to content before the sync, so the rows are visible
                        // even if the sync then starts a submit.
                        contentView.showResult(LoadingPager.LoadResult.SUCCEED);
                        mTeamSignStatus = data;
                        syncSignStatus();
                    }

                    @Override
                    public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, message, responseString, throwable);
                        contentView.showResult(LoadingPager.LoadResult.ERROR);
                    }
                });
    }

    private void httpRequestForSingleStatus() {
        // Fetches the type 1 status by cpid, ruid and cgid. Success also replaces mCgid, the group
        // name and the title with the server's values, so later requests and the pay screen use
        // those.
        MyHttpRequest.getInstance().competitionStatusRequest(SubmitSignActivity.this, mCpid, mRuid, mCgid,
                new QGHttpHandler<SignStatus>(SubmitSignActivity.this) {
                    @Override
                    public void onGetDataSuccess(SignStatus data) {
                        // mSignStatus has to be set before syncSignStatus, which reads it.
                        mSignStatus = data;
                        mCgid = mSignStatus.getCgid();
                        mGroupName = mSignStatus.getCgname();
                        mTitleBarView.setTitleText(mSignStatus.getCpname());
                        contentView.showResult(LoadingPager.LoadResult.SUCCEED);
                        syncSignStatus();
                    }

                    @Override
                    public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, message, responseString, throwable);
                        contentView.showResult(LoadingPager.LoadResult.ERROR);
                    }
                });
    }

    /**
     * Entry point for every refresh. A team entry without a crid has nothing to fetch, so its rows
     * are synced from mTeamSignStatus as it stands, once one has been fetched.
     */
    void autoSubmit() {
        // Type 1 always fetches. A game type other than 1 and 2 does nothing and leaves the pager
        // as it was.
        if (mGameType == 1) {
            httpRequestForSingleStatus();
        } else if (mGameType == 2) {
            if (StringUtil.isNotBlank(mCrid)) {
                httpRequestForTeamStatus();
            } else {
                // The pager switches to content even without a fetch, which leaves the team-info
                // row reachable while no crid exists.
                contentView.showResult(LoadingPager.LoadResult.SUCCEED);
                if (mTeamSignStatus != null) {
                    syncSignStatus();
                }
            }
        }
    }

    /**
     * Builds the upload-choice popup for a type 2 entry, offering shoot, local video pick and
     * drafts, each carrying the team status's wid. The local pick returns through onActivityResult
     * with request code 5.
     */
    public void uploadTeamWorkPop(Context context,String title) {
        View shootView = LayoutInflater.from(context).inflate(R.layout.dialog_for_shoot, new LinearLayout(context), false);
        View.OnClickListener onClickListener = v -> {
            if (OnClickUtil.isTooFast()) {
            } else {
                switch (v.getId()) {
                    case R.id.layout_shoot_img_close:

                        break;
                    case R.id.layout_shoot_game:
                        intent = new Intent(SubmitSignActivity.this, ShootActivity.class);
                        intent.putExtra("is_live", mGameDetail.getLivefg());
                        intent.putExtra("from_type", 0);
                        intent.putExtra("GAME_DETAIL", mGameDetail);
                        intent.putExtra("wid", mTeamSignStatus.getWid());
                        intent.putExtra("gameType", mGameType);
                        intent.putExtra("GAME_CPID", mCpid);
                        intent.putExtra("cgid", mCgid);
                        intent.putExtra("crid", mCrid);
                        intent.putExtra("ruid", mRuid);
                        startActivity(intent);
                        break;
                    case R.id.layout_shoot_loacal:
                        //从本地选择视频
                        Intent intentvideo = new Intent();
                        // ACTION_OPEN_DOCUMENT exists from API 19, so older devices fall back to
                        // ACTION_GET_CONTENT. Both ask for any video type.
                        if (Build.VERSION.SDK_INT < 19) {
                            intentvideo.setAction(Intent.ACTION_GET_CONTENT);
                            intentvideo.setType("video/*");
                        } else {
                            intentvideo.setAction(Intent.ACTION_OPEN_DOCUMENT);
                            intentvideo.addCategory(Intent.CATEGORY_OPENABLE);
                            intentvideo.setType("video/*");
                        }

                        startActivityForResult(intentvideo, 5);
                        break;
                    case R.id.layout_shoot_drafts:
                        Intent intentVideoManger = new Intent(context, DraftActivity.class);
                        intentVideoManger.putExtra("video_wid", mTeamSignStatus.getWid());
                        intentVideoManger.putExtra("gameType", mGameType);
                        intentVideoManger.putExtra("GAME_CPID", mCpid);
                        intentVideoManger.putExtra("ruid", mRuid);
                        intentVideoManger.putExtra("cgid", mCgid);
                        startActivity(intentVideoManger);
                        break;
                }
                // Any handled choice, close included, dismisses and nulls the dialog. A tap that
                // comes too fast does nothing and leaves the dialog open.
                mBaseDialog.dismiss();
                mBaseDialog = null;
            }
        };
        shootView.findViewById(R.id.layout_shoot_img_close).setOnClickListener(onClickListener);
        shootView.findViewById(R.id.layout_shoot_game).setOnClickListener(onClickListener);
        shootView.findViewById(R.id.layout_shoot_drafts).setOnClickListener(onClickListener);
        shootView.findViewById(R.id.layout_shoot_loacal).setOnClickListener(onClickListener);

        TextView mlayoutShootGameTitle = (TextView) shootView.findViewById(R.id.layout_shoot_game_title);

        mlayoutShootGameTitle.setText("" + title);

        // A dialog is reused only while one is still held. It is shown only when the context is an
        // Activity that is not finishing.
        if (mBaseDialog == null) {
            mBaseDialog = new BaseDialog((Activity) context);
        }
        mBaseDialog.setCanceledOnTouchOutside(true);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            mBaseDialog.show(shootView);
        }

    }

    /**
     * Same popup as uploadTeamWorkPop for a type 1 entry; the shoot and draft choices use the crid
     * and wid from SignStatus instead of the team fields.
     */
    public void uploadSingleWorkPop(Context context, String title) {
        View shootView = LayoutInflater.from(context).inflate(R.layout.dialog_for_shoot, new LinearLayout(context), false);
        View.OnClickListener onClickListener = v -> {
            if (OnClickUtil.isTooFast()) {
            } else {
                switch (v.getId()) {
                    case R.id.layout_shoot_img_close:

                        break;
                    case R.id.layout_shoot_game:
                        intent = new Intent(context, ShootActivity.class);
                        intent.putExtra("is_live", mGameDetail.getLivefg());
                        intent.putExtra("from_type", 0);
                        intent.putExtra("GAME_DETAIL", mGameDetail);
                        intent.putExtra("crid", mSignStatus.getCrid());
                        intent.putExtra("wid", mSignStatus.getWid());
                        intent.putExtra("GAME_CPID", mCpid);
                        intent.putExtra("cgid", mCgid);
                        intent.putExtra("ruid", mRuid);
                        startActivity(intent);
                        break;
                    case R.id.layout_shoot_loacal:
                        //从本地选择视频
                        Intent intentvideo = new Intent();
                        if (Build.VERSION.SDK_INT < 19) {
                            intentvideo.setAction(Intent.ACTION_GET_CONTENT);
                            intentvideo.setType("video/*");
                        } else {
                            intentvideo.setAction(Intent.ACTION_OPEN_DOCUMENT);
                            intentvideo.addCategory(Intent.CATEGORY_OPENABLE);
                            intentvideo.setType("video/*");
                        }

                        // Request code 5 is the only one that onActivityResult handles.
                        startActivityForResult(intentvideo, 5);
                        break;
                    case R.id.layout_shoot_drafts:
                        Intent intentVideoManger = new Intent(context, DraftActivity.class);
                        intentVideoManger.putExtra("video_wid", mSignStatus.getWid());
                        intentVideoManger.putExtra("gameType", mGameType);
                        intentVideoManger.putExtra("GAME_CPID", mCpid);
                        intentVideoManger.putExtra("ruid", mRuid);
                        intentVideoManger.putExtra("cgid", mCgid);
                        startActivity(intentVideoManger);
                        break;
                }
                mBaseDialog.dismiss();
                mBaseDialog = null;
            }
        };
        shootView.findViewById(R.id.layout_shoot_img_close).setOnClickListener(onClickListener);
        shootView.findViewById(R.id.layout_shoot_game).setOnClickListener(onClickListener);
        shootView.findViewById(R.id.layout_shoot_drafts).setOnClickListener(onClickListener);
        shootView.findViewById(R.id.layout_shoot_loacal).setOnClickListener(onClickListener);

        TextView mlayoutShootGameTitle = (TextView) shootView.findViewById(R.id.layout_shoot_game_title);

        mlayoutShootGameTitle.setText("" + title);
        if (mBaseDialog == null) {
            mBaseDialog = new BaseDialog((Activity) context);
        }
        mBaseDialog.setCanceledOnTouchOutside(true);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            mBaseDialog.show(shootView);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.i(TAG,"resultcode="+resultCode+"resultCode="+resultCode);
        // Cancelled picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5:
                    if (data != null) {
                        try {
                            // UriUtils turns the returned content Uri into a file path. A null
                            // path makes the File constructor throw, and the catch below logs and
                            // swallows that, so no screen opens.
                            Uri urivideo = data.getData();
                            String nativeVideoPath = UriUtils.getPath(context, urivideo);//转换
                            File pickedFile = new File(nativeVideoPath);
                            MyLog.i(TAG, "pickedFile=" + pickedFile.getPath());
                            String savedVideoPath = FileHelper.getInstance().getVideoSavePath();
                            File renameFile = new File(savedVideoPath);
                            MyLog.i(TAG, "renameFile=" + renameFile.getPath());
                            // The picked file is moved to the app's video save path, and the
                            // upload screen receives that new path, or the original one when the
                            // move fails.
                            if (pickedFile.exists()) {
                                if (pickedFile.renameTo(renameFile)) {
                                    pickedFile.delete();
                                } else {
                                    savedVideoPath = nativeVideoPath;
                                }
                            }
                            MyLog.i(TAG, "%3A=" + pickedFile.getPath());
                            // Both paths are sent to the media scanner, so the media store is told
                            // about the old location and the new one.
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(pickedFile)));
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(renameFile)));

                            // Opens the work submission screen with the resolved path and the wid
                            // from the last status sync. crid is added only when it is known.
                            intent = new Intent(SubmitSignActivity.this, SubmitWorkActivity.class);
                            intent.putExtra("video_path", savedVideoPath);
                            intent.putExtra("GAME_DETAIL", mGameDetail);
                            intent.putExtra("gameType", mGameType);
                            intent.putExtra("from_type", 0);
                            intent.putExtra("wid", mWid);
                            if (StringUtil.isNotBlank(mCrid)) {
                                intent.putExtra("crid", mCrid);
                            }
                            startActivity(intent);
                        } catch (Exception e) {
                            MyLog.i(TAG, "e=" + e.getMessage());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Requests camera, audio recording and external storage write access. Both callbacks are
     * empty, so granting or refusing does not change this screen's flow.
     */
    public void personShootPermission(Context context){
        selfPermissionGranted(context, new PermissionCallback() {
            @Override
            public void hasPermission() {

            }

            @Override
            public void noPermission() {
            }
        }, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call in onResume.
        MobclickAgent.onPause(this);
    }
}
