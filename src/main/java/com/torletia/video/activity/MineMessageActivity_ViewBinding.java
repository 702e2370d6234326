/*
 * Connects MineMessageActivity's two @BindView fields to views inside a given root and clears them
 * again. The constructor looks up each view by id and casts it, and findRequiredViewAsType throws
 * if a view is missing or has another type.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.TabLayout;
import com.torletia.video.customview.ViewPagerFixed;

public class MineMessageActivity_ViewBinding<T extends MineMessageActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MineMessageActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_msg_tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_msg_viewPager, "field 'mViewPager'", ViewPagerFixed.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, so each binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTabLayout = null;
        target.mViewPager = null;

        this.target = null;
    }
}
