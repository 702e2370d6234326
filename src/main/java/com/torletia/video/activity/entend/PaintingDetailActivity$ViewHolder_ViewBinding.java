/*
 * Connects PaintingDetailActivity.ViewHolder to the header view it is built from: the constructor
 * looks up each required child by id and stores it, cast, in the matching holder field, and
 * unbind() clears those fields again. Construction must come first, and unbind() works once, since
 * a second call finds no target and throws.
 */
package com.torletia.video.activity.entend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.RoundImageView;

/**
 * Keeps the holder between construction and unbind(); a null target marks the bindings as already
 * cleared.
 */
public class PaintingDetailActivity$ViewHolder_ViewBinding implements Unbinder {
  private PaintingDetailActivity.ViewHolder target;

  /**
   * Each lookup uses the required variant, so a missing id or a view of the wrong class fails here
   * with an exception naming the field from the quoted description, rather than leaving a null
   * field to fail later. Lookups run in field order against the same source view, and the first
   * failure stops the rest.
   */
  @UiThread
  public PaintingDetailActivity$ViewHolder_ViewBinding(PaintingDetailActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.mImgThumbnail = Utils.findRequiredViewAsType(source, R.id.acyivity_painting_detail_img_thumbnail, "field 'mImgThumbnail'", ImageView.class);
    target.mVideoPlay = Utils.findRequiredViewAsType(source, R.id.acyivity_painting_detail_video_play, "field 'mVideoPlay'", ImageView.class);
    target.mFlVideo = Utils.findRequiredViewAsType(source, R.id.acyivity_painting_detail_fl_video, "field 'mFlVideo'", FrameLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.acyivity_painting_detail_tv_time, "field 'mTvTime'", TextView.class);
    target.mTvVoteNum = Utils.findRequiredViewAsType(source, R.id.acyivity_painting_detail_tv_voteNum, "field 'mTvVoteNum'", TextView.class);
    target.mTvRank = Utils.findRequiredViewAsType(source, R.id.acyivity_painting_detail_tv_rank, "field 'mTvRank'", TextView.class);
    target.mBtnVote = Utils.findRequiredViewAsType(source, R.id.acyivity_painting_detail_btn_vote, "field 'mBtnVote'", Button.class);
    target.mLlVote = Utils.findRequiredViewAsType(source, R.id.acyivity_painting_detail_ll_vote, "field 'mLlVote'", LinearLayout.class);
    // The divider is stored as a plain View, so no cast is checked for it.
    target.mDivider = Utils.findRequiredView(source, R.id.acyivity_painting_detail_divider, "field 'mDivider'");
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.acyivity_painting_detail_img_head, "field 'mImgHead'", RoundImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.acyivity_painting_detail_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMatch = Utils.findRequiredViewAsType(source, R.id.acyivity_painting_detail_tv_match, "field 'mTvMatch'", TextView.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.acyivity_painting_detail_tv_author, "field 'mTvAuthor'", TextView.class);
    target.mTvTeacher = Utils.findRequiredViewAsType(source, R.id.acyivity_painting_detail_tv_teacher, "field 'mTvTeacher'", TextView.class);
    target.mTvSchool = Utils.findRequiredViewAsType(source, R.id.acyivity_painting_detail_tv_school, "field 'mTvSchool'", TextView.class);
    target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.acyivity_painting_detail_tv_userId, "field 'mTvUserId'", TextView.class);
    target.mRvHeads = Utils.findRequiredViewAsType(source, R.id.acyivity_painting_detail_team_rv_heads, "field 'mRvHeads'", RecyclerView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.acyivity_painting_detail_ll_info, "field 'mLinearLayout'", LinearLayout.class);
    target.mImgPaint = Utils.findRequiredViewAsType(source, R.id.acyivity_painting_detail_img_work, "field 'mImgPaint'", ImageView.class);
    target.mRadioButton = Utils.findRequiredViewAsType(source, R.id.acyivity_painting_detail_rb_good, "field 'mRadioButton'", RadioButton.class);
  }

  /**
   * Drops the target reference before clearing the fields, so the guard above trips on any
   * repeated call even though the holder object itself lives on; afterwards every bound field
   * reads null.
   */
  @Override
  @CallSuper
  public void unbind() {
    PaintingDetailActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgThumbnail = null;
    target.mVideoPlay = null;
    target.mFlVideo = null;
    target.mTvTime = null;
    target.mTvVoteNum = null;
    target.mTvRank = null;
    target.mBtnVote = null;
    target.mLlVote = null;
    target.mDivider = null;
    target.mImgHead = null;
    target.mTvTitle = null;
    target.mTvMatch = null;
    target.mTvAuthor = null;
    target.mTvTeacher = null;
    target.mTvSchool = null;
    target.mTvUserId = null;
    target.mRvHeads = null;
    target.mLinearLayout = null;
    target.mImgPaint = null;
    target.mRadioButton = null;
  }
}
