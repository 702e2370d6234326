/*
 * Lets a new user pick one of three roles (teacher, student or organization) before registering.
 * The three check boxes share one change listener, which keeps at most one box checked and enables
 * the Go button only while one is. Tapping a role's row checks its box. Go opens RegisterActivity
 * with a role code in the "register_role" extra and then closes this screen.
 */
package com.torletia.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class RegisterRoleTypeActivity extends BaseActivity {
    @BindView(R.id.activity_register_cb_teacher)
    CheckBox mCbTeacher;
    @BindView(R.id.activity_register_layout_teacher)
    LinearLayout mLayoutTeacher;
    @BindView(R.id.activity_register_cb_student)
    CheckBox mCbStudent;
    @BindView(R.id.activity_register_layout_student)
    LinearLayout mLayoutStudent;
    @BindView(R.id.activity_register_btn_go)
    Button mBtnGo;
    @BindView(R.id.activity_register_cb_organization)
    CheckBox mActivityRegisterCbOrganization;
    @BindView(R.id.activity_register_layout_organization)
    LinearLayout mActivityRegisterLayoutOrganization;

    @Override
    public int getChildView() {
        return R.layout.activity_register_role_type;
    }

    @Override
    protected void findViews() {

    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("");
    }

    @Override
    public void registerListeners() {
        // One listener serves all three boxes. Checking a box unchecks the other two, and each of
        // those setChecked(false) calls re-enters this listener with isChecked false, which only
        // reruns the button update below. Example: with student checked, checking teacher fires
        // for teacher (true) and then, nested, for student (false). On both passes teacher is
        // checked, so Go stays enabled.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> {
            switch (buttonView.getId()) {
                case R.id.activity_register_cb_student:
                    if (isChecked) {
                        mCbTeacher.setChecked(false);
                        mActivityRegisterCbOrganization.setChecked(false);
                    }
                    break;
                case R.id.activity_register_cb_teacher:
                    if (isChecked) {
                        mCbStudent.setChecked(false);
                        mActivityRegisterCbOrganization.setChecked(false);
                    }
                    break;
                case R.id.activity_register_cb_organization:
                    if (isChecked) {
                        mCbTeacher.setChecked(false);
                        mCbStudent.setChecked(false);
                    }
                    break;
                default:
                    break;
            }
            // Go is yellow and enabled only while some role is checked. Unchecking the last
            // checked box turns it grey and disables it.
            if (!mCbTeacher.isChecked() && !mCbStudent.isChecked() && !mActivityRegisterCbOrganization.isChecked()) {
                mBtnGo.setBackgroundResource(R.drawable.shape_for_btn_gray);
                mBtnGo.setEnabled(false);
                mBtnGo.setClickable(false);
            } else {
                mBtnGo.setBackgroundResource(R.drawable.selector_btn_yellow);
                mBtnGo.setEnabled(true);
                mBtnGo.setClickable(true);
            }

        };
        mCbTeacher.setOnCheckedChangeListener(onCheckedChangeListener);
        mCbStudent.setOnCheckedChangeListener(onCheckedChangeListener);
        mActivityRegisterCbOrganization.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    public void doOtherEvents() {
        // Go starts disabled; the change listener enables it once a box is checked.
        mBtnGo.setEnabled(false);
        mBtnGo.setClickable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views once the
        // base onCreate has returned.
        ButterKnife.bind(this);
    }

    /**
     * The three rows and the Go button share this handler. Tapping a row checks its box, which
     * fires the change listener, and clears the other two boxes, so at most one role stays
     * selected.
     */
    @OnClick({R.id.activity_register_layout_teacher, R.id.activity_register_layout_student,
            R.id.activity_register_btn_go, R.id.activity_register_layout_organization})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_register_layout_teacher:
                mCbTeacher.setChecked(true);
                if (mCbTeacher.isChecked()) {
                    mCbStudent.setChecked(false);
                    mActivityRegisterCbOrganization.setChecked(false);
                }
                break;
            case R.id.activity_register_layout_student:
                mCbStudent.setChecked(true);
                if (mCbStudent.isChecked()) {
                    mActivityRegisterCbOrganization.setChecked(false);
                    mCbTeacher.setChecked(false);
                }
                break;
            case R.id.activity_register_layout_organization:
                mActivityRegisterCbOrganization.setChecked(true);
                if (mActivityRegisterCbOrganization.isChecked()) {
                    mCbTeacher.setChecked(false);
                    mCbStudent.setChecked(false);
                }
                break;
            case R.id.activity_register_btn_go:
                // Only one box can be checked, so exactly one branch below adds "register_role":
                // student sends "1001", teacher "1002" and organization "1003".
                if (mCbTeacher.isChecked() || mCbStudent.isChecked() || mActivityRegisterCbOrganization.isChecked()) {
                    intent = new Intent(mContext, RegisterActivity.class);
                    if (mCbStudent.isChecked()) {
                        intent.putExtra("register_role", "1001");
                    } else if (mCbTeacher.isChecked()) {
                        intent.putExtra("register_role", "1002");
                    } else if (mActivityRegisterCbOrganization.isChecked()) {
                        intent.putExtra("register_role", "1003");
                    }
                    startActivity(intent);
                    // Finishing removes this screen, so Back from RegisterActivity does not return
                    // to it.
                    finish();
                } else {
                    // This toast asking the user to choose a role is reached only when Go is
                    // clicked while no box is checked.
                    showToast("请选择你的身份");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this page's resume and pause to Umeng analytics so that it can track time on the
        // page.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
