/*
 * Shows qualification entries as a timeline whose first row is drawn red and every later row blue.
 * Both branches of getView inflate the same layout, cache its six views in a HolderView and bind
 * the update_time and match_name values. They differ only in the four drawables applied. Because
 * all four are set on every call, a cell recycled between the first row and any other row is
 * restyled without a separate view type.
 */
package com.torletia.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletia.video.R;

import java.util.List;
import java.util.Map;

/**
 * 参加海选界面
 * 海选参赛记录
 *
 */
public class JudgeQualificationAdapter extends BaseAdapter{

	/**
	 * Each entry needs update_time and match_name; a missing key yields null, shown as empty text.
	 */
	private List<Map<String, String>> list;
	private LayoutInflater inflater;
	
	/**
	 * 临时view
	 *
	 */
	private class HolderView {
		/**
		 * Filled once when a cell is inflated and stored as its tag, then reused whenever that
		 * cell is recycled for any row.
		 */
		TextView timeTextView;
		TextView contentTextView;
		ImageView pointImageView;
		ImageView topImageView;
		ImageView bottomImageView;
		LinearLayout contentLinearLayout;
	}
	
	/**
	 * 构造函数
	 * @param context
	 * @param list
	 */
	public JudgeQualificationAdapter(Context context, List<Map<String, String>> list){
		super();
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

	/**
	 * 第一项用红色样式，其余用蓝色样式
	 */
	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView contentHolder = null;
		
		// Position 0 is the only red row; e.g. with three entries, row 0 gets the red point, lines
		// and background, and rows 1 and 2 get the blue ones.
		if(position == 0) {
			// A cell created for row 0 may come back for a later row and vice versa; both branches
			// use the same layout and holder, so the tag cast holds either way.
			if (convertView == null) {
				contentHolder = new HolderView();
				convertView = inflater.inflate(R.layout.judge_qualification_item, null);
				contentHolder.timeTextView = (TextView)convertView.findViewById(R.id.judge_qualification_item_time);
				contentHolder.contentTextView = (TextView)convertView.findViewById(R.id.judge_qualification_item_content);	
				contentHolder.pointImageView = (ImageView)convertView.findViewById(R.id.judge_qualification_item_point_ImageView);
				contentHolder.topImageView = (ImageView)convertView.findViewById(R.id.judge_qualification_item_top_ImageView);
				contentHolder.bottomImageView = (ImageView)convertView.findViewById(R.id.judge_qualification_item_bottom_ImageView);
				contentHolder.contentLinearLayout = (LinearLayout)convertView.findViewById(R.id.judge_qualification_item_LinearLayout);
				
				convertView.setTag(contentHolder);
			} else {
				contentHolder = (HolderView) convertView.getTag();
			}
			
			contentHolder.timeTextView.setText(list.get(position).get("update_time"));
			contentHolder.contentTextView.setText(list.get(position).get("match_name"));
			// The point uses setImageResource while the two line images and the layout use
			// setBackgroundResource, so a new drawable must go through the matching call.
			contentHolder.pointImageView.setImageResource(R.drawable.general_point_red);
			contentHolder.topImageView.setBackgroundResource(R.drawable.general_linel_red);
			contentHolder.bottomImageView.setBackgroundResource(R.drawable.general_linel_red);
			contentHolder.contentLinearLayout.setBackgroundResource(R.drawable.general_red_bg);
		} else {
			if (convertView == null) {
				contentHolder = new HolderView();
				convertView = inflater.inflate(R.layout.judge_qualification_item, null);
				contentHolder.timeTextView = (TextView)convertView.findViewById(R.id.judge_qualification_item_time);
				contentHolder.contentTextView = (TextView)convertView.findViewById(R.id.judge_qualification_item_content);	
				contentHolder.pointImageView = (ImageView)convertView.findViewById(R.id.judge_qualification_item_point_ImageView);
				contentHolder.topImageView = (ImageView)convertView.findViewById(R.id.judge_qualification_item_top_ImageView);
				contentHolder.bottomImageView = (ImageView)convertView.findViewById(R.id.judge_qualification_item_bottom_ImageView);
				contentHolder.contentLinearLayout = (LinearLayout)convertView.findViewById(R.id.judge_qualification_item_LinearLayout);
				
				convertView.setTag(contentHolder);
			} else {
				contentHolder = (HolderView) convertView.getTag();
			}
			
			contentHolder.timeTextView.setText(list.get(position).get("update_time"));
			contentHolder.contentTextView.setText(list.get(position).get("match_name"));
			// These four calls must stay in step with the red branch; dropping one would let a
			// cell recycled from row 0 keep that piece red.
			contentHolder.pointImageView.setImageResource(R.drawable.general_point_blue);
			contentHolder.topImageView.setBackgroundResource(R.drawable.general_linel_blue_);
			contentHolder.bottomImageView.setBackgroundResource(R.drawable.general_linel_blue_);
			contentHolder.contentLinearLayout.setBackgroundResource(R.drawable.general_bubble_blue);	
		}

		return convertView;
	}
}
