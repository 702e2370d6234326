/*
 * Connects the AccountBindActivity view fields to their layout views and clears them again. The
 * constructor looks up each of the five ids in the source view and casts it, failing if a view is
 * missing or is of another type. unbind nulls the same fields and drops the target.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.TitleBarView;

public class AccountBindActivity_ViewBinding<T extends AccountBindActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AccountBindActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvBindWeChatName = Utils.findRequiredViewAsType(source, R.id.tvBindWeChatName, "field 'mTvBindWeChatName'", TextView.class);
    target.mTvActivityWechatNoBind = Utils.findRequiredViewAsType(source, R.id.tv_activity_wechat_no_bind, "field 'mTvActivityWechatNoBind'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    target.mTvActivityWechatBind = Utils.findRequiredViewAsType(source, R.id.tv_activity_wechat_bind, "field 'mTvActivityWechatBind'", TextView.class);
    target.mLlActivityWechatBind = Utils.findRequiredViewAsType(source, R.id.ll_activity_wechat_bind, "field 'mLlActivityWechatBind'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvBindWeChatName = null;
    target.mTvActivityWechatNoBind = null;
    target.mTitleBar = null;
    target.mTvActivityWechatBind = null;
    target.mLlActivityWechatBind = null;

    this.target = null;
  }
}
