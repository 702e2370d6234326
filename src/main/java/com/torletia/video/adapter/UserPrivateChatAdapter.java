package com.torletia.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.app.AppContext;
import com.lanmenex.library.util.DateUtil;

import java.util.List;
import java.util.Map;

/**
 * Shows a private chat thread. Each item must carry "receiver_id", "update_time" and "content".
 */
public class UserPrivateChatAdapter extends BaseAdapter {
	private List<Map<String, String>> list;
	private LayoutInflater inflater;
	private AppContext appContext;
	private String uid;
	
	private int currentType;
	
	public UserPrivateChatAdapter(Context context, List<Map<String, String>> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		appContext = (AppContext)context.getApplicationContext();
		// The user id is read once here, so each row's side is decided against the user logged in
		// when the adapter was built.
		uid = appContext.getLoginUser().getUid();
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
	public int getItemViewType(int position) {
		// Type 1 is a received message (left layout), type 0 a sent one (right layout), so a
		// recycled view is only reused for a row on the same side.
		if (list.get(position).get("receiver_id").equals(uid)) {
			return 1;
		}
		return 0;
	}
    
    @Override
    public int getViewTypeCount() {
    	// Two types, sent and received, whether or not the list is empty yet.
    	return 2;
    }
    
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// messages received by the current user are shown on the left, sent ones on the right
		if (list.get(position).get("receiver_id").equals(uid)) {
			currentType = 1;
		} else {
			currentType = 0;
		}
        // Type 0 is a sent message and uses the right-hand layout. Type 1 is a received message
        // and uses the left-hand layout. A "receiver_id" missing from an item throws before this
        // point.
        if (currentType == 0) {
            if (convertView == null) {
                holderView = new HolderView();
                convertView = inflater.inflate(R.layout.user_private_chat_item_rigth, null);
                holderView.sendTimeTextView = (TextView)convertView.findViewById(R.id.user_private_chat_right_time);
                holderView.contentTextView = (TextView)convertView.findViewById(R.id.user_private_chat_right_content);
                convertView.setTag(holderView);
            } else {
            	// The tag holds the holder that was built for this side's layout, because the
            	// view type is per side.
            	holderView = (HolderView)convertView.getTag();
            }
            holderView.sendTimeTextView.setText(DateUtil.formatDateTime(list.get(position).get("update_time")));
            holderView.contentTextView.setText(list.get(position).get("content"));
        } else {
            if (convertView == null) {
                holderView = new HolderView();
                convertView = inflater.inflate(R.layout.user_private_chat_item_left, null);
                holderView.sendTimeTextView = (TextView)convertView.findViewById(R.id.user_private_chat_left_time);
                holderView.contentTextView = (TextView)convertView.findViewById(R.id.user_private_chat_left_content);
                convertView.setTag(holderView);
            } else {
            	holderView = (HolderView)convertView.getTag();
            }
            holderView.sendTimeTextView.setText(DateUtil.formatDateTime(list.get(position).get("update_time")));
            holderView.contentTextView.setText(list.get(position).get("content"));
        }
        return convertView;
	}
	
	private class HolderView {
		TextView sendTimeTextView;
		TextView contentTextView;
	}
}
