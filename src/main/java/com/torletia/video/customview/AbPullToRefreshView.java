/*
 * Adds its header as a zero-height TextView at index 0, so the scrolling content must be the
 * second child. It intercepts a gesture only on a downward move past the touch slop while that
 * child is at its top. onTouchEvent then sizes the header to half the drag. A release at or past
 * 60dp holds the header open in the refreshing state until onHeaderRefreshFinish closes it.
 */
package com.torletia.video.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletia.video.utils.BaseViewUtils;

/**
 * Vertical container with pull-down refresh: while enabled, dragging down when its content is
 * scrolled to the top opens a header; releasing past the header height starts a refresh and calls
 * the OnHeaderRefreshListener until onHeaderRefreshFinish().
 */
public class AbPullToRefreshView extends LinearLayout {
    private final TextView mHeaderView;
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private boolean mPullRefreshEnable = true;
    private boolean mRefreshing;
    private float mDownY;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 60dp in pixels: the height that triggers a refresh, and the height the header keeps
        // while refreshing.
        mHeaderHeight = BaseViewUtils.dip2px(context, 60);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderView.setTextColor(0xFF999999);
        mHeaderView.setVisibility(GONE);
        // Added in the constructor, before any child inflated from XML, so the first content child
        // lands at index 1, where onInterceptTouchEvent looks for it.
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    /**
     * This view has no load-more footer (its only caller turns it off), so there is nothing to
     * switch.
     */
    public void setLoadMoreEnable(boolean enable) {
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    /**
     * Closes the header after a refresh.
     */
    public void onHeaderRefreshFinish() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh runs, the header stays open and every gesture goes to the content.
        if (!mPullRefreshEnable || mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y keeps the start point valid while the growing header shifts the
                // content.
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getChildCount() > 1 ? getChildAt(1) : null;
                // canScrollVertically(-1) is false only when the content is at its top. Upward
                // moves, small moves and a missing content child are never intercepted.
                return ev.getRawY() - mDownY > mTouchSlop && content != null && !content.canScrollVertically(-1);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPullRefreshEnable || mRefreshing) {
            return super.onTouchEvent(event);
        }
        // Half the drag, never negative: a 150 px drag gives a 75 px header, and an upward drag
        // gives 0.
        int height = (int) Math.max(0, (event.getRawY() - mDownY) / 2);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mHeaderView.setText(height >= mHeaderHeight ? "松开刷新" : "下拉刷新");
                setHeaderHeight(height);
                return true;
            case MotionEvent.ACTION_UP:
                // If 60dp is 180 px, a 400 px drag gives 200 and starts a refresh, while a 300 px
                // drag gives 150 and closes the header.
                if (height >= mHeaderHeight) {
                    mRefreshing = true;
                    mHeaderView.setText("正在刷新...");
                    // Snaps to exactly the threshold height, however far the user dragged.
                    setHeaderHeight(mHeaderHeight);
                    if (mOnHeaderRefreshListener != null) {
                        mOnHeaderRefreshListener.onHeaderRefresh(this);
                    }
                } else {
                    setHeaderHeight(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never refreshes; the header just closes.
                setHeaderHeight(0);
                return true;
            default:
                return true;
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
        // At zero height the header is also set to GONE, so it takes no space.
        mHeaderView.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }
}
