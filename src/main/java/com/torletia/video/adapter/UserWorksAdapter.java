/*
 * Feeds a ListView whose rows are date groups of a user's works: each element of the outer list is
 * one group, and its row shows a timeline marker, the group's date and a nested grid of that
 * group's works. getView colours the marker by row position, reads the date from the group's first
 * entry, and hands the whole group to a new UserWorksItemGridViewAdapter for the row's grid.
 */
package com.torletia.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletia.video.R;
import com.lanmenex.library.widget.MultiLineGridView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/**
 * 在个人中心-我的作品页面中的ListView的Adapter 
 *
 */
public class UserWorksAdapter extends BaseAdapter {
	/**
	 * Outer index is the row; each inner list holds one row's works and must have at least one
	 * map, because getView reads the date from entry 0.
	 */
	private List<List<Map<String, String>>> list;
	private LayoutInflater inflater;
	private Context context;

	public UserWorksAdapter(Context context, List<List<Map<String, String>>> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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

	@Override
	@SuppressLint({"InflateParams", "SimpleDateFormat"})
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = inflater.inflate(R.layout.user_works_item, null);
			holderView.topImageView = (ImageView)convertView.findViewById(R.id.user_works_item_top_ImageView);
			holderView.middleImageView = (ImageView)convertView.findViewById(R.id.user_works_item_middle_ImageView);
			holderView.bottomImageView = (ImageView)convertView.findViewById(R.id.user_works_item_bottom_ImageView);
			holderView.updateTimeTextView = (TextView)convertView.findViewById(R.id.user_works_item_time_TextView);
			holderView.gridView = (MultiLineGridView)convertView.findViewById(R.id.user_works_item_GridView);
			holderView.gridView.setHaveScrollbar(false);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView)convertView.getTag();
		}
		// Row 0 gets a red line and dot, every later row blue; both branches set all three views
		// because a recycled row keeps the drawables of the row it showed last.
		if (position == 0) {
			holderView.topImageView.setBackgroundResource(R.drawable.general_linel_red);
			holderView.middleImageView.setImageResource(R.drawable.general_point_red);
			holderView.bottomImageView.setBackgroundResource(R.drawable.general_linel_red);
		} else {
			holderView.topImageView.setBackgroundResource(R.drawable.general_linel_blue_);
			holderView.middleImageView.setImageResource(R.drawable.general_point_blue);
			holderView.bottomImageView.setBackgroundResource(R.drawable.general_linel_blue_);
		}
		// update_time is parsed as a long and formatted as a millisecond timestamp in the device's
		// time zone; a non-numeric value makes Long.valueOf throw NumberFormatException.
		DateFormat df  = new SimpleDateFormat("yyyy-MM-dd");
		List<Map<String, String>> itemList = list.get(position);
		holderView.updateTimeTextView.setText(df.format(Long.valueOf(itemList.get(0).get("update_time"))));
		// A fresh grid adapter is set on each bind, so a recycled row's grid switches to this
		// group's works.
		holderView.gridView.setAdapter(new UserWorksItemGridViewAdapter(context, itemList));
		return convertView;
	}

	private class HolderView {
		ImageView topImageView;
		ImageView middleImageView;
		ImageView bottomImageView;
		TextView updateTimeTextView;
		MultiLineGridView gridView;
	}
}
