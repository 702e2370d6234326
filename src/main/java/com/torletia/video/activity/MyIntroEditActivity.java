/*
 * Shows one text field for viewing or editing either the personal profile or another profile text,
 * chosen by intent extras. The right title button first switches the field into editing, and every
 * later tap uploads the trimmed text with the request that matches showType. A successful upload
 * returns the text with result code 1 and closes the screen. The soft keyboard is hidden on back,
 * after saving and when the activity stops.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.entity.PersonalInfoStudent;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StatusBarUtil;
import com.torletia.video.utils.Tools;
import com.umeng.analytics.MobclickAgent;

/***
 * 个人简介编辑
 */
public class MyIntroEditActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "MyIntroEditActivity";
    @BindView(R.id.title_layout) RelativeLayout mTitleLayout;   // 沉浸式布局
    @BindView(R.id.iv_title_bg) ImageView mIvTitleBg;
    @BindView(R.id.ll_title_left_back) LinearLayout mLlTitleLeftBack;
    @BindView(R.id.iv_title_left_back) ImageView mIvTitleLeftBack;
    @BindView(R.id.title_name_text) TextView mTitleNameText;
    @BindView(R.id.tv_title_right_text) TextView mTvTitleRightText;

    @BindView(R.id.etMyIntroEdit) EditText mEtMyIntroEdit;
    private Context context = MyIntroEditActivity.this;
    private String mIntroText = "";
    private int type = 1;//1:显示编辑按钮，其他隐藏
    private int showType = 2;//1:编辑简介，其他编辑履历
    /**
     * True until the first tap on the right button, which switches to edit mode; after that, each
     * tap saves.
     */
    private boolean isEdit = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getChildView() {
        return R.layout.activity_my_intro_edit;
    }

    @Override
    protected void findViews() {
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // Extras: data is the starting text, type defaults to 1 (button shown) and showType
        // defaults to 2 (the non-profile text).
        mIntroText = getIntent().getStringExtra("data");
        type = getIntent().getIntExtra("type", 1);
        showType = getIntent().getIntExtra("showType", 2);
    }

    @Override
    public void registerListeners() {
        mTvTitleRightText.setOnClickListener(this);
        mLlTitleLeftBack.setOnClickListener(this);
    }

    @Override
    public void doOtherEvents() {
        if (showType == 1) {
            mTitleNameText.setText("个人简介");
            mEtMyIntroEdit.setText(mIntroText + "");
        } else {
            // For texts other than the profile, the caller supplies the title in data_title.
            mTitleNameText.setText(getIntent().getStringExtra("data_title") + "");
            mEtMyIntroEdit.setText(mIntroText + "");
        }

        if (type == 1) {
            mTvTitleRightText.setVisibility(View.VISIBLE);
        } else {
            mTvTitleRightText.setVisibility(View.GONE);
        }

    }

    private void initStatus() {
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtil.setTransparentForImageView((Activity) context, null);
            int statusBarHeight = Tools.getStatusBarHeight(context);
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) mTitleLayout.getLayoutParams();
            lp2.topMargin = statusBarHeight;
            MyLog.i(TAG, "statusBarHeight=" + statusBarHeight);
            mTitleLayout.setLayoutParams(lp2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left_back:
                finish();
                BaseViewUtils.hideSoftInput(this, mEtMyIntroEdit);
                break;
            case R.id.tv_title_right_text:
                // First tap: relabel the button to done, give the field focus with the cursor at
                // the end, and open the keyboard.
                if (isEdit) {
                    isEdit = false;
                    mTvTitleRightText.setText("完成");
                    mEtMyIntroEdit.setFocusable(true);
                    mEtMyIntroEdit.requestFocus();
                    mEtMyIntroEdit.setFocusableInTouchMode(true);
                    mEtMyIntroEdit.requestFocusFromTouch();
                    mEtMyIntroEdit.setSelection(mEtMyIntroEdit.getText().length());
                    BaseViewUtils.showSoftInput(this, mEtMyIntroEdit);
                } else {
                    UpdateData();
                }
                break;
        }
    }

    /**
     * 上传数据
     */
    void UpdateData() {
        // Only the field for the chosen text is set on the request object.
        final PersonalInfoStudent requestData = new PersonalInfoStudent();

        if (showType == 1) {
            // The profile text is cached locally before the request is sent, whatever its outcome.
            SharedPreferUtil.getInstance().setAccountResume(mEtMyIntroEdit.getText().toString().trim());
            requestData.setResume(mEtMyIntroEdit.getText().toString().trim());
            MyHttpRequest.getInstance().userInfoResumeEditRequest(context, requestData, new QGHttpHandler<Object>(context) {
                @Override
                public void onGetDataSuccess(Object dataBean) {
                    showToast("保存成功");
                    // The result carries the editor text as typed, while the server receives the
                    // trimmed copy.
                    setResult(1, new Intent().putExtra("data", mEtMyIntroEdit.getText().toString()));
                    finish();
                    BaseViewUtils.hideSoftInput((Activity) context, mEtMyIntroEdit);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // disMissDialog runs on every completion, whether the upload succeeded or not.
                    disMissDialog();
                }
            });
        } else {
            // For any showType other than 1, the text is saved as qualifications through its own
            // request.
            requestData.setQualifications(mEtMyIntroEdit.getText().toString().trim());
            MyHttpRequest.getInstance().userInfoQualificationsEditRequest(context, requestData, new QGHttpHandler<Object>(context) {
                @Override
                public void onGetDataSuccess(Object dataBean) {
                    showToast("保存成功");
                    setResult(1, new Intent().putExtra("data", mEtMyIntroEdit.getText().toString()));
                    finish();
                    BaseViewUtils.hideSoftInput((Activity) context, mEtMyIntroEdit);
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
    protected void onStop() {
        super.onStop();
        BaseViewUtils.hideSoftInput((Activity) context, mEtMyIntroEdit);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
