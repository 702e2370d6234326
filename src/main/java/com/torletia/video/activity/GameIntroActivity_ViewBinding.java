/*
 * Binds the views of the game introduction screen's layout into fields of the target activity and
 * clears them again. The constructor finds each view by id inside the source view, checks its type
 * and stores it on the target. unbind sets the same eleven fields to null and drops the target
 * reference, so each binding can be unbound only once.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.TabLayout;

public class GameIntroActivity_ViewBinding<T extends GameIntroActivity> implements Unbinder {
  /**
   * Kept so that unbind can reach the same activity. It becomes null once unbind has run, and that
   * null is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public GameIntroActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required. If an id is absent from the layout, or its view is not of the given
    // class, ButterKnife's Utils throws with the quoted field name in its message. The layout must
    // therefore contain all eleven ids.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_introduce_tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_introduce_viewPager, "field 'mViewPager'", ViewPager.class);
    target.mBtnFinal = Utils.findRequiredViewAsType(source, R.id.activity_introduce_btn_final, "field 'mBtnFinal'", Button.class);
    target.mSp = Utils.findRequiredViewAsType(source, R.id.activity_introduce_sp, "field 'mSp'", Space.class);
    target.mBtnProcess = Utils.findRequiredViewAsType(source, R.id.activity_introduce_btn_process, "field 'mBtnProcess'", Button.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.activity_introduce_layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    target.mLlLayoutBottom = Utils.findRequiredViewAsType(source, R.id.activity_introduce_ll_layout_bottom, "field 'mLlLayoutBottom'", LinearLayout.class);
    target.mTvAward = Utils.findRequiredViewAsType(source, R.id.activity_introduce_tv_award, "field 'mTvAward'", TextView.class);
    target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.activity_introduce_btn_close, "field 'mBtnClose'", Button.class);
    target.mFlAward = Utils.findRequiredViewAsType(source, R.id.activity_introduce_fl_award, "field 'mFlAward'", FrameLayout.class);
    target.mActivityIntroduceIvCollect = Utils.findRequiredViewAsType(source, R.id.activity_introduce_iv_collect, "field 'mActivityIntroduceIvCollect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mBtnFinal = null;
    target.mSp = null;
    target.mBtnProcess = null;
    target.mLayoutBottom = null;
    target.mLlLayoutBottom = null;
    target.mTvAward = null;
    target.mBtnClose = null;
    target.mFlAward = null;
    target.mActivityIntroduceIvCollect = null;

    this.target = null;
  }
}
