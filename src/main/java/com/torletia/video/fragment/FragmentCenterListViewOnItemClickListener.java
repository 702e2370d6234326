/*
 * Opens a screen when a user-center list row is tapped. The row's "item_title" is compared with
 * fixed labels to choose the target activity. For the friend, message, student, organizer and
 * scoring rows, the row's red dot is cleared both through AppContext (under a per-row key) and on
 * the tapped row's view before the activity starts. The points row opens H5WebActivity with the
 * user's uid in the address. A title that matches no label does nothing.
 */
package com.torletia.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.torletia.video.R;
import com.torletia.video.activity.H5WebActivity;
import com.torletia.video.activity.ConfigActivity;
import com.torletia.video.activity.UserConcernActivity;
import com.torletia.video.activity.UserExperienceActivity;
import com.torletia.video.activity.UserFamilyActivity;
import com.torletia.video.activity.UserJoinOrganizersActivity;
import com.torletia.video.activity.UserMessageInfoActivity;
import com.torletia.video.activity.UserStudentsActivity;
import com.torletia.video.activity.UserTeachersActivity;
import com.torletia.video.activity.UserWorksGradeActivity;
import com.torletia.video.app.AppContext;

import java.util.List;
import java.util.Map;

// ListView 点击事件
class FragmentCenterListViewOnItemClickListener implements
		AdapterView.OnItemClickListener {
	/**
	 * Must be the same list, in the same order, as the one backing the ListView, because
	 * onItemClick looks it up by position.
	 */
	List<Map<String, Object>> list;   //用来保存要填充到ListView中的数据
	Activity activity;
	Context context;
	AppContext appContext;
	public FragmentCenterListViewOnItemClickListener(List<Map<String, Object>> list,Context context,AppContext appContext)
	{
		this.list=list;
		// The cast requires the given context to be an Activity; any other context throws a
		// ClassCastException here.
		this.activity   = (Activity)context;
		this.context=context;
		this.appContext=appContext;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The title string alone chooses the branch, so the labels here must match the titles put
		// into the list exactly.
		String title= (String) list.get(position).get("item_title"); 
		if(title.equals("我的获奖"))
		{
			Intent intent = new Intent(context
					,UserExperienceActivity.class);
			context.startActivity(intent);
		}
		else if(title.equals("我的家庭"))
		{
			Intent intent = new Intent(context
					,UserFamilyActivity.class);
			context.startActivity(intent);
		}
		else if(title.equals("我的老师"))
		{
			Intent intent = new Intent(context
					,UserTeachersActivity.class);
			context.startActivity(intent);
		}
		else if(title.equals("我的好友"))
		{
			// Clearing the stored flag and hiding the row's dot view together removes the dot at
			// once, without rebuilding the list.
			appContext.clearRedDot("my_friend");
			ImageView redDotImageView = (ImageView)view.findViewById(R.id.user_center_list_item_red_dot_ImageView);
			redDotImageView.setVisibility(View.GONE);
			Intent intent = new Intent(context
					,UserConcernActivity.class);
			context.startActivity(intent);
		}
		else if(title.equals("消息"))
		{
			appContext.clearRedDot("my_message");
			ImageView redDotImageView = (ImageView)view.findViewById(R.id.user_center_list_item_red_dot_ImageView);
			redDotImageView.setVisibility(View.GONE);
			Intent intent = new Intent(context
					,UserMessageInfoActivity.class);
			context.startActivity(intent);
		}
		else if(title.equals("我的学生"))
		{
			appContext.clearRedDot("my_student");
			ImageView redDotImageView = (ImageView)view.findViewById(R.id.user_center_list_item_red_dot_ImageView);
			redDotImageView.setVisibility(View.GONE);
			Intent intent = new Intent(context
					,UserStudentsActivity.class);
			context.startActivity(intent);
		}
		else if(title.equals("加入过的主办方"))
		{
			appContext.clearRedDot("organizel_invitation");
			ImageView redDotImageView = (ImageView)view.findViewById(R.id.user_center_list_item_red_dot_ImageView);
			redDotImageView.setVisibility(View.GONE);
			Intent intent = new Intent(context
					,UserJoinOrganizersActivity.class);
			context.startActivity(intent);
		}
		else if(title.equals("作品评分"))
		{
			appContext.clearRedDot("competition_score");
			ImageView redDotImageView = (ImageView)view.findViewById(R.id.user_center_list_item_red_dot_ImageView);
			redDotImageView.setVisibility(View.GONE);
			Intent intent = new Intent(context
					,UserWorksGradeActivity.class);
			context.startActivity(intent);
		}
		else if(title.equals("我的积分"))
		{
			// The current user's uid is appended as a query parameter. H5WebActivity reads
			// the page address from the "url" extra.
			String url = "http://203.0.113.16:8014/child_integral/child_integral.html?uid="+appContext.getLoginUser().getUid();
			Intent intent = new Intent(context,H5WebActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}
		else if(title.equals("设置"))
		{
			// The settings row opens ConfigActivity and does not clear any red dot.
			Intent intentConfig = new Intent(context,ConfigActivity.class);
			context.startActivity(intentConfig);
		}
	}
}
