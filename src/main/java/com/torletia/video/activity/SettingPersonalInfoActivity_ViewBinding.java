/*
 * Connects SettingPersonalInfoActivity's view fields to the views in its layout, and the
 * ButterKnife.bind call in the activity's onCreate uses it. The constructor looks up each view by
 * resource id and assigns it to the matching field. Lookup fails with a message naming the field
 * if a view is missing or has the wrong type. unbind sets every bound field back to null and drops
 * the target, so the views are no longer held through the activity. The binding can be cleared
 * only once, and a second unbind throws. Adding an annotated field in the activity needs a
 * matching lookup here and a matching null assignment in unbind.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.customview.TitleBarView;

/**
 * 个人信息
 */
public class SettingPersonalInfoActivity_ViewBinding<T extends SettingPersonalInfoActivity> implements Unbinder {
  /**
   * Kept until unbind, where it is set to null.
   */
  protected T target;

  @UiThread
  public SettingPersonalInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class. The string only serves to name the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    target.mActivitySetPerInfoImgHead = Utils.findRequiredViewAsType(source, R.id.activity_setPerInfo_img_head, "field 'mActivitySetPerInfoImgHead'", RoundImageView.class);
    target.mActivitySetPerInfoLayoutHead = Utils.findRequiredViewAsType(source, R.id.activity_setPerInfo_layout_head, "field 'mActivitySetPerInfoLayoutHead'", LinearLayout.class);
    target.mActivitySetPerInfoTvNick = Utils.findRequiredViewAsType(source, R.id.activity_setPerInfo_tv_nick, "field 'mActivitySetPerInfoTvNick'", EditText.class);
    target.mActivitySetPerInfoLayoutNick = Utils.findRequiredViewAsType(source, R.id.activity_setPerInfo_layout_nick, "field 'mActivitySetPerInfoLayoutNick'", LinearLayout.class);
    target.mActivitySetPerInfoTvName = Utils.findRequiredViewAsType(source, R.id.activity_setPerInfo_tv_name, "field 'mActivitySetPerInfoTvName'", EditText.class);
    target.mActivitySetPerInfoLayoutName = Utils.findRequiredViewAsType(source, R.id.activity_setPerInfo_layout_name, "field 'mActivitySetPerInfoLayoutName'", LinearLayout.class);
    target.mActivitySetPerInfoTvSex = Utils.findRequiredViewAsType(source, R.id.activity_setPerInfo_tv_sex, "field 'mActivitySetPerInfoTvSex'", TextView.class);
    target.mActivitySetPerInfoLayoutSex = Utils.findRequiredViewAsType(source, R.id.activity_setPerInfo_layout_sex, "field 'mActivitySetPerInfoLayoutSex'", LinearLayout.class);
    target.mActivitySetPerInfoLayoutIntro = Utils.findRequiredViewAsType(source, R.id.activity_setPerInfo_layout_intro, "field 'mActivitySetPerInfoLayoutIntro'", LinearLayout.class);
    target.mActivitySetPerInfoTvArea = Utils.findRequiredViewAsType(source, R.id.activity_setPerInfo_tv_area, "field 'mActivitySetPerInfoTvArea'", TextView.class);
    target.mActivitySetPerInfoLayoutArea = Utils.findRequiredViewAsType(source, R.id.activity_setPerInfo_layout_area, "field 'mActivitySetPerInfoLayoutArea'", LinearLayout.class);
    target.mActivitySetPerInfoLayoutDetailsAddresss = Utils.findRequiredViewAsType(source, R.id.activity_setPerInfo_layout_details_addresss, "field 'mActivitySetPerInfoLayoutDetailsAddresss'", LinearLayout.class);
    target.mactivity_setPerInfo_tv_details_address = Utils.findRequiredViewAsType(source, R.id.activity_setPerInfo_tv_details_address, "field 'mactivity_setPerInfo_tv_details_address'", EditText.class);
    // mTvIntro is assigned last here, although the activity declares it earlier. Order does not
    // matter because each lookup is independent.
    target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.activity_setPerInfo_tv_intro, "field 'mTvIntro'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field stops the activity from keeping the view tree alive after the bindings
    // are released.
    target.mTitleBar = null;
    target.mActivitySetPerInfoImgHead = null;
    target.mActivitySetPerInfoLayoutHead = null;
    target.mActivitySetPerInfoTvNick = null;
    target.mActivitySetPerInfoLayoutNick = null;
    target.mActivitySetPerInfoTvName = null;
    target.mActivitySetPerInfoLayoutName = null;
    target.mActivitySetPerInfoTvSex = null;
    target.mActivitySetPerInfoLayoutSex = null;
    target.mActivitySetPerInfoLayoutIntro = null;
    target.mActivitySetPerInfoTvArea = null;
    target.mActivitySetPerInfoLayoutArea = null;
    target.mActivitySetPerInfoLayoutDetailsAddresss = null;
    target.mactivity_setPerInfo_tv_details_address = null;
    target.mTvIntro = null;

    this.target = null;
  }
}
