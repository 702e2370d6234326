/*
 * Fills SubmitPaintingActivity's placeholder image and large image fields from its layout on
 * construction and nulls both on unbind. unbind also clears the target, so calling it twice
 * throws.
 */
package com.torletia.video.activity.paint_extend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;

/**
 * Binds SubmitPaintingActivity's @BindView fields from its layout; unbind clears them.
 */
public class SubmitPaintingActivity_ViewBinding<T extends SubmitPaintingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SubmitPaintingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups must find an ImageView under these ids, or the constructor throws with the
    // quoted field name.
    target.mImgPlaceholder = Utils.findRequiredViewAsType(source, R.id.activity_submit_painting_img_placeholder, "field 'mImgPlaceholder'", ImageView.class);
    target.mIvShowBigImg = Utils.findRequiredViewAsType(source, R.id.ivShowBigImg, "field 'mIvShowBigImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgPlaceholder = null;
    target.mIvShowBigImg = null;

    this.target = null;
  }
}
