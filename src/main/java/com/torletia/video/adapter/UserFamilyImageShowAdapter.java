/*
 * Feeds a ViewPager with one full-width, centre-cropped ImageView per map in sliderList, loading
 * each page's image from its "slider_img_url" value through Universal Image Loader. Each page is
 * the ImageView itself: it is created and added in instantiateItem, then cleared and removed in
 * destroyItem. Tapping any page closes the hosting activity.
 */
package com.torletia.video.adapter;

import android.app.Activity;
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

public class UserFamilyImageShowAdapter extends PagerAdapter {

	private Context context;
	private List<Map<String, Object>> sliderList;
	private DisplayImageOptions options;
	private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();

	public UserFamilyImageShowAdapter(Context context, List<Map<String, Object>> sliderList) {
		this.context = context;
		this.sliderList = sliderList;
		// One default image is shown while loading, for an empty URL and after a failure. EXACTLY
		// scales the decoded image to the view's size, and results are cached in memory and on
		// disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.list_video_image_default)
				.showImageForEmptyUri(R.drawable.list_video_image_default)
				.showImageOnFail(R.drawable.list_video_image_default)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return sliderList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the ImageView itself as the page key, so an identity comparison
		// is enough.
		return arg0 == arg1;
	}

	/**
	 * Clears the bitmap before removing the view; object must be the ImageView returned by
	 * instantiateItem, or the cast fails.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ImageView) object).setImageBitmap(null);
		((ViewGroup) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView imageView = null;
		// With an empty list no page is added and null is returned; getCount is then 0, so the
		// pager does not normally ask for a page.
		if (sliderList.size() > 0) {
			Map<String, Object> map = sliderList.get(position);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			imageView = new ImageView(context);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new iOnClickListener(map));
			try {
				// The map value must be a String, or the cast throws ClassCastException. An
				// OutOfMemoryError during the call is printed, and the page is still added showing
				// whatever the loader set.
				ImageLoader.getInstance().displayImage(
						(String) map.get("slider_img_url"),
						imageView, options, 
						animateImageListener);

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			((ViewGroup) container).addView(imageView);
		}
		return imageView;
	}

	private class iOnClickListener implements View.OnClickListener {

		public iOnClickListener(Map<String, Object> map) {
		}

		@Override
		public void onClick(View v) {
			// The context given to the constructor must be an Activity, or this cast throws
			// ClassCastException on the first tap.
			Activity activity = (Activity) context;
			activity.finish();
		}
	}

	private static class AnimateImageDisplayListener extends
		SimpleImageLoadingListener {
	
		/**
		 * Shared by every instance of this adapter for the process, so each URI fades in only on
		 * its first successful load.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());
	
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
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
