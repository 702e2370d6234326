/*
 * Connects WebAddShareActivity's web view, progress bar and two image views to the views under a
 * given root by id. unbind later nulls them together with the stored target. A missing view makes
 * the constructor fail with a message naming the field.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;

public class WebAddShareActivity_ViewBinding<T extends WebAddShareActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebAddShareActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.wvWebAddShare = Utils.findRequiredViewAsType(source, R.id.wvWebAddShare, "field 'wvWebAddShare'", WebView.class);
    target.progressBarwebView = Utils.findRequiredViewAsType(source, R.id.progressBarwebView, "field 'progressBarwebView'", ProgressBar.class);
    target.mIvMyRetrun = Utils.findRequiredViewAsType(source, R.id.ivMyRetrun, "field 'mIvMyRetrun'", ImageView.class);
    target.mIvMyTitle = Utils.findRequiredViewAsType(source, R.id.ivMyTitle, "field 'mIvMyTitle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After one unbind the target is null, so calling again throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wvWebAddShare = null;
    target.progressBarwebView = null;
    target.mIvMyRetrun = null;
    target.mIvMyTitle = null;

    this.target = null;
  }
}
