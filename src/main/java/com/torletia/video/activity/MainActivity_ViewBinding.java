/*
 * Connects MainActivity's mRlMainTab to the RelativeLayout with id rlMainTab when constructed, and
 * unbind severs that link. target holds the only state and is null after unbind.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;

/**
 * Binds MainActivity's @BindView fields from its layout; unbind clears them.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRlMainTab = Utils.findRequiredViewAsType(source, R.id.rlMainTab, "field 'mRlMainTab'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time reaches this check with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlMainTab = null;

    this.target = null;
  }
}
