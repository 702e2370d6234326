/*
 * Supplies guide-screen pages to a ViewPager, one ImageView per list entry, whose image_url value
 * must be an Integer drawable resource id. instantiateItem returns the ImageView itself as the
 * page key, which isViewFromObject matches by identity and destroyItem casts back and removes.
 */
package com.torletia.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torletia.video.R;

import java.util.List;
import java.util.Map;

/**
 * 引导页,引导图片滑动器,适配器
 *
 */
public class GuidanceAdapter extends PagerAdapter {
	private List<Map<String, Object>> sliderList;
	private LayoutInflater inflater;
	public GuidanceAdapter(Context context, List<Map<String, Object>> sliderList) {
		this.sliderList = sliderList;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return sliderList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	/**
	 * Clearing the image before removal drops the page's reference to its drawable as it leaves
	 * the pager.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ImageView)object).setImageBitmap(null);
		((ViewGroup) container).removeView((View) object);
	}

	/**
	 * 初始化
	 */
	@SuppressLint("InflateParams") @Override
	public Object instantiateItem(View container, int position) {
		ImageView guidanceImageView = null;
		// With an empty list nothing is added and null is returned, but getCount is then zero, so
		// no position is requested.
		if(sliderList.size() > 0) {
			View item = inflater.inflate(R.layout.guidance_item, null);
			guidanceImageView = (ImageView) item.findViewById(R.id.guidance_ImageView);
			guidanceImageView.setImageResource((Integer) sliderList.get(position).get("image_url"));
			((ViewGroup) container).addView(guidanceImageView);//添加到父view
		}
		return guidanceImageView;
	}
}
