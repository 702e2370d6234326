/*
 * Shows two pages of MyGameFragment under a tab strip, titled "my matches" for students and
 * "student matches" otherwise. The pages differ only in the GAME_TYPE argument, "0" for the first
 * and "1" for the second, and the tab titles come from a string array in the same order.
 */
package com.torletia.video.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.torletia.video.R;
import com.torletia.video.adapter.BaseTabAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.TabLayout;
import com.torletia.video.fragment.MyGameFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**我的比赛*/
public class MyGameActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Argument key under which the page type is passed to each fragment, as a string, not an int.
     */
    public static String GAME_TYPE = "type";

    @Override
    public int getChildView() {
        return R.layout.activity_my_game;
    }

    @Override
    protected void findViews() {
        mTabLayout = findAndCastView(R.id.activity_myGames_tab);
        mViewPager = findAndCastView(R.id.activity_myGame_viewPager);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText(isStudent() ? "我的比赛" : "学生比赛");

        MyGameFragment newFragment = new MyGameFragment();
        Bundle bundle = new Bundle();
        bundle.putString(GAME_TYPE, "0");
        newFragment.setArguments(bundle);
        MyGameFragment endFragment = new MyGameFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString(GAME_TYPE, "1");
        endFragment.setArguments(bundle1);
        List<Fragment> list = new ArrayList<>();
        list.add(newFragment);
        list.add(endFragment);

        String[] titles = getResources().getStringArray(R.array.my_game_tab);
        BaseTabAdapter adapter = new BaseTabAdapter(getSupportFragmentManager(), list, titles);
        // The adapter is set before the tabs are linked, so the tab strip can read the page titles
        // from it.
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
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
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
