/*
 * Wires the shoot and gallery buttons of SettingHeadActivity's layout to the same onViewClicked
 * method, which receives the clicked view to tell them apart. The constructor looks both views up
 * and sets their listeners; unbind detaches the listeners and drops the view references. The
 * binding can be unbound only once.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torletia.video.R;

/**
 * Binds SettingHeadActivity's @OnClick methods from its layout; unbind clears them.
 */
public class SettingHeadActivity_ViewBinding<T extends SettingHeadActivity> implements Unbinder {
  protected T target;

  private View viewActivitySetHeadBtnShoot;

  private View viewActivitySetHeadBtnGallery;

  @UiThread
  public SettingHeadActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in source, and the quoted text names this binding
    // in that error.
    view = Utils.findRequiredView(source, R.id.activity_setHead_btn_shoot, "method 'onViewClicked'");
    viewActivitySetHeadBtnShoot = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setHead_btn_gallery, "method 'onViewClicked'");
    viewActivitySetHeadBtnGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the listeners stops the buttons from holding the inner classes, which reference
    // target.
    viewActivitySetHeadBtnShoot.setOnClickListener(null);
    viewActivitySetHeadBtnShoot = null;
    viewActivitySetHeadBtnGallery.setOnClickListener(null);
    viewActivitySetHeadBtnGallery = null;

    this.target = null;
  }
}
