/*
 * One page per layout id, in array order. instantiateItem inflates each page on demand and adds it
 * to the container, and destroyItem removes it again. The page view itself is the key object,
 * which isViewFromObject compares by identity.
 */
package com.torletia.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torletia.video.activity.MainActivity;

/**
 * Guide pages shown on the first start: one inflated layout per page. A tap on the last page
 * opens the home screen and closes the guide.
 */
public class GuideViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final int[] layoutIds;

    public GuideViewPagerAdapter(Context context, int[] layoutIds) {
        this.context = context;
        this.layoutIds = layoutIds;
    }

    @Override
    public int getCount() {
        return layoutIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so it gets the container's layout params, then added
        // explicitly below.
        View page = LayoutInflater.from(context).inflate(layoutIds[position], container, false);
        // Only the last page gets a click listener, and the earlier pages do nothing when tapped.
        if (position == layoutIds.length - 1) {
            page.setOnClickListener(v -> {
                // context must be an Activity, or the cast that follows throws ClassCastException.
                // The guide finishes after starting MainActivity.
                context.startActivity(new Intent(context, MainActivity.class));
                ((Activity) context).finish();
            });
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
