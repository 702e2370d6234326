/*
 * Fills MyAwardActivity's swipe refresh layout and recycler view fields from its layout and nulls
 * them on unbind, after which a second unbind throws. It looks up the same view ids as
 * AwardListActivity's binding, so this activity's layout must contain views with those ids.
 */
package com.torletia.video.activity.paint_extend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;

/**
 * Binds MyAwardActivity's @BindView fields from its layout; unbind clears them.
 */
public class MyAwardActivity_ViewBinding<T extends MyAwardActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyAwardActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, and the error names the quoted field.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_award_list_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_award_list_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
