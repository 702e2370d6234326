/*
 * Looks up four views of OrginationRelatedUsersActivity and assigns them to its fields: title bar,
 * refresh wrapper, swipe-menu list and empty-state text. On unbind each is set back to null before
 * the activity is released. Both methods act on target, so unbind is valid only between
 * construction and the first unbind.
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
import com.torletia.video.customview.TitleBarView;

/**
 * Binds OrginationRelatedUsersActivity's @BindView fields from its layout; unbind clears them.
 */
public class OrginationRelatedUsersActivity_ViewBinding<T extends OrginationRelatedUsersActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrginationRelatedUsersActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    // The refresh and list ids carry the activity_circle prefix, so this activity's layout must
    // define those ids rather than ones named after the activity.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_circle_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_circle_recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'mTvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTvNoData = null;

    this.target = null;
  }
}
