/*
 * Fills and clears the view fields of BindPhoneActivity for Butter Knife. The constructor looks up
 * each annotated id under the given root view and assigns it to the matching field, and unbind
 * later sets those same fields to null. A binding is meant to be unbound once: after the first
 * unbind the target is gone, and a second call throws.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.TitleBarView;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BindPhoneActivity_ViewBinding(T target, View source) {
    // The target is kept so that unbind can reach the same activity fields.
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view is not of the
    // given class; the quoted field name appears in that error.
    target.mCbBindphoneStudent = Utils.findRequiredViewAsType(source, R.id.cb_bindphone_student, "field 'mCbBindphoneStudent'", CheckBox.class);
    target.mCbBindphoneTeacher = Utils.findRequiredViewAsType(source, R.id.cb_bindphone_teacher, "field 'mCbBindphoneTeacher'", CheckBox.class);
    target.mCbBindphoneOrganization = Utils.findRequiredViewAsType(source, R.id.cb_bindphone_organization, "field 'mCbBindphoneOrganization'", CheckBox.class);
    target.mLlBindphoneChooseId = Utils.findRequiredViewAsType(source, R.id.ll_bindphone_choose_id, "field 'mLlBindphoneChooseId'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    target.mActivityTvBindTorletia = Utils.findRequiredViewAsType(source, R.id.activity_tv_bind_torletia, "field 'mActivityTvBindTorletia'", TextView.class);
    target.mActivityTvLoginTorletia = Utils.findRequiredViewAsType(source, R.id.activity_tv_login_torletia, "field 'mActivityTvLoginTorletia'", TextView.class);
    target.mActivityBindEtPhone = Utils.findRequiredViewAsType(source, R.id.activity_bind_et_phone, "field 'mActivityBindEtPhone'", AutoCompleteTextView.class);
    target.mActivityBindLayoutPhone = Utils.findRequiredViewAsType(source, R.id.activity_bind_layout_phone, "field 'mActivityBindLayoutPhone'", TextInputLayout.class);
    target.mEtActivityBindPhoneVeri = Utils.findRequiredViewAsType(source, R.id.et_activity_bind_phone_veri, "field 'mEtActivityBindPhoneVeri'", EditText.class);
    target.mActivityBindPhoneTvSendCode = Utils.findRequiredViewAsType(source, R.id.activity_bind_phone_tv_sendCode, "field 'mActivityBindPhoneTvSendCode'", TextView.class);
    target.mActivityBindPhoneVeri = Utils.findRequiredViewAsType(source, R.id.activity_bind_phone_veri, "field 'mActivityBindPhoneVeri'", LinearLayout.class);
    target.mActivityBindBtnGo = Utils.findRequiredViewAsType(source, R.id.activity_bind_btn_go, "field 'mActivityBindBtnGo'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call fails here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCbBindphoneStudent = null;
    target.mCbBindphoneTeacher = null;
    target.mCbBindphoneOrganization = null;
    target.mLlBindphoneChooseId = null;
    target.mTitleBar = null;
    target.mActivityTvBindTorletia = null;
    target.mActivityTvLoginTorletia = null;
    target.mActivityBindEtPhone = null;
    target.mActivityBindLayoutPhone = null;
    target.mEtActivityBindPhoneVeri = null;
    target.mActivityBindPhoneTvSendCode = null;
    target.mActivityBindPhoneVeri = null;
    target.mActivityBindBtnGo = null;

    // Dropping the target reference marks this binding as cleared.
    this.target = null;
  }
}
