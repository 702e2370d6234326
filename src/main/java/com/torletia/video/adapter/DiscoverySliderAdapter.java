/*
 * Feeds a ViewPager of advertisement slides, one full-width ImageView per entry. Each image loads
 * from "slider_img_url" through the shared ImageLoader, with cached, default-placeholder images
 * and a fade-in the first time each URL loads. Each page carries a click listener bound to its own
 * entry, which reads the entry's "type" to open either a web page or a competition intro screen.
 * Pages are their own key objects, so isViewFromObject is a plain identity check and destroyItem
 * clears and removes the same view.
 */
package com.torletia.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torletia.video.R;
import com.torletia.video.activity.GameIntroActivity;
import com.torletia.video.activity.H5WebActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DiscoverySliderAdapter extends PagerAdapter {

	private Context context;
    private List<Map<String, Object>> sliderList;
    private DisplayImageOptions options;
    private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();
    
	public DiscoverySliderAdapter(Context context, List<Map<String,  Object>> mslist) {
		this.context = context;
		sliderList = mslist;
		
		//配置ImageLoader
    	options =  new DisplayImageOptions.Builder()
    			.showImageOnLoading(R.drawable.list_video_image_default)
				.showImageForEmptyUri(R.drawable.list_video_image_default)
				.showImageOnFail(R.drawable.list_video_image_default)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
	
	@Override
	public int getCount() {
		return sliderList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Clearing the bitmap first drops the page's reference to it before the view leaves the
	 * container.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ImageView) object).setImageBitmap(null);
		((ViewGroup) container).removeView((View) object);
	}

	
	@Override
	public Object instantiateItem(View container, int position) {
		// With an empty list, no page is made and null is returned.
		if (sliderList.size() <= 0) {
			return null;
		}
		Map<String, Object> map = sliderList.get(position);
		
		final LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(params);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setOnClickListener(new iOnClickListener(map));
		
		// An OutOfMemoryError raised while starting the load is printed, and the page is still
		// added without an image.
		try {
			ImageLoader.getInstance().displayImage((String) map.get("slider_img_url"), iv, options, animateImageListener);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		((ViewGroup)container).addView(iv);
		return iv;  
	}
	
	/**
	 * Holds the entry of the page it was attached to, so a tap always acts on that page's data.
	 */
	private class iOnClickListener implements View.OnClickListener {
		private Map<String, Object> map;
		public iOnClickListener(Map<String, Object> map) {
			this.map = map;
		}
		
		@Override
		public void onClick(View v) {
			// Type "0" opens H5WebActivity with "advertisement_url" as the url extra. Type "1"
			// opens GameIntroActivity with "advertisement_cpid" and "work_category_name", under
			// the same extra names the competition list uses. Any other type, or none, does
			// nothing.
			String type = (String) map.get("type");
			if ("0".equals(type)) {
				//网页
				Intent intent = new Intent(context, H5WebActivity.class);
				intent.putExtra("url", (String) map.get("advertisement_url"));
				context.startActivity(intent);
			} else if ("1".equals(type)) {
				//赛事活动
				Intent intent = new Intent(context, GameIntroActivity.class);
				intent.putExtra("GAME_CPID", (String) map.get("advertisement_cpid"));
				intent.putExtra("category_name", (String) map.get("work_category_name"));
				context.startActivity(intent);
			}
		}
	}
	
	private static class AnimateImageDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so shared by all instances of this adapter. A URL recorded here does not fade
		 * again when its page is recreated.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}

	}

}
