/*
 * Binds five views of MychievementsActivity and wires the return and share icons to the activity's
 * click handler methods. The two clicked views are kept so unbind can remove their listeners
 * before releasing everything.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torletia.video.R;

public class MychievementsActivity_ViewBinding<T extends MychievementsActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind() can detach the click listeners set in the constructor.
   */
  private View viewRetrun;
  private View viewShare;

  @UiThread
  public MychievementsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mIvMyChievementTitle = Utils.findRequiredViewAsType(source, R.id.ivMyChievementTitle, "field 'mIvMyChievementTitle'", ImageView.class);
    target.wvWebMyChievements = Utils.findRequiredViewAsType(source, R.id.wvWebMyChievements, "field 'wvWebMyChievements'", WebView.class);
    target.mProgressBarwebView = Utils.findRequiredViewAsType(source, R.id.progressBarwebView, "field 'mProgressBarwebView'", ProgressBar.class);
    View view;
    // The view is fetched untyped first because it is needed both for the cast into the field and
    // as the listener owner; a missing id throws here.
    view = Utils.findRequiredView(source, R.id.ivMyChievementRetrun, "field 'mIvMyChievementRetrun' and method 'onMIvMyChievementRetrunClicked'");
    target.mIvMyChievementRetrun = Utils.castView(view, R.id.ivMyChievementRetrun, "field 'mIvMyChievementRetrun'", ImageView.class);
    viewRetrun = view;
    // A debouncing listener, so rapid repeated taps do not run the handler more than once in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvMyChievementRetrunClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMyChievementShare, "field 'mIvMyChievementShare' and method 'onMIvMyChievementShareClicked'");
    target.mIvMyChievementShare = Utils.castView(view, R.id.ivMyChievementShare, "field 'mIvMyChievementShare'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvMyChievementShareClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target being null means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mIvMyChievementTitle = null;
    target.wvWebMyChievements = null;
    target.mProgressBarwebView = null;
    target.mIvMyChievementRetrun = null;
    target.mIvMyChievementShare = null;

    // Listeners are removed before the references are dropped, so the views stop holding handlers
    // that call into the activity.
    viewRetrun.setOnClickListener(null);
    viewRetrun = null;
    viewShare.setOnClickListener(null);
    viewShare = null;

    this.target = null;
  }
}
