/*
 * Lists the competitions a user took part in, from string maps keyed "cover_plan", "match_name",
 * "start_time", "last_time", "user_competing_status" and "cpid". getView reuses rows through a
 * tagged holder and loads the cover with Universal Image Loader only when the row's URL changes.
 * It fills in the title, time range and status text, and sets a row click that opens
 * GameIntroActivity with the item's "cpid" as the "GAME_CPID" extra. One shared listener runs
 * ViewUtil.animate on each cover that arrives as a bitmap.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.activity.GameIntroActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanmenex.library.util.StringUtil;
import com.lanmenex.library.util.ViewUtil;

import java.util.List;
import java.util.Map;

/**
 * 用户中心--参与的赛事(adapter)
 */
public class UserCenterParticipatedCompetitionAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List<Map<String, String>> list;

	private DisplayImageOptions options;

	public UserCenterParticipatedCompetitionAdapter(Context context,
			List<Map<String, String>> list) {
		this.context = context;
		this.list = list;

		inflater = LayoutInflater.from(context);

		// The same placeholder covers loading, empty URI and failure. Each load waits 100 ms
		// before it starts, and results are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.list_video_image_default)
				.showImageForEmptyUri(R.drawable.list_video_image_default)
				.showImageOnFail(R.drawable.list_video_image_default)
				.delayBeforeLoading(100)
				.cacheInMemory(true)
				.cacheOnDisk(true).build();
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
			holderView = new HolderView();
			convertView = inflater.inflate(
					R.layout.user_center_participated_competition_item, null);

			holderView.coverImageView = (ImageView) convertView
					.findViewById(R.id.participated_competition_cover);
			holderView.timeTextView = (TextView) convertView
					.findViewById(R.id.participated_competition_time);
			holderView.stateTextView = (TextView) convertView
					.findViewById(R.id.participated_competition_state);
			holderView.titleTextView = (TextView) convertView
					.findViewById(R.id.participated_competition_title);
			holderView.parentLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.participated_competition_item_parent);

			convertView.setTag(holderView);

			// This is set once when the row is created, and recycled rows keep it.
			holderView.coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// Only reload the cover when the recycled view shows a different url
		String url = list.get(position).get("cover_plan");
		// The ImageView's own tag holds the last URL requested for it. It is separate from the row
		// view's tag, which holds the holder, and a newly created row has no tag here.
		String tag = (String) holderView.coverImageView.getTag();
		if (!StringUtil.equals(url, tag)) {
			System.out.println(String.format(
					"no match Position = %d, Url = %s", position, url));
			// Cancels any load still pending for this view from its previous URL, so that the
			// older image cannot land on the row after the new one is requested.
			ImageLoader.getInstance().cancelDisplayTask(
					holderView.coverImageView);
			ImageLoader.getInstance().displayImage(url,
					holderView.coverImageView, options,
					animateImageListener);
			// The URL is recorded after the request, so a later bind of this row with the same
			// URL, such as after notifyDataSetChanged, skips reloading.
			holderView.coverImageView.setTag(url);
		}
		
		holderView.titleTextView.setText(list.get(position).get("match_name"));
		// Start "a" and last "b" show as "a-b". A null value is concatenated as the text "null".
		holderView.timeTextView.setText(list.get(position).get("start_time")
				+ "-" + list.get(position).get("last_time"));

		// Statuses "1" to "4" each pick their own string resource, and any other value sets no
		// text in this bind.
		if (list.get(position).get("user_competing_status").equals("1")) {
			holderView.stateTextView
					.setText(R.string.competition_participated_status_1);
		} else if (list.get(position).get("user_competing_status").equals("2")) {
			holderView.stateTextView
					.setText(R.string.competition_participated_status_2);
		} else if (list.get(position).get("user_competing_status").equals("3")) {
			holderView.stateTextView
					.setText(R.string.competition_participated_status_3);
		} else if (list.get(position).get("user_competing_status").equals("4")) {
			holderView.stateTextView
					.setText(R.string.competition_participated_status_4);
		}

		// A new listener replaces the previous one on each bind. It captures this bind's position
		// and reads "cpid" from the list only when the row is clicked.
		holderView.parentLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						GameIntroActivity.class);
				intent.putExtra("GAME_CPID", list.get(position).get("cpid"));
				context.startActivity(intent);
			}
		});

		return convertView;
	}


	/**
	 * One instance serves every row. The class is static, so it holds no reference to the adapter.
	 */
	private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();

	private static class AnimateImageDisplayListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ViewUtil.animate((ImageView)view, 300, 0.5f, 1.0f);
			}
		}
	}
	
	

	private class HolderView {
		ImageView coverImageView;
		TextView timeTextView, stateTextView, titleTextView;
		LinearLayout parentLinearLayout;
	}

}
