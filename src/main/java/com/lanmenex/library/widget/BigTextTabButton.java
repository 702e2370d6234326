/*
 * setViewPager rebuilds the row from the pager's adapter: one equally weighted TextView per page,
 * where a tap moves the pager to that tab's index. A page-change listener then calls select.
 * Select walks every child so that only the tab at the position gets 17sp text and the selected
 * state; the rest get 14sp. The closing select call mirrors the pager's current item, because no
 * page-change event fires at setup.
 */
package com.lanmenex.library.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page of a ViewPager, titled with the adapter's page titles. The tab of the
 * current page has larger text; tapping a tab shows its page.
 */
public class BigTextTabButton extends LinearLayout {

    private static final float TEXT_SIZE_SP = 14f;
    private static final float SELECTED_TEXT_SIZE_SP = 17f;

    private ViewPager viewPager;

    public BigTextTabButton(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BigTextTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds the tabs from the pager's adapter, which must already be set. */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // This drops tabs left from an earlier call before new ones are built.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A null adapter gives 0 tabs, and the row stays empty.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The anonymous listener needs a final copy of the loop index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 splits the row evenly. For example, three tabs in a 300 px row
            // get 100 px each.
            tab.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            addView(tab);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds only while every child came from setViewPager.
            TextView tab = (TextView) getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    i == position ? SELECTED_TEXT_SIZE_SP : TEXT_SIZE_SP);
            // The selected state lets a state-list colour or background on the tab react.
            tab.setSelected(i == position);
        }
    }
}
