/*
 * Puts the count TextView of SettingTagActivity's layout into its mTvCount field on construction
 * and nulls that field on unbind. A second unbind throws.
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
 * Binds SettingTagActivity's @BindView fields from its layout; unbind clears them.
 */
public class SettingTagActivity_ViewBinding<T extends SettingTagActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingTagActivity_ViewBinding(T target, View source) {
    this.target = target;

    // This throws if the id is missing or the view is not a TextView, and the quoted field name
    // appears in the error.
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.activity_setTag_tv_count, "field 'mTvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCount = null;

    this.target = null;
  }
}
