/*
 * Edits the account's birth date, which is shown in a field named for age. Tapping the field opens
 * a date picker in a bottom dialog, and the picker writes its choice into the field. Save sends
 * the field's text as birth through the student or the teacher edit request, as chosen by
 * isStudent. On success it shows a toast and closes the screen. A text watcher shows the clear
 * icon only while the field has text.
 */
package com.torletia.video.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.customview.CustomDatePicker;
import com.torletia.video.entity.PersonalInfo;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.StringUtil;

import java.text.MessageFormat;

public class SettingAgeActivity extends BaseActivity {

    private BaseDialog dialog;
    private EditText et_age;
    private View dateView;
    private ImageView mImgDelete;

    @Override
    public int getChildView() {
        return R.layout.activity_setting_age;
    }

    @Override
    protected void findViews() {
        et_age = (EditText) findAndCastView(R.id.activity_settingAge_et);
        mImgDelete = (ImageView) findAndCastView(R.id.activity_settingAge_img_delete);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        dialog = new BaseDialog(this);
        mTitleBarView.setTitleText("年龄");
        mTitleBarView.setBtnRightText("保存");

    }

    @Override
    public void registerListeners() {

        mTitleBarView.setBtnRightTextOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String age = et_age.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as blank.
                if (StringUtil.isBlank(age)) {
                    showToast("请输入年龄");
                    return;
                }
                PersonalInfo info = new PersonalInfo();
                // The text is sent as it stands. It has no format check, so typed text goes out
                // the same as a picked date.
                info.setBirth(age);
                if (isStudent()) {
                    MyHttpRequest.getInstance().userInfoEditRequest(SettingAgeActivity.this, info, new QGHttpHandler<Object>(SettingAgeActivity.this) {

                        @Override
                        public void onGetDataSuccess(Object response) {
                            showToast("保存成功");
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Runs after success or failure, so the dialog is dismissed in either
                            // case.
                            disMissDialog();
                        }
                    });
                } else {
                    MyHttpRequest.getInstance().teacherInfoEditRequest(SettingAgeActivity.this, info, new QGHttpHandler<Object>(SettingAgeActivity.this) {

                        @Override
                        public void onGetDataSuccess(Object response) {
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
        et_age.setOnClickListener(v -> showDateDialog());
        et_age.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing through the delete icon sets empty text, which fires this watcher and
                // hides the icon again.
                if (s.length() > 0) {
                    mImgDelete.setVisibility(View.VISIBLE);
                } else {
                    mImgDelete.setVisibility(View.GONE);
                }

            }
        });
        mImgDelete.setOnClickListener(v -> {
            et_age.setText(null);
        });
    }

    @Override
    public void doOtherEvents() {
        // The field starts with the "user_info" extra. A null extra leaves it empty, and a
        // non-empty one shows the clear icon through the watcher.
        et_age.setText(intent.getStringExtra("user_info"));
    }

    private void showDateDialog() {
        // The picker view and its buttons are built once and then reused. Reopening the dialog
        // shows the last date that was picked.
        if (dateView == null) {
            dateView = getLayoutInflater().inflate(R.layout.dialog_select_date, new LinearLayout(SettingAgeActivity.this), false);
            CustomDatePicker datePicker = (CustomDatePicker) dateView.findViewById(R.id.date_datePicker);
            datePicker.setDividerColor(0xffcccccc);
            datePicker.setPickerMargin(1);
            dateView.findViewById(R.id.date_btn_ok).setOnClickListener(v -> {
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();
                // The picker's month counts from 0, hence the +1. Parts are not zero-padded, so
                // month index 4 and day 6 end in "-5-6".
                et_age.setText(MessageFormat.format("{0}-{1}-{2}", year, month + 1, day));
                dialog.dismiss();
            });
            dateView.findViewById(R.id.date_btn_cancel).setOnClickListener(v -> dialog.dismiss());
        }
        dialog.setGravity(Gravity.BOTTOM);
        dialog.show(dateView);
    }
}
