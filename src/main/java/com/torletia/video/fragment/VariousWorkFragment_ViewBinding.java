/*
 * Fills a VariousWorkFragment's list and refresh layout fields from source by id, and clears both
 * in unbind before dropping the fragment.
 */
package com.torletia.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;

/**
 * Binds VariousWorkFragment's @BindView fields from its layout; unbind clears them.
 */
public class VariousWorkFragment_ViewBinding<T extends VariousWorkFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VariousWorkFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Uses the shared fragment_common_ ids, so this fragment's layout must contain both views with
    // exactly these classes.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_common_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_common_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException, since target is null once the first one
    // finishes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    this.target = null;
  }
}
