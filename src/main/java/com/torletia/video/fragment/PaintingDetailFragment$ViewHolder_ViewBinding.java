/*
 * Connects the header view holder of the painting detail screen to its views. The constructor
 * looks up twenty views inside the source view by id and stores each one in the holder's matching
 * field, and unbind sets the same fields back to null. The holder is kept in target between the
 * two calls, so unbind can run only once after construction.
 */
package com.torletia.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.torletia.video.R;
import com.torletia.video.customview.RoundImageView;

public class PaintingDetailFragment$ViewHolder_ViewBinding<T extends PaintingDetailFragment.ViewHolder> implements Unbinder {
  /**
   * Holder whose fields are filled in; it becomes null after unbind, which is how a second unbind
   * is detected.
   */
  protected T target;

  /**
   * Every lookup here is required: ButterKnife's Utils throws, naming the quoted field in the
   * message, when the id is missing from source or the view has another type, so the layout behind
   * source must contain all of these ids.
   */
  @UiThread
  public PaintingDetailFragment$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.activity_painting_detail_tv_time, "field 'mTvTime'", TextView.class);
    target.mTvVoteNum = Utils.findRequiredViewAsType(source, R.id.activity_painting_detail_tv_voteNum, "field 'mTvVoteNum'", TextView.class);
    target.mTvRank = Utils.findRequiredViewAsType(source, R.id.activity_painting_detail_tv_rank, "field 'mTvRank'", TextView.class);
    target.mBtnVote = Utils.findRequiredViewAsType(source, R.id.activity_painting_detail_btn_vote, "field 'mBtnVote'", Button.class);
    // The divider is typed as a plain View, so this lookup makes no type check, unlike the others.
    target.mDivider = Utils.findRequiredView(source, R.id.activity_painting_detail_divider, "field 'mDivider'");
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.activity_painting_detail_img_head, "field 'mImgHead'", RoundImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.activity_painting_detail_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvPlayNum = Utils.findRequiredViewAsType(source, R.id.activity_painting_detail_tv_playNum, "field 'mTvPlayNum'", TextView.class);
    target.mTvMatch = Utils.findRequiredViewAsType(source, R.id.activity_painting_detail_tv_match, "field 'mTvMatch'", TextView.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.activity_painting_detail_tv_author, "field 'mTvAuthor'", TextView.class);
    target.mTvTeacher = Utils.findRequiredViewAsType(source, R.id.activity_painting_detail_tv_teacher, "field 'mTvTeacher'", TextView.class);
    target.mTvSchool = Utils.findRequiredViewAsType(source, R.id.activity_painting_detail_tv_school, "field 'mTvSchool'", TextView.class);
    target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.activity_painting_detail_tv_userId, "field 'mTvUserId'", TextView.class);
    target.mTvCopy = Utils.findRequiredViewAsType(source, R.id.activity_painting_detail_tv_copy, "field 'mTvCopy'", TextView.class);
    target.mRvHeads = Utils.findRequiredViewAsType(source, R.id.activity_painting_detail_team_rv_heads, "field 'mRvHeads'", RecyclerView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.activity_painting_detail_ll_info, "field 'mLinearLayout'", LinearLayout.class);
    target.mImgPaint = Utils.findRequiredViewAsType(source, R.id.activity_painting_detail_img_work, "field 'mImgPaint'", ImageView.class);
    // The layout must declare the library's standard video player class for this id, or the typed
    // lookup fails.
    target.fragmentVideoView = Utils.findRequiredViewAsType(source, R.id.fragment_videoView, "field 'fragmentVideoView'", JZVideoPlayerStandard.class);
    target.mRbPraise = Utils.findRequiredViewAsType(source, R.id.activity_painting_detail_rb_good, "field 'mRbPraise'", RadioButton.class);
    target.mVoteInfo = Utils.findRequiredViewAsType(source, R.id.activity_painting_detail_rl_vote, "field 'mVoteInfo'", RelativeLayout.class);
  }

  /**
   * Marked CallSuper, so a subclass that overrides unbind is expected to call this version, which
   * clears these fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTime = null;
    target.mTvVoteNum = null;
    target.mTvRank = null;
    target.mBtnVote = null;
    target.mDivider = null;
    target.mImgHead = null;
    target.mTvTitle = null;
    target.mTvPlayNum = null;
    target.mTvMatch = null;
    target.mTvAuthor = null;
    target.mTvTeacher = null;
    target.mTvSchool = null;
    target.mTvUserId = null;
    target.mTvCopy = null;
    target.mRvHeads = null;
    target.mLinearLayout = null;
    target.mImgPaint = null;
    target.fragmentVideoView = null;
    target.mRbPraise = null;
    target.mVoteInfo = null;

    // Clearing the reference last drops the binding's hold on the holder and makes the check above
    // fail on any later call.
    this.target = null;
  }
}
