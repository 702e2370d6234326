/*
 * Binds only the three empty-state views of a PersonalHistoryFragment, with no list or refresh
 * layout, and sets them to null in unbind.
 */
package com.torletia.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;

/**
 * Binds PersonalHistoryFragment's @BindView fields from its layout; unbind clears them.
 */
public class PersonalHistoryFragment_ViewBinding<T extends PersonalHistoryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalHistoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    // tv_empty_tip, iv_empty and empty_rootview are the same ids ChooseSignGroupFragment binds,
    // cast to the same TextView, ImageView and FrameLayout classes.
    target.mTvEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'mTvEmptyTip'", TextView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mEmptyRootview = Utils.findRequiredViewAsType(source, R.id.empty_rootview, "field 'mEmptyRootview'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws IllegalStateException on a repeated unbind, since target is null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvEmptyTip = null;
    target.mIvEmpty = null;
    target.mEmptyRootview = null;

    // Cleared after the fields, ending this binding's reference to the fragment.
    this.target = null;
  }
}
