/*
 * Lets the user edit their nickname and save it with the student or teacher profile-edit request.
 * The field is prefilled from the "user_info" intent extra. A delete icon shows only while the
 * field has text. Saving trims the input, rejects blank input with a toast, and closes the screen
 * on success.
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

/**
 * 设置昵称
 */
public class SettingNickActivity extends BaseActivity {

    private EditText et_nick;
    private ImageView mImgDelete;

    @Override
    public int getChildView() {
        return R.layout.activity_setting_nick;
    }

    protected void findViews() {
        et_nick = findAndCastView(R.id.activity_settingNick_et);
        mImgDelete = findAndCastView(R.id.activity_settingNick_img_delete);
    }

    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("设置昵称");
        mTitleBarView.setBtnRightText("保存");
    }

    public void registerListeners() {
        mTitleBarView.setBtnRightTextOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimmed first, so input made only of spaces counts as blank and is rejected
                // below.
                String nick = et_nick.getText().toString().trim();
                if (StringUtil.isBlank(nick)) {
                    showToast("请输入昵称");
                    return;
                }

                // Only the username is set, so the edit request carries just the nickname.
                PersonalInfo info = new PersonalInfo();
                info.setUsername(nick);

                // The progress dialog starts only after validation passes, so a rejected input
                // never leaves a dialog open.
                showProgressDialog();
                if (isStudent()) {
                    MyHttpRequest.getInstance().userInfoEditRequest(SettingNickActivity.this, info, new QGHttpHandler<Object>(SettingNickActivity.this) {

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
                    MyHttpRequest.getInstance().teacherInfoEditRequest(SettingNickActivity.this, info, new QGHttpHandler<Object>(SettingNickActivity.this) {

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


        et_nick.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Toggles the delete icon on the field's length after every change. Example: "a" shows
            // it and "" hides it.
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mImgDelete.setVisibility(View.VISIBLE);
                } else {
                    mImgDelete.setVisibility(View.GONE);
                }
            }
        });
        // setText(null) empties the field, which runs afterTextChanged with length 0 and hides the
        // icon again.
        mImgDelete.setOnClickListener(v -> et_nick.setText(null));
    }

    public void doOtherEvents() {
        // The prefill goes through setText, so the watcher also sets the delete icon for the
        // initial value if it is already registered.
        et_nick.setText(intent.getStringExtra("user_info"));
    }

}
