/*
 * Collects a team's sign-up details (team name, team size, teacher name and teacher phone) for a
 * contest. It validates them against the contest's size limits and teacher flags, then either
 * creates the team entry or edits an existing one on the server. findViews reads all context from
 * the launching Intent and looks up the edit fields. setViews relies on the mGameDetail that
 * findViews sets; it pre-fills the form and hides teacher rows the contest disables. A blank crid
 * means a new enrollment, which on success forwards the context and the new crid to
 * SubmitSignActivity; a present crid means an edit, which closes the screen on success.
 */
package com.torletia.video.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.entity.SignFlag;
import com.torletia.video.entity.Version;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.ImageLoader;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class SignTeamInfoActivity extends BaseActivity {
    private Button mBtnGo;
    private String mCpid;
    private String teamName;
    private String teamNumber;
    /**
     * Lower and upper team-size bounds as text, replaced by the SUN and BUN extras in findViews.
     * They feed the hint, the range check in submit and the extras forwarded after enrollment.
     */
    private String sun = "0";
    private String bun = "0";
    private String teacher;
    private String teacherPhone;
    private String mCgid;
    /**
     * Team registration id. When blank, submit calls teamEnrollRequest; when set, it calls
     * teamEditRequest and only the original applicant may submit.
     */
    private String mCrid;
    private String mRuid;
    private GameDetail mGameDetail;
    private String mGroupName;
    private int mGameType;
    /**
     * Whether the current user started this registration; it is consulted only when mCrid is
     * present.
     */
    private boolean isApplicantSelf;
    private String mVideoId;
    /**
     * Intent keys shared with callers. TEAM_NUMBER is read as an int, the others as strings.
     */
    public static final String TEAM_NAME = "teamName";
    public static final String TEAM_NUMBER = "teamNumber";
    public static final String BUN = "bun";
    public static final String SUN = "sun";
    public static final String TEACHER = "teacher";
    public static final String TEACHER_PHONE = "teacherPhone";
    private EditText mEtTeamName;
    private EditText mEtTeamNumber;
    private EditText mEtTeacher;
    private EditText mEtTeacherPhone;
    /**
     * Holds the launch Intent and is later reused for the outgoing Intent to SubmitSignActivity
     * after enrollment.
     */
    private Intent mIntent;
    /**
     * Update image URL taken from the version response and read by updateTipDialog.
     */
    private String mImageUrl;


    @Override
    public int getChildView() {
        return R.layout.activity_sign_team_info;
    }

    @Override
    protected void findViews() {
        mIntent= getIntent();
        sun = mIntent.getStringExtra(SUN);
        bun = mIntent.getStringExtra(BUN);
        mCpid = mIntent.getStringExtra("GAME_CPID");
        mCgid = mIntent.getStringExtra("cgid");
        mCrid = mIntent.getStringExtra("crid");
        mRuid = intent.getStringExtra("ruid");
        // GAME_DETAIL must be supplied, because setViews and submit call methods on mGameDetail
        // without a null check.
        mGameDetail = (GameDetail) intent.getSerializableExtra("GAME_DETAIL");
        mGroupName = mIntent.getStringExtra("group_name");//报名的组别
        // gameType defaults to 1 when absent; this screen only forwards it to SubmitSignActivity.
        mGameType = mIntent.getIntExtra("gameType", 1);
        isApplicantSelf = mIntent.getBooleanExtra("isApplicantSelf", false);
        mVideoId = mIntent.getStringExtra("video_wid");

        teamName = mIntent.getStringExtra(TEAM_NAME);
        // A missing TEAM_NUMBER becomes "0", which setViews treats as no value. An extra of 4
        // becomes "4" and is pre-filled.
        teamNumber = String.valueOf(mIntent.getIntExtra(TEAM_NUMBER, 0));
        teacher = mIntent.getStringExtra(TEACHER);
        teacherPhone = mIntent.getStringExtra(TEACHER_PHONE);

        mBtnGo = findAndCastView(R.id.activity_sign_teamInfo_btn_submit);

        mEtTeamName = findAndCastView(R.id.activity_sign_teamInfo_et_name);

        mEtTeamNumber = findAndCastView(R.id.activity_sign_teamInfo_et_number);
        mEtTeacher = findAndCastView(R.id.activity_sign_teamInfo_et_teacher);
        mEtTeacherPhone = findAndCastView(R.id.activity_sign_teamInfo_et_teacher_phone);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText(mGameDetail.getName());
        // With sun "3" and bun "5", the hint ends with (3-5人).
        mEtTeamNumber.setHint(getResources().getString(R.string.txt_sign_teamInfo_number_hint) + "(" + sun + "-" + bun + "人)");

        if (StringUtil.isNotBlank(teamName)) {
            mEtTeamName.setText(teamName);
        }
        if (StringUtil.isNotBlank(teamNumber) && !"0".equals(teamNumber)) {
            mEtTeamNumber.setText(teamNumber);
        }
        // Values equal to the R.string.none text are kept out of the fields, so that placeholder
        // text is not pre-filled as a real teacher name or phone.
        if (StringUtil.isNotBlank(teacher) && !getString(R.string.none).equals(teacher)) {
            mEtTeacher.setText(teacher);
        }
        if (StringUtil.isNotBlank(teacherPhone) && !getString(R.string.none).equals(teacherPhone)) {
            mEtTeacherPhone.setText(teacherPhone);
        }


        // A flag of "-1" hides the whole row. submit separately treats a flag equal to one as
        // required and any other value as optional.
        if ("-1".equals(mGameDetail.getTeanafg())) {//老师姓名本赛事不启用
            findAndCastView(R.id.activity_sign_teamInfo_ll_teacher).setVisibility(View.GONE);
        }
        if ("-1".equals(mGameDetail.getTeaphfg())) {//老师电话本赛事不启用
            findAndCastView(R.id.activity_sign_teamInfo_ll_teacher_phone).setVisibility(View.GONE);
        }

    }

    @Override
    public void registerListeners() {
        mBtnGo.setOnClickListener((View view) -> submit());

    }

    @Override
    public void doOtherEvents() {

    }

    public void submit() {
        String txtTeanafg, txtTeaphfg;
        // Editing an existing registration is refused unless the current user is its applicant;
        // new enrollments skip this check.
        if (StringUtil.isNotBlank(mCrid)&&!isApplicantSelf) {
            SignTeamInfoActivity.this.showToast("该操作仅可由报名发起者完成");
            return;
        }
        // Field values are read again on every submit, overwriting the values taken from the
        // Intent.
        teamName = StringUtil.getEditTextString(mEtTeamName);
        teamNumber = StringUtil.getEditTextString(mEtTeamNumber);
        teacher = StringUtil.getEditTextString(mEtTeacher);
        teacherPhone = StringUtil.getEditTextString(mEtTeacherPhone);

        // Checks run in a fixed order. The first failure shows a toast and returns, so no request
        // is sent until every check passes.
        if (StringUtil.isBlank(teamName)) {
            SignTeamInfoActivity.this.showToast("请输入团队名称");
            return;
        }

        if (StringUtil.isBlank(teamNumber)) {
            SignTeamInfoActivity.this.showToast("请输入团队人数");
            return;
        }
        // isNumeric is checked first, and a team size too large for an int counts as out of range;
        // sun and bun must parse as integers. With limits 3 and 5, "4" passes and "6" is rejected.
        boolean inRange;
        try {
            inRange = StringUtil.isNumeric(teamNumber) && Integer.parseInt(teamNumber) >= Integer.parseInt(sun) && Integer.parseInt(teamNumber) <= Integer.parseInt(bun);
        } catch (NumberFormatException e) {
            inRange = false;
        }
        if (!inRange) {
            SignTeamInfoActivity.this.showToast("请填写正确参赛人数(" + sun + "-" + bun + "人)");
            return;
        }

        txtTeanafg = mGameDetail.getTeanafg();
        txtTeaphfg = mGameDetail.getTeaphfg();

        //添加老师姓名
        if (StringUtil.isEqualsToOne(txtTeanafg)) {    //必填
            if (StringUtil.isBlank(teacher)) {
                SignTeamInfoActivity.this.showToast("请填写老师姓名");
                return;
            }
        } else {    //非必填
            // An optional blank teacher name is sent as an empty string.
            if (StringUtil.isBlank(teacher)) {
                teacher = "";
            }
        }

        //添加师资联系方式
        if (StringUtil.isEqualsToOne(txtTeaphfg)) { //必填
            if (StringUtil.isBlank(teacherPhone)) {
                SignTeamInfoActivity.this.showToast("请填写老师手机号码");
                return;
            }
            if (!StringUtil.isMobileNO(teacherPhone)) {
                SignTeamInfoActivity.this.showToast("请填写正确格式的老师手机号码");
                return;
            }
        } else {    //非必填
            if (StringUtil.isBlank(teacherPhone)) {
                teacherPhone = "";
            } else if (!StringUtil.isMobileNO(teacherPhone)) {
                SignTeamInfoActivity.this.showToast("请填写正确格式的老师手机号码");
                return;
            }
        }


        if (StringUtil.isBlank(mCrid)) {
            // New enrollment sends the contest and group ids together with the validated team
            // fields.
            MyHttpRequest.getInstance().teamEnrollRequest(SignTeamInfoActivity.this, mCpid, mCgid, teamName, teamNumber, teacherPhone, teacher,
                    new QGHttpHandler<SignFlag>(SignTeamInfoActivity.this) {
                        @Override
                        public void onGetDataSuccess(SignFlag result) {
                            ToastUtil.showToast("提交团队资料成功");
                            // The crid from the response is stored and forwarded, so the next
                            // screen works on the registration just created.
                            mCrid = result.getCrid();
                            // The outgoing Intent carries the contest context this screen received
                            // plus the new crid. finish afterwards removes this form from the back
                            // stack.
                            mIntent = new Intent(SignTeamInfoActivity.this, SubmitSignActivity.class);
                            mIntent.putExtra("video_wid", mVideoId);
                            mIntent.putExtra("GAME_DETAIL", mGameDetail);
                            mIntent.putExtra("gameType", mGameType);
                            mIntent.putExtra("GAME_CPID", mCpid);
                            mIntent.putExtra("cgid", mCgid);
                            mIntent.putExtra("ruid", mRuid);
                            mIntent.putExtra("crid", mCrid);
                            mIntent.putExtra("group_name", mGroupName);
                            mIntent.putExtra(SUN, sun);
                            mIntent.putExtra(BUN, bun);
                            startActivity(mIntent);
                            finish();
                        }

                        @Override
                        public void onFailure(int statusCode, String errorInfo, String description, Throwable e) {
                            // The base handler runs first. An update prompt is added only when
                            // statusCode is 0 and the description contains 版本, and it is shown
                            // once the version request succeeds.
                            super.onFailure(statusCode, errorInfo, description, e);
                            if (statusCode == 0 && description.contains("版本")) {
                                MyHttpRequest.getInstance().getCurrentVersionInfo2(SignTeamInfoActivity.this, new QGHttpHandler<Version>(SignTeamInfoActivity.this) {
                                    @Override
                                    public void onGetDataSuccess(Version result) {
                                        mImageUrl = result.getAnimg();
                                        updateTipDialog();
                                    }
                                });
                            }
                        }
                    });
        } else {
            // Edits send the crid instead of the contest and group ids; on success the form just
            // closes.
            MyHttpRequest.getInstance().teamEditRequest(SignTeamInfoActivity.this, mCrid, teamName, teamNumber, teacherPhone, teacher,
                    new QGHttpHandler<Object>(SignTeamInfoActivity.this) {
                        @Override
                        public void onGetDataSuccess(Object result) {
                            ToastUtil.showToast("修改团队资料成功");
                            finish();
                        }
                    });
        }

    }

    public void updateTipDialog() {
        // Today's day is stored through setDayOfMonth each time this prompt is shown.
        String date = DateUtils.getDay(new Date());
        SharedPreferUtil.getInstance().setDayOfMonth(date);
        final AlertDialog alertDialog = new AlertDialog.Builder(SignTeamInfoActivity.this, R.style.Dialog_Update).create();
        // Neither outside touches nor back cancel the dialog, and the close button is hidden
        // below, so the confirm button is the way to leave it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        View view = LayoutInflater.from(                                     //新建view
                SignTeamInfoActivity.this).inflate(R.layout.dialog_for_update, null);
        ImageView imageview = (ImageView) view.findViewById(R.id.tip_update_content_ImageView);
        view.findViewById(R.id.tip_update_close_ImageButton).setVisibility(View.GONE);
        ImageLoader.getInstance().showImageFromUrl(mImageUrl, imageview);
        if (null != window) {
            // The inflated update layout replaces the dialog's content after show().
            window.setContentView(view);                                    //添加view
        }
        View.OnClickListener onClickListener = (View clickedView) -> {
            switch (clickedView.getId()) {
                case R.id.tip_update_close_ImageButton:
                    alertDialog.dismiss();
                    break;
                case R.id.tip_update_confirm_ImageButton: {
                    // Confirm opens the update page in H5WebActivity with its title bar shown,
                    // then dismisses the dialog.
                    Intent intent = new Intent(SignTeamInfoActivity.this, H5WebActivity.class);
                    intent.putExtra("isHideTitle", false);
                    intent.putExtra("title", "易赛");
                    intent.putExtra("url", GlobalValue.URL_UPDATE);
                    startActivity(intent);
                    alertDialog.dismiss();
                    break;
                }
                default:
                    break;
            }

        };
        view.findViewById(R.id.tip_update_confirm_ImageButton).setOnClickListener(onClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking: this call and the onPause one below must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
