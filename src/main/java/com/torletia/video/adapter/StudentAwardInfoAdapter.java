/*
 * Binds a list of string maps, one per award entry, to list rows in two layouts: the first
 * position uses the first item layout and every later position uses the second. getView asks
 * getItemViewType for the row's type and inflates the matching layout only when no recycled view
 * is passed in. It keeps the four TextViews in a HolderView stored as the view's tag, then fills
 * them from the map keys update_time, competition_name, ranking and work_title.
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

public class StudentAwardInfoAdapter extends BaseAdapter{
    
       Context context;
       /**
        * Rows are read from this list on each getView call, and the constructor stores the
        * caller's list as given.
        */
       List<Map<String, String>> list;
       LayoutInflater inflater;

       
       public StudentAwardInfoAdapter(Context context,List<Map<String, String>> list){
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
           // The row id is just the index, so a row's id changes when rows are inserted or removed
           // ahead of it.
           return position;
       }
       
       //设置多个模板
       @Override
       public int getItemViewType(int position) {
           // Only the first row gets type 0. Each returned value must stay below getViewTypeCount
           // (here 2), since the list view keeps one recycle bin per type.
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
        * Scratch field that each getView call overwrites with the type of the row being bound.
        */
       int currentType;

       @SuppressLint("InflateParams")
	@Override
       public View getView(int position, View convertView, ViewGroup parent) {
            
            // The two types keep the two layouts in separate recycle bins, so a non-null
            // convertView here was built by the same branch, and casting its tag to HolderView
            // matches.
            currentType = getItemViewType(position);
            HolderView holderView;
            
            if(currentType == 0){
                       // First use of a row: inflate with no parent (hence the InflateParams
                       // suppression) and look up the four text views once. They are stored as the
                       // view's tag so later reuse skips findViewById.
                       if(convertView == null){
                            convertView = inflater.inflate(R.layout.student_award_item_first, null);
                            holderView = new HolderView();
                            holderView.competitionTimeTextView = (TextView) convertView.findViewById(R.id.competition_time);
                            holderView.competitionContentTextView = (TextView) convertView.findViewById(R.id.competition_content);
                            holderView.competitionRankingTextView = (TextView) convertView.findViewById(R.id.competition_ranking);
                            holderView.competitionworksNameTextView = (TextView) convertView.findViewById(R.id.competition_works_name);
                            convertView.setTag(holderView);
                       }else{//从convertView中获取holder
                            holderView = (HolderView) convertView.getTag();
                       }
                       
                       // A missing key makes the map return null. For the two concatenated labels
                       // below, that prints the word null inside the label; for example, ranking
                       // "3" shows 3 between the label's prefix and suffix.
                       holderView.competitionTimeTextView.setText(list.get(position).get("update_time"));
                       holderView.competitionContentTextView.setText(list.get(position).get("competition_name"));
                       holderView.competitionRankingTextView.setText("比赛名次：第" + list.get(position).get("ranking") + "名");
                       holderView.competitionworksNameTextView.setText("作品名：" + list.get(position).get("work_title"));
                 
            }else{
                       // Same steps as the first branch but with the second item layout, which
                       // must declare the same four view ids, or the lookups below return null.
                       if(convertView == null){
                            convertView = inflater.inflate(R.layout.student_award_item_second, null);
                            holderView = new HolderView();
                            holderView.competitionTimeTextView = (TextView) convertView.findViewById(R.id.competition_time);
                            holderView.competitionContentTextView = (TextView) convertView.findViewById(R.id.competition_content);
                            holderView.competitionRankingTextView = (TextView) convertView.findViewById(R.id.competition_ranking);
                            holderView.competitionworksNameTextView = (TextView) convertView.findViewById(R.id.competition_works_name);
                            convertView.setTag(holderView);
                       }else{//从convertView中获取holder
                           holderView = (HolderView) convertView.getTag();
                       }
                       
                       holderView.competitionTimeTextView.setText(list.get(position).get("update_time"));
                       holderView.competitionContentTextView.setText(list.get(position).get("competition_name"));
                       holderView.competitionRankingTextView.setText("比赛名次：第" + list.get(position).get("ranking") + "名");
                       holderView.competitionworksNameTextView.setText("作品名：" + list.get(position).get("work_title"));
            }
           
            
          return convertView;
       }
       
       /**
        * Per-row cache of the text views found at inflation time, kept as the row view's tag.
        */
       class HolderView{
            TextView competitionTimeTextView ;
            TextView competitionContentTextView;
            TextView competitionRankingTextView;
            TextView competitionworksNameTextView;
       }



}
