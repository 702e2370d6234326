/*
 * Binds a list of ranking rows, each a string map, to an inflated row showing cover, crown icon,
 * rank, user name, video title and score. getView inflates a row only when no recycled view is
 * given, caches its child views in a HolderView tag, and then rebinds every field from the map at
 * that position. Ranks "1" to "4" get a highlight color and their own icon, and any other rank
 * gets a second color and no icon. Covers load through the shared ImageLoader and fade in on their
 * first successful load.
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CompetitionRankVideoInfoAdapter extends BaseAdapter {
	
	private List<Map<String, String>> list;
	private LayoutInflater inflater;
	private Context context;
	DisplayImageOptions options;
	
	private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();
	
	public CompetitionRankVideoInfoAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
    	// Only the empty-URI and failure placeholders are set here; none is set for the loading
    	// state.
    	options =  new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.list_video_image_default)
				.showImageOnFail(R.drawable.list_video_image_default)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisk(true)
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
		// The id is just the position, so it shifts whenever the list changes.
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.competition_rank_video_info_item, null);
			holderView = new HolderView();
			holderView.coverVideoInfoImageView = (ImageView) convertView.findViewById(R.id.competition_rank_video_item_video_cover_ImageView);
			holderView.crownIconImageView = (ImageView) convertView.findViewById(R.id.competition_rank_video_item_rank_icon_ImageView);
			holderView.rankTextView = (TextView) convertView.findViewById(R.id.competition_rank_video_item_rank_TextView);
			holderView.userNameTextView = (TextView) convertView.findViewById(R.id.competition_rank_video_item_user_name_TextView);
			holderView.videoNameTextView = (TextView) convertView.findViewById(R.id.competition_eank_video_item_video_name_TextView);
			holderView.scoreTextView = (TextView) convertView.findViewById(R.id.competition_rank_video_info_item_score);
			convertView.setTag(holderView);
		} else {
			// A recycled row's tag is the HolderView set when that row was first inflated.
			holderView = (HolderView) convertView.getTag();
		}
		
		// load the cover for every row, including recycled ones
		ImageLoader.getInstance().displayImage(list.get(position).get("video_img_url"), holderView.coverVideoInfoImageView, options, animateImageListener);
		
		// This is compared with equals, so the map must hold a "ranking" value for every row. For
		// example, "2" gives the second-place icon, the highlight color and the text 第2名.
		String rank = list.get(position).get("ranking");
		
		// Every branch sets both the color and the icon, so a recycled row that showed a top-four
		// rank does not keep its icon when it now shows rank 5.
		if (rank.equals("1")) {
			//冠军
			holderView.rankTextView.setTextColor(context.getResources().getColor(R.color.f15651));
			holderView.crownIconImageView.setImageResource(R.drawable.competition_rank_champion_icon);
		} else if (rank.equals("2")) {
			//亚军
			holderView.rankTextView.setTextColor(context.getResources().getColor(R.color.f15651));
			holderView.crownIconImageView.setImageResource(R.drawable.competition_rank_second_place_icon);
		} else if (rank.equals("3")) {
			//三等奖
			holderView.rankTextView.setTextColor(context.getResources().getColor(R.color.f15651));
			holderView.crownIconImageView.setImageResource(R.drawable.competition_rank_bronze_icon);
		} else if (rank.equals("4")) {
			//四等奖
			holderView.rankTextView.setTextColor(context.getResources().getColor(R.color.f15651));
			holderView.crownIconImageView.setImageResource(R.drawable.competition_rank_fourth_icon);
		} else {
			holderView.rankTextView.setTextColor(context.getResources().getColor(R.color.f43b4f5));
			holderView.crownIconImageView.setImageDrawable(null);
		}
		// For example, ranking "7" shows as 第7名 in the second color with no icon.
		holderView.rankTextView.setText("第" + rank + "名");
		holderView.userNameTextView.setText(list.get(position).get("realname"));
		holderView.videoNameTextView.setText(list.get(position).get("title"));
		// For example, a score of "88" shows as 88分.
		holderView.scoreTextView.setText(list.get(position).get("score")+"分");
		
		return convertView;
	}
	
	/**
	 * Holds the row's child views so findViewById runs only once per inflated row.
	 */
	private class HolderView {
		ImageView coverVideoInfoImageView;
		ImageView crownIconImageView;
		TextView rankTextView;
		TextView userNameTextView;
		TextView videoNameTextView;
		TextView scoreTextView;
	}
	
	private static class AnimateImageDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and shared by all instances of this adapter. A URL is added after its first
		 * successful load, so later loads of it, such as when a recycled row scrolls back, show
		 * without the 500 ms fade.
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
