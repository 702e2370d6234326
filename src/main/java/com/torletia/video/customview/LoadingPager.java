package com.torletia.video.customview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Page frame of the Loading* screens. It shows one state at a time: loading, error, empty, no
 * network, the loaded content, or a view of the screen's own (createMineView). Tapping the error
 * or no-network text shows loading again and calls reload(). The loaded view is created and
 * set up once, at the first SUCCEED.
 */
public abstract class LoadingPager extends FrameLayout {
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_NETWORK = 4;
    public static final int STATE_SUCCEED = 5;
    public static final int STATE_MINE = 6;

    private static final String EMPTY_TEXT = "暂无数据";

    private int mState = STATE_LOADING;
    private final View mLoadingView;
    private final TextView mErrorView;
    private final TextView mEmptyView;
    private final TextView mNetworkView;
    private View mLoadedView;
    private View mMineView;

    public LoadingPager(Context context) {
        super(context);
        ProgressBar progressBar = new ProgressBar(context);
        mLoadingView = progressBar;
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mErrorView = addTextView(context, "加载失败，点击重试");
        mEmptyView = addTextView(context, EMPTY_TEXT);
        mNetworkView = addTextView(context, "网络连接不可用，点击重试");
        OnClickListener retry = v -> {
            showState(STATE_LOADING);
            reload();
        };
        mErrorView.setOnClickListener(retry);
        mNetworkView.setOnClickListener(retry);
        updateViews();
    }

    private TextView addTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(0xFF999999);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    /**
     * Shows the state for result. The first SUCCEED adds createLoadedView() and then calls
     * setLoadedView(), so the loaded view's children can be found from then on.
     */
    public void showResult(LoadResult result) {
        switch (result) {
            case SUCCEED:
                boolean created = false;
                if (mLoadedView == null) {
                    mLoadedView = createLoadedView();
                    addView(mLoadedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    created = true;
                }
                showState(STATE_SUCCEED);
                if (created) {
                    setLoadedView();
                }
                break;
            case ERROR:
                showState(STATE_ERROR);
                break;
            case EMPTY:
                mEmptyView.setText(EMPTY_TEXT);
                showState(STATE_EMPTY);
                break;
            case NETWORK:
                showState(STATE_NETWORK);
                break;
        }
    }

    /**
     * Shows the empty state with message instead of the default text.
     */
    public void showResultEmpty(String message) {
        mEmptyView.setText(message);
        showState(STATE_EMPTY);
    }

    /**
     * Shows view, made by the screen itself, in place of every state view until the next result.
     */
    public void createMineView(View view) {
        if (mMineView != null) {
            removeView(mMineView);
        }
        mMineView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showState(STATE_MINE);
    }

    /**
     * The current state, one of the STATE_ constants (5 is SUCCEED).
     */
    public int getState() {
        return mState;
    }

    /**
     * Loads again unless the content is already shown.
     */
    public void show() {
        if (mState != STATE_SUCCEED) {
            showState(STATE_LOADING);
            reload();
        }
    }

    private void showState(int state) {
        mState = state;
        updateViews();
    }

    private void updateViews() {
        mLoadingView.setVisibility(mState == STATE_LOADING ? VISIBLE : GONE);
        mErrorView.setVisibility(mState == STATE_ERROR ? VISIBLE : GONE);
        mEmptyView.setVisibility(mState == STATE_EMPTY ? VISIBLE : GONE);
        mNetworkView.setVisibility(mState == STATE_NETWORK ? VISIBLE : GONE);
        if (mLoadedView != null) {
            mLoadedView.setVisibility(mState == STATE_SUCCEED ? VISIBLE : GONE);
        }
        if (mMineView != null) {
            mMineView.setVisibility(mState == STATE_MINE ? VISIBLE : GONE);
        }
    }

    /**
     * Creates the content view shown on success.
     */
    public abstract View createLoadedView();

    /**
     * Sets up the content view once it is added.
     */
    public abstract void setLoadedView();

    /**
     * Loads the data again (retry after an error).
     */
    public abstract void reload();

    public enum LoadResult {
        SUCCEED, ERROR, EMPTY, NETWORK
    }
}
