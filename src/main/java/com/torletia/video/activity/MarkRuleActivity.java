/*
 * Displays the scoring rules passed in through the cpsc intent extra under a fixed title. It makes
 * no request and registers no listeners.
 */
package com.torletia.video.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;

public class MarkRuleActivity extends BaseActivity {
    /**
     * Intent extra key whose string value is shown as the whole rules text.
     */
    public static final String CPSC = "cpsc";

    @Override public int getChildView() {return R.layout.activity_mark_rule;}

    @Override protected void findViews() {
    }

    @Override public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("评分标准");
        TextView tv_rule= (TextView) findAndCastView(R.id.activity_markRule_tv);
        tv_rule.setText(intent.getStringExtra(MarkRuleActivity.CPSC));

    }

    @Override public void registerListeners() {

    }

    @Override public void doOtherEvents() {

    }
}
