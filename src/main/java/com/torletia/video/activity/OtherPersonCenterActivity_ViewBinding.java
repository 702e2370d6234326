/*
 * Connects an OtherPersonCenterActivity instance to the views of its inflated layout, and later
 * releases those links. The constructor looks up each view by resource id inside source and stores
 * it in the matching field of target. unbind reverses that by setting the same fields to null. The
 * object keeps target only between these two calls, so unbind must follow construction exactly
 * once. Every field assigned in the constructor is cleared in unbind, so both lists must change
 * together whenever a view is added or removed.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.MDMRadioButton;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.view.CommonGridView;

public class OtherPersonCenterActivity_ViewBinding<T extends OtherPersonCenterActivity> implements Unbinder {
  /**
   * Holds the bound activity from construction until unbind, and null afterwards; unbind uses that
   * null to detect a second call.
   */
  protected T target;

  /**
   * Must run on the main thread. Each lookup throws an IllegalStateException when the id is
   * missing from source or the view found is not of the requested class, and the message names the
   * field. A layout change therefore fails here at bind time rather than as a later null pointer.
   */
  @UiThread
  public OtherPersonCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The class argument, not the field prefix, fixes the view type: here it is an ImageView,
    // while mIvMyCenterIdType, mIvMyCenterStar and mIvMyCenterfans below are fetched as TextView.
    target.mIvCenterMyHeadImg = Utils.findRequiredViewAsType(source, R.id.ivCenterMyHeadImg, "field 'mIvCenterMyHeadImg'", ImageView.class);
    target.mFragmentMineImgHead = Utils.findRequiredViewAsType(source, R.id.fragment_mine_img_head, "field 'mFragmentMineImgHead'", RoundImageView.class);
    target.mIvMyCenterMyachievement = Utils.findRequiredViewAsType(source, R.id.ivMyCenterMyachievement, "field 'mIvMyCenterMyachievement'", ImageView.class);
    target.mTvMyCenterName = Utils.findRequiredViewAsType(source, R.id.tvMyCenterName, "field 'mTvMyCenterName'", TextView.class);
    target.mIvMyCenterSex = Utils.findRequiredViewAsType(source, R.id.ivMyCenterSex, "field 'mIvMyCenterSex'", ImageView.class);
    target.mIvMyCenterIdType = Utils.findRequiredViewAsType(source, R.id.ivMyCenterIdType, "field 'mIvMyCenterIdType'", TextView.class);
    target.mTvMyCenterSimpleLoaction = Utils.findRequiredViewAsType(source, R.id.tvMyCenterSimpleoaction, "field 'mTvMyCenterSimpleLoaction'", TextView.class);
    target.mIvMyCenterStar = Utils.findRequiredViewAsType(source, R.id.ivMyCenterStar, "field 'mIvMyCenterStar'", TextView.class);
    target.mIvMyCenterfans = Utils.findRequiredViewAsType(source, R.id.ivMyCenterfans, "field 'mIvMyCenterfans'", TextView.class);
    target.mExpandableText = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'mExpandableText'", TextView.class);
    target.mIvTitleBg = Utils.findRequiredViewAsType(source, R.id.iv_title_bg, "field 'mIvTitleBg'", ImageView.class);
    target.mIvTitleLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left_back, "field 'mIvTitleLeftBack'", ImageView.class);
    target.mLlTitleLeftBack = Utils.findRequiredViewAsType(source, R.id.ll_title_left_back, "field 'mLlTitleLeftBack'", LinearLayout.class);
    target.mTitleNameText = Utils.findRequiredViewAsType(source, R.id.title_name_text, "field 'mTitleNameText'", TextView.class);
    target.mIvTitleRightImg = Utils.findRequiredViewAsType(source, R.id.iv_title_right_img, "field 'mIvTitleRightImg'", ImageView.class);
    target.mIvTitleRightImg2 = Utils.findRequiredViewAsType(source, R.id.iv_title_right_img_2, "field 'mIvTitleRightImg2'", ImageView.class);
    // Toolbar, CollapsingToolbarLayout and AppBarLayout are the support-library classes, so the
    // layout must declare those same classes or the type check fails.
    target.mMToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mMToolbar'", Toolbar.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
    target.mMAppBar = Utils.findRequiredViewAsType(source, R.id.mAppBar, "field 'mMAppBar'", AppBarLayout.class);
    target.mCgvCenterMyProduction = Utils.findRequiredViewAsType(source, R.id.cgvCenterMyProduction, "field 'mCgvCenterMyProduction'", CommonGridView.class);
    target.mLlCenterMyProduction = Utils.findRequiredViewAsType(source, R.id.llCenterMyProduction, "field 'mLlCenterMyProduction'", LinearLayout.class);
    target.mCgvCenterMyVideo = Utils.findRequiredViewAsType(source, R.id.cgvCenterMyVideo, "field 'mCgvCenterMyVideo'", CommonGridView.class);
    target.mLlCenterMyVideo = Utils.findRequiredViewAsType(source, R.id.llCenterMyVideo, "field 'mLlCenterMyVideo'", LinearLayout.class);
    target.mCgvCenterMyPicture = Utils.findRequiredViewAsType(source, R.id.cgvCenterMyPicture, "field 'mCgvCenterMyPicture'", CommonGridView.class);
    target.mLlCenterMyPicture = Utils.findRequiredViewAsType(source, R.id.llCenterMyPicture, "field 'mLlCenterMyPicture'", LinearLayout.class);
    target.mNsvMyCenter = Utils.findRequiredViewAsType(source, R.id.nsvMyCenter, "field 'mNsvMyCenter'", NestedScrollView.class);
    target.mLlMyCenterOrginazition = Utils.findRequiredViewAsType(source, R.id.llMyCenterOrginazition, "field 'mLlMyCenterOrginazition'", LinearLayout.class);
    target.mLlMyCenterOrginazitionIntrouce = Utils.findRequiredViewAsType(source, R.id.llMyCenterOrginazitionIntrouce, "field 'mLlMyCenterOrginazitionIntrouce'", LinearLayout.class);
    target.mTvMyCenterOrginazitionIntro = Utils.findRequiredViewAsType(source, R.id.tvMyCenterOrginazitionIntro, "field 'mTvMyCenterOrginazitionIntro'", TextView.class);
    target.mTvMyCenterTypeText = Utils.findRequiredViewAsType(source, R.id.tvMyCenterTypeText, "field 'mTvMyCenterTypeText'", TextView.class);
    target.mTvMyCenterTypeState = Utils.findRequiredViewAsType(source, R.id.tvMyCenterTypeState, "field 'mTvMyCenterTypeState'", TextView.class);
    // A second NestedScrollView, bound from its own id and separate from mNsvMyCenter.
    target.nsvNoData = Utils.findRequiredViewAsType(source, R.id.nsvNoData, "field 'nsvNoData'", NestedScrollView.class);
    // Both bottom controls are looked up as the custom MDMRadioButton class, so the layout must
    // use that class for these two ids.
    target.mActivityHomeStuRbAttention = Utils.findRequiredViewAsType(source, R.id.activity_homeStu_rb_attention, "field 'mActivityHomeStuRbAttention'", MDMRadioButton.class);
    target.mActivityHomeStuTvChat = Utils.findRequiredViewAsType(source, R.id.activity_homeStu_tv_chat, "field 'mActivityHomeStuTvChat'", MDMRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the check and the clearing work on one reference.
    T target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to the view tree, so the views can be
    // collected once the layout is gone. After this point the activity must not touch these
    // fields.
    target.mIvCenterMyHeadImg = null;
    target.mFragmentMineImgHead = null;
    target.mIvMyCenterMyachievement = null;
    target.mTvMyCenterName = null;
    target.mIvMyCenterSex = null;
    target.mIvMyCenterIdType = null;
    target.mTvMyCenterSimpleLoaction = null;
    target.mIvMyCenterStar = null;
    target.mIvMyCenterfans = null;
    target.mExpandableText = null;
    target.mIvTitleBg = null;
    target.mIvTitleLeftBack = null;
    target.mLlTitleLeftBack = null;
    target.mTitleNameText = null;
    target.mIvTitleRightImg = null;
    target.mIvTitleRightImg2 = null;
    target.mMToolbar = null;
    target.mToolbarLayout = null;
    target.mMAppBar = null;
    target.mCgvCenterMyProduction = null;
    target.mLlCenterMyProduction = null;
    target.mCgvCenterMyVideo = null;
    target.mLlCenterMyVideo = null;
    target.mCgvCenterMyPicture = null;
    target.mLlCenterMyPicture = null;
    target.mNsvMyCenter = null;
    target.mLlMyCenterOrginazition = null;
    target.mLlMyCenterOrginazitionIntrouce = null;
    target.mTvMyCenterOrginazitionIntro = null;
    target.mTvMyCenterTypeText = null;
    target.mTvMyCenterTypeState = null;
    target.nsvNoData = null;
    target.mActivityHomeStuRbAttention = null;
    target.mActivityHomeStuTvChat = null;

    // Clearing target marks this binding as used up and lets the activity be collected even while
    // the binding object is still referenced.
    this.target = null;
  }
}
