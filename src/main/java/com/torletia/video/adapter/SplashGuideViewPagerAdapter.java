package com.torletia.video.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanmenex.library.widget.CZViewPager;

import java.util.List;

/**
 * Guide pages of the old splash screen: one full-screen picture per drawable id, added to the
 * given pager. The splash screen itself leaves the guide when the user swipes past the last page.
 */
public class SplashGuideViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final CZViewPager viewPager;
    private final List<Integer> imageResIds;

    public SplashGuideViewPagerAdapter(Context context, CZViewPager viewPager, List<Integer> imageResIds) {
        this.context = context;
        this.viewPager = viewPager;
        this.imageResIds = imageResIds;
    }

    @Override
    public int getCount() {
        return imageResIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(imageResIds.get(position));
        viewPager.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        viewPager.removeView((View) object);
    }
}
