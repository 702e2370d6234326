/*
 * Binds SignInfoUnifiedActivity's views to its fields and clears them again, following
 * ButterKnife's Unbinder pattern. The constructor looks up each view by id under source, checks
 * its type and stores it in the matching field of the target. unbind later sets each of those same
 * fields, and then the stored target, to null. unbind has to follow construction and can succeed
 * once only, because a second call finds target null and throws.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.SignInfoEditText;

public class SignInfoUnifiedActivity_ViewBinding<T extends SignInfoUnifiedActivity> implements Unbinder {
  /**
   * Kept so that unbind reaches the same object; a null value marks the bindings as already
   * cleared.
   */
  protected T target;

  @UiThread
  public SignInfoUnifiedActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvActivityApplypoint = Utils.findRequiredViewAsType(source, R.id.tv_activity_applypoint, "field 'mTvActivityApplypoint'", TextView.class);
    target.mLlActivityApplypoint = Utils.findRequiredViewAsType(source, R.id.ll_activity_applypoint, "field 'mLlActivityApplypoint'", LinearLayout.class);
    target.mSeSchool = Utils.findRequiredViewAsType(source, R.id.tv_activity_signInfo_school, "field 'mSeSchool'", TextView.class);
    target.mLlActivitySignInfoSchool = Utils.findRequiredViewAsType(source, R.id.ll_activity_signInfo_school, "field 'mLlActivitySignInfoSchool'", LinearLayout.class);
    target.mCbAgree = Utils.findRequiredViewAsType(source, R.id.activity_signInfo_cb_agree, "field 'mCbAgree'", CheckBox.class);
    target.mTvCpDetail = Utils.findRequiredViewAsType(source, R.id.activity_signInfo_tv_cpDetail, "field 'mTvCpDetail'", TextView.class);
    // The sign-info entry rows bind to the custom SignInfoEditText, while the other views use
    // plain Android widgets.
    target.mSeName = Utils.findRequiredViewAsType(source, R.id.activity_signInfo_se_name, "field 'mSeName'", SignInfoEditText.class);
    target.mSeSex = Utils.findRequiredViewAsType(source, R.id.activity_signInfo_se_sex, "field 'mSeSex'", SignInfoEditText.class);
    target.mSePhone = Utils.findRequiredViewAsType(source, R.id.activity_signInfo_se_phone, "field 'mSePhone'", SignInfoEditText.class);
    target.mSeCard = Utils.findRequiredViewAsType(source, R.id.activity_signInfo_se_card, "field 'mSeCard'", SignInfoEditText.class);
    target.mSeDate = Utils.findRequiredViewAsType(source, R.id.activity_signInfo_se_date, "field 'mSeDate'", SignInfoEditText.class);
    target.mSeTeacher = Utils.findRequiredViewAsType(source, R.id.activity_signInfo_se_teacher, "field 'mSeTeacher'", SignInfoEditText.class);
    target.mSeTeacherPhone = Utils.findRequiredViewAsType(source, R.id.activity_signInfo_se_teacherPhone, "field 'mSeTeacherPhone'", SignInfoEditText.class);
    target.mSeNote = Utils.findRequiredViewAsType(source, R.id.activity_signInfo_se_note, "field 'mSeNote'", SignInfoEditText.class);
    target.mSePreliminary = Utils.findRequiredViewAsType(source, R.id.activity_signInfo_se_preliminary, "field 'mSePreliminary'", SignInfoEditText.class);
    target.mSeFinal = Utils.findRequiredViewAsType(source, R.id.activity_signInfo_se_final, "field 'mSeFinal'", SignInfoEditText.class);
    target.mRlImgCard2 = Utils.findRequiredViewAsType(source, R.id.activity_signInfo_rl_img_card2, "field 'mRlImgCard2'", RelativeLayout.class);
    target.mImgCard2TvTip = Utils.findRequiredViewAsType(source, R.id.activity_signInfo_img_card2_tv_tip, "field 'mImgCard2TvTip'", TextView.class);
    target.mRlImgCard1 = Utils.findRequiredViewAsType(source, R.id.activity_signInfo_rl_img_card1, "field 'mRlImgCard1'", RelativeLayout.class);
    target.mImgCard1TvTip = Utils.findRequiredViewAsType(source, R.id.activity_signInfo_img_card1_tv_tip, "field 'mImgCard1TvTip'", TextView.class);
    target.mRlImgHead = Utils.findRequiredViewAsType(source, R.id.activity_signInfo_rl_img_head, "field 'mRlImgHead'", RelativeLayout.class);
    target.mLlEtAddress = Utils.findRequiredViewAsType(source, R.id.activity_signInfo_ll_et_address, "field 'mLlEtAddress'", LinearLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.activity_signInfo_scroll_root, "field 'mRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvActivityApplypoint = null;
    target.mLlActivityApplypoint = null;
    target.mSeSchool = null;
    target.mLlActivitySignInfoSchool = null;
    target.mCbAgree = null;
    target.mTvCpDetail = null;
    target.mSeName = null;
    target.mSeSex = null;
    target.mSePhone = null;
    target.mSeCard = null;
    target.mSeDate = null;
    target.mSeTeacher = null;
    target.mSeTeacherPhone = null;
    target.mSeNote = null;
    target.mSePreliminary = null;
    target.mSeFinal = null;
    target.mRlImgCard2 = null;
    target.mImgCard2TvTip = null;
    target.mRlImgCard1 = null;
    target.mImgCard1TvTip = null;
    target.mRlImgHead = null;
    target.mLlEtAddress = null;
    target.mRoot = null;

    // Cleared last so the binding no longer holds the activity, and any later call hits the guard
    // above.
    this.target = null;
  }
}
