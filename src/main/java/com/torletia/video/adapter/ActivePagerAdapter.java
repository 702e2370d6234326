/*
 * Serves pages from two parallel lists supplied by the caller: position i shows fragments[i],
 * titled titles[i]. The page count follows the fragment list only, and both lists are kept as
 * given rather than copied.
 */
package com.torletia.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the competition list: one fragment per competition state, with its title.
 */
public class ActivePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;
    private final List<CharSequence> mTitles;

    public ActivePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<CharSequence> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If titles is shorter than fragments, asking for a title past its end throws
        // IndexOutOfBoundsException.
        return mTitles.get(position);
    }
}
