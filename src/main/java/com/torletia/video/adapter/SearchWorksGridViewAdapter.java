/*
 * Binds a list of work maps to grid cells that show a video thumbnail, an avatar, a title and a
 * like count, and opens WorkDetailsActivity when the thumbnail is tapped. Each ImageView keeps in
 * its tag the URL it last requested. getView cancels and restarts a load only when the row's URL
 * differs from that tag, so a recycled cell showing the same image is not reloaded. setList and
 * addToList change the backing list without notifying, so the grid reflects them only after
 * notifyDataSetChanged is called.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.activity.WorkDetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanmenex.library.util.StringUtil;
import com.lanmenex.library.util.ViewUtil;

import java.util.List;
import java.util.Map;

public class SearchWorksGridViewAdapter extends BaseAdapter {
    
    private List<Map<String, Object>> list;
    private LayoutInflater inflater;
    private Context context;
    private DisplayImageOptions options;
    private DisplayImageOptions avatarOptions;
    private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();
    
    public SearchWorksGridViewAdapter(Context context, List<Map<String, Object>> list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        
        // Thumbnails show the default list image while loading, for an empty URI and on failure.
        // Each load waits 100 ms before starting and is cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.list_video_image_default)
            .showImageForEmptyUri(R.drawable.list_video_image_default)
            .showImageOnFail(R.drawable.list_video_image_default)
            .imageScaleType(ImageScaleType.EXACTLY)
            .delayBeforeLoading(100)
            .cacheInMemory(true)
            .cacheOnDisk(true).build();
        
        // Avatars use their own default drawable. A corner radius of 1080 px rounds any bitmap up
        // to 2160 px on its short side into a full circle, because the radius then reaches half
        // that side.
        avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.list_item_avatar_default)
            .showImageForEmptyUri(R.drawable.list_item_avatar_default)
            .showImageOnFail(R.drawable.list_item_avatar_default)
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(1080)).build();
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
     * Replaces the held reference; later outside changes to the passed list show up here because
     * it is not copied.
     */
    public void setList(List<Map<String, Object>> list) {
        this.list = list;
    }
    
    /**
     * Appends to the current list, so that list must support add.
     */
    public void addToList(Map<String, Object> map) {
        this.list.add(map);
    }
    
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The map is final so the click listener below can capture it.
        final Map<String, Object> map = list.get(position);
        if (map != null) {
            RelatedVideoItemView relatedVideoItemView = null;
            if(convertView == null){
                convertView = inflater.inflate(R.layout.discovery_works_grid_item, null);
                relatedVideoItemView = new RelatedVideoItemView();
                relatedVideoItemView.videoImageView = (ImageView) convertView.findViewById(R.id.discovery_works_gird_item_video_ImageView);
                relatedVideoItemView.avatarImageView = (ImageView) convertView.findViewById(R.id.discovery_works_gird_item_avatar_ImageView);
                relatedVideoItemView.title = (TextView) convertView.findViewById(R.id.discovery_works_gird_item_title_TextView);
                relatedVideoItemView.likeCount = (RadioButton) convertView.findViewById(R.id.discovery_works_gird_item_like_RadioButton);
                convertView.setTag(relatedVideoItemView);
            }else {
                relatedVideoItemView = (RelatedVideoItemView) convertView.getTag();
            }
            // Both values are cast to String; a value of another type under these keys would throw
            // ClassCastException.
            relatedVideoItemView.title.setText((String)map.get("title"));
            relatedVideoItemView.likeCount.setText((String)map.get("like_count"));
            
            //video image
            String videoImageUrlNew = (String)map.get("video_img_url");
            // Example: a cell that last showed row 3 with URL A is recycled for row 7 with URL B.
            // The tag reads A, so the pending load is dropped, B is requested and the tag becomes
            // B. If row 7 also used A, nothing is reloaded.
            String videoImageUrlOld = (String) relatedVideoItemView.videoImageView.getTag();
            if(!StringUtil.equals(videoImageUrlNew, videoImageUrlOld)){
                System.out.println(String.format("no match Position = %d, Wid = %s, Url = %s", position,(String)map.get("wid"),videoImageUrlNew));
                // Drops any pending load still bound to this view before asking for the new URL.
                ImageLoader.getInstance().cancelDisplayTask(relatedVideoItemView.videoImageView);
                ImageLoader.getInstance().displayImage(videoImageUrlNew, relatedVideoItemView.videoImageView, options, animateImageListener);
                relatedVideoItemView.videoImageView.setTag(videoImageUrlNew);
            }
            
            //avatar image
            String avatarUrlNew = (String)map.get("avatar_img_url");
            // The avatar uses the same tag comparison as the thumbnail, tracked separately on the
            // avatar view.
            String avatarUrlOld = (String) relatedVideoItemView.avatarImageView.getTag();
            if(!StringUtil.equals(avatarUrlNew, avatarUrlOld)){
                ImageLoader.getInstance().cancelDisplayTask(relatedVideoItemView.avatarImageView);
                ImageLoader.getInstance().displayImage(avatarUrlNew, relatedVideoItemView.avatarImageView, avatarOptions, animateImageListener);
                relatedVideoItemView.avatarImageView.setTag(avatarUrlNew);
            }
            
            // Replaced on every bind, so a tap opens the work currently shown in this cell.
            relatedVideoItemView.videoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    Intent intent = new Intent(context, WorkDetailsActivity.class);
                    intent.putExtra("video_url", (String) map.get("video_url"));
                    intent.putExtra("title", (String) map.get("title"));
                    intent.putExtra("wid", (String) map.get("wid"));
                    // The avatar extra carries the avatar URL, the same value loaded into the
                    // avatar view.
                    intent.putExtra("avatar", (String) map.get("avatar_img_url"));
                    context.startActivity(intent);
                }
            });
            
        }
        return convertView;
    }
    
    /**
     * Caches the cell's child views in the cell's tag so each one is looked up by id only once per
     * inflated view.
     */
    static class RelatedVideoItemView {
        ImageView videoImageView, avatarImageView;
        TextView title;
        RadioButton likeCount;
    }
    
    /**
     * Runs ViewUtil.animate with 300, 0.5f and 1f on every completed load that returns a bitmap,
     * with no record of which URIs have already been animated.
     */
    private static class AnimateImageDisplayListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                ViewUtil.animate(imageView, 300, 0.5f, 1f);
            }
        }
    }
}
