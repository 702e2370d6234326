/*
 * Binds competition entries to list rows showing cover, title, time, participant count and a state
 * badge. Tapping a row opens GameIntroActivity with the entry's cpid and category name. getView
 * reuses recycled rows through a CompetitionItemView tag, reloads a cover only when the row's URL
 * changes, and tells a registered listener when a row near the end is bound. setList replaces the
 * list and addToList grows it; neither calls notifyDataSetChanged, so the caller does that.
 */
package com.torletia.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.activity.GameIntroActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanmenex.library.util.StringUtil;

import java.util.List;
import java.util.Map;

public class CompetitionsListViewAdapter extends BaseAdapter {

	public interface OnLoadMoreDataListener {
		public void onLoadMoreData(int position);
	}
	
	LayoutInflater inflater;
	List<Map<String, Object>> list;
	Context context;
	DisplayImageOptions options;
	
	private OnLoadMoreDataListener onLoadMoreDataListener = null;
	/**
	 * Holds the constructor argument plus one, so it counts back from the end of the list rather
	 * than being an index.
	 */
	private int loadMoreVisiblePosition = 0;
	
	/**
	 * @param loadMoreVisiblePosition 加载更多所需要的行位置，例如 0 表示在最后一行显示加载表格项，1表示提前满足倒数第二行的时候就显示为加载表格项
	 */
	public CompetitionsListViewAdapter(Context context, List<Map<String, Object>> list, int loadMoreVisiblePosition) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
		// For example, an argument of 0 stores 1, so with 20 entries the load request fires when
		// position 19, the last row, is bound; an argument of 1 stores 2 and fires at position 18.
		this.loadMoreVisiblePosition = loadMoreVisiblePosition + 1;
    	// The 100 ms delay postpones each cover request briefly after a row is bound.
    	options =  new DisplayImageOptions.Builder()
    			.showImageOnLoading(R.drawable.list_video_image_default)
				.showImageForEmptyUri(R.drawable.list_video_image_default)
				.showImageOnFail(R.drawable.list_video_image_default)
				.imageScaleType(ImageScaleType.EXACTLY)
				.delayBeforeLoading(100)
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
		return position;
	}
	
	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}
	
	public void addToList(Map<String, Object> map) {
		list.add(map);
	}
	
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final Map<String, Object> map = list.get(position);
		CompetitionItemView competitionListItemView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.competitions_list_item, null);
			competitionListItemView = new CompetitionItemView();
			competitionListItemView.competitionImageView = (ImageView) convertView.findViewById(R.id.competitions_list_item_competition_ImageView);
			competitionListItemView.title = (TextView) convertView.findViewById(R.id.competitions_list_item_title_TextView);
			competitionListItemView.competitionTime = (TextView) convertView.findViewById(R.id.competitions_list_item_competition_time_TextView);
			competitionListItemView.participateCount = (TextView) convertView.findViewById(R.id.competitions_list_item_participate_count_TextView);
			competitionListItemView.parentRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.competitions_list_item_parent_RelativeLayout);
			competitionListItemView.competitionStateImageView = (ImageView) convertView.findViewById(R.id.competition_list_item_competitiom_state_ImageView);
			competitionListItemView.competitionImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(competitionListItemView);
			Log.i("ImageLoader", "title = " + (map == null ? null : (String) map.get("title")));
		} else {
			competitionListItemView = (CompetitionItemView) convertView.getTag();
		}
		// A null entry returns the row as it is. When there was no recycled row, that is a fresh one.
		if (map == null) {
			return convertView;
		}
		
		// Values "0" to "3" pick the not-yet-open, open, judging and ended badges. Any other
		// value, including a missing one, leaves whatever badge the row already had.
		String state = (String) map.get("competition_process");
		
		if ("0".equals(state)) {  //未开始报名
			competitionListItemView.competitionStateImageView.setBackgroundResource(R.drawable.competition_state_ready_start_icon);
		} else if ("1".equals(state)) {  //报名中
			competitionListItemView.competitionStateImageView.setBackgroundResource(R.drawable.competition_state_start_icon);
		} else if ("2".equals(state)) {  //评审中
			competitionListItemView.competitionStateImageView.setBackgroundResource(R.drawable.competition_state_ongoing_icon);
		} else if ("3".equals(state)) {  //已结束
			competitionListItemView.competitionStateImageView.setBackgroundResource(R.drawable.competition_state_end_icon);
		}
		
		// reload the cover only when the row now shows a different image URL
		String competitionImageUrl = (String) map.get("competition_img_url");
		// The ImageView's tag holds the URL last requested for it, so rebinding the same entry
		// starts no new load. cancelDisplayTask stops a load still pending for the row's previous
		// entry, so that cover cannot land on this row.
		String competitionImageViewTag = (String) competitionListItemView.competitionImageView.getTag();
		if (!StringUtil.equals(competitionImageUrl, competitionImageViewTag)) {
			ImageLoader.getInstance().cancelDisplayTask(competitionListItemView.competitionImageView);
			ImageLoader.getInstance().displayImage(competitionImageUrl, competitionListItemView.competitionImageView, options);
			competitionListItemView.competitionImageView.setTag(competitionImageUrl);
		}
		
		competitionListItemView.title.setText((String) map.get("title"));
		competitionListItemView.competitionTime.setText((String) map.get("competition_time"));
		competitionListItemView.participateCount.setText((String) map.get("participate_count"));
		
		// A new listener is set on each bind so it captures this position's map, which keeps a
		// recycled row opening the entry it now shows.
		competitionListItemView.parentRelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GameIntroActivity.class);
				intent.putExtra("GAME_CPID", (String) map.get("cpid"));
				intent.putExtra("category_name", (String) map.get("category_name"));
				context.startActivity(intent);
			}
		});
		
		//我被显示了
		if (position == (getCount() - loadMoreVisiblePosition)) {
			if (onLoadMoreDataListener != null) {
				onLoadMoreDataListener.onLoadMoreData(position);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Passing null stops load requests, because the call in getView is guarded by a null check.
	 */
	public void setOnLoadMoreDataListener(OnLoadMoreDataListener onLoadMoreDataListener) {
		this.onLoadMoreDataListener = onLoadMoreDataListener;
	}
	
	/**
	 * Caches a row's child views so findViewById runs once per inflated row.
	 */
	class CompetitionItemView {
		ImageView competitionImageView;
		TextView title;
		TextView competitionTime;
		TextView participateCount;
		RelativeLayout parentRelativeLayout;
		ImageView competitionStateImageView;
	}

}
