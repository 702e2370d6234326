/*
 * Fills ChattingHelperActivity's mIvRecordingHint from the given view tree at construction, and
 * unbind empties it again. The calls must come in that order, since unbind throws when no target
 * is held.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;

/**
 * Binds ChattingHelperActivity's @BindView fields from its layout; unbind clears them.
 */
public class ChattingHelperActivity_ViewBinding<T extends ChattingHelperActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChattingHelperActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception naming mIvRecordingHint if ivRecordingHint is absent or not an
    // ImageView.
    target.mIvRecordingHint = Utils.findRequiredViewAsType(source, R.id.ivRecordingHint, "field 'mIvRecordingHint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvRecordingHint = null;

    this.target = null;
  }
}
