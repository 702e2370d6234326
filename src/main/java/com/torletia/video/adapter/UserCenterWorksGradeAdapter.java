/*
 * Lists works for grading from string maps keyed "video_img_url", "avatar", "title" and
 * "username". Each getView reuses a tagged holder, requests both the cover and the avatar from
 * Universal Image Loader on every bind, and sets the work title and user name. The avatar options
 * round the bitmap. One shared listener fades an image in only the first time its URI finishes
 * loading, tracked in a static list.
 */
package com.torletia.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletia.video.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 用户中心--作品评分(adapter)
 */
public class UserCenterWorksGradeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Map<String, String>> list;
	private DisplayImageOptions optionsCover;
	DisplayImageOptions optionsAvatar;

	public UserCenterWorksGradeAdapter(Context context,
			List<Map<String, String>> list) {
		this.list = list;

		inflater = LayoutInflater.from(context);
		
		optionsCover = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.list_video_image_default)
				.showImageForEmptyUri(R.drawable.list_video_image_default)
				.showImageOnFail(R.drawable.list_video_image_default)
				.cacheInMemory(true)
				.cacheOnDisk(true).build();
		
		// Avatars are drawn through RoundedBitmapDisplayer with a 1080-pixel corner radius, and
		// fall back to the user_avatar_tx drawable while loading, on an empty URI or on failure.
		optionsAvatar = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_avatar_tx)
				.showImageForEmptyUri(R.drawable.user_avatar_tx)
				.showImageOnFail(R.drawable.user_avatar_tx)
				.cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(1080))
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = inflater.inflate(
					R.layout.user_center_works_grade_item, null);

			holderView.avatarImageView = (ImageView) convertView
					.findViewById(R.id.user_center_works_grade_item_useravatar_imageview);
			holderView.coverImageView = (ImageView) convertView
					.findViewById(R.id.user_center_works_grade_item_coter_imageview);
			holderView.workNameTextView = (TextView) convertView
					.findViewById(R.id.user_center_works_grade_item_workname_textview);
			holderView.userNameTextView = (TextView) convertView
					.findViewById(R.id.user_center_works_grade_item_userpraise_textview);
			// Scale types are set once at inflation, and recycled rows keep them.
			holderView.avatarImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holderView.coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// Both images are requested on every bind with no URL check. A repeat request for a URI
		// already in the memory cache completes again, and the listener then skips the fade.
		ImageLoader.getInstance().displayImage(
				list.get(position).get("video_img_url"),
				holderView.coverImageView, optionsCover,
				animateImageListener);
		ImageLoader.getInstance().displayImage(list.get(position).get("avatar"),
				holderView.avatarImageView, optionsAvatar,
				animateImageListener);

		holderView.workNameTextView.setText(list.get(position).get(
				"title"));
		holderView.userNameTextView.setText(list.get(position).get("username"));
		return convertView;
	}

	private static class AnimateImageDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * This list is shared by every adapter instance and by both image kinds. It holds each URI
		 * that has finished loading once, and nothing here removes entries, so it grows with each
		 * distinct URI.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// This is a linear search of the linked list. For example, URI A loads for the
				// first time, fades in over 500 ms and is added; when A completes again after a
				// rebind, contains is true and the image appears without a fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * One listener instance serves both images in every row.
	 */
	private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();

	class HolderView {
		ImageView avatarImageView, coverImageView;
		TextView workNameTextView, userNameTextView;
	}

}
