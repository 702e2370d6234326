/*
 * Shows the guide as a swipeable ViewPager whose pages come from the three layout ids in
 * GUIDE_PICS, supplied through GuideViewPagerAdapter.
 */
package com.torletia.video.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.torletia.video.R;
import com.torletia.video.adapter.GuideViewPagerAdapter;
import com.torletia.video.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 引导界面
 */
public class GuideActivity extends BaseActivity {
    private ViewPager mViewPager;
    /**
     * These are layout resource ids, not image ids, and each one becomes a page. The same static
     * array is handed to every adapter instance.
     */
    private static final int[] GUIDE_PICS = {R.layout.guide_one, R.layout.guide_two,
            R.layout.guide_three};

    @Override
    public int getChildView() {
        return R.layout.activity_guide;
    }

    @Override
    protected void findViews() {
        mViewPager = (ViewPager) findAndCastView(R.id.vp_guide);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {

        // The adapter is built with this activity and the id array, then attached to the pager
        // found in findViews.
        GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(this, GUIDE_PICS);
        mViewPager.setAdapter(adapter);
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
