/*
 * Binds a GameFragment's title bar and pager from source and clears both in unbind.
 */
package com.torletia.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.TitleBarView;

/**
 * Binds GameFragment's @BindView fields from its layout; unbind clears them.
 */
public class GameFragment_ViewBinding<T extends GameFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GameFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The title bar is the app's own TitleBarView and the pager is the support v4 ViewPager, so
    // the fragment fields must accept those classes.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_game_viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mViewPager = null;

    this.target = null;
  }
}
