/*
 * Binds twelve views of a DiscoverFragment's layout by id: four header containers and a title, a
 * tab strip with its pager, and a coordinator, app bar, collapsing layout, toolbar and slide show.
 * unbind sets the same twelve fields back to null and then drops the fragment.
 */
package com.torletia.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.SlideShowView;
import com.torletia.video.customview.TabLayout;

/**
 * Binds DiscoverFragment's @BindView fields from its layout; unbind clears them.
 */
public class DiscoverFragment_ViewBinding<T extends DiscoverFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DiscoverFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The four img_ ids are cast to RelativeLayout, so each must be a RelativeLayout in the
    // layout; an ImageView there would fail the cast and throw.
    target.mImgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'mImgLeft'", RelativeLayout.class);
    target.mImgLeftFunc = Utils.findRequiredViewAsType(source, R.id.img_left_func, "field 'mImgLeftFunc'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", RelativeLayout.class);
    target.mImgRightFunc = Utils.findRequiredViewAsType(source, R.id.img_right_func, "field 'mImgRightFunc'", RelativeLayout.class);
    // TabLayout here is the app's own customview class, not the design library's, so the fragment
    // field must be of that type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_discover_tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_discover_viewPager, "field 'mViewPager'", ViewPager.class);
    target.mClFragmentDiscoverHead = Utils.findRequiredViewAsType(source, R.id.clFragmentDiscoverHead, "field 'mClFragmentDiscoverHead'", CoordinatorLayout.class);
    target.mSlideShowView = Utils.findRequiredViewAsType(source, R.id.item_game_slideShowView, "field 'mSlideShowView'", SlideShowView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
    // Toolbar is the support v7 class, so a field of type android.widget.Toolbar would not accept
    // it.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each of the twelve fields bound above is reset here, so a view added to the constructor
    // needs a matching line in this list.
    target.mImgLeft = null;
    target.mImgLeftFunc = null;
    target.mTvTitle = null;
    target.mImgRight = null;
    target.mImgRightFunc = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mClFragmentDiscoverHead = null;
    target.mSlideShowView = null;
    target.mAppBar = null;
    target.mToolbarLayout = null;
    target.mToolbar = null;

    this.target = null;
  }
}
