/*
 * Supplies RegisterActivity with its agreement check box and the tip text view found in source,
 * and clears both in unbind. Afterwards the binding holds no activity and rejects further unbind
 * calls.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;

/**
 * Binds RegisterActivity's @BindView fields from its layout; unbind clears them.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The view must really be a CheckBox in the layout; otherwise this throws with mCbAgree named
    // in the message.
    target.mCbAgree = Utils.findRequiredViewAsType(source, R.id.activity_register_cb_agree, "field 'mCbAgree'", CheckBox.class);
    target.mTvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'mTvTip2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCbAgree = null;
    target.mTvTip2 = null;

    this.target = null;
  }
}
