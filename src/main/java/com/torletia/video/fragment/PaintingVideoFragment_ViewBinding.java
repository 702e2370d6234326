/*
 * Assigns the fragment's image and video views by id when constructed, and nulls them again in
 * unbind. The target reference is cleared as well, so a second unbind call throws
 * IllegalStateException.
 */
package com.torletia.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.torletia.video.R;

public class PaintingVideoFragment_ViewBinding <T extends PaintingVideoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PaintingVideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the inflated layout.
    target.mImgPaint = Utils.findRequiredViewAsType(source, R.id.activity_painting_detail_img_work, "field 'mImgPaint'", ImageView.class);
    target.fragmentVideoView = Utils.findRequiredViewAsType(source, R.id.fragment_videoView, "field 'fragmentVideoView'", JZVideoPlayerStandard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgPaint = null;
    target.fragmentVideoView = null;

    this.target = null;
  }
}
