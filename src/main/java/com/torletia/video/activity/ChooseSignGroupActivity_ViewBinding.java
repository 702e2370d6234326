/*
 * Connects ChooseSignGroupActivity's tab strip and pager fields to views found in source, then
 * releases both on unbind. target is the state the two calls share and is set to null last, so a
 * second unbind fails fast.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.TabLayout;

/**
 * Binds ChooseSignGroupActivity's @BindView fields from its layout; unbind clears them.
 */
public class ChooseSignGroupActivity_ViewBinding<T extends ChooseSignGroupActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseSignGroupActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming its field, when the id is missing or the view has another type,
    // so no null or miscast field is assigned.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_choose_sign_tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_choose_sign_viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;

    this.target = null;
  }
}
