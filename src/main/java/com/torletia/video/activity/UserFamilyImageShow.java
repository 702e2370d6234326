/*
 * Shows a swipeable set of images whose URLs come as intent extras: "count" sets how many keys
 * "image_url_0", "image_url_1" and so on are read. Each URL goes into a map under "slider_img_url"
 * and the list goes to the pager's adapter. A row of 10x10 indicator dots is kept in step with the
 * selected page by the page-change listener.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torletia.video.R;
import com.torletia.video.adapter.UserFamilyImageShowAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 全屏播放图片  
 */

public class UserFamilyImageShow extends Activity {

	private ViewPager viewPager;
	private ImageView[] tipsImageView;
	private Context mContext;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private LinearLayout linearTipLinearLayout;
	/**
	 * Index of the highlighted dot; it starts at 0 to match the pager's first page.
	 */
	private int sliderCurrentPostion = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_family_image_show);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		mContext = this;

		Intent intent = getIntent();
		// A missing "count" gives 0, which leaves no pages and no dots.
		int count = intent.getExtras().getInt("count");

		linearTipLinearLayout = (LinearLayout) this
				.findViewById(R.id.user_family_image_show_tip_LinearLayout);

		// 图片数据URL赋值
		for (int i = 0; i < count; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// A missing "image_url_i" key puts a null URL in the map.
			map.put("slider_img_url", intent.getExtras().getString("image_url_"
					+ i));
			list.add(map);
		}

		tipsImageView = new ImageView[list.size()];
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			// The size is in pixels, 10 by 10.
			imageView.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
			tipsImageView[i] = imageView;
			if (i == 0) {
				imageView.setImageResource(R.drawable.page_new);
			} else {
				imageView.setImageResource(R.drawable.page);
			}
			linearTipLinearLayout.addView(imageView);
		}

		viewPager = (ViewPager) this
				.findViewById(R.id.user_family_image_show_ViewPager);
		viewPager.setAdapter(new UserFamilyImageShowAdapter(mContext, list));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int postion) {

				// Clears the old dot before marking the new one. For example, swiping from page 0
				// to page 2 sets dot 0 to page and dot 2 to page_new, and the current index
				// becomes 2.
				tipsImageView[sliderCurrentPostion]
						.setImageResource(R.drawable.page);
				sliderCurrentPostion = postion;
				tipsImageView[postion].setImageResource(R.drawable.page_new);
			}
		});

	}

}
