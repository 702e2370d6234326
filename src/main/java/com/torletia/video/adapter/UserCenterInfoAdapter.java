/*
 * Binds maps holding an "item_title" string and an "item_icon" resource id to rows that show an
 * icon, a title and a red-dot marker. getView reuses rows through a tagged holder, sets the dot
 * from AppContext.getRedDot flags for five known titles, and records each holder by its position.
 * updateItemView uses that record to show a row's dot at once, then asks the list to rebind.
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
import com.torletia.video.app.AppContext;

import java.util.List;
import java.util.Map;

public class UserCenterInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Map<String, Object>> list;
	private AppContext appContext;

	/**
	 * Holder last bound at each position. It is sized once from the list length given to the
	 * constructor, written by getView and read by updateItemView.
	 */
	private HolderView[] updateUIHolderView;

	public UserCenterInfoAdapter(Context context,
			List<Map<String, Object>> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		appContext = (AppContext) context.getApplicationContext();
		updateUIHolderView = new HolderView[list.size()];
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

	public class HolderView {
		/**
		 * Stays -1 until the first bind, then is rewritten whenever the row is recycled to another
		 * position.
		 */
		int position = -1;
		ImageView iconImageView;
		public ImageView redDotImageView;
		TextView titleTextView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		String title = (String) list.get(position).get("item_title");
		if (convertView == null) {
			holderView = new HolderView();
			convertView = inflater.inflate(R.layout.user_center_item, null);
			holderView.iconImageView = (ImageView) convertView
					.findViewById(R.id.user_center_list_item_icon);
			holderView.titleTextView = (TextView) convertView
					.findViewById(R.id.user_center_list_item_title_TextView);
			holderView.redDotImageView = (ImageView) convertView
					.findViewById(R.id.user_center_list_item_red_dot_ImageView);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

			// Red-dot state is set on every bind, from the flag whose key matches the title.
			// Titles matching none of the five keep the layout default.
			if (title.equalsIgnoreCase("消息")) {
				if (appContext.getRedDot("my_message")) {
					holderView.redDotImageView.setVisibility(View.VISIBLE);
				} else {
					holderView.redDotImageView.setVisibility(View.GONE);
				}
			}

			if (title.equalsIgnoreCase("我的好友")) {
				if (appContext.getRedDot("my_friend")) {
					holderView.redDotImageView.setVisibility(View.VISIBLE);
				} else {
					holderView.redDotImageView.setVisibility(View.GONE);
				}
			}

			if (title.equalsIgnoreCase("我的学生")) {
				if (appContext.getRedDot("my_student")) {
					holderView.redDotImageView.setVisibility(View.VISIBLE);
				} else {
					holderView.redDotImageView.setVisibility(View.GONE);
				}
			}

			if (title.equalsIgnoreCase("加入过的主办方")) {
				if (appContext.getRedDot("organizel_invitation")) {
					holderView.redDotImageView.setVisibility(View.VISIBLE);
				} else {
					holderView.redDotImageView.setVisibility(View.GONE);
				}
			}

			if (title.equalsIgnoreCase("作品评分")) {
				if (appContext.getRedDot("competition_score")) {
					holderView.redDotImageView.setVisibility(View.VISIBLE);
				} else {
					holderView.redDotImageView.setVisibility(View.GONE);
				}
			}

		holderView.titleTextView
				.setText((String) list.get(position).get("item_title"));
		// The value is unboxed to an int resource id, so "item_icon" must hold an Integer.
		holderView.iconImageView
				.setImageResource((Integer) list.get(position).get("item_icon"));

		holderView.position = position;
		updateUIHolderView[position] = holderView;
		return convertView;
	}

	public void updateItemView(int position) {
		HolderView holderView = updateUIHolderView[position];
		// A recycled holder stays in its old slot. If a holder bound at 0 is rebound at 5, slot 0
		// still points to it but its position is 5, so updateItemView(0) leaves it alone.
		if (holderView != null && holderView.position == position) {
			holderView.redDotImageView.setVisibility(View.VISIBLE);
		}
		// The rebind sets the dot again from the AppContext flags for the five matched titles, so
		// for those rows the direct change lasts only if the matching flag is also set.
		notifyDataSetChanged();
	}

}
