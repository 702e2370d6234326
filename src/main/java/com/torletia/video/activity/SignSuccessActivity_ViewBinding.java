/*
 * Connects SignSuccessActivity's @BindView fields to the views under a given root and releases
 * them again. The constructor looks up each id in source and casts the view to the field's type;
 * the quoted field name only labels the error raised when a view is missing or of another type.
 * unbind nulls the same eight fields and then the target reference, so a second call throws
 * IllegalStateException.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.customview.TitleBarView;

/**
 * Generic over T so that a subclass of SignSuccessActivity is bound with the same field
 * assignments.
 */
public class SignSuccessActivity_ViewBinding<T extends SignSuccessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SignSuccessActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mActivitySignBtnGo = Utils.findRequiredViewAsType(source, R.id.activity_sign_btn_go, "field 'mActivitySignBtnGo'", Button.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    target.mActivityWorkUploadTvGuide = Utils.findRequiredViewAsType(source, R.id.activity_workUpload_tv_guide, "field 'mActivityWorkUploadTvGuide'", TextView.class);
    target.mActivitySignSuccessImgHead = Utils.findRequiredViewAsType(source, R.id.activity_signSuccess_img_head, "field 'mActivitySignSuccessImgHead'", RoundImageView.class);
    target.mActivitySignSuccessTvName = Utils.findRequiredViewAsType(source, R.id.activity_signSuccess_tv_name, "field 'mActivitySignSuccessTvName'", TextView.class);
    target.mActivitySignSuccessTvGroup = Utils.findRequiredViewAsType(source, R.id.activity_signSuccess_tv_group, "field 'mActivitySignSuccessTvGroup'", TextView.class);
    target.mActivitySignPaySuccessTvMoneySymbol = Utils.findRequiredViewAsType(source, R.id.activity_signPaySuccess_tv_money_symbol, "field 'mActivitySignPaySuccessTvMoneySymbol'", TextView.class);
    target.mActivitySignPaySuccessTvMoney = Utils.findRequiredViewAsType(source, R.id.activity_signPaySuccess_tv_money, "field 'mActivitySignPaySuccessTvMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActivitySignBtnGo = null;
    target.mTitleBar = null;
    target.mActivityWorkUploadTvGuide = null;
    target.mActivitySignSuccessImgHead = null;
    target.mActivitySignSuccessTvName = null;
    target.mActivitySignSuccessTvGroup = null;
    target.mActivitySignPaySuccessTvMoneySymbol = null;
    target.mActivitySignPaySuccessTvMoney = null;

    // Clearing target drops the reference to the activity and makes any later unbind fail fast.
    this.target = null;
  }
}
