/*
 * Hosts two pages of FansFragment in a ViewPager under the title bar's tabs, with tab titles from
 * a string array. Both fragments receive the same circle_fuid and circle_roletype taken from the
 * launching intent and differ only in circle_type, 0 for the first page and 1 for the second. The
 * intent's own circle_type decides which page opens first.
 */
package com.torletia.video.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.adapter.BaseTabAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.fragment.FansFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝和关注列表
 */
public class MyFansAndFocusActivity extends BaseActivity {

    @BindView(R.id.title_bar) TitleBarView mTitleBar;
    @BindView(R.id.activity_collection_viewPager) ViewPager mViewPager;

    @Override
    public int getChildView() {
        return R.layout.activity_mine_fans;
    }

    @Override
    protected void findViews() {

    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        List<Fragment> mListFragments = new ArrayList<>();
        FansFragment followFragment = new FansFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("circle_type",0);
        // A missing extra is passed on as null.
        bundle.putString("circle_fuid",getIntent().getStringExtra("circle_fuid"));
        bundle.putString("circle_roletype",getIntent().getStringExtra("circle_roletype"));
        followFragment.setArguments(bundle);
        FansFragment fansFragment = new FansFragment();
        Bundle bundle1= new Bundle();
        bundle1.putInt("circle_type",1);
        bundle1.putString("circle_fuid",getIntent().getStringExtra("circle_fuid"));
        bundle1.putString("circle_roletype",getIntent().getStringExtra("circle_roletype"));
        fansFragment.setArguments(bundle1);
        mListFragments.add(followFragment);
        mListFragments.add(fansFragment);

        BaseTabAdapter tabAdapter = new BaseTabAdapter(getSupportFragmentManager(), mListFragments, getResources().getStringArray(R.array.fjudge_fans_tab));
        mTitleBar.setupWithViewPager(mViewPager);
        mTitleBar.setTabLayoutVisibility(View.VISIBLE);
        mViewPager.setAdapter(tabAdapter);

        // A missing or 0 circle_type opens the first page; any other value, for example 2, opens
        // the second.
        if (getIntent().getIntExtra("circle_type", 0) == 0) {
            mViewPager.setCurrentItem(0);
        } else {
            mViewPager.setCurrentItem(1);
        }

    }

    @Override
    public void registerListeners() {

    }

    @Override
    public void doOtherEvents() {

    }

    public void onEvent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields mTitleBar and mViewPager to this activity's views.
        ButterKnife.bind(this);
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
