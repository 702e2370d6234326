/*
 * Fills a picture grid for one family activity entry: each map holds an "imageUrl" that
 * ImageLoader loads into a cropped cell, fading in on first display. Tapping any cell starts
 * UserFamilyImageShow with every URL in the list as numbered extras plus a count, so the opened
 * screen receives the whole set, not just the tapped picture.
 */
package com.torletia.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torletia.video.R;
import com.torletia.video.activity.UserFamilyImageShow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UserCenterFamilyDynamicItemThirdGridAdapter extends BaseAdapter{
    
       List<Map<String, String>> list;
       Context context;
       LayoutInflater inflater;
       /**
        * Built in the constructor: the default list image covers loading, empty URIs and failures,
        * and images are cached in memory and on disk.
        */
       DisplayImageOptions options;
       
       /**
        * Per-adapter listener whose nested record of shown URIs is static and therefore shared by
        * every grid adapter.
        */
       private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();
       
       public UserCenterFamilyDynamicItemThirdGridAdapter(Context context,List<Map<String, String>> list){
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
            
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

       @SuppressLint("InflateParams")
	@Override
       public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holderView;
            // First use of a cell: inflate it with no parent, set centre-crop scaling once and
            // keep the ImageView in a holder tag for reuse.
            if(convertView == null){
                 holderView = new HolderView();
                 convertView = inflater.inflate(R.layout.user_center_family_dynamic_item_third_grid_item, null);
                 holderView.gridViewItemImageView = (ImageView) convertView.findViewById(R.id.user_center_family_dynamic_item_gird_item_imageview);
                 holderView.gridViewItemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                 convertView.setTag(holderView);
            }else{
                 holderView = (HolderView) convertView.getTag();
            }
            // Any exception from starting the load is printed and swallowed, and the cell keeps
            // whatever image it already held.
            try {
                   ImageLoader.getInstance().displayImage(list.get(position).get("imageUrl"), holderView.gridViewItemImageView, options, animateImageListener) ;
            } catch (Exception e) {
                   e.printStackTrace();
            }
            
            // A new listener is set on each bind. It reads the list when clicked, not when bound,
            // so it sends whatever the list holds at click time.
            holderView.gridViewItemImageView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    	 Intent intent = new Intent(context,UserFamilyImageShow.class);
                    	 // Extras are named image_url_0, image_url_1 and so on; with three
                    	 // pictures the intent carries image_url_0 to image_url_2 and a count of
                    	 // 3. The receiving screen must read the same names.
                    	 for(int i = 0 ; i < list.size();i++){
                    		 intent.putExtra("image_url_" + i, list.get(i).get("imageUrl"));	  
                         }
                    	 intent.putExtra("count", list.size());
                    	 context.startActivity(intent);
                  }
              });

          return convertView;
       }
       
       /**
        * Per-cell cache of the image view, stored as the cell's tag.
        */
       class HolderView{
            ImageView gridViewItemImageView;
       }
       
       /**
     	 * 图片显示动画
     	 */
     	private static class AnimateImageDisplayListener extends
     			SimpleImageLoadingListener {

     		/**
     		 * Same kind of static fade record as the one in the family dynamic adapter, but in a
     		 * separate class, so a URI already faded in one list still fades in the other.
     		 */
     		static final List<String> displayedImages = Collections
     				.synchronizedList(new LinkedList<String>());

     		@Override
     		public void onLoadingComplete(String imageUri, View view,
     				Bitmap loadedImage) {
     			// A null bitmap means the load produced nothing to animate, so it is neither
     			// animated nor recorded.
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
