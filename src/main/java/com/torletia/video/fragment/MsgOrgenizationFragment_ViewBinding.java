/*
 * Fills MsgOrgenizationFragment's three bound view fields from views found by id under the given
 * root, and nulls them again on unbind. findRequiredViewAsType needs each id present with the
 * stated type. Keeping target lets unbind run once; a second call finds it null and throws.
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
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MsgOrgenizationFragment_ViewBinding<T extends MsgOrgenizationFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MsgOrgenizationFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_msg_recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_msg_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'mTvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mTvNoData = null;

    this.target = null;
  }
}
