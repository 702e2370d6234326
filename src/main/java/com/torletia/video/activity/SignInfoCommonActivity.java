/*
 * Collects and submits a contestant's registration for a competition. Intent extras give the
 * registration id and a mode flag. After the views are bound, a detail request fills the form and
 * supplies the competition and group ids that submission needs. The school field drives a live
 * search list, the group field opens a radio-button dialog loaded from the server, and the date
 * field opens a picker dialog. The submit button and the back-button prompt both validate the same
 * four fields, then send an update request (mode "1") or an add request, and the screen closes on
 * success.
 */
package com.torletia.video.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.customview.CustomDatePicker;
import com.torletia.video.customview.MaterialDialog;
import com.torletia.video.customview.RadioGroupEx;
import com.torletia.video.entity.CompetitionGroup;
import com.torletia.video.entity.SchoolList;
import com.torletia.video.entity.SignInfo;
import com.torletia.video.entity.ViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * Description ：其他赛事报名信息填写
 */
public class SignInfoCommonActivity extends BaseActivity {
    /**
     * Intent extra key for this flag; no code reads it.
     */
    public static final String IS_GRATEST = "isgratest";
    /**
     * Registration id from the intent; it keys the detail request and both submit requests.
     */
    private String mCrid;
    @SuppressWarnings("FieldCanBeLocal")
    private String mRest;
    @SuppressWarnings("FieldCanBeLocal")
    private String mRuid;
    private ScrollView mScrollView;
    private EditText mEtRealName, mEtPhone, mEtSex, mEtDate, mEtGroup, mEtSchool, mEtTeacherName, mEtIdCard, mEtPost, mEtTeacherPhone, mEtNote;
    /**
     * Shared by the date picker and the group picker. Each opening replaces it, and their click
     * handlers dismiss whatever dialog this field holds at that moment.
     */
    private BaseDialog dialog;
    private Button mBtnSubmit;
    /**
     * Backing list of mAdapterSchool; it is cleared and refilled in place so the adapter keeps
     * seeing the same list object.
     */
    private List<SchoolList> mListSchool;
    private CommonAdapter<SchoolList> mAdapterSchool;
    private RadioGroupEx mGroupCgSift;
    /**
     * Null until the detail request ends; after that it is never null, because onFinish
     * substitutes an empty SignInfo.
     */
    private SignInfo mSignInfo;
    private ListView mLvSchool;
    private MaterialDialog mMaterialDialog;
    private View mViewCgSift;
    private View dateView;
    private LinearLayout mRoot;
    public String mOrder;
    /**
     * Group id, first taken from the detail response and overwritten when the user confirms a
     * group in showSift.
     */
    private String mCgid;
    /**
     * Competition id taken from the detail response and sent by both submit requests.
     */
    public String mCpid;

    @Override
    public int getChildView() {
        return R.layout.activity_sign_info_common;
    }

    @Override
    protected void findViews() {
        //获取报名id
        mCrid = intent.getStringExtra("crid");
        mRest = intent.getStringExtra("rest");
        mRuid = intent.getStringExtra("ruid");
        mOrder = intent.getStringExtra("order");
        dialog = new BaseDialog(this);
        mEtRealName = (EditText) findAndCastView(R.id.activity_signInfo_et_name);
        mEtSex = (EditText) findAndCastView(R.id.activity_signInfo_et_sex);
        mEtPhone = (EditText) findAndCastView(R.id.activity_signInfo_et_phone);
        mEtIdCard = (EditText) findAndCastView(R.id.activity_signInfo_et_card);
        mEtDate = (EditText) findAndCastView(R.id.activity_signInfo_et_date);
        mEtSchool = (EditText) findAndCastView(R.id.activity_signInfo_et_school);
        mEtGroup = (EditText) findAndCastView(R.id.activity_signInfo_et_group);
        mEtTeacherName = (EditText) findAndCastView(R.id.activity_signInfo_et_teacher);
        mEtTeacherPhone = (EditText) findAndCastView(R.id.activity_signInfo_et_teacherPhone);
        mEtPost = (EditText) findAndCastView(R.id.activity_signInfo_et_post);
        mEtNote = (EditText) findAndCastView(R.id.activity_signInfo_et_note);
        mBtnSubmit = (Button) findAndCastView(R.id.activity_signInfo_btn_submit);
        mLvSchool = (ListView) findAndCastView(R.id.activity_signInfo_lv_school);
        mScrollView = (ScrollView) findAndCastView(R.id.activity_signInfo_scrollView);
        mRoot = (LinearLayout) findAndCastView(R.id.activity_signInfo_root);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("填写报名信息");
        // Phone starts read-only; showInfo re-enables it only when the loaded record has no phone.
        mEtPhone.setEnabled(false);
        //修改状态 去除后面的箭头 和修改老师哪两行的可编辑
        if (mRest.equals("1")) {
            mEtTeacherName.setEnabled(false);
            mEtTeacherPhone.setEnabled(false);
            mEtTeacherName.setTextColor(getResources().getColor(R.color.common_gray));
            mEtTeacherPhone.setTextColor(getResources().getColor(R.color.common_gray));
            findAndCastView(R.id.activity_signInfo_et_date_arrow).setVisibility(View.GONE);
        }
        mListSchool = new ArrayList<>();
        // Each suggestion row shows only the school's name. The list stays hidden until a search
        // returns at least one result.
        mAdapterSchool = new CommonAdapter<SchoolList>(this, mListSchool, R.layout.item_for_sign_school) {
            @Override
            public void convert(ViewHolder helper, SchoolList item) {
                helper.setText(R.id.item_signSchool_tv, item.getName());
            }
        };
        mLvSchool.setAdapter(mAdapterSchool);

    }

