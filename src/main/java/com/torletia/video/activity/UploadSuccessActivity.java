/*
 * Shows a fixed upload-success screen: the base activity inflates the layout from getChildView and
 * findViews sets the title, with no listeners or data.
 */
package com.torletia.video.activity;

import android.os.Bundle;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;

/**
 * 上传成功页面
 */

public class UploadSuccessActivity extends BaseActivity {

    @Override
    public int getChildView() {
        return R.layout.activity_upload_success;
    }

    @Override
    protected void findViews() {
        mTitleBarView.setTitleText("上传成功");
    }

    @Override
    public void setViews(Bundle savedInstanceState) {

    }

    @Override
    public void registerListeners() {

    }

    @Override
    public void doOtherEvents() {

    }
}
