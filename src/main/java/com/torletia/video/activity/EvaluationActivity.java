/*
 * Shows a title and a two-tab pager of EvaluationFragment pages, one built with "0" and one with
 * "1". Tab titles come from the judge_evaluation_tab string array. The adapter pairs each title
 * with the fragment at the same position, so the array order must match the fragment list order.
 */
package com.torletia.video.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.adapter.BaseTabAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.customview.TabLayout;
import com.torletia.video.fragment.EvaluationFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class EvaluationActivity extends BaseActivity {


    @BindView(R.id.activity_evaluation_viewPager)
    ViewPager mViewPager;
    @BindView(R.id.activity_evaluation_tabLayout)
    TabLayout mTabLayout;

    @Override
    public int getChildView() {
        return R.layout.activity_evaluation;
    }

    @Override
    protected void findViews() {

    }

    @Override
    public void setViews(Bundle savedInstanceState) {

        mTitleBarView.setTitleText("待评分作品");
        List<Fragment> mListFragments = new ArrayList<>();
        // The "0" page is added first, so it is the first tab and takes the first title in the
        // array.
        BaseFragment unScoredFragment = EvaluationFragment.newInsatnce("0");
        BaseFragment scoredFragment = EvaluationFragment.newInsatnce("1");
        mListFragments.add(unScoredFragment);
        mListFragments.add(scoredFragment);
        BaseTabAdapter tabAdapter = new BaseTabAdapter(getSupportFragmentManager(), mListFragments, this.getResources().getStringArray(R.array.judge_evaluation_tab));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager.setAdapter(tabAdapter);
        // The tabs are linked only after the pager has its adapter, so they can be built from the
        // adapter's titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void registerListeners() {

    }

    @Override
    public void doOtherEvents() {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The analytics session starts here and is closed in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
