/*
 * Looks up the title bar in the inflated view tree when constructed and stores it in the
 * activity's mTitleBar field. unbind later nulls that field and drops the target, after which a
 * second unbind throws.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.TitleBarView;

/**
 * Binds AwardListActivity's @BindView fields from its layout; unbind clears them.
 */
public class AwardListActivity_ViewBinding<T extends AwardListActivity> implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public AwardListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;

    this.target = null;
  }
}
