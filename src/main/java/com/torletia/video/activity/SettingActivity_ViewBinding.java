/*
 * Finds SettingActivity's cache text view by id tvUserCache and stores it in mTvUserCache. unbind
 * nulls it and the target, after which another unbind throws IllegalStateException.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;

/**
 * Binds SettingActivity's @BindView fields from its layout; unbind clears them.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvUserCache = Utils.findRequiredViewAsType(source, R.id.tvUserCache, "field 'mTvUserCache'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the field releases the activity's reference to the text view once bindings are
    // cleared.
    target.mTvUserCache = null;

    this.target = null;
  }
}
