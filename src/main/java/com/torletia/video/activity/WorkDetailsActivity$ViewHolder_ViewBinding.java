/*
 * Connects the widgets of the work-detail header to the fields of WorkDetailsActivity.ViewHolder,
 * and disconnects them again. The constructor looks up each of the sixteen views by resource id
 * inside the given source view and stores it on the target. unbind nulls the same sixteen fields
 * and then drops the target. The two calls must come in that order: a second unbind throws because
 * target is already null.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.RoundImageView;

/**
 * T is bounded by ViewHolder, so the assignments below compile against that holder's fields.
 */
public class WorkDetailsActivity$ViewHolder_ViewBinding<T extends WorkDetailsActivity.ViewHolder> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null to detect bindings that are
   * already cleared.
   */
  protected T target;

  @UiThread
  public WorkDetailsActivity$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field from the description string when
    // the id is missing from source or the view has another type, so the header layout must
    // contain every one of these ids.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.activity_workDetails_tv_time, "field 'mTvTime'", TextView.class);
    target.mTvPlayNum = Utils.findRequiredViewAsType(source, R.id.activity_workDetails_tv_playNum, "field 'mTvPlayNum'", TextView.class);
    target.mRbGood = Utils.findRequiredViewAsType(source, R.id.activity_workDetails_rb_good, "field 'mRbGood'", RadioButton.class);
    target.mTvVoteNum = Utils.findRequiredViewAsType(source, R.id.activity_workDetails_detail_tv_voteNum, "field 'mTvVoteNum'", TextView.class);
    target.mTvRank = Utils.findRequiredViewAsType(source, R.id.activity_workDetails_detail_tv_rank, "field 'mTvRank'", TextView.class);
    target.mVoteInfo = Utils.findRequiredViewAsType(source, R.id.activity_workDetails_vote_info, "field 'mVoteInfo'", RelativeLayout.class);
    target.mBtnVote = Utils.findRequiredViewAsType(source, R.id.activity_workDetails_btn_vote, "field 'mBtnVote'", Button.class);
    target.mTeamRvHeads = Utils.findRequiredViewAsType(source, R.id.activity_workDetails_team_rv_heads, "field 'mTeamRvHeads'", RecyclerView.class);
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.activity_workDetails_img_head, "field 'mImgHead'", RoundImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.activity_workDetails_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMatch = Utils.findRequiredViewAsType(source, R.id.activity_workDetails_tv_match, "field 'mTvMatch'", TextView.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.activity_workDetails_tv_author, "field 'mTvAuthor'", TextView.class);
    target.mTvTeacher = Utils.findRequiredViewAsType(source, R.id.activity_workDetails_tv_teacher, "field 'mTvTeacher'", TextView.class);
    target.mTvSchool = Utils.findRequiredViewAsType(source, R.id.activity_workDetails_tv_school, "field 'mTvSchool'", TextView.class);
    target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.activity_workDetails_tv_userId, "field 'mTvUserId'", TextView.class);
    target.mLlWorkInfo = Utils.findRequiredViewAsType(source, R.id.activity_workDetails_ll_work_info, "field 'mLlWorkInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field once into a local so the null check and the clearing below work on the same
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTime = null;
    target.mTvPlayNum = null;
    target.mRbGood = null;
    target.mTvVoteNum = null;
    target.mTvRank = null;
    target.mVoteInfo = null;
    target.mBtnVote = null;
    target.mTeamRvHeads = null;
    target.mImgHead = null;
    target.mTvTitle = null;
    target.mTvMatch = null;
    target.mTvAuthor = null;
    target.mTvTeacher = null;
    target.mTvSchool = null;
    target.mTvUserId = null;
    target.mLlWorkInfo = null;

    // Clearing target last makes any later unbind fail at the null check instead of touching the
    // holder again.
    this.target = null;
  }
}
