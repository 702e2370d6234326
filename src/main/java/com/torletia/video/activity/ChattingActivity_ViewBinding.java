/*
 * Binds a ChattingActivity's two annotated fields to views found under source, failing if either
 * id is missing or of the wrong type, and sets them to null again on unbind.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;

public class ChattingActivity_ViewBinding<T extends ChattingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChattingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvRecordingHint = Utils.findRequiredViewAsType(source, R.id.ivRecordingHint, "field 'mIvRecordingHint'", ImageView.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.activity_chatting_layout_bottom, "field 'mLayoutBottom'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvRecordingHint = null;
    target.mLayoutBottom = null;

    this.target = null;
  }
}
