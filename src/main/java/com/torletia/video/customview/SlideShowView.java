/*
 * Banner carousel: a ViewPager of image pages over a row of dot indicators, advanced by a timer
 * and clickable per page. initUI must run first; it rebuilds pages and dots from a GameBanner
 * list, sets the adapter and starts the timer. The timer ticks on an executor thread, advances
 * currentItem modulo the page count and posts to handler, which moves the pager on the UI thread.
 * onPageSelected writes the shown page back into currentItem and moves the selected dot. Playback
 * stops on detach and restarts on a later attach.
 */
package com.torletia.video.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torletia.video.R;
import com.torletia.video.entity.GameBanner;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 轮播图
 */
public class SlideShowView extends FrameLayout implements View.OnClickListener {

    // 轮播图图片数量
    private final static int IMAGE_COUNT = 5;
    // 轮播时间间隔（单位：秒）
    private final static int TIME_INTERVAL = 5;
    // 自动轮播启用开关
    private final static boolean isAutoPlay = true;

    // 放圆点的View的list
    private List<View> dotViewsList;

    /**
     * Assigned in initUI, not the constructor, and used by the timer task as its lock.
     */
    private ViewPager viewPager;
    // 当前轮播页
    private int currentItem = 0;
    // 定时任务
    private ScheduledExecutorService scheduledExecutorService;

    // Handler
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is bound to the looper of the thread that built the view, the UI thread,
            // so this page change runs there while the counter is advanced on executor threads.
            viewPager.setCurrentItem(currentItem);
        }

    };

    private LinearLayout dotLayout;

    private List<GameBanner> banners;
    private List<View> itemViewList;

    /**
     * -1 means no gravity was set; any other value given to setBottomPointGravity makes initUI
     * center the dot row, whatever that value is.
     */
    private int gravity = -1;

    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            synchronized (viewPager) {
                currentItem = (currentItem + 1) % itemViewList.size();
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    /**
     * 开始轮播图切换
     */
    private void startPlay() {
        // A new executor is made on each start because a shut-down one cannot schedule again; the
        // first advance comes 2 seconds after start, then every 4 seconds.
        scheduledExecutorService = Executors.newScheduledThreadPool(2);
        scheduledExecutorService.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (viewPager) {
                    // Example with 3 pages: currentItem 2 becomes (2 + 1) % 3 = 0, so the carousel
                    // wraps back to the first banner.
                    currentItem = (currentItem + 1) % itemViewList.size();
                    handler.obtainMessage().sendToTarget();
                }
            }
        }, 2, 4, TimeUnit.SECONDS);
    }

    /**
     * 停止轮播图切换
     */
    private void stopPlay() {
        if (scheduledExecutorService != null) {
            // shutdown cancels the periodic task; the field keeps the stopped executor so
            // onAttachedToWindow can tell that playback ran before.
            scheduledExecutorService.shutdown();
        }
    }

    private Context context;

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShowView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initData();
    }

    private void initData() {
        itemViewList = new ArrayList<>();
        dotViewsList = new ArrayList<>();
        banners = new ArrayList<>();

        LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
    }

    public void initUI(Context context, List<GameBanner> banners) {
        // Stopping first keeps an old timer from ticking over the lists while they are cleared and
        // refilled.
        stopPlay();
        itemViewList.clear();
        dotViewsList.clear();
        this.banners.clear();
        this.banners.addAll(banners);
        if (gravity != -1) {
            dotLayout.setGravity(Gravity.CENTER);
        }
        dotLayout.removeAllViews();
        for (int i = 0; i < this.banners.size(); i++) {
            // Each banner adds one page and one dot, so both lists keep the same length and index
            // i in each refers to banner i.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_banner, new LinearLayout(context), false);
            ImageView imageView = view.findViewById(R.id.layout_banner_img);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setTag(this.banners.get(i).getImg());
            Tools.setImageByUrlGlide(context, this.banners.get(i).getImg(), imageView, R.drawable.default_album);
            // onClick reads this integer tag back as the position passed to the listener.
            view.setTag(i);
            view.setOnClickListener(this);
            itemViewList.add(view);
            // 设置轮播图的小圆点
            ImageView dotView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 4dp on each side leaves 8dp between neighbouring dots.
            int pointMargin = BaseViewUtils.dip2px(context, 4);
            params.leftMargin = pointMargin;
            params.rightMargin = pointMargin;
            dotLayout.addView(dotView, params);
            dotViewsList.add(dotView);
        }
        for (int i = 0; i < dotViewsList.size(); i++) {
            dotViewsList.get(i).setBackgroundResource(R.drawable.ic_sild_normal);
        }
        // Dot 0 starts selected to match the first page; with no banners no dot is selected.
        if (!dotViewsList.isEmpty()) {
            dotViewsList.get(0).setBackgroundResource(R.drawable.ic_sild_select);
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // 设置触摸焦点
        viewPager.setFocusable(true);
        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        startPlay();
    }

    /**
     * Pages are the prebuilt views, so the adapter only attaches and detaches them, and each view
     * is its own key, which is why isViewFromObject compares identity.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(itemViewList.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(itemViewList.get(position));
            return itemViewList.get(position);
        }

        @Override
        public int getCount() {
            return itemViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

    }

    /**
     * Adds wrap-around to manual swipes: a drag that goes idle without settling means the page
     * could not move, which at either end is taken as a swipe past the edge.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Records whether the pager settled (true) or was only dragged (false) before going idle.
         */
        boolean settling = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
                    settling = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
                    settling = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
                    // 当前为最后一张，此时从右向左滑，则切换到第一张
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !settling) {
                        viewPager.setCurrentItem(0);
                    }
                    // 当前为第一张，此时从左向右滑，则切换到最后一张
                    else if (viewPager.getCurrentItem() == 0 && !settling) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Keeps the timer's counter in step with manual swipes, so the next tick advances from
            // the page the user left.
            currentItem = pos;
            for (int i = 0; i < dotViewsList.size(); i++) {
                if (i == pos) {
                    dotViewsList.get(pos).setBackgroundResource(R.drawable.ic_sild_select);
                } else {
                    dotViewsList.get(i).setBackgroundResource(R.drawable.ic_sild_normal);
                }
            }
        }
    }

    public void setOnSlideItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            // The tag is the index set in initUI, so the listener gets the tapped page view and
            // its position.
            mOnClickListener.onSlideItemClick(v, (int) v.getTag());
        }
    }

    private OnItemClickListener mOnClickListener;

    public interface OnItemClickListener {
        void onSlideItemClick(View view, int position);
    }

    public void setBottomPointGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Asks each ancestor not to intercept this gesture, so horizontal swipes inside a
        // scrolling parent reach the pager.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only after an earlier detach; before initUI the executor is null, so attaching
        // alone does not start playback.
        if (scheduledExecutorService != null && scheduledExecutorService.isShutdown()) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }
}
