/*
 * Gives EvaluationActivity its pager and tab layout by id lookup in source and drops both
 * references in unbind. The pager is assigned first, then the tabs; nothing here links the two
 * views to each other.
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
 * Binds EvaluationActivity's @BindView fields from its layout; unbind clears them.
 */
public class EvaluationActivity_ViewBinding<T extends EvaluationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EvaluationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_evaluation_viewPager, "field 'mViewPager'", ViewPager.class);
    // A layout lacking activity_evaluation_tabLayout, or holding another type there, fails at bind
    // time with the field named rather than leaving a null.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_evaluation_tabLayout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mTabLayout = null;

    this.target = null;
  }
}
