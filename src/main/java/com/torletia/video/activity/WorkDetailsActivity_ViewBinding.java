/*
 * Connects WorkDetailsActivity's eight annotated view fields to the views under a given root, and
 * clears them again. The constructor looks each view up by id and casts it to the field's type. It
 * fails with a message naming the field when a view is missing. unbind nulls all eight fields and
 * then the stored target, so any later unbind throws.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;

public class WorkDetailsActivity_ViewBinding<T extends WorkDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WorkDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Here fl_workDetails is bound as a FrameLayout, while VideoDetailsActivity binds the same id
    // as a RelativeLayout. The layout used with this activity must therefore hold a FrameLayout
    // under that id.
    target.mFlWorkDetails = Utils.findRequiredViewAsType(source, R.id.fl_workDetails, "field 'mFlWorkDetails'", FrameLayout.class);
    target.mLlActivityWorkDetailsCommentCb = Utils.findRequiredViewAsType(source, R.id.ll_activity_workDetails_comment_cb, "field 'mLlActivityWorkDetailsCommentCb'", LinearLayout.class);
    target.mTvDetailsFuncPraise = Utils.findRequiredViewAsType(source, R.id.tvDetailsFuncPraise, "field 'mTvDetailsFuncPraise'", TextView.class);
    target.mTvDetailsFuncComment = Utils.findRequiredViewAsType(source, R.id.tvDetailsFuncComment, "field 'mTvDetailsFuncComment'", TextView.class);
    target.mTvDetailsFuncCollect = Utils.findRequiredViewAsType(source, R.id.tvDetailsFuncCollect, "field 'mTvDetailsFuncCollect'", TextView.class);
    target.mLlDetailsFuncDelete = Utils.findRequiredViewAsType(source, R.id.llDetailsFuncDelete, "field 'mLlDetailsFuncDelete'", LinearLayout.class);
    target.mLlDetailsFunc = Utils.findRequiredViewAsType(source, R.id.llDetailsFunc, "field 'mLlDetailsFunc'", LinearLayout.class);
    target.mIvRecordingHint = Utils.findRequiredViewAsType(source, R.id.ivRecordingHint, "field 'mIvRecordingHint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFlWorkDetails = null;
    target.mLlActivityWorkDetailsCommentCb = null;
    target.mTvDetailsFuncPraise = null;
    target.mTvDetailsFuncComment = null;
    target.mTvDetailsFuncCollect = null;
    target.mLlDetailsFuncDelete = null;
    target.mLlDetailsFunc = null;
    target.mIvRecordingHint = null;

    this.target = null;
  }
}
