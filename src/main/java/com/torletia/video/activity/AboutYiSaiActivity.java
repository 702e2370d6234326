/*
 * Shows an about screen with the app name and version, and opens one of two agreement pages in
 * H5WebActivity when the matching row is tapped. The screen is filled through the BaseActivity
 * hooks: the layout id, the title and version text, and a single click listener shared by both
 * rows. Umeng analytics is told each time the screen resumes and pauses.
 */
package com.torletia.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.utils.CommonUtil;
import com.torletia.video.utils.OnClickUtil;
import com.umeng.analytics.MobclickAgent;

public class AboutYiSaiActivity extends BaseActivity {

    @Override
    public int getChildView() {
        return R.layout.activity_about;
    }

    @Override
    protected void findViews() {
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("关于易赛");
        TextView name = findAndCastView(R.id.activity_about_tv_name);
        // The version is appended with no separator, so an app name of "App" and version "2.1"
        // show as "App2.1".
        String str = getResources().getString(R.string.app_name)+ CommonUtil.getCurrentVersionName(this);
        name.setText(str);
    }

    @Override
    public void registerListeners() {
        View.OnClickListener onClickListener = v -> {
            // Taps that OnClickUtil.isTooFast() flags are dropped without opening a page.
            if (!OnClickUtil.isTooFast()) {
                Intent intent = new Intent(this, H5WebActivity.class);
                intent.putExtra("isHideTitle", false);
                // Only the two rows below use this listener, and it is a local variable, so every
                // click reaches one of the cases and the intent always carries a title and url.
                switch (v.getId()) {
                    case R.id.activity_about_layout_user://易赛协议
                        intent.putExtra("title", getResources().getString(R.string.txt_about_register));
                        intent.putExtra("url", GlobalValue.URL_REGISTER_AGREEMENT);
                        break;
                    case R.id.activity_about_layout_private:
                        intent.putExtra("title", getResources().getString(R.string.txt_about_private));
                        intent.putExtra("url", GlobalValue.URL_ABOUT_PRIVATE);
                        break;
                }
                startActivity(intent);
            }
        };

        findAndCastView(R.id.activity_about_layout_user).setOnClickListener(onClickListener);
        findAndCastView(R.id.activity_about_layout_private).setOnClickListener(onClickListener);
    }

    @Override
    public void doOtherEvents() {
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
