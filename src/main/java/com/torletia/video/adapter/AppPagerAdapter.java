/*
 * Supplies ViewPager pages from a list of image URLs, showing a video player on one page and a
 * plain image on the other. instantiateItem inflates the pager layout, hides one of its two views
 * and loads the URL for that position through Tools, either into the player's thumbnail or into
 * the image view. Because the inflated view itself is returned as the page key, destroyItem
 * removes it by cast and isViewFromObject matches it by identity. The video URL and videoFirst are
 * fixed at construction and read on every page build.
 */
package com.torletia.video.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayerStandard;

import com.torletia.video.R;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.Tools;

import java.util.ArrayList;

/**
 * 自定义view pager适配器
 *
 */
public class AppPagerAdapter extends PagerAdapter {
    /**
     * Pager of two media pages, one video and one image, whose order depends on videoFirst.
     */
    Context ctx = null;
    /**
     * Image URLs, one per page; its size is the page count, and on the video page the entry
     * becomes the player's thumbnail.
     */
    ArrayList<String> pagerData = null;
    /**
     * 1 puts the video on position 0 and the image on position 1; any other value swaps them.
     */
    private int videoFirst = 1;// 是否完成
    /**
     * Stream address given to the player on whichever page shows video.
     */
    private String vurl = "";
    /**
     * 自定义view pager适配器构造方法
     * @param ct Activity
     * @param data 数据
     * @param videoFirst 是否完成
     */
    public AppPagerAdapter(Context ct, ArrayList<String> data,int videoFirst,String vurl) {
        ctx = ct;
        pagerData = data;
        this.videoFirst = videoFirst;
        this.vurl = vurl;
    }

    @Override
    public int getCount() {
        return pagerData.size();
    }

    /**
     * @param container ViewGroup
     * @param position  当前pager页面
     * @return Object
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without a parent because the page is added to the container below; a new layout
        // is built on every call and nothing is reused.
        View v = LayoutInflater.from(ctx).inflate(R.layout.pager, null);
        ImageView img = v.findViewById(R.id.ivPager);
        JZVideoPlayerStandard videoView = v.findViewById(R.id.pager_commentWork_videoView);
        // Example: with videoFirst 1, position 0 shows the player set up with vurl and
        // pagerData.get(0) as its thumbnail, and position 1 shows pagerData.get(1) as a still
        // image; with videoFirst 0 the roles swap.
        if (position == 0) {
            if (this.videoFirst == 1) {
                img.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoView.setUp(vurl, 0, "");
                Tools.setImageByUrlGlide(ctx,pagerData.get(position), videoView.thumbImageView, R.drawable.video_painting_bg);
            } else {
                img.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                Tools.setImageByUrlGlide(ctx,pagerData.get(position), img, R.drawable.default_album);
            }
        } else if (position == 1) {
            if (this.videoFirst == 1) {
                img.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                Tools.setImageByUrlGlide(ctx,pagerData.get(position), img, R.drawable.default_album);
            } else {
                img.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoView.setUp(vurl, 0, "");
                Tools.setImageByUrlGlide(ctx,pagerData.get(position), videoView.thumbImageView, R.drawable.video_painting_bg);
            }
        }
        // The page must be in the container before it is returned, and the returned view is the
        // key later handed to destroyItem and isViewFromObject.
        container.addView(v);
        return v;
    }

    /*删除view*/
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MyLog.i("PagerAdapter", "method destroyItem be calling");
        // The cast holds because instantiateItem returns the View itself as the key.
        container.removeView((View) object);
    }

    /*作用：判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是 相同的；*/
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
