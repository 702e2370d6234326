/*
 * Shows the user's favorites as two fixed tabs, each a CollectionFragment created with index 0 or
 * 1. Tab titles come by position from the judge_collection_tab array. The pager is found in
 * findViews, while the tab layout is bound by ButterKnife in onCreate. onResume and onPause report
 * the screen to analytics.
 */
package com.torletia.video.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.adapter.BaseTabAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.TabLayout;
import com.torletia.video.fragment.CollectionFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectionActivity extends BaseActivity {
    /**
     * 收藏比赛
     */
    public static final String FAVORITE_COMPETITION = "2";

    /**
     * 收藏作品
     **/
    public static final String FAVORITE_WORK = "1";
    /**
     * List order is the tab order: the index-0 fragment is the first tab and the index-1 fragment
     * the second, matched by position to the title array.
     */
    private List<Fragment> mFragments;
    private RadioGroup mRadioGroup;
    private ViewPager mViewPager;

    @BindView(R.id.activity_collection_tabLayout)
    TabLayout mTabLayout;

    @Override
    public int getChildView() {
        return R.layout.activity_collection;
    }

    @Override
    protected void findViews() {
        // Looked up through the base-class helper rather than @BindView, so it does not depend on
        // the ButterKnife binding in onCreate.
        mViewPager = (ViewPager) findAndCastView(R.id.activity_collection_viewPager);
    }


    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("我的收藏");
        mFragments = new ArrayList<>();
        CollectionFragment gameFragment = CollectionFragment.newInsatnce(0);
        CollectionFragment workFragment = CollectionFragment.newInsatnce(1);
        mFragments.add(gameFragment);
        mFragments.add(workFragment);

        BaseTabAdapter tabAdapter = new BaseTabAdapter(getSupportFragmentManager(), mFragments
                , getResources().getStringArray(R.array.judge_collection_tab));
        // Fixed mode spreads the two tabs across the width instead of letting them scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager.setAdapter(tabAdapter);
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
        // Fills mTabLayout, the only @BindView field in this class.
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must stay paired with the onPause call so each visit to the screen is counted as one
        // analytics session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