    @Override
    public void registerListeners() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that comes too soon after the previous one is only logged, so a double
                // tap cannot open two dialogs or send two submissions.
                if (OnClickUtil.isTooFast()) {
                    LogUtils.d("用户快速点击");
                } else {
                    switch (v.getId()) {
                        case R.id.activity_signInfo_et_date:
                            showDateDialog();
                            break;
                        case R.id.activity_signInfo_et_group:
                            showSift();
                            break;
                        case R.id.activity_signInfo_btn_submit:
                            // On failure checkUserInfo has already shown a toast naming the first
                            // bad field, and nothing is sent.
                            if (checkUserInfo(
                                    mEtRealName.getText().toString().trim(),
                                    mEtPhone.getText().toString().trim(),
                                    mEtDate.getText().toString().trim(),
                                    mEtIdCard.getText().toString().trim())) {
                                // Records an analytics event built from the submit_info string
                                // array before the request goes out. The back-button path through
                                // checkAndSubmit skips this event.
                                MobclickAgent.onEvent(SignInfoCommonActivity.this,
                                        Arrays.asList(getResources().getStringArray(R.array.submit_info)),
                                        3,
                                        "sign_info");
                                submit();
                            }
                            break;
                    }
                }
            }
        };
        mEtDate.setOnClickListener(onClickListener);
        mEtSchool.setOnClickListener(onClickListener);
        mEtGroup.setOnClickListener(onClickListener);
        mBtnSubmit.setOnClickListener(onClickListener);
        mEtSchool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field clears and hides the suggestion list without sending a
                // request.
                if (s.length() < 1) {
                    mListSchool.clear();
                    mAdapterSchool.notifyDataSetChanged();
                    mLvSchool.setVisibility(View.GONE);
                } else {

                    //当前输入框是焦点的时候添加数据 否则是用户点击选项导致输入
                    if (mEtSchool.hasFocus()) {
                        schoolHttp();
                    }

                }
            }
        });
        mLvSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Focus moves away before setText, so afterTextChanged sees the school field
                // unfocused and does not start another search for the name just chosen.
                mEtSchool.clearFocus();
                mEtPost.requestFocus();
                mEtSchool.setText(mListSchool.get(position).getName());
                mLvSchool.setVisibility(View.GONE);

            }
        });
        mTitleBarView.setBtnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title bar's back button asks whether to submit instead of leaving at once.
                ShowDialog();
            }
        });
    }

    /**
     * 最后一步
     */
    private void checkAndSubmit() {
        // Runs the same validation and submit as the submit button, without the click throttle or
        // the analytics event. A failed check leaves the user on the screen with a toast.
        if (checkUserInfo(
                mEtRealName.getText().toString().trim(),
                mEtPhone.getText().toString().trim(),
                mEtDate.getText().toString().trim(),
                mEtIdCard.getText().toString().trim())) {
            submit();
        }

    }

    /**
     * 退出时信息未提交询问 dialog
     */
    private void ShowDialog(){

        // "是" (yes) tries to submit and then closes the prompt even if validation failed. "否" (no)
        // finishes the activity, and unsent input is lost.
        mMaterialDialog = new MaterialDialog(this)
                .setCanceledOnTouchOutside(true)
                .setMessage(getResources().getString(R.string.txt_settingWork_dialog))
                .setPositiveButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkAndSubmit();
                        mMaterialDialog.dismiss();
                    }
                })
                .setNegativeButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        mMaterialDialog.show();
    }

    /**
     * @Description 学校名搜素
     */
    private void schoolHttp() {
        // Sends a search with the trimmed field text for each change made while the field has
        // focus. The response is copied into mListSchool rather than replacing the list.
        MyHttpRequest.getInstance().schoolListRequest(this, mEtSchool.getText().toString().trim(), new QGHttpHandler<List<SchoolList>>(SignInfoCommonActivity.this) {
            @Override
            public void onGetDataSuccess(List<SchoolList> data) {
                mListSchool.clear();
                // A null result empties and hides the suggestion list.
                if (data == null) {
                    mAdapterSchool.notifyDataSetChanged();
                    mLvSchool.setVisibility(View.GONE);
                } else {
                    // The scroll view jumps only when the list goes from hidden to visible, to
                    // four times the school field's height. For a 100-pixel field it scrolls to y
                    // = 400, moving the form up so the suggestions are in view.
                    if (mLvSchool.getVisibility() == View.GONE) {
                        mLvSchool.setVisibility(View.VISIBLE);
                        mScrollView.scrollTo(0, mEtSchool.getHeight() * 4);
                    }
                    mListSchool.addAll(data);
                    mAdapterSchool.notifyDataSetChanged();
                    // An empty but non-null result is still hidden after the refresh.
                    if (mListSchool.size() < 1) {
                        mLvSchool.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * @Description 提交报名信息
     */
    private void submit() {
        // The progress dialog stays up until onFinish of whichever request runs.
        showProgressDialog();
        // Edit mode sends an update carrying name, sex, ID card, region, school and note. Unlike
        // the add branch, it sends no phone, birth date or teacher values.
        if ("1".equals(mRest)) {
            MyHttpRequest.getInstance().competitionRegistrationUpdateRequest(
                    this,
                    mCrid,
                    mCpid,
                    mCgid,
                    getEditTextContent(mEtRealName),
                    getEditTextContent(mEtSex).equals("男") ? "1" : "0",
                    null,
                    getEditTextContent(mEtIdCard),
                    getEditTextContent(mEtPost),
                    null,
                    null,
                    getEditTextContent(mEtSchool),
                    null,
                    getEditTextContent(mEtNote),
                    "",
                    "",
                    null,
                    null,
                    null,
                    null,
                    new QGHttpHandler<Object>(SignInfoCommonActivity.this) {
                        @Override
                        public void onGetDataSuccess(Object data) {
                            // A successful update closes the screen.
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            // The progress dialog opened in submit() is dismissed here.
                            super.onFinish();
                            disMissDialog();
                        }
                    });
        } else {
            // The add request sends mRuid, mCrid, mCpid and mCgid plus ten form fields: name, sex,
            // phone, birth date, ID card, region, school, teacher name, teacher phone and note.
            MyHttpRequest.getInstance().competitionRegistrationAddRequest(
                    this,
                    mRuid,
                    mCrid,
                    mCpid,
                    mCgid,
                    getEditTextContent(mEtRealName),
                    getEditTextContent(mEtSex).equals("男") ? "1" : "0",
                    getEditTextContent(mEtPhone),
                    getEditTextContent(mEtDate),
                    getEditTextContent(mEtIdCard),
                    getEditTextContent(mEtPost),
                    getEditTextContent(mEtSchool),
                    null,
                    getEditTextContent(mEtTeacherName),
                    getEditTextContent(mEtTeacherPhone),
                    getEditTextContent(mEtNote),
                    "",
                    "",
                    null,
                    null,
                    null,
                    null,
                    new QGHttpHandler<Object>(SignInfoCommonActivity.this) {
                        @Override
                        public void onGetDataSuccess(Object data) {
                            // A successful add closes the screen; onFinish below dismisses the
                            // progress dialog.
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            disMissDialog();
                        }
                    });
        }
    }

    @Override
    public void doOtherEvents() {
        // Passes the root and the school and region fields to a keyboard-layout helper.
        BaseViewUtils.controlKeyboardLayout(mRoot, this, mEtSchool, mEtPost);
        // Loads the existing registration record. Until this succeeds, mCpid and mCgid keep their
        // initial null values.
        MyHttpRequest.getInstance().competitionRegistrationDetailRequest(this, mCrid, new QGHttpHandler<SignInfo>(this) {
            @Override
            public void onGetDataSuccess(SignInfo data) {
                mSignInfo = data;
                showInfo(mSignInfo);
                mCpid = mSignInfo.getCpid();
                mCgid = mSignInfo.getCgid();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Makes sure mSignInfo is non-null once the request ends, even after a failure.
                // showSift can then open, and a picked group id can be stored on it.
                if (mSignInfo == null) {
                    mSignInfo = new SignInfo();
                }
            }
        });
    }

    /**
     * Fills only the fields whose loaded value is not blank, so a blank server value leaves the
     * field as it was. The region goes into the field held in mEtPost, and the group name goes
     * into mEtGroup.
     */
    private void showInfo(SignInfo signInfo) {
        if (StringUtil.isNotBlank(signInfo.getRealname())) {
            mEtRealName.setText(signInfo.getRealname());
        }
        if (StringUtil.isNotBlank(signInfo.getPhone())) {
            mEtPhone.setText(signInfo.getPhone());
        } else {
            mEtPhone.setEnabled(true);
        }
        if (StringUtil.isNotBlank(signInfo.getBirth())) {
            mEtDate.setText(signInfo.getBirth());
        }
        if (StringUtil.isNotBlank(signInfo.getTeaphone())) {
            mEtTeacherPhone.setText(signInfo.getTeaphone());
        }
        if (StringUtil.isNotBlank(signInfo.getIdcard())) {
            mEtIdCard.setText(signInfo.getIdcard());
        }
        if (StringUtil.isNotBlank(signInfo.getTeaname())) {
            mEtTeacherName.setText(signInfo.getTeaname());
        }
        if (StringUtil.isNotBlank(signInfo.getSchool())) {
            mEtSchool.setText(signInfo.getSchool());
        }
        if (StringUtil.isNotBlank(signInfo.getRegion())) {
            mEtPost.setText(signInfo.getRegion());
        }
        if (StringUtil.isNotBlank(signInfo.getCgname())) {
            mEtGroup.setText(signInfo.getCgname());
        }
    }

    private void showDateDialog() {
        // A fresh dialog and a fresh picker view are built on every call, so the picker never
        // keeps the previous choice.
        dateView = null;
        dialog = new BaseDialog(SignInfoCommonActivity.this);
        if (dateView == null) {
            dateView = getLayoutInflater()
                    .inflate(R.layout.dialog_date_picker, new LinearLayout(SignInfoCommonActivity.this), false);
            final CustomDatePicker datePicker = (CustomDatePicker) dateView
                    .findViewById(R.id.date_datePicker);
            datePicker.setDividerColor(0xffcccccc);
            datePicker.setPickerMargin(1);
            dateView.findViewById(R.id.date_btn).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker's month has one added, so month index 0 is written as 1.
                            // The parts are joined with "-" and get no zero padding, so a
                            // one-digit month or day is written without a leading zero.
                            mEtDate.setText(datePicker.getYear()
                                    + "-"
                                    + (datePicker.getMonth() + 1)
                                    + "-"
                                    + datePicker.getDayOfMonth());
                            dialog.dismiss();
                        }
                    });
        }
        // The date dialog is anchored to the bottom of the screen.
        dialog.setGravity(Gravity.BOTTOM);
        dialog.show(dateView);
    }

    private void showSift() {
        // Does nothing until the detail request has ended.
        if (mSignInfo == null) {
            return;
        }
        // The view and radio group are rebuilt on each opening, so buttons from an earlier opening
        // never carry over.
        mViewCgSift = null;
        mGroupCgSift = null;
        dialog = new BaseDialog(this);
        if (mViewCgSift == null) {
            mViewCgSift = LayoutInflater.from(this)
                    .inflate(R.layout.layout_game_sift, new LinearLayout(this), false);
            mGroupCgSift = (RadioGroupEx) mViewCgSift.findViewById(R.id.layout_game_sift_group);
            final Button buttonOk = (Button) mViewCgSift.findViewById(R.id.layout_game_sift_btn_ok);
            Button buttonCancel = (Button) mViewCgSift.findViewById(R.id.layout_game_sift_btn_cancel);
            ((TextView) mViewCgSift.findViewById(R.id.layout_game_sift_tv_title)).setText("可选分组");
            View.OnClickListener onclickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.layout_game_sift_btn_ok:
                            // An id of -1 means no button is checked. In that case OK only closes
                            // the dialog, just like Cancel.
                            if (mGroupCgSift.getCheckedRadioButtonId() != -1) {
                                RadioButton radioButton = (RadioButton) mGroupCgSift.findViewById(mGroupCgSift.getCheckedRadioButtonId());
                                // Each radio button's tag holds the CompetitionGroup it was built
                                // from, so the chosen title and group id are read from that tag.
                                CompetitionGroup cpCgGroup = (CompetitionGroup) radioButton.getTag();
                                mEtGroup.setText(cpCgGroup.getTitle());
                                mSignInfo.setCgid(cpCgGroup.getCgid());
                                mCgid = mSignInfo.getCgid();
                            }
                            break;
                        default:
                            break;
                    }
                    // Both OK and Cancel close the dialog after handling.
                    dialog.dismiss();
                }
            };
            buttonOk.setOnClickListener(onclickListener);
            buttonCancel.setOnClickListener(onclickListener);
            mGroupCgSift.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // Checking any group enables OK and gives it the yellow selector background.
                    buttonOk.setEnabled(true);
                    buttonOk.setBackground(getResources().getDrawable(R.drawable.selector_btn_yellow));
                }
            });
        }
        // The dialog opens before the groups arrive; the buttons are added when the response comes
        // in.
        dialog.show(mViewCgSift);
        // Fetches the groups for the competition id held in mSignInfo.
        MyHttpRequest.getInstance().competitionGroupsRequest(
                this,
                mSignInfo.getCpid(),
                new QGHttpHandler<List<CompetitionGroup>>(this) {
                    @Override
                    public void onGetDataSuccess(List<CompetitionGroup> data) {
                        // Removes the old buttons, then adds one wrap-content radio button per
                        // group, with 10-pixel margins on every side.
                        mGroupCgSift.removeAllViews();
                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(10, 10, 10, 10);
                        if (data == null || data.size() < 1) {
                            // A null or empty list leaves the group empty and shows a toast saying
                            // the competition has no groups.
                            showToast("该赛事无分组");
                        } else {
                            dialog.show(mViewCgSift);
                            for (int i = 0; i < data.size(); i++) {
                                RadioButton radioButton = (RadioButton) LayoutInflater.
                                        from(SignInfoCommonActivity.this).inflate

                                                (R.layout.rb_game_sift, new LinearLayout(SignInfoCommonActivity.this),
                                                        false);
                                radioButton.setText(data.get(i).getTitle());
                                radioButton.setTag(data.get(i));
                                radioButton.setLayoutParams(params);
                                mGroupCgSift.addView(radioButton);
                            }
                        }
                    }
                });
    }

    /**
     * @return boolean
     * @描述:检验个人信息的合法性
     */
    public boolean checkUserInfo(String name, String phone, String date, String idCard) {
        // Checks run in this order: name present, phone present, phone format, ID card present,
        // birth date present. Only the first failure shows a toast. The method returns true only
        // when all five checks pass.
        boolean flag = false;
        if (StringUtil.isBlank(name)) {
            showToast("请输入姓名");
        } else if (StringUtil.isBlank(phone)) {
            showToast("请输入手机号");
        } else if (!StringUtil.isMobileNO(phone)) {
            showToast("请输入正确格式的手机号");
        } else if (StringUtil.isBlank(idCard)) {
            showToast("请输入身份证号");
        } else if (StringUtil.isBlank(date)) {
            showToast("请输入生日");
        } else {
            if (!StringUtil.isBlank(name) &&
                    !StringUtil.isBlank(phone) &&
                    !StringUtil.isBlank(date) &&
                    !StringUtil.isBlank(idCard) &&
                    StringUtil.isMobileNO(phone)
                    ) {
                flag = true;
            }
        }
        return flag;
    }
}
