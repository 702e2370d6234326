/*
 * Binds a MineFragment to the views in its layout. The constructor finds twenty views in the
 * fragment's root view and assigns each one to the matching field. unbind() sets all twenty fields
 * back to null and forgets the fragment. MineFragment creates this binding through
 * ButterKnife.bind in onCreateView and releases it in onDestroyView, so the fields are non-null
 * only between those two calls. MineFragment's server callback relies on mTvNick becoming null
 * here to tell that its view is gone.
 */
package com.torletia.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.RoundImageView;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * This is kept only until unbind(). A null value marks a binding that has already been cleared.
   */
  protected T target;

  @UiThread
  public MineFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required. A missing id, or a view of another class, makes the constructor
    // throw with the field name in the message. If a view's type changes in the layout, the field
    // type in MineFragment must change to match.
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.fragment_mine_img_head, "field 'mImgHead'", RoundImageView.class);
    target.mTvNick = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_nick, "field 'mTvNick'", TextView.class);
    target.mIvTitleSet = Utils.findRequiredViewAsType(source, R.id.iv_title_set, "field 'mIvTitleSet'", RelativeLayout.class);
    target.mBadgeViewMsg = Utils.findRequiredViewAsType(source, R.id.tvfragmentMeMessageNum, "field 'mBadgeViewMsg'", TextView.class);
    target.mLlTitleRightImg = Utils.findRequiredViewAsType(source, R.id.ll_title_right_img, "field 'mLlTitleRightImg'", RelativeLayout.class);
    target.mRlFragmengMeHead = Utils.findRequiredViewAsType(source, R.id.rlFragmengMeHead, "field 'mRlFragmengMeHead'", RelativeLayout.class);
    target.mFragmentMineLayoutTeacher = Utils.findRequiredViewAsType(source, R.id.fragment_mine_layout_teacher, "field 'mFragmentMineLayoutTeacher'", LinearLayout.class);
    target.mFragmentMineLayoutStudent = Utils.findRequiredViewAsType(source, R.id.fragment_mine_layout_student, "field 'mFragmentMineLayoutStudent'", LinearLayout.class);
    target.mFragmentMineTvGame = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_game, "field 'mFragmentMineTvGame'", TextView.class);
    target.mFragmentMineLayoutGame = Utils.findRequiredViewAsType(source, R.id.fragment_mine_layout_game, "field 'mFragmentMineLayoutGame'", LinearLayout.class);
    target.mFragmentMineLayoutCollection = Utils.findRequiredViewAsType(source, R.id.fragment_mine_layout_collection, "field 'mFragmentMineLayoutCollection'", LinearLayout.class);
    target.mFragmentMineLayoutEvaluation = Utils.findRequiredViewAsType(source, R.id.fragment_mine_layout_evaluation, "field 'mFragmentMineLayoutEvaluation'", LinearLayout.class);
    target.mFragmentMineLayoutVideo = Utils.findRequiredViewAsType(source, R.id.fragment_mine_layout_video, "field 'mFragmentMineLayoutVideo'", LinearLayout.class);
    target.mFragmentMineLayoutAssistant = Utils.findRequiredViewAsType(source, R.id.fragment_mine_layout_assistant, "field 'mFragmentMineLayoutAssistant'", LinearLayout.class);
    target.mFragmentMineLayoutShare = Utils.findRequiredViewAsType(source, R.id.fragment_mine_layout_share, "field 'mFragmentMineLayoutShare'", LinearLayout.class);
    target.mTvEvaluationMessageNum = Utils.findRequiredViewAsType(source, R.id.tvEvaluationMessageNum, "field 'mTvEvaluationMessageNum'", TextView.class);
    target.mTvHelperMessageNum = Utils.findRequiredViewAsType(source, R.id.tvHelperMessageNum, "field 'mTvHelperMessageNum'", TextView.class);
    target.mMTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mMTitleBar'", RelativeLayout.class);
    target.mLLfragmentMeHead = Utils.findRequiredViewAsType(source, R.id.LLfragmentMeHead, "field 'mLLfragmentMeHead'", LinearLayout.class);
    target.mOrCertification = Utils.findRequiredViewAsType(source, R.id.fragment_mine_layout_organization_certification, "field 'mOrCertification'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind. MineFragment calls unbind() once in each onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgHead = null;
    // Setting mTvNick to null is what lets MineFragment's late server response see that the view
    // is gone and skip setView.
    target.mTvNick = null;
    target.mIvTitleSet = null;
    target.mBadgeViewMsg = null;
    target.mLlTitleRightImg = null;
    target.mRlFragmengMeHead = null;
    target.mFragmentMineLayoutTeacher = null;
    target.mFragmentMineLayoutStudent = null;
    target.mFragmentMineTvGame = null;
    target.mFragmentMineLayoutGame = null;
    target.mFragmentMineLayoutCollection = null;
    target.mFragmentMineLayoutEvaluation = null;
    target.mFragmentMineLayoutVideo = null;
    target.mFragmentMineLayoutAssistant = null;
    target.mFragmentMineLayoutShare = null;
    target.mTvEvaluationMessageNum = null;
    target.mTvHelperMessageNum = null;
    target.mMTitleBar = null;
    target.mLLfragmentMeHead = null;
    target.mOrCertification = null;

    // Drops the fragment reference, so this binding no longer keeps the fragment reachable after
    // its view is destroyed.
    this.target = null;
  }
}
