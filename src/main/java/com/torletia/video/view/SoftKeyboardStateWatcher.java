/*
 * Detects the soft keyboard from layout passes. The constructor registers the watcher as a global
 * layout listener on the root view, and each pass compares the root view's height with the visible
 * window frame. isSoftKeyboardOpened remembers the last reported state, so each listener hears
 * about an open or a close once per change rather than on every pass. Listeners are kept in the
 * order they were added and are never removed here.
 */
package com.torletia.video.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells when the soft keyboard opens or closes, from how much of the root view's window the
 * visible frame has lost (more than 100 dp means open).
 */
public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View activityRootView;
    private final int threshold;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateWatcher(View activityRootView, Context context) {
        this.activityRootView = activityRootView;
        // 100dp in pixels, for example 300 px at density 3.0.
        this.threshold = (int) (100 * context.getResources().getDisplayMetrics().density);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // The height hidden below the visible frame: a 1920 px root with an 1100 px frame gives
        // 820, which is past a 300 px threshold and is passed on as the keyboard height.
        int heightDiff = activityRootView.getRootView().getHeight() - r.height();
        if (!isSoftKeyboardOpened && heightDiff > threshold) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff < threshold) {
            // A difference exactly equal to the threshold changes neither state, so the reported
            // state only flips on a clear crossing.
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}
