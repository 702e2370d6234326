/*
 * Shows the grading rules text that the caller passes under the intent extra keyed by CPSC.
 * Analytics session tracking runs across resume and pause.
 */
package com.torletia.video.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 评分标准
 *
 */
public class GradingStandardActivity extends BaseActivity {
    public static final String CPSC = "cpsc";

    @Override
    public int getChildView() {
        return R.layout.activity_mark_rule;
    }

    @Override
    protected void findViews() {

    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("评分标准");
        TextView tv_rule = (TextView) findAndCastView(R.id.activity_markRule_tv);
        // Prefixes the text with two full-width spaces as a first-line indent. If the extra is
        // absent, getStringExtra returns null and the concatenation displays the word null.
        tv_rule.setText("　　" + intent.getStringExtra(CPSC));
    }

    @Override
    public void registerListeners() {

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
