/*
 * Looks up the two views that AwardListActivity marks with @BindView and stores them in its
 * fields. Utils.findRequiredViewAsType fails if either id is missing or has the wrong type, and
 * unbind clears both fields again.
 */
package com.torletia.video.activity.entend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;

public class AwardListActivity_ViewBinding implements Unbinder {
  private AwardListActivity target;

  @UiThread
  public AwardListActivity_ViewBinding(AwardListActivity target) {
    // The one-argument form searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AwardListActivity_ViewBinding(AwardListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_award_list_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_award_list_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AwardListActivity target = this.target;
    // unbind may be called only once; a second call throws because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
