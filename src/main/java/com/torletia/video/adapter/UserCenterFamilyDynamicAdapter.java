/*
 * Renders a timeline of family activity entries, each a string map whose "type" value picks one of
 * three row layouts: text only, text with a video cover image, or text with a grid of pictures.
 * getItemViewType combines that type with whether the row is first, giving codes 0 to 2 for the
 * first position and 3 to 5 for later ones. getView maps each pair to one layout and gives the
 * first row the red line and dot drawables and later rows the blue ones. Video covers load through
 * the shared ImageLoader singleton and fade in on first display. Picture lists are parsed from
 * JSON and handed to a nested UserCenterFamilyDynamicItemThirdGridAdapter.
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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanmenex.library.widget.MultiLineGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

public class UserCenterFamilyDynamicAdapter extends BaseAdapter{
    
       Context context;
       List<Map<String, String>> list;
       LayoutInflater inflater;
       /**
        * Built once in the constructor: the default list image is shown while loading, for an
        * empty URI and on failure, and loaded images are cached in memory and on disk.
        */
       DisplayImageOptions options;

       boolean [] isImageUpload;
       boolean isFirst = true;
       
       public UserCenterFamilyDynamicAdapter(Context context,List<Map<String, String>> list){
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);

            System.out.println("----list " + list.size());
            isImageUpload = new boolean[list.size()];
            
            for(int i = 0;i < isImageUpload.length; i++){
                 isImageUpload[i] = true;
            }
            
            options = new DisplayImageOptions.Builder()
    		.showImageOnLoading(R.drawable.list_video_image_default) // resource or drawable
    		.showImageForEmptyUri(R.drawable.list_video_image_default) // resource or drawable
    		.showImageOnFail(R.drawable.list_video_image_default) // resource or drawable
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

       @Override
       public int getItemViewType(int position) {
           // The map must hold a "type" value, since equals is called on it and a missing key
           // throws. The first row gets codes 0 to 2 and later rows 3 to 5, so the same content
           // kind has two codes and its two colour variants never share recycled views. Example:
           // position 0 with type "2" yields 2, and position 4 with type "2" yields 5.
           if(position== 0 && list.get(position).get("type").equals("0")){
               return 0;
           }else if(position== 0 && list.get(position).get("type").equals("1")){
               return 1;
           }else if(position== 0 && list.get(position).get("type").equals("2")){
               return 2;
           }else if(position > 0 && list.get(position).get("type").equals("0")){
               return 3;
           }else if(position > 0 && list.get(position).get("type").equals("1")){
               return 4;
           }else if(position > 0 && list.get(position).get("type").equals("2")){
               return 5;
           }else{
               // A type other than "0", "1" or "2" returns the position itself; for example,
               // position 7 gives 7. getView then reaches its last branch unless that number is 0
               // to 5.
               return position;
           }
       }

       @Override
       public int getViewTypeCount() {
           // Every code from getItemViewType has to be below this value, which keeps the position
           // fallback in range for lists shorter than 9999 rows.
           return 9999;
       }
       
       /**
        * Scratch field holding the type of the row being bound, overwritten on each getView call.
        */
       int currentType ;
       
       /**
        * One listener shared by all rows of this adapter. Its record of shown URIs is static, so
        * it also spans every instance of this adapter.
        */
       private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();
       
       @SuppressLint("InflateParams")
	@Override
       public View getView(int position, View convertView, ViewGroup parent) {
            
            // Recycled views come from this type's bin, so each branch casts the tag to its own
            // holder class.
            currentType = getItemViewType(position);
            
            // Text-only rows: codes 0 and 3 share the first layout and differ only in drawables.
            if(currentType == 0 || currentType == 3){
                 HolderViewFirst holderViewFirst;
                 if(convertView == null){
                      convertView = inflater.inflate(R.layout.user_center_family_dynamic_item_first, null);
                      holderViewFirst = new HolderViewFirst();
                      holderViewFirst.topImageView = (ImageView) convertView.findViewById(R.id.user_center_family_dynamic_item_first_top_imageview);
                      holderViewFirst.middleImageView = (ImageView) convertView.findViewById(R.id.user_center_family_dynamic_item_first_middle_imageview);
                      holderViewFirst.bottomImageView = (ImageView) convertView.findViewById(R.id.user_center_family_dynamic_item_first_bottom_imageview);
                      holderViewFirst.updateTimeTextView = (TextView) convertView.findViewById(R.id.user_center_family_dynamic_time);
                      holderViewFirst.cententTextView = (TextView) convertView.findViewById(R.id.user_center_family_dynamic_centent);
                      convertView.setTag(holderViewFirst);
                      
                      // The colour is set only when the row is inflated. It stays correct on reuse
                      // because codes 3 and 0 never share recycled views.
                      if(currentType == 3){
                           holderViewFirst.topImageView.setBackgroundResource(R.drawable.general_linel_blue_);
                           holderViewFirst.middleImageView.setImageResource(R.drawable.general_point_blue);
                           holderViewFirst.bottomImageView.setBackgroundResource(R.drawable.general_linel_blue_);
                      }else{
                           holderViewFirst.topImageView.setBackgroundResource(R.drawable.general_linel_red);
                           holderViewFirst.middleImageView.setImageResource(R.drawable.general_point_red);
                           holderViewFirst.bottomImageView.setBackgroundResource(R.drawable.general_linel_red);
                      }
                    
                 }else{
                      holderViewFirst = (HolderViewFirst) convertView.getTag();
                 }
                 
                 // The keys "time" and "centent" are read exactly as spelled; a missing key passes
                 // null, which setText shows as empty text.
                 holderViewFirst.updateTimeTextView.setText(list.get(position).get("time"));
                 holderViewFirst.cententTextView.setText(list.get(position).get("centent"));
                 
            }else if(currentType == 1 || currentType == 4){
                 // Any exception while inflating or binding a video row is printed, and the row is
                 // replaced by a blank View with no holder tag.
                 try {
                        HolderViewSecond holderViewSecond;
                        if(convertView == null){
                             holderViewSecond = new HolderViewSecond();
                             convertView = inflater.inflate(R.layout.user_center_family_dynamic_item_second, null);
                             holderViewSecond.topImageView = (ImageView) convertView.findViewById(R.id.user_center_family_dynamic_item_second_top_imageview);
                             holderViewSecond.middleImageView = (ImageView) convertView.findViewById(R.id.user_center_family_dynamic_item_second_middle_imageview);
                             holderViewSecond.bottomImageView = (ImageView) convertView.findViewById(R.id.user_center_family_dynamic_item_second_bottom_imageview);
                             holderViewSecond.updateTimeTextView = (TextView) convertView.findViewById(R.id.user_center_family_dynamic_time);
                             holderViewSecond.cententTextView = (TextView) convertView.findViewById(R.id.user_center_family_dynamic_centent);
                             holderViewSecond.videoCoverImageView = (ImageView) convertView.findViewById(R.id.user_center_family_dynamic_video_cover_imageview);
                             // The cover fills its view and is cropped rather than letterboxed.
                             holderViewSecond.videoCoverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                             convertView.setTag(holderViewSecond);
                             
                             if(currentType == 4){
                                  holderViewSecond.topImageView.setBackgroundResource(R.drawable.general_linel_blue_);
                                  holderViewSecond.middleImageView.setImageResource(R.drawable.general_point_blue);
                                  holderViewSecond.bottomImageView.setBackgroundResource(R.drawable.general_linel_blue_);
                             }else{
                                  holderViewSecond.topImageView.setBackgroundResource(R.drawable.general_linel_red);
                                  holderViewSecond.middleImageView.setImageResource(R.drawable.general_point_red);
                                  holderViewSecond.bottomImageView.setBackgroundResource(R.drawable.general_linel_red);
                             }

                        }else{
                             holderViewSecond = (HolderViewSecond) convertView.getTag();
                        }
                        
                        // Loads asynchronously: the view first shows the default image from
                        // options, then the cover. animateImageListener fades it in the first time
                        // that URI completes.
                        ImageLoader.getInstance().displayImage(list.get(position).get("video_img_url"), holderViewSecond.videoCoverImageView, options, animateImageListener) ;
                        holderViewSecond.updateTimeTextView.setText(list.get(position).get("time"));
                        holderViewSecond.cententTextView.setText(list.get(position).get("centent"));
                   } catch (Exception e) {
                        e.printStackTrace();
                        convertView = new View(context);
                   }
            }else if(currentType == 2 || currentType == 5){
                            // A fresh list is built on each bind, filled from the row's
                            // lst_picture JSON and handed to a new grid adapter.
                            List<Map<String, String>> imageUrlList = new ArrayList<Map<String, String>>();
                             HolderViewThird holderViewThird;
                             if(convertView == null){
                                  convertView = inflater.inflate(R.layout.user_center_family_dynamic_item_third, null);
                                  holderViewThird = new HolderViewThird();
                                  holderViewThird.topImageView = (ImageView) convertView.findViewById(R.id.user_center_family_dynamic_item_third_top_imageview);
                                  holderViewThird.middleImageView = (ImageView) convertView.findViewById(R.id.user_center_family_dynamic_item_third_middle_imageview);
                                  holderViewThird.bottomImageView = (ImageView) convertView.findViewById(R.id.user_center_family_dynamic_item_third_bottom_imageview);
                                  holderViewThird.updateTimeTextView = (TextView) convertView.findViewById(R.id.user_center_family_dynamic_time);
                                  holderViewThird.gridView = (MultiLineGridView) convertView.findViewById(R.id.user_center_family_dynamic_gridview);
                                  holderViewThird.cententTextView = (TextView) convertView.findViewById(R.id.user_center_family_dynamic_centent);                                
                                  holderViewThird.gridView.setHaveScrollbar(false);
                                  convertView.setTag(holderViewThird);
                                  if(currentType == 5){
                                       holderViewThird.topImageView.setBackgroundResource(R.drawable.general_linel_blue_);
                                       holderViewThird.middleImageView.setImageResource(R.drawable.general_point_blue);
                                       holderViewThird.bottomImageView.setBackgroundResource(R.drawable.general_linel_blue_);
                                  }else{
                                       holderViewThird.topImageView.setBackgroundResource(R.drawable.general_linel_red);
                                       holderViewThird.middleImageView.setImageResource(R.drawable.general_point_red);
                                       holderViewThird.bottomImageView.setBackgroundResource(R.drawable.general_linel_red);
                                  }
                                  
                             }else{
                                  holderViewThird = (HolderViewThird) convertView.getTag();
                             }
                             holderViewThird.updateTimeTextView.setText(list.get(position).get("time"));
                             holderViewThird.cententTextView.setText(list.get(position).get("centent"));
                             // The lst_picture value is parsed as a JSON array with net.sf.json,
                             // and each element's string form becomes one "imageUrl" entry. For
                             // example, an array of three URLs gives a three-cell grid, and an
                             // empty array gives a grid adapter with no items.
                             JSONArray jsonArray = JSONArray.fromObject(list.get(position).get("lst_picture"));
                             Map<String, String> map ;
                             for(int i = 0; i < jsonArray.size(); i++){
                                  map = new HashMap<String, String>();
                                  map.put("imageUrl", jsonArray.get(i).toString());
                                  imageUrlList.add(map);
                             }
                             // A new adapter is set on every bind, so a recycled grid shows the
                             // current row's pictures rather than those of the row it last held.
                             holderViewThird.gridView.setAdapter(new UserCenterFamilyDynamicItemThirdGridAdapter(context, imageUrlList));
                            
            }else{
                 // unknown item type: no view
                 convertView = null;
            }

          // Returns the bound row; for a type code outside 0 to 5 this is null.
          return convertView;
       }
       
       /**
        * Holder for text rows: the three timeline images and the two text views.
        */
       class HolderViewFirst{
            ImageView topImageView;
            ImageView middleImageView;
            ImageView bottomImageView;
            TextView updateTimeTextView;
            TextView cententTextView;
       }
       
       /**
        * Holder for video rows: the timeline images, the two text views and the cover image that
        * ImageLoader fills.
        */
       class HolderViewSecond{
            ImageView topImageView;
            ImageView middleImageView;
            ImageView bottomImageView;
            TextView updateTimeTextView;
            TextView cententTextView;
            ImageView videoCoverImageView;
       }
       
       /**
        * Holder for picture rows: the timeline images, the two text views and the grid whose
        * adapter is replaced on every bind.
        */
       class HolderViewThird{
        	ImageView topImageView;
        	ImageView middleImageView;
        	ImageView bottomImageView;
        	TextView updateTimeTextView;
        	TextView cententTextView;
        	MultiLineGridView gridView;
       }

       /**
      	 * 图片显示动画
      	 */
      	private static class AnimateImageDisplayListener extends
      			SimpleImageLoadingListener {

      		/**
      		 * Static and wrapped as a synchronized list, so every listener instance shares one
      		 * record of faded-in URIs across the loader's callback threads. Nothing removes
      		 * entries, so it gains one per distinct URI.
      		 */
      		static final List<String> displayedImages = Collections
      				.synchronizedList(new LinkedList<String>());

      		@Override
      		public void onLoadingComplete(String imageUri, View view,
      				Bitmap loadedImage) {
      			// A null bitmap means nothing was loaded, so there is no animation and nothing is
      			// recorded.
      			if (loadedImage != null) {
      				ImageView imageView = (ImageView) view;
      				// Only the first completed load of each URI fades in, over 500 ms; later
      				// displays of it, such as after scrolling back, appear at once.
      				boolean firstDisplay = !displayedImages.contains(imageUri);
      				if (firstDisplay) {
      					FadeInBitmapDisplayer.animate(imageView, 500);
      					displayedImages.add(imageUri);
      				}
      			}
      		}
      	}

}
