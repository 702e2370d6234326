/*
 * Fills FansFragment's four bound view fields from a view tree, then clears them again later. The
 * constructor looks up each view by id and type; unbind sets those fields to null and drops its
 * target, so a second unbind throws.
 */
package com.torletia.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.TitleBarView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class FansFragment_ViewBinding<T extends FansFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FansFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a layout that lacks one of these ids, or holds a different view
    // type there, fails here rather than later.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_circle_recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_circle_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'mTvNoData'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mTvNoData = null;
    target.mTitleBar = null;

    this.target = null;
  }
}
