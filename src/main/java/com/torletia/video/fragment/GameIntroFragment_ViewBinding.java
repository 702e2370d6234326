/*
 * Connects a GameIntroFragment's view fields to views in an inflated layout and releases them
 * again. The constructor looks up each of fifteen views by resource id in source and assigns it to
 * the matching field on target. unbind later nulls those same fields and drops the target, so the
 * two must be called in that order, and unbind only once.
 */
package com.torletia.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.RoundImageView;

/**
 * Generic over T so the same binding also serves subclasses of GameIntroFragment; target is kept
 * only so it can be cleared in unbind.
 */
public class GameIntroFragment_ViewBinding<T extends GameIntroFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GameIntroFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is absent from source
    // or the view is not of the given class, so a layout change breaks binding at once rather than
    // leaving a null field.
    target.mImgPoster = Utils.findRequiredViewAsType(source, R.id.activity_fragment_img_poster, "field 'mImgPoster'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.activity_fragment_tv_name, "field 'mTvName'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.activity_fragment_tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvPeopleNum = Utils.findRequiredViewAsType(source, R.id.activity_fragment_tv_people_num, "field 'mTvPeopleNum'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.activity_fragment_tv_time, "field 'mTvTime'", TextView.class);
    target.mTvfinalTime = Utils.findRequiredViewAsType(source, R.id.activity_fragment_tv_final_time, "field 'mTvfinalTime'", TextView.class);
    target.mImgInstitution = Utils.findRequiredViewAsType(source, R.id.activity_fragment_img_institution, "field 'mImgInstitution'", RoundImageView.class);
    target.mTvInstitution = Utils.findRequiredViewAsType(source, R.id.activity_fragment_tv_institution, "field 'mTvInstitution'", TextView.class);
    target.mTvHost = Utils.findRequiredViewAsType(source, R.id.activity_fragment_tv_host, "field 'mTvHost'", TextView.class);
    target.mTvHelper = Utils.findRequiredViewAsType(source, R.id.activity_fragment_tv_helper, "field 'mTvHelper'", TextView.class);
    target.mTvGuide = Utils.findRequiredViewAsType(source, R.id.activity_fragment_tv_guide, "field 'mTvGuide'", TextView.class);
    target.mImgGuide = Utils.findRequiredViewAsType(source, R.id.activity_fragment_img_guide, "field 'mImgGuide'", ImageView.class);
    target.mLlJudge = Utils.findRequiredViewAsType(source, R.id.activity_fragment_ll_judge, "field 'mLlJudge'", LinearLayout.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.activity_fragment_tv_more, "field 'mTvMore'", TextView.class);
    target.mLlJudgeInfo = Utils.findRequiredViewAsType(source, R.id.activity_fragment_ll_judge_info, "field 'mLlJudgeInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgPoster = null;
    target.mTvName = null;
    target.mTvPrice = null;
    target.mTvPeopleNum = null;
    target.mTvTime = null;
    target.mTvfinalTime = null;
    target.mImgInstitution = null;
    target.mTvInstitution = null;
    target.mTvHost = null;
    target.mTvHelper = null;
    target.mTvGuide = null;
    target.mImgGuide = null;
    target.mLlJudge = null;
    target.mTvMore = null;
    target.mLlJudgeInfo = null;

    // Clearing the reference last marks the binding as released for the guard above.
    this.target = null;
  }
}
