/*
 * Lets the user pick male or female with two checkboxes kept as an exclusive pair, saving each
 * change at once. Taps on either row or either checkbox lead to ModifySex. ModifySex sends an edit
 * only when the chosen value differs from the sex cached in SharedPreferUtil and no request is
 * pending (isLocked). The cache is updated only after a successful response.
 */
package com.torletia.video.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.entity.PersonalInfo;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.SharedPreferUtil;

/**
 * 设置性别
 */
public class SettingSexActivity extends BaseActivity {

    private CheckBox mCbMale;
    private CheckBox mCbFemale;
    /**
     * Blocks a second edit request while one is pending. It is reset when the request finishes,
     * whether or not it succeeded.
     */
    boolean isLocked = false;

    @Override
    public int getChildView() {
        return R.layout.activity_setting_sex;
    }

    protected void findViews() {
        mCbMale = findAndCastView(R.id.activity_setSex_img_male);
        mCbFemale = findAndCastView(R.id.activity_setSex_img_female);
    }

    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("性别");
        String s = intent.getStringExtra("user_info");
        // "1" selects male. Any other value, including a missing extra (null), selects female.
        if ("1".equals(s)) {
            mCbMale.setChecked(true);
            mCbFemale.setChecked(false);
        } else {
            mCbMale.setChecked(false);
            mCbFemale.setChecked(true);
        }
    }

    public void registerListeners() {
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                // Calling setChecked here also fires the checked-change listener below, which may
                // already call ModifySex. The isLocked flag and the cache comparison keep this
                // second call from sending a duplicate request.
                case R.id.activity_setSex_layout_male: //男
                    mCbMale.setChecked(true);
                    mCbFemale.setChecked(false);
                    break;
                case R.id.activity_setSex_layout_female: //女
                    mCbMale.setChecked(false);
                    mCbFemale.setChecked(true);
                    break;
                default:
                    break;
            }

            // Runs on every row tap, even when the selection did not change; ModifySex filters out
            // values equal to the cached sex.
            ModifySex();
        };

        findAndCastView(R.id.activity_setSex_layout_male).setOnClickListener(onClickListener);
        findAndCastView(R.id.activity_setSex_layout_female).setOnClickListener(onClickListener);

        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> {
            switch (buttonView.getId()) {
                case R.id.activity_setSex_img_male:
                    // Only a check event clears the other box; unchecking a box leaves the other
                    // unchanged.
                    if (isChecked) {
                        mCbMale.setChecked(true);
                        mCbFemale.setChecked(false);
                    }
                    break;
                case R.id.activity_setSex_img_female:
                    if (isChecked) {
                        mCbMale.setChecked(false);
                        mCbFemale.setChecked(true);
                    }
                    break;
                default:
                    break;
            }

            // When neither box is checked, nothing is sent.
            if (mCbMale.isChecked() || mCbFemale.isChecked()) {
                ModifySex();
            }
        };

        mCbMale.setOnCheckedChangeListener(onCheckedChangeListener);
        mCbFemale.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    private void ModifySex() {
        PersonalInfo personalInfo = new PersonalInfo();
        // Maps the checkbox state to the stored code: "1" when male is checked, otherwise "0".
        // Example: with male checked and a cached value of "0", an edit with "1" is sent; with a
        // cached "1", nothing is sent.
        personalInfo.setSex(mCbMale.isChecked() ? "1" : "0");
        if (!personalInfo.getSex().equals(SharedPreferUtil.getInstance().getAccountSex()) && !isLocked) {
            // Set before the request starts so that calls arriving while it is in flight are
            // ignored.
            isLocked = true;
            if (isStudent()) {
                MyHttpRequest.getInstance().userInfoEditRequest(SettingSexActivity.this, personalInfo, new QGHttpHandler<Object>(SettingSexActivity.this) {

                    @Override
                    public void onGetDataSuccess(Object data) {
                        isLocked = false;
                        // The cache changes only on success, so after a failed request the next
                        // tap compares against the old value and can send again.
                        SharedPreferUtil.getInstance().setAccountSex(personalInfo.getSex());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        isLocked = false;
                    }
                });
            } else {
                MyHttpRequest.getInstance().teacherInfoEditRequest(SettingSexActivity.this, personalInfo, new QGHttpHandler<Object>(SettingSexActivity.this) {

                    @Override
                    public void onGetDataSuccess(Object data) {
                        isLocked = false;
                        SharedPreferUtil.getInstance().setAccountSex(personalInfo.getSex());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        isLocked = false;
                    }
                });
            }
        }

    }

    /**
     * Writes the cached sex from the male checkbox: "1" when it is checked, otherwise "0".
     */
    private void saveSexToSP() {
        if (mCbMale.isChecked()) {
            SharedPreferUtil.getInstance().setAccountSex("1");
        } else {
            SharedPreferUtil.getInstance().setAccountSex("0");
        }
    }

    public void doOtherEvents() {
    }

}
