/*
 * Connects a GradingTypeFragment to the views in its layout. The constructor looks up nine views
 * in the given root by resource id and stores each one into the matching field of the fragment.
 * Later, unbind() sets those same fields back to null and drops the fragment reference. The
 * fragment held here is the only state, which is why unbind() can succeed only once for each
 * binding.
 */
package com.torletia.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.RoundImageView;

public class GradingTypeFragment_ViewBinding<T extends GradingTypeFragment> implements Unbinder {
  /**
   * This is the fragment being bound. It is non-null from construction until unbind() sets it to
   * null, and a second unbind() uses that null to detect the repeat call.
   */
  protected T target;

  @UiThread
  public GradingTypeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has a different class. The layout must therefore contain all nine views with these
    // exact types.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_common_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvItemGrading = Utils.findRequiredViewAsType(source, R.id.tvItemGrading, "field 'tvItemGrading'", TextView.class);
    target.ivItemGrading = Utils.findRequiredViewAsType(source, R.id.ivItemGrading, "field 'ivItemGrading'", ImageView.class);
    target.mRivItemGradingHead = Utils.findRequiredViewAsType(source, R.id.rivItemGradingHead, "field 'mRivItemGradingHead'", RoundImageView.class);
    target.mRivItemGradingName = Utils.findRequiredViewAsType(source, R.id.rivItemGradingName, "field 'mRivItemGradingName'", TextView.class);
    target.mRivItemGradingNameHint = Utils.findRequiredViewAsType(source, R.id.rivItemGradingNameHint, "field 'mRivItemGradingNameHint'", TextView.class);
    target.mRivItemGradingScore = Utils.findRequiredViewAsType(source, R.id.rivItemGradingScore, "field 'mRivItemGradingScore'", TextView.class);
    target.mItemGradingMe = Utils.findRequiredViewAsType(source, R.id.item_grading_me, "field 'mItemGradingMe'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_common_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind() throws here instead of passing silently, because target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.tvItemGrading = null;
    target.ivItemGrading = null;
    target.mRivItemGradingHead = null;
    target.mRivItemGradingName = null;
    target.mRivItemGradingNameHint = null;
    target.mRivItemGradingScore = null;
    target.mItemGradingMe = null;
    target.mSwipeRefreshLayout = null;

    this.target = null;
  }
}
