/*
 * Binds message entries, each a string map, to rows of user_message_info_item. A row shows the
 * sender's avatar, loaded with rounded display options and a fade-in on its first load, plus the
 * sender name, content, a formatted time and an identity label derived from role_type. getView
 * reuses recycled rows through a HolderView kept in the row tag and rebinds every field from the
 * entry at that position.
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
import com.lanmenex.library.util.DateUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UserMessageInfoAdapter extends BaseAdapter {

	Context context;
	List<Map<String, String>> list;
	LayoutInflater inflater;
	DisplayImageOptions optionsAvatar;
	private ImageLoadingListener avatarImageListener = new AvaratImageDisplayListener();

	public UserMessageInfoAdapter(Context context,
			List<Map<String, String>> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		
		// 设置头像
		optionsAvatar = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_avatar_tx).showImageForEmptyUri(R.drawable.user_avatar_tx)
				.showImageOnFail(R.drawable.user_avatar_tx).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(1080)).build();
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

	@SuppressLint({ "InflateParams", "SimpleDateFormat" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// New rows are inflated once and their child views cached in a HolderView in the row tag;
		// recycled rows take the holder back from the tag.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = inflater.inflate(R.layout.user_message_info_item, null);
			holderView.avatarImageView = (ImageView) convertView.findViewById(R.id.user_message_info_item_avatar);
			holderView.userNameTextView = (TextView) convertView.findViewById(R.id.user_message_info_item_name);
			holderView.messageInfoTextView = (TextView) convertView.findViewById(R.id.user_message_info_item_content);
			holderView.timeTextView = (TextView) convertView.findViewById(R.id.user_message_info_item_time);
			holderView.levelNameTextView = (TextView) convertView.findViewById(R.id.user_message_info_item_identity_TextView);

			holderView.avatarImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			convertView.setTag(holderView);

		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// 复用的条目也要重新加载当前发送者的头像
		ImageLoader.getInstance().displayImage(list.get(position).get("sender_avatar"),
				holderView.avatarImageView, optionsAvatar, avatarImageListener);

		// A new formatter is built on every bind, using the device's default time zone and locale.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		holderView.userNameTextView.setText(list.get(position).get("sender_username"));
		holderView.messageInfoTextView.setText(list.get(position).get("content"));
		// update_time must hold epoch milliseconds as a decimal string: Long.valueOf throws
		// NumberFormatException for anything else, including null, and DateFormat.format treats
		// the Long as milliseconds. The yyyy-MM-dd HH:mm text is then passed to
		// DateUtil.formatDateTime.
		holderView.timeTextView.setText(DateUtil.formatDateTime(df.format(Long.valueOf(list
				.get(position).get("update_time")))));
		
		// role_type must be present, since equals on null throws NullPointerException. "1" shows
		// the level and level name with no separator, so level "5" gives "LV.5" followed directly
		// by the name. "2", "3" and "4" show fixed judge, teacher and judge-and-teacher labels.
		// Any other value leaves the label as it was, which on a recycled row is the previous
		// entry's text.
		if(list.get(position).get("role_type").equals("1")){
			holderView.levelNameTextView.setText("LV." + list.get(position).get("level") +list.get(position).get("level_name"));
		} else if(list.get(position).get("role_type").equals("2")) {
			holderView.levelNameTextView.setText("评委");
		} else if(list.get(position).get("role_type").equals("3")) {
			holderView.levelNameTextView.setText("老师");
		} else if(list.get(position).get("role_type").equals("4")) {
			holderView.levelNameTextView.setText("评委&老师");
		}

		return convertView;
	}

	/**
	 * 很多相同的图片， 通过增加动画效果使图片的效果更好看一点。
	 */
	private static class AvaratImageDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so every instance of this adapter shares it for the life of the process: each
		 * avatar URI fades in for 500 ms only on its first successful load.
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

	/**
	 * Holds one row's child views so that rebinding a recycled row skips findViewById.
	 */
	private class HolderView {
		ImageView avatarImageView;
		TextView userNameTextView;
		TextView messageInfoTextView;
		TextView timeTextView;
		TextView levelNameTextView;
	}

}
