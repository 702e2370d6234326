/*
 * Shows the user's messages in two swipeable tabs under the title 我的消息. setViews picks the
 * fragment type from isOrganization(): MsgOrgenizationFragment for an organization, MsgFragment
 * otherwise. In both cases the first tab receives msg_state "0" and the second receives "1". The
 * tab titles come from the judge_msg_tab string array and reach the pager through BaseTabAdapter.
 */
package com.torletia.video.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.adapter.BaseTabAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.TabLayout;
import com.torletia.video.customview.ViewPagerFixed;
import com.torletia.video.fragment.MsgFragment;
import com.torletia.video.fragment.MsgOrgenizationFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MineMessageActivity extends BaseActivity {
    @BindView(R.id.activity_msg_tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.activity_msg_viewPager)
    ViewPagerFixed mViewPager;

    @Override
    public int getChildView() {
        return R.layout.activity_mine_message;
    }

    @Override
    protected void findViews() {


    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("我的消息");
        List<Fragment> mListFragments = new ArrayList<>();
        // Both branches build the same two-page list and differ only in fragment class, so the
        // pages always keep the order state 0, then state 1.
        if (isOrganization()) {
            MsgOrgenizationFragment chatFragment = new MsgOrgenizationFragment();
            Bundle bundle = new Bundle();
            bundle.putString("msg_state", "0");
            chatFragment.setArguments(bundle);
            MsgOrgenizationFragment commentFragment = new MsgOrgenizationFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("msg_state", "1");
            commentFragment.setArguments(bundle1);
            mListFragments.add(chatFragment);
            mListFragments.add(commentFragment);
        } else {
            MsgFragment chatFragment = new MsgFragment();
            Bundle bundle = new Bundle();
            bundle.putString("msg_state", "0");
            chatFragment.setArguments(bundle);
            MsgFragment commentFragment = new MsgFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("msg_state", "1");
            commentFragment.setArguments(bundle1);
            mListFragments.add(chatFragment);
            mListFragments.add(commentFragment);
        }

        // The adapter receives the page list and the title array together, and the pager gets the
        // adapter before the tab layout is linked to it.
        BaseTabAdapter tabAdapter = new BaseTabAdapter(getSupportFragmentManager(), mListFragments, getResources().getStringArray(R.array.judge_msg_tab));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);//固定模式
        mViewPager.setAdapter(tabAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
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

    /**
     * ButterKnife.bind fills mTabLayout and mViewPager, which setViews reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * MobclickAgent.onResume and onPause mark the start and end of this page's Umeng analytics
     * session.
     */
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
