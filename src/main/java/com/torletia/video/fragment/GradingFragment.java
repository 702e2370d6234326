/*
 * Shows the ranking screen: a tab bar over a ViewPager with two GradingTypeFragment pages, three
 * role buttons (student, teacher, organisation) and achievement and rule icons. initControls
 * builds the two pages and opens the second tab. After that, the page listener and the role
 * buttons call requestRankList on the fragment of the current tab, always from page 1.
 * mCurrentPage (1 or 2) is the state shared by the page listener, the click handler and
 * onActivityResult, and each uses it to pick fg1 or fg2. The three selectType methods draw the
 * role highlight, which is reset to student on start and on every tab change.
 */
package com.torletia.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.activity.MychievementsActivity;
import com.torletia.video.activity.WebAddShareActivity;
import com.torletia.video.adapter.BaseTabAdapter;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.customview.TabLayout;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜Fragment
 */
public class GradingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView and released in onDestroyView; after the release every bound view field
     * is null.
     */
    Unbinder unbinder;
    private final String TAG = "GradingFragment";
    //当前页面  1第一个Tab 2第二个Tab
    private int mCurrentPage = 1;

    @BindView(R.id.fragment_grading_tabLayout)
    TabLayout mTabLayout;

    @BindView(R.id.rlfgGradingHead)
    RelativeLayout mRlfgGradingHead;

    @BindView(R.id.fragment_grading_viewPager)
    ViewPager mViewPager;

    @BindView(R.id.ivMyChievement)
    ImageView mIvMyChievement;

    @BindView(R.id.ivMyChievementRule)
    ImageView mIvMyChievementRule;

    @BindView(R.id.tvGradingStarStudent)
    TextView mTvGradingStarStudent;

    @BindView(R.id.tvGradingStarTeacher)
    TextView mTvGradingStarTeacher;

    @BindView(R.id.tvGradingStarinstitution)
    TextView mTvGradingStarinstitution;
    @BindView(R.id.ivMyChievementRuleNologin)
    ImageView mIvMyChievementRuleNologin;

    /**
     * Kept so that the page listener, the role clicks and onActivityResult can call the pages
     * directly; fg1 is tab position 0 and fg2 is position 1.
     */
    GradingTypeFragment fg1;
    GradingTypeFragment fg2;

    @Override
    public int getLayout() {
        return R.layout.fragment_grading;
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        MyLog.i(TAG, "setViews");
        initControls();
        initListener();
        /**
         * 默认选中学生
         */
        selectTypeGradingStudent();
        MyLog.i(TAG, "setViews_success");
    }

    private void initListener() {
        mIvMyChievement.setOnClickListener(this);
        mIvMyChievementRule.setOnClickListener(this);
        mIvMyChievementRuleNologin.setOnClickListener(this);
        mTvGradingStarStudent.setOnClickListener(this);
        mTvGradingStarTeacher.setOnClickListener(this);
        mTvGradingStarinstitution.setOnClickListener(this);
    }


    /**
     * 顶部viewPager实例化
     */
    private void initControls() {
        // The page arguments give each GradingTypeFragment its tab type, 1 for the first tab and 2
        // for the second, which it sends to the server as "type".
        List<Fragment> fragments = new ArrayList<>();
        fg1 = new GradingTypeFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt(GradingTypeFragment.CURRENT_PAGE, 1);
        fg1.setArguments(bundle1);
        fragments.add(fg1);
        fg2 = new GradingTypeFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt(VariousWorkFragment.CURRENT_PAGE, 2);
        fg2.setArguments(bundle2);
        fragments.add(fg2);

        String[] tabTitles = getResources().getStringArray(R.array.grading_tab);
        BaseTabAdapter fAdapter = new BaseTabAdapter(getChildFragmentManager(), fragments, tabTitles);
        mViewPager.setAdapter(fAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Opens on the second tab. The listener is added only afterwards, so onPageSelected does
        // not fire for this switch and mCurrentPage has to be set by hand to match.
        mViewPager.setCurrentItem(1);
        mCurrentPage = 2;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A tab change asks the newly shown page for role 1, page 1, and resets the
                // highlight to student, so the role chosen on the other tab is not carried over.
                MyLog.i(TAG, "position=" + position);
                if (position == 0) {
                    mCurrentPage = 1;
                    fg1.requestRankList(mCurrentPage, 1, 1);
                } else {
                    mCurrentPage = 2;
                    fg2.requestRankList(mCurrentPage, 1, 1);
                }
                selectTypeGradingStudent();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class supplies the root view, and ButterKnife then fills the @BindView fields
        // from it.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        String shareUrl = "";
        switch (v.getId()) {
            case R.id.ivMyChievement:
                MobclickAgent.onEvent(getActivity(), "Ranking-achievementbutton");
                // The achievement link joins the share host, the achievement path and the account
                // uid with no separator, and is passed to MychievementsActivity as the "url"
                // extra.
                shareUrl = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_ACHIEVE + SharedPreferUtil.getInstance().getAccountUid();
                startActivity(new Intent(getActivity(), MychievementsActivity.class).putExtra("url", shareUrl));
                break;
            case R.id.ivMyChievementRule:
            // The logged-in and logged-out rule icons open the same rule page; onResume decides
            // which of the two is visible.
            case R.id.ivMyChievementRuleNologin:
                shareUrl = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_RULE;
                startActivity(new Intent(getActivity(), WebAddShareActivity.class).putExtra("url", shareUrl));
                break;
            // Each of the three role buttons highlights itself and reloads the current tab from
            // page 1 with role 1 (student), 2 (teacher) or 3 (organisation); the third argument is
            // the page number.
            case R.id.tvGradingStarStudent:
                selectTypeGradingStudent();
                if (mCurrentPage == 1) {
                    fg1.requestRankList(mCurrentPage, 1, 1);
                } else {
                    fg2.requestRankList(mCurrentPage, 1, 1);
                }
                break;
            case R.id.tvGradingStarTeacher:
                selectTypeGradingTeacher();
                if (mCurrentPage == 1) {
                    fg1.requestRankList(mCurrentPage, 2, 1);
                } else {
                    fg2.requestRankList(mCurrentPage, 2, 1);
                }
                break;
            case R.id.tvGradingStarinstitution:
                selectTypeGradingnstitution();
                if (mCurrentPage == 1) {
                    fg1.requestRankList(mCurrentPage, 3, 1);
                } else {
                    fg2.requestRankList(mCurrentPage, 3, 1);
                }
                break;
        }
    }

    /**
     * 选择学生
     */
    void selectTypeGradingStudent() {
        // The chosen button gets the selected text colour and a fully opaque background (alpha
        // 255), while the other two get the normal colour and alpha 150 out of 255.
        mTvGradingStarStudent.setTextColor(getResources().getColor(R.color.normal_select_filter));
        mTvGradingStarTeacher.setTextColor(getResources().getColor(R.color.normal_select_filter_normal));
        mTvGradingStarinstitution.setTextColor(getResources().getColor(R.color.normal_select_filter_normal));
        mTvGradingStarStudent.getBackground().setAlpha(255);
        mTvGradingStarTeacher.getBackground().setAlpha(150);
        mTvGradingStarinstitution.getBackground().setAlpha(150);
    }

    /**
     * 选择老师
     */
    void selectTypeGradingTeacher() {
        // Same pattern as the student version, with the teacher button as the selected one.
        mTvGradingStarTeacher.setTextColor(getResources().getColor(R.color.normal_select_filter));
        mTvGradingStarStudent.setTextColor(getResources().getColor(R.color.normal_select_filter_normal));
        mTvGradingStarinstitution.setTextColor(getResources().getColor(R.color.normal_select_filter_normal));
        mTvGradingStarStudent.getBackground().setAlpha(150);
        mTvGradingStarTeacher.getBackground().setAlpha(255);
        mTvGradingStarinstitution.getBackground().setAlpha(150);
    }

    /**
     * 选择机构
     */
    void selectTypeGradingnstitution() {
        // Same pattern again, with the organisation button as the selected one.
        mTvGradingStarinstitution.setTextColor(getResources().getColor(R.color.normal_select_filter));
        mTvGradingStarStudent.setTextColor(getResources().getColor(R.color.normal_select_filter_normal));
        mTvGradingStarTeacher.setTextColor(getResources().getColor(R.color.normal_select_filter_normal));
        mTvGradingStarStudent.getBackground().setAlpha(150);
        mTvGradingStarTeacher.getBackground().setAlpha(150);
        mTvGradingStarinstitution.getBackground().setAlpha(255);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLog.i(TAG, "onResume");
        // Runs on every resume, so a login or logout done on another screen shows on return.
        // Logged out leaves only the no-login rule icon; logged in shows the achievement icon and
        // the rule icon.
        if (!SharedPreferUtil.getInstance().isLogined()) {
            mIvMyChievement.setVisibility(View.GONE);
            mIvMyChievementRuleNologin.setVisibility(View.VISIBLE);
            mIvMyChievementRule.setVisibility(View.GONE);
        } else {
            mIvMyChievement.setVisibility(View.VISIBLE);
            mIvMyChievementRuleNologin.setVisibility(View.GONE);
            mIvMyChievementRule.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.i(TAG, "onActivityResult");
        //刷新当前页面
        if (mCurrentPage == 1) {
            fg1.initRefresh();
        } else {
            fg2.initRefresh();
        }
    }
}
