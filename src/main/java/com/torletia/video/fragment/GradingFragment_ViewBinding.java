/*
 * Connects GradingFragment's @BindView fields to the inflated layout and releases them again. The
 * constructor looks up each view in source by id and assigns it to the matching field. If a view
 * is missing or of the wrong type, it fails with a message naming the field. unbind sets every
 * field back to null and then drops the target, so the fragment must not touch its views after
 * unbind.
 */
package com.torletia.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.TabLayout;

public class GradingFragment_ViewBinding<T extends GradingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GradingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Every id must exist in the layout; a single missing view stops the whole binding.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_grading_tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mRlfgGradingHead = Utils.findRequiredViewAsType(source, R.id.rlfgGradingHead, "field 'mRlfgGradingHead'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_grading_viewPager, "field 'mViewPager'", ViewPager.class);
    target.mIvMyChievement = Utils.findRequiredViewAsType(source, R.id.ivMyChievement, "field 'mIvMyChievement'", ImageView.class);
    target.mIvMyChievementRule = Utils.findRequiredViewAsType(source, R.id.ivMyChievementRule, "field 'mIvMyChievementRule'", ImageView.class);
    target.mTvGradingStarStudent = Utils.findRequiredViewAsType(source, R.id.tvGradingStarStudent, "field 'mTvGradingStarStudent'", TextView.class);
    target.mTvGradingStarTeacher = Utils.findRequiredViewAsType(source, R.id.tvGradingStarTeacher, "field 'mTvGradingStarTeacher'", TextView.class);
    target.mTvGradingStarinstitution = Utils.findRequiredViewAsType(source, R.id.tvGradingStarinstitution, "field 'mTvGradingStarinstitution'", TextView.class);
    target.mIvMyChievementRuleNologin = Utils.findRequiredViewAsType(source, R.id.ivMyChievementRuleNologin, "field 'mIvMyChievementRuleNologin'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mRlfgGradingHead = null;
    target.mViewPager = null;
    target.mIvMyChievement = null;
    target.mIvMyChievementRule = null;
    target.mTvGradingStarStudent = null;
    target.mTvGradingStarTeacher = null;
    target.mTvGradingStarinstitution = null;
    target.mIvMyChievementRuleNologin = null;

    this.target = null;
  }
}
