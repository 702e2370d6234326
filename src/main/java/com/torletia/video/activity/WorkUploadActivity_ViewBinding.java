/*
 * Binds the @BindView fields of WorkUploadActivity: the constructor looks up each id in source and
 * casts the view to the field's type, and unbind clears the fields again.
 * Utils.findRequiredViewAsType throws if a view is missing or has the wrong type, and its
 * description string names the field in that error. A second call to unbind throws because target
 * is already null.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.TitleBarView;

public class WorkUploadActivity_ViewBinding<T extends WorkUploadActivity> implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public WorkUploadActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    target.mTvProcess = Utils.findRequiredViewAsType(source, R.id.activity_workUpload_tv_process, "field 'mTvProcess'", TextView.class);
    target.mLayoutProcess = Utils.findRequiredViewAsType(source, R.id.activity_workUpload_layout_process, "field 'mLayoutProcess'", LinearLayout.class);
    target.mImgStepSign = Utils.findRequiredViewAsType(source, R.id.activity_workUpload_img_step_sign, "field 'mImgStepSign'", ImageView.class);
    target.mBtnGo = Utils.findRequiredViewAsType(source, R.id.activity_workUpload_btn_go, "field 'mBtnGo'", Button.class);
    target.mTvProcessTip = Utils.findRequiredViewAsType(source, R.id.activity_workUpload_tv_process_tip, "field 'mTvProcessTip'", TextView.class);
    target.mTvOnClick = Utils.findRequiredViewAsType(source, R.id.activity_workUpload_tv_onClick, "field 'mTvOnClick'", TextView.class);
    target.mTvOnClick2 = Utils.findRequiredViewAsType(source, R.id.activity_workUpload_tv_onClick2, "field 'mTvOnClick2'", TextView.class);
    target.mTvGuide = Utils.findRequiredViewAsType(source, R.id.activity_workUpload_tv_guide, "field 'mTvGuide'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops every view reference so the activity no longer holds its views after unbind.
    target.mTitleBar = null;
    target.mTvProcess = null;
    target.mLayoutProcess = null;
    target.mImgStepSign = null;
    target.mBtnGo = null;
    target.mTvProcessTip = null;
    target.mTvOnClick = null;
    target.mTvOnClick2 = null;
    target.mTvGuide = null;

    this.target = null;
  }
}
