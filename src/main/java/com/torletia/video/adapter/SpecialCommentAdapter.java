/*
 * Lists comments, each row with a rounded avatar, an identity label, the comment text and its
 * update time. The label comes from commentator_type: "2", "3" and "4" each map to a fixed role
 * label, and any other value shows the username. Tapping the avatar opens
 * GeneralPersonalInfoActivity with extra "uid" when the type is "1", and
 * GuidanceTeacherInfoActivity with extra "aid" otherwise; both carry the row's uid value. Avatars
 * fade in only the first time each URL finishes loading.
 */
package com.torletia.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.activity.GeneralPersonalInfoActivity;
import com.torletia.video.activity.GuidanceTeacherInfoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SpecialCommentAdapter extends BaseAdapter {

	private List<Map<String, String>> list;
	private LayoutInflater inflater;
	private Context context;
	private DisplayImageOptions options;
	private SpecialCommentAdapter.AvaratImageDisplayListener avaratImageDisplayListener = new AvaratImageDisplayListener();

	public SpecialCommentAdapter(Context context,
			List<Map<String, String>> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		// Empty or failed avatar URIs show the default user avatar. The 1080 px corner radius
		// turns any bitmap up to 2160 px on its short side into a circle.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.user_avatar_tx)
				.showImageOnFail(R.drawable.user_avatar_tx).cacheInMemory(true)
				.cacheOnDisk(true)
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			// A new row is inflated and its views cached in a HolderView only when no recycled
			// view is supplied.
			convertView = inflater.inflate(R.layout.user_comments_item_first,
					null);
			holderView = new HolderView();
			holderView.userAvatarImageView = (ImageView) convertView
					.findViewById(R.id.user_comments_item_user_avatar);
			holderView.identityTextView = (TextView) convertView
					.findViewById(R.id.user_comments_item_identity);
			holderView.commentContextTextView = (TextView) convertView
					.findViewById(R.id.user_comments_item_context);
			holderView.updateTimeTextView = (TextView) convertView
					.findViewById(R.id.user_comments_item_update_time);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		holderView.userAvatarImageView.setTag(list.get(position).get("avatar"));
		if (TextUtils.equals(list.get(position).get("avatar"),
				(String) holderView.userAvatarImageView.getTag())) {
			ImageLoader.getInstance().displayImage(
					list.get(position).get("avatar"),
					holderView.userAvatarImageView, options,
					avaratImageDisplayListener);
		}

		// A null or unknown type falls through to the username, because the string constants are
		// on the left of equals.
		String commentator_type = list.get(position).get("commentator_type");
		if ("2".equals(commentator_type)) {
			holderView.identityTextView.setText("评委");
		} else if ("3".equals(commentator_type)) {
			holderView.identityTextView.setText("指导老师");
		} else if ("4".equals(commentator_type)) {
			holderView.identityTextView.setText("评委&老师");
		} else {
			holderView.identityTextView.setText(list.get(position).get(
					"username"));
		}
		// The listener reads the list at click time using the captured position, so it acts on
		// whatever entry sits at that position when tapped.
		holderView.userAvatarImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				// Only type "1" opens the personal page; every other type, including null, opens
				// the teacher page with the same uid value under the key "aid".
				if("1".equals(list.get(position).get("commentator_type"))) {
					intent = new Intent(context, GeneralPersonalInfoActivity.class);
					intent.putExtra("uid", list.get(position).get("uid"));
				}else {
					intent = new Intent(context, GuidanceTeacherInfoActivity.class);
					intent.putExtra("aid", list.get(position).get("uid"));
				}
				context.startActivity(intent);
			}
		});
		holderView.commentContextTextView.setText(list.get(position).get(
				"content"));
		holderView.updateTimeTextView.setText(list.get(position).get(
				"update_time"));
		
		return convertView;
	}

	/**
	 * Caches one row's child views in the row's tag so findViewById runs only when a row is
	 * inflated.
	 */
	private class HolderView {
		ImageView userAvatarImageView;
		TextView identityTextView, commentContextTextView, updateTimeTextView;
	}

	/**
	 * Fades a loaded avatar in over 500 ms on the first completion of each URI, then records the
	 * URI.
	 */
	private static class AvaratImageDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so all instances of this listener share one record of animated
		 * URIs, and entries are never removed in the shown code.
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
