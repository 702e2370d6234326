/*
 * Shows the confirmation screen that SignPayActivity opens after a confirmed payment. The event
 * image, title and amount come from the launching intent, and a title-bar action closes the
 * screen.
 */
package com.torletia.video.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.utils.Tools;
import com.umeng.analytics.MobclickAgent;

public class SignPaySuccessActivity extends BaseActivity {

    @Override
    public int getChildView() {
        return R.layout.activity_sign_pay_success;
    }

    private GameDetail mGameDetail;
    private int mGameType;

    @Override
    protected void findViews() {

    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("支付成功");
        // The left title-bar item is hidden, which leaves the right "完成" text as the on-screen way
        // out.
        mTitleBarView.setLayoutLeftShow(View.INVISIBLE);
        mTitleBarView.setRightText("完成");
        // gameType defaults to 1, and GAME_DETAIL is null when the sender omits it.
        mGameType = intent.getIntExtra("gameType", 1);
        mGameDetail = (GameDetail) intent.getSerializableExtra("GAME_DETAIL");
        ImageView imgHead = findAndCastView(R.id.activity_signPaySuccess_img_head);
        // The keys "IMG", "title" and "price" match the extras set by SignPayActivity.paySuccess.
        Tools.setImageByUrlGlide(this, intent.getStringExtra("IMG"), imgHead, R.drawable.icon_submit_head_bg);
        TextView name = findAndCastView(R.id.activity_signPaySuccess_tv_name);
        name.setText(intent.getStringExtra("title"));
        TextView money = findAndCastView(R.id.activity_signPaySuccess_tv_money);
        // The amount arrives already formatted with its ￥ sign and is shown unchanged.
        money.setText(intent.getStringExtra("price"));
    }

    @Override
    public void registerListeners() {
        mTitleBarView.setRightTextOnclickListener(v -> finish());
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
