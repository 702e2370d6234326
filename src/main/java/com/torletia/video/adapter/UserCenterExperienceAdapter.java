/*
 * Shows a list of experience entries held as string maps, with its own layout for the first row
 * and a shared layout for the rest. getView picks the layout through getItemViewType and reuses
 * recycled rows through a HolderView tag. It writes update_time, competition_name and work_title
 * directly. The ranking field is special-cased so that a value of "0" shows a not-yet-ranked
 * message instead of a place number.
 */
package com.torletia.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torletia.video.R;

import java.util.List;
import java.util.Map;

public class UserCenterExperienceAdapter extends BaseAdapter {

       List<Map<String, String>> list;
       LayoutInflater inflater; 
       Context context;

       public UserCenterExperienceAdapter(Context context,List<Map<String, String>> list) {
            this.list = list;
            this.context = context;
            inflater = LayoutInflater.from(context);
       }
       
       @Override
       public int getItemViewType(int position) {
           // Type 0 only for the first position and type 1 for all others. Both must be below the
           // count of 2 returned by getViewTypeCount.
           if(position == 0){
               return 0;
           }else{
               return 1;
           }
       }

       @Override
       public int getViewTypeCount() {
           return 2;
       }
       
       /**
        * Overwritten on every getView call with the type of the row being bound.
        */
       int currentType;
       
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
           // The index serves as the id, so ids move when rows ahead of an item are added or
           // removed.
           return position;
       }
       
       @SuppressLint("InflateParams")
	@Override
       public View getView(int position, View convertView, ViewGroup parent) {
             // The list view hands back only views from the same type bin, so within each branch
             // the tag of a non-null convertView is the HolderView that branch created.
             currentType = getItemViewType(position);
             if(currentType == 0){
            	   HolderView hv; 
                   if(convertView == null){
                        // Inflated without a parent, which is why InflateParams is suppressed; the
                        // root's layout parameters are not resolved against the list.
                        convertView = inflater.inflate(R.layout.user_center_experience_item_first, null);
                        hv = new HolderView();
                        hv.competitionTimeTextView = (TextView) convertView.findViewById(R.id.competition_time);
                        hv.competitionContentTextView = (TextView) convertView.findViewById(R.id.competition_content);
                        hv.competitionRankingTextView = (TextView) convertView.findViewById(R.id.competition_ranking);
                        hv.competitionworksNameTextView = (TextView) convertView.findViewById(R.id.competition_works_name);
                        convertView.setTag(hv);
                   }else{//从convertView中获取holder
                        hv = (HolderView) convertView.getTag();
                   }
                   
                   hv.competitionTimeTextView.setText(list.get(position).get("update_time"));
                   hv.competitionContentTextView.setText(list.get(position).get("competition_name"));
                   hv.competitionworksNameTextView.setText("作品名：" + list.get(position).get("work_title"));
                   // The constant is compared first, so a missing ranking (null) falls to the else
                   // branch instead of throwing, where it prints as null inside the label.
                   // Example: ranking "0" gives the pending message, and ranking "2" gives the
                   // label with place 2.
                   if("0".equals(list.get(position).get("ranking"))){
                	   hv.competitionRankingTextView.setText("比赛名次：赛事排名未出");
                   }else{
                	   hv.competitionRankingTextView.setText("比赛名次：第" + list.get(position).get("ranking") + "名");
                   }
             }else{
            	   HolderView hv; 
                   if(convertView == null){
                        // Same binding as the first branch with the second layout, which must
                        // carry the same four ids.
                        convertView = inflater.inflate(R.layout.user_center_experience_item_second, null);
                        hv = new HolderView();
                        hv.competitionTimeTextView = (TextView) convertView.findViewById(R.id.competition_time);
                        hv.competitionContentTextView = (TextView) convertView.findViewById(R.id.competition_content);
                        hv.competitionRankingTextView = (TextView) convertView.findViewById(R.id.competition_ranking);
                        hv.competitionworksNameTextView = (TextView) convertView.findViewById(R.id.competition_works_name);
                        convertView.setTag(hv);
                   }else{//从convertView中获取holder
                        hv = (HolderView) convertView.getTag();
                   }
                   
                   hv.competitionTimeTextView.setText(list.get(position).get("update_time"));
                   hv.competitionContentTextView.setText(list.get(position).get("competition_name"));
                   hv.competitionworksNameTextView.setText("作品名：" + list.get(position).get("work_title"));
                   if("0".equals(list.get(position).get("ranking"))){
                	   hv.competitionRankingTextView.setText("比赛名次：赛事排名未出");
                   }else{
                	   hv.competitionRankingTextView.setText("比赛名次：第" + list.get(position).get("ranking") + "名");
                   }
              }
            
             return convertView;
       }
       
       /**
        * Per-row cache of the four text views, stored as the row view's tag and fetched again on
        * reuse.
        */
       class HolderView{
            TextView competitionTimeTextView ;
            TextView competitionContentTextView;
            TextView competitionRankingTextView;
            TextView competitionworksNameTextView;
       }

}
