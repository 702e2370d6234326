/*
 * Feeds the grid inside one row of the works list, one cell per work map, each showing a cover
 * image, an avatar, a title and a praise count. Images load asynchronously through the shared
 * ImageLoader with the two option sets built in the constructor, and a listener shared by every
 * instance fades each image URI in only on its first display. Tapping a cover opens
 * WorkDetailsActivity with that work's video URL, title, id and avatar.
 */
package com.torletia.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.activity.WorkDetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 在个人中心-我的作品页面中的ListView item里的GridView的Adapter 
 *
 */
public class UserWorksItemGridViewAdapter extends BaseAdapter {
	/**
	 * Each map is one work; the keys read are video_img_url, avatar, title, praise_count,
	 * video_url and wid.
	 */
	private List<Map<String, String>> list;
	private LayoutInflater inflater;
	private Context context;
	
	public UserWorksItemGridViewAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		
		// Cover options: a null or empty URI and a failed load both show the default video image,
		// and loaded bitmaps are cached in memory and on disk so recycled cells can reuse them.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.list_video_image_default)
				.showImageOnFail(R.drawable.list_video_image_default)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
				
		// Avatar options differ only in their default drawable and the RoundedBitmapDisplayer,
		// whose radius of 1080 is far larger than a typical avatar view, so its corners round
		// fully.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.list_item_avatar_default)
				.showImageOnFail(R.drawable.list_item_avatar_default)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(1080))
				.build();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView;
	    if (convertView == null){
	    	holderView = new HolderView();
	    	convertView = inflater.inflate(R.layout.user_works_item_gridview_item, null);
	    	holderView.videoImageView = (ImageView) convertView.findViewById(R.id.user_works_item_gridview_item_video_ImageView);
	    	holderView.avatarImageView = (ImageView) convertView.findViewById(R.id.user_works_item_gridview_item_avatar_ImageView);
	    	holderView.titleTextView = (TextView) convertView.findViewById(R.id.user_works_item_gridview_item_title_TextView);
	    	holderView.praiseCountTextView = (RadioButton) convertView.findViewById(R.id.user_works_item_gridview_item_like_RadioButton);
	    	
	    	holderView.videoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holderView.avatarImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
	    	convertView.setTag(holderView);
	    } else {
	    	holderView = (HolderView) convertView.getTag();
	    }
	    ImageLoader.getInstance().displayImage(list.get(position).get("video_img_url"), holderView.videoImageView, options, animateImageListener);
	    ImageLoader.getInstance().displayImage(list.get(position).get("avatar"), holderView.avatarImageView, avatarOptions, animateImageListener);
	    holderView.titleTextView.setText(list.get(position).get("title"));
	    holderView.praiseCountTextView.setText(list.get(position).get("praise_count"));
	    
	    // A new listener is attached on every bind so the captured position matches the cell's
	    // current item; it reads the list at click time, so a list changed after binding changes
	    // which work opens.
	    holderView.videoImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WorkDetailsActivity.class);
				intent.putExtra("video_url", list.get(position).get("video_url"));
				intent.putExtra("title", list.get(position).get("title"));
				intent.putExtra("wid", list.get(position).get("wid"));
				intent.putExtra("avatar", list.get(position).get("avatar"));
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	// fades an image in only the first time its URI is displayed
	private static class AnimateImageDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static, so the faded URIs are shared by every adapter instance for the life of the
		 * class; the list only grows, and contains scans it linearly.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap skips the fade and leaves the URI unrecorded, so a later successful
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

	private class HolderView {
		ImageView videoImageView;
		ImageView avatarImageView;
		TextView titleTextView;
		RadioButton praiseCountTextView;
	}
	
	/**
	 * Field initializers run before the constructor body wherever they are declared, so this
	 * listener exists before the option fields are set and before any getView call.
	 */
	private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();
	DisplayImageOptions options;
	DisplayImageOptions avatarOptions;
}
