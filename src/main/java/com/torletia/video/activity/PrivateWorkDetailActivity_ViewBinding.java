/*
 * Binds four views of PrivateWorkDetailActivity by id from source: push button, title bar, refresh
 * wrapper and list. unbind clears them in the same order before nulling target, and a second
 * unbind throws. The list here is a plain RecyclerView, unlike the swipe-menu lists in other
 * bindings of this package.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.TitleBarView;

/**
 * Binds PrivateWorkDetailActivity's @BindView fields from its layout; unbind clears them.
 */
public class PrivateWorkDetailActivity_ViewBinding<T extends PrivateWorkDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PrivateWorkDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mActivityPrivateDetailsBtnPush = Utils.findRequiredViewAsType(source, R.id.activity_privateDetails_btn_push, "field 'mActivityPrivateDetailsBtnPush'", Button.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    // The refresh and list ids come from the fragment_common set, so the layout reuses those
    // names. If either view is missing or has another type, construction throws with the field
    // named.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_common_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_common_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActivityPrivateDetailsBtnPush = null;
    target.mTitleBar = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
