/*
 * Connects the views of a PaintingDetailFragment layout to that fragment's fields, then releases
 * them. The constructor looks up thirteen views by id under the given root and stores each one on
 * the target. ButterKnife's findRequiredViewAsType throws when a view is missing or has another
 * type, and the message names the field. unbind nulls the same fields and drops the target, so it
 * can run only once per binding.
 */
package com.torletia.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.VoiceButton;

public class PaintingDetailFragment_ViewBinding<T extends PaintingDetailFragment> implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * Runs on the UI thread; source must be the root that contains every id looked up below.
   */
  @UiThread
  public PaintingDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted string only labels the field in the error message when the lookup fails.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_painting_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_painting_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCbVoice = Utils.findRequiredViewAsType(source, R.id.fragment_painting_cb_voice, "field 'mCbVoice'", CheckBox.class);
    target.mBtnRecord = Utils.findRequiredViewAsType(source, R.id.fragment_painting_comment_btn_record, "field 'mBtnRecord'", VoiceButton.class);
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.fragment_painting_et_comment, "field 'mEtComment'", EditText.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.fragment_painting_btn_send, "field 'mBtnSend'", Button.class);
    target.mIvRecordingHint = Utils.findRequiredViewAsType(source, R.id.ivRecordingHint, "field 'mIvRecordingHint'", ImageView.class);
    target.mLlFragmentPaintingCbVoice = Utils.findRequiredViewAsType(source, R.id.ll_fragment_painting_cb_voice, "field 'mLlFragmentPaintingCbVoice'", LinearLayout.class);
    target.mTvDetailsFuncPraise = Utils.findRequiredViewAsType(source, R.id.tvDetailsFuncPraise, "field 'mTvDetailsFuncPraise'", TextView.class);
    target.mTvDetailsFuncComment = Utils.findRequiredViewAsType(source, R.id.tvDetailsFuncComment, "field 'mTvDetailsFuncComment'", TextView.class);
    target.mTvDetailsFuncCollect = Utils.findRequiredViewAsType(source, R.id.tvDetailsFuncCollect, "field 'mTvDetailsFuncCollect'", TextView.class);
    target.mllDetailsFuncDelete = Utils.findRequiredViewAsType(source, R.id.llDetailsFuncDelete, "field 'mllDetailsFuncDelete'", LinearLayout.class);
    target.mllDetailsFunc = Utils.findRequiredViewAsType(source, R.id.llDetailsFunc, "field 'mllDetailsFunc'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the fragment's references to each view, in the same order the constructor set them.
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mCbVoice = null;
    target.mBtnRecord = null;
    target.mEtComment = null;
    target.mBtnSend = null;
    target.mIvRecordingHint = null;
    target.mLlFragmentPaintingCbVoice = null;
    target.mTvDetailsFuncPraise = null;
    target.mTvDetailsFuncComment = null;
    target.mTvDetailsFuncCollect = null;
    target.mllDetailsFuncDelete = null;
    target.mllDetailsFunc = null;

    // Clearing target is what makes a later unbind fail.
    this.target = null;
  }
}
