/*
 * Lets the user edit their real name, reusing the nickname layout and its view ids. Saving rejects
 * blank input and sends a PersonalInfo with only the real name to the student or teacher edit
 * request, then closes on success. A delete icon follows whether the field has text. The field is
 * prefilled from the "user_info" extra unless that value is blank or equals the R.string.none
 * placeholder.
 */
package com.torletia.video.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.entity.PersonalInfo;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.StringUtil;

public class SettingRealNameActivity extends BaseActivity {

    private EditText et_name;
    private ImageView mImgDelete;

    @Override
    public int getChildView() {
        // The nickname layout is reused, so the view ids below carry the settingNick prefix.
        return R.layout.activity_setting_nick;
    }

    protected void findViews() {
        et_name = findAndCastView(R.id.activity_settingNick_et);
        mImgDelete = findAndCastView(R.id.activity_settingNick_img_delete);
    }

    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("设置真实姓名");
        mTitleBarView.setBtnRightText("保存");
    }

    public void registerListeners() {
        mTitleBarView.setBtnRightTextOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimmed, so a name of only spaces is rejected.
                String realName = et_name.getText().toString().trim();
                if (StringUtil.isBlank(realName)) {
                    showToast("请输入真实姓名");
                    return;
                }

                // Only the real name is set, so the request edits just that field.
                PersonalInfo info = new PersonalInfo();
                info.setRealname(realName);

                showProgressDialog();
                // isStudent() picks the endpoint: user edit for students, teacher edit for
                // everyone else.
                if (isStudent()) {
                    MyHttpRequest.getInstance().userInfoEditRequest(SettingRealNameActivity.this, info, new QGHttpHandler<Object>(SettingRealNameActivity.this) {

                        @Override
                        public void onGetDataSuccess(Object data) {
                            showToast("保存成功");
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            disMissDialog();
                        }

                    });
                } else {
                    MyHttpRequest.getInstance().teacherInfoEditRequest(SettingRealNameActivity.this, info, new QGHttpHandler<Object>(SettingRealNameActivity.this) {

                        @Override
                        public void onGetDataSuccess(Object data) {
                            showToast("保存成功");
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
        });

        et_name.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Shows the delete icon while the field has any text and hides it when the field is
            // empty.
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mImgDelete.setVisibility(View.VISIBLE);
                } else {
                    mImgDelete.setVisibility(View.GONE);
                }
            }
        });
        mImgDelete.setOnClickListener(v -> et_name.setText(null));
    }

    public void doOtherEvents() {
        String realName = intent.getStringExtra("user_info");
        // Skips prefilling when the extra is blank or equals the R.string.none placeholder. That
        // keeps the field empty instead of offering the placeholder text as a name to save.
        if (StringUtil.isNotBlank(realName) && !realName.equals(getString(R.string.none))) {
            et_name.setText(realName);
        }
    }

}
