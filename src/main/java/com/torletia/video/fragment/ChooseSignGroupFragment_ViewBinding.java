/*
 * Fills five view fields of a ChooseSignGroupFragment from an inflated layout in the constructor
 * and sets them to null in unbind. The binding keeps the fragment in target between those two
 * calls.
 */
package com.torletia.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import com.torletia.video.R;

/**
 * Binds ChooseSignGroupFragment's @BindView fields from its layout; unbind clears them.
 */
public class ChooseSignGroupFragment_ViewBinding<T extends ChooseSignGroupFragment> implements Unbinder {
  protected T target;

  /**
   * Each findRequiredViewAsType throws IllegalStateException naming the quoted field when source
   * lacks the id or the view has another class.
   */
  @UiThread
  public ChooseSignGroupFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Bound as SwipeMenuRecyclerView, so the fragment field must be that class or a supertype of
    // it.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_common_recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_common_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyRootview = Utils.findRequiredViewAsType(source, R.id.empty_rootview, "field 'mEmptyRootview'", FrameLayout.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mTvEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'mTvEmptyTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyRootview = null;
    target.mIvEmpty = null;
    target.mTvEmptyTip = null;

    this.target = null;
  }
}
