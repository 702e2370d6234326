/*
 * Binds the two view fields of MyFansAndFocusActivity to views found by id, and clears them again
 * on unbind.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.TitleBarView;

public class MyFansAndFocusActivity_ViewBinding<T extends MyFansAndFocusActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyFansAndFocusActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the string
    // names the field in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_collection_viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Clearing a second time throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mTitleBar = null;

    this.target = null;
  }
}
