/*
 * Binds eight views of a CollectionFragment by id from source: a list, its refresh layout, three
 * TextViews, two Buttons and a LinearLayout. unbind clears all eight fields.
 */
package com.torletia.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;

/**
 * Binds CollectionFragment's @BindView fields from its layout; unbind clears them.
 */
public class CollectionFragment_ViewBinding<T extends CollectionFragment> implements Unbinder {
  protected T target;

  /**
   * Lookups run top to bottom. If one throws, the fields set before it stay assigned, later ones
   * keep their old values, and no binding object is returned.
   */
  @UiThread
  public CollectionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_common_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_common_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'mTvNoData'", TextView.class);
    target.mTvCollectEdit = Utils.findRequiredViewAsType(source, R.id.tvCollectEdit, "field 'mTvCollectEdit'", TextView.class);
    target.mTvCollectAllNum = Utils.findRequiredViewAsType(source, R.id.tvCollectAllNum, "field 'mTvCollectAllNum'", TextView.class);
    // Both buttons are cast to Button, so these layout ids must hold Button views or subclasses of
    // Button.
    target.mBtnCollectCancel = Utils.findRequiredViewAsType(source, R.id.btnCollectCancel, "field 'mBtnCollectCancel'", Button.class);
    target.mBtnCollectSure = Utils.findRequiredViewAsType(source, R.id.btnCollectSure, "field 'mBtnCollectSure'", Button.class);
    target.mLlCollectFunc = Utils.findRequiredViewAsType(source, R.id.llCollectFunc, "field 'mLlCollectFunc'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references lets the fragment let go of the old view tree after unbind.
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mTvNoData = null;
    target.mTvCollectEdit = null;
    target.mTvCollectAllNum = null;
    target.mBtnCollectCancel = null;
    target.mBtnCollectSure = null;
    target.mLlCollectFunc = null;

    this.target = null;
  }
}
