/*
 * Sets DraftActivity's list, empty-state text and refresh container from the views under source,
 * and empties those three fields in unbind. The constructor must run before unbind, which
 * otherwise throws on a null target.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import com.torletia.video.R;

/**
 * Binds DraftActivity's @BindView fields from its layout; unbind clears them.
 */
public class DraftActivity_ViewBinding<T extends DraftActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DraftActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_common_recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    // The empty-state label is looked up by the shared id tvNoData, while the two list views use
    // fragment_common ids.
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'mTvNoData'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_common_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mTvNoData = null;
    target.mSwipeRefreshLayout = null;

    // Clearing the target last means a later unbind sees null and throws instead of repeating
    // silently.
    this.target = null;
  }
}
