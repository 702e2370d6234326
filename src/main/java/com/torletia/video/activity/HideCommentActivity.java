/*
 * Lets the user turn comment hiding on or off and stores the choice through SharedPreferUtil. On
 * start, one of two check images is made visible according to the stored flag. Tapping the on row
 * or the off row shows that row's image, hides the other and saves the matching boolean at once.
 */
package com.torletia.video.activity;

import android.os.Bundle;
import android.view.View;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.utils.SharedPreferUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 隐藏评论设置
 *
 */
public class HideCommentActivity extends BaseActivity {
    @Override
    public int getChildView() {
        return R.layout.activity_hide_comment;
    }

    @Override
    protected void findViews() {

    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("隐藏评论");
        // Only the matching image is made visible here. The other keeps the visibility set in the
        // layout until a row is tapped.
        if (SharedPreferUtil.getInstance().getHideCommentBoo()) {
            findAndCastView(R.id.activity_hideCom_img_open).setVisibility(View.VISIBLE);
        } else {
            findAndCastView(R.id.activity_hideCom_img_close).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void registerListeners() {
        // One listener serves both rows and chooses the action by view id. Any other id falls to
        // default and does nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.activity_hideCom_layout_open:
                        findAndCastView(R.id.activity_hideCom_img_open).setVisibility(View.VISIBLE);
                        findAndCastView(R.id.activity_hideCom_img_close).setVisibility(View.GONE);
                        // The flag is saved on every tap, even when that row is already the
                        // selected one.
                        SharedPreferUtil.getInstance().setHideComment(true);
                        break;
                    case R.id.activity_hideCom_layout_close:
                        findAndCastView(R.id.activity_hideCom_img_close).setVisibility(View.VISIBLE);
                        findAndCastView(R.id.activity_hideCom_img_open).setVisibility(View.GONE);
                        SharedPreferUtil.getInstance().setHideComment(false);
                        break;
                    default:
                        break;
                }
            }
        };
        findAndCastView(R.id.activity_hideCom_layout_open).setOnClickListener(listener);
        findAndCastView(R.id.activity_hideCom_layout_close).setOnClickListener(listener);
    }

    @Override
    public void doOtherEvents() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics library counts the time this screen
        // is in front.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
