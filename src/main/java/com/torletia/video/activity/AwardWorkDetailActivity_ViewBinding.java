/*
 * Binds the two annotated views of AwardWorkDetailActivity: the constructor looks up mImgDot and
 * mImgBg in the source view by id and type and fails if either is missing or of the wrong type.
 * unbind nulls both fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;

public class AwardWorkDetailActivity_ViewBinding<T extends AwardWorkDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AwardWorkDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mImgDot = Utils.findRequiredViewAsType(source, R.id.img_dot, "field 'mImgDot'", ImageView.class);
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgDot = null;
    target.mImgBg = null;

    this.target = null;
  }
}
