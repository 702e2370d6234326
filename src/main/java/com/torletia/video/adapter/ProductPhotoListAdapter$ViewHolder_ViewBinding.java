/*
 * Sets the photo and checkbox views of a ProductPhotoListAdapter holder from an inflated item
 * view, and nulls them on unbind. A lookup throws if an id is missing or has the wrong view type.
 * A second unbind throws because the target is already null.
 */
package com.torletia.video.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.view.QuadrateImageView;

public class ProductPhotoListAdapter$ViewHolder_ViewBinding<T extends ProductPhotoListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ProductPhotoListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvItemVideo = Utils.findRequiredViewAsType(source, R.id.tvItemVideo, "field 'mTvItemVideo'", QuadrateImageView.class);
    target.mTvItemVideoFunc = Utils.findRequiredViewAsType(source, R.id.tvItemVideoFunc, "field 'mTvItemVideoFunc'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTvItemVideo = null;
    target.mTvItemVideoFunc = null;

    this.target = null;
  }
}
