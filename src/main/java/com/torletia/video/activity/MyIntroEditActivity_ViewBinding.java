/*
 * Looks up seven views by id under a root view and assigns them to the matching fields of a
 * MyIntroEditActivity, then nulls them again on unbind. The constructor runs on the UI thread
 * before the fields are used, and unbind may run only once.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;

public class MyIntroEditActivity_ViewBinding<T extends MyIntroEditActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyIntroEditActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view with this id exists under source or it has another
    // type; the quoted field name goes into that error message.
    target.mIvTitleBg = Utils.findRequiredViewAsType(source, R.id.iv_title_bg, "field 'mIvTitleBg'", ImageView.class);
    target.mIvTitleLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left_back, "field 'mIvTitleLeftBack'", ImageView.class);
    target.mLlTitleLeftBack = Utils.findRequiredViewAsType(source, R.id.ll_title_left_back, "field 'mLlTitleLeftBack'", LinearLayout.class);
    target.mTitleNameText = Utils.findRequiredViewAsType(source, R.id.title_name_text, "field 'mTitleNameText'", TextView.class);
    target.mTvTitleRightText = Utils.findRequiredViewAsType(source, R.id.tv_title_right_text, "field 'mTvTitleRightText'", TextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    target.mEtMyIntroEdit = Utils.findRequiredViewAsType(source, R.id.etMyIntroEdit, "field 'mEtMyIntroEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvTitleBg = null;
    target.mIvTitleLeftBack = null;
    target.mLlTitleLeftBack = null;
    target.mTitleNameText = null;
    target.mTvTitleRightText = null;
    target.mTitleLayout = null;
    target.mEtMyIntroEdit = null;

    // Dropping the reference releases the activity and arms the check above.
    this.target = null;
  }
}
