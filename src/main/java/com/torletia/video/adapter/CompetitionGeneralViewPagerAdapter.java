/*
 * Feeds a ViewPager with one full-width ImageView per slider entry. Each image comes from the
 * entry's "slider_img_url" through the shared ImageLoader, with the default drawable as
 * placeholder and memory and disk caching. instantiateItem builds each page, adds it to the
 * container and returns it as its own key object, so isViewFromObject compares by identity and
 * destroyItem gets that same view to clear and remove. A static listener fades an image in only
 * the first time its URL finishes loading.
 */
package com.torletia.video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torletia.video.R;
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

public class CompetitionGeneralViewPagerAdapter extends PagerAdapter {

	private Context context;
    private List<Map<String, Object>> sliderList;
    private DisplayImageOptions options;
    private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();
    
	public CompetitionGeneralViewPagerAdapter(Context context, List<Map<String,  Object>> mslist) {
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
	 * Clearing the bitmap before removal drops the view's reference to it once the page leaves the
	 * pager's range.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ImageView) object).setImageBitmap(null);
		((ViewGroup) container).removeView((View) object);
	}

	
	@Override
	public Object instantiateItem(View container, final int position) {
		// With no entries, nothing is built or added and null is returned as the key.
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
		
		// An OutOfMemoryError raised while starting the load is only printed, and the page is
		// still added without its image.
		try {
			ImageLoader.getInstance().displayImage((String) map.get("slider_img_url"), iv, options, animateImageListener);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		((ViewGroup)container).addView(iv);
		return iv;  
	}

	private class iOnClickListener implements View.OnClickListener {
		
		public iOnClickListener(Map<String, Object> map) {
		}
		
		@Override
		public void onClick(View v) {
		}
	}
	
	private static class AnimateImageDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so shared by every instance of this adapter. Once a URL is recorded, a page
		 * recreated for it after being swiped away shows the image without the 500 ms fade.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap skips the fade and leaves the URL unrecorded, so a later successful
			// load still fades in.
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
