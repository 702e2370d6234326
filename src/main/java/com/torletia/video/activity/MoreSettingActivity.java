/*
 * Settings screen with four entries: clear cache, hidden comments, about, and log out. One shared
 * click listener checks for fast taps and then dispatches on the view id. Clear cache and log out
 * each show a confirmation dialog from the DialogHelper singleton and act in its OK handler, while
 * the other two log an analytics event and open their screen. onResume refreshes the
 * hidden-comment label each time the screen comes back, so a change made in HideCommentActivity
 * shows on return.
 */
package com.torletia.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.utils.DataCleanManager;
import com.torletia.video.utils.DialogHelper;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置
 */
public class MoreSettingActivity extends BaseActivity {

    @Override
    public int getChildView() {
        return R.layout.activity_more_setting;
    }

    @Override
    protected void findViews() {
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("更多设置");

    }

    @Override
    public void registerListeners() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isTooFast reports true, the tap is only logged and nothing else happens.
                if (OnClickUtil.isTooFast()) {
                    LogUtils.d("用户快速点击");
                } else {
                    switch (v.getId()) {
                        case R.id.activity_moreSetting_layout_clear:
                            DialogHelper.getDialogHelper().createDialog(MoreSettingActivity.this,
                                    "确定清除缓存吗？", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The dialog comes from the shared DialogHelper
                                            // instance, so it is dismissed through that same
                                            // instance before the cache is cleared and the toast
                                            // is shown.
                                            DialogHelper.getDialogHelper().getDialog().dismiss();
                                            DataCleanManager.clearAllCache(MoreSettingActivity.this);
                                            showToast("清理完成");
                                        }
                                    });
                            break;
                        case R.id.activity_moreSetting_layout_hide:
                            MobclickAgent.onEvent(MoreSettingActivity.this, "hide_comment");
                            startActivity(new Intent(MoreSettingActivity.this, HideCommentActivity.class));
                            break;
                        case R.id.activity_moreSetting_layout_about:
                            MobclickAgent.onEvent(MoreSettingActivity.this,"about_yisai");
                            startActivity(new Intent(MoreSettingActivity.this, AboutYiSaiActivity.class));
                            break;
                        case R.id.activity_moreSetting_btn_logout:
                            DialogHelper.getDialogHelper().createDialog(MoreSettingActivity.this,
                                    "确定退出登录吗？", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The account phone is read and saved as the old phone
                                            // before clearAllInfo runs, so the value is taken
                                            // before the stored info is cleared.
                                            String phone = SharedPreferUtil.getInstance().getAccountPhone();
                                            SharedPreferUtil.getInstance().setOldPhone(phone);
                                            SharedPreferUtil.getInstance().clearAllInfo();
                                            startActivity(new Intent(MoreSettingActivity.this, LoginActivity.class));
                                            DialogHelper.getDialogHelper().getDialog().dismiss();
                                            UserInfo info = JMessageClient.getMyInfo();
                                            // The IM client is logged out only when getMyInfo
                                            // returns a current user, that is, a non-null value.
                                            if (info != null) {
                                                JMessageClient.logout();
                                                Log.d("print", "gotResult: IM退出登录");
                                            }
                                            // This screen is finished after LoginActivity has been
                                            // started, which leaves the login screen in front.
                                            MoreSettingActivity.this.finish();
                                        }
                                    });
                            break;
                    }
                }
            }
        };
        findAndCastView(R.id.activity_moreSetting_layout_clear).setOnClickListener(onClickListener);
        findAndCastView(R.id.activity_moreSetting_layout_hide).setOnClickListener(onClickListener);
        findAndCastView(R.id.activity_moreSetting_layout_about).setOnClickListener(onClickListener);
        findAndCastView(R.id.activity_moreSetting_btn_logout).setOnClickListener(onClickListener);
    }

    @Override
    public void doOtherEvents() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        TextView tv_hide = (TextView) findAndCastView(R.id.activity_moreSetting_tv_hide);
        // The label is reread on every resume rather than once in setViews, so it matches the
        // stored setting after HideCommentActivity returns.
        tv_hide.setText(SharedPreferUtil.getInstance().getHideComment());
    }

}
