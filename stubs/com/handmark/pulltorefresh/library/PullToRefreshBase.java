// Stand-in for the PullToRefresh library's PullToRefreshBase (com.handmark.pulltorefresh.library),
// with the isHeaderShown/isFooterShown members of the app's customised copy.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A header bar, the refreshable view and a footer bar. Dragging down while the view is at its
 * top (or up while at its bottom) shows the header (or footer); releasing after
 * {@link #PULL_DISTANCE_DP} dp starts a refresh, which lasts until {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Fixed at 60 dp here; the library measures the release threshold from its header or footer
     * layout instead.
     */
    private static final int PULL_DISTANCE_DP = 60;

    /** Which ends can be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /** Told when the user has pulled to refresh. */
    public interface OnRefreshListener<V extends View> {
        /**
         * Only this single-callback listener exists here, not the library's OnRefreshListener2
         * with separate pull-down and pull-up callbacks; isHeaderShown and isFooterShown tell
         * which end was pulled.
         */
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final float pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private CharSequence lastUpdated = "";
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
        header = bar(context);
        refreshableView = createRefreshableView(context);
        footer = bar(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        // The label shows only while a refresh runs, under the refreshing text; the library's
        // loading layout shows it during the pull as well.
        return label -> {
            lastUpdated = label == null ? "" : label;
            if (refreshing) {
                showRefreshing();
            }
        };
    }

    /** True while a refresh started by pulling down runs. */
    public boolean isHeaderShown() {
        return header.getVisibility() == VISIBLE;
    }

    /** True while a refresh started by pulling up runs. */
    public boolean isFooterShown() {
        return footer.getVisibility() == VISIBLE;
    }

    public void onRefreshComplete() {
        // The bars vanish at once here; the library scrolls them back with an animation.
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            return false;
        }
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && pulledBar(e.getY() - downY) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dy = e.getY() - downY;
        TextView bar = pulledBar(dy);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                return !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (bar != null) {
                    bar.setText(Math.abs(dy) >= pullDistance ? "松开刷新" : bar == header ? "下拉刷新" : "上拉加载");
                    bar.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (bar != null && Math.abs(dy) >= pullDistance) {
                    startRefresh(bar);
                } else if (!refreshing) {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing) {
                    onRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }

    /** The bar a drag of dy pixels pulls out, or null when it pulls none. */
    private TextView pulledBar(float dy) {
        if (refreshing) {
            return null;
        }
        boolean start = mode == Mode.PULL_FROM_START || mode == Mode.BOTH;
        boolean end = mode == Mode.PULL_FROM_END || mode == Mode.BOTH;
        if (dy > touchSlop && start && !refreshableView.canScrollVertically(-1)) {
            return header;
        }
        if (dy < -touchSlop && end && !refreshableView.canScrollVertically(1)) {
            return footer;
        }
        return null;
    }

    private void startRefresh(TextView bar) {
        refreshing = true;
        (bar == header ? footer : header).setVisibility(GONE);
        bar.setVisibility(VISIBLE);
        showRefreshing();
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void showRefreshing() {
        CharSequence text = lastUpdated.length() == 0 ? "正在刷新…" : "正在刷新…\n" + lastUpdated;
        header.setText(text);
        footer.setText(text);
    }

    private static TextView bar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(android.view.Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(0, pad, 0, pad);
        bar.setVisibility(GONE);
        return bar;
    }
}
