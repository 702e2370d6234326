/*
 * Connects VideoDetailsActivity's four annotated view fields to the views under a given root, and
 * clears them again. The constructor looks each view up by id and casts it to the field's type,
 * failing with a message naming the field if the view is missing. unbind nulls those fields and
 * the stored target.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.torletia.video.R;
import com.torletia.video.customview.TitleBarView;

public class VideoDetailsActivity_ViewBinding<T extends VideoDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mActivityVideoDetailsTitle = Utils.findRequiredViewAsType(source, R.id.activity_video_details_title, "field 'mActivityVideoDetailsTitle'", TextView.class);
    target.mFlWorkDetails = Utils.findRequiredViewAsType(source, R.id.fl_workDetails, "field 'mFlWorkDetails'", RelativeLayout.class);
    target.mVideoPlayView = Utils.findRequiredViewAsType(source, R.id.activity_video_details, "field 'mVideoPlayView'", JZVideoPlayerStandard.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActivityVideoDetailsTitle = null;
    target.mFlWorkDetails = null;
    target.mVideoPlayView = null;
    target.mTitleBar = null;

    this.target = null;
  }
}
