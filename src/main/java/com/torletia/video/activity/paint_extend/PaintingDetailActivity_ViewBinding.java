/*
 * ButterKnife binder that fills PaintingDetailActivity's tab layout and frame container fields
 * from the view tree by resource id, and sets them back to null on unbind.
 */
package com.torletia.video.activity.paint_extend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.TabLayout;

public class PaintingDetailActivity_ViewBinding<T extends PaintingDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PaintingDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_painting_tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mFl = Utils.findRequiredViewAsType(source, R.id.activity_painting_fl, "field 'mFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mFl = null;

    this.target = null;
  }
}
