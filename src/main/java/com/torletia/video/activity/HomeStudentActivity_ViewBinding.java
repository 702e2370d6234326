/*
 * Pulls the profile header views of HomeStudentActivity out of source: avatar, nickname, location,
 * role, counters, bio text, tag, dividers and tabs. It also routes clicks on the student label to
 * the activity's onViewClicked. unbind nulls every bound field, detaches that one click listener
 * and finally drops the target, so it can run only once. The extra view field exists because the
 * listener must be removed from the same view it was set on.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.ExpandTextView;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.customview.TabLayout;

/**
 * Binds HomeStudentActivity's @BindView fields and @OnClick method from its layout; unbind
 * clears them.
 */
public class HomeStudentActivity_ViewBinding<T extends HomeStudentActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the student label as a plain View so unbind can remove its listener even after
   * mTvStudent has been nulled.
   */
  private View viewFragmentMineTvStudent;

  @UiThread
  public HomeStudentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMockBlank = Utils.findRequiredViewAsType(source, R.id.mock_blank, "field 'mMockBlank'", View.class);
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.fragment_mine_img_head, "field 'mImgHead'", RoundImageView.class);
    target.mTvNick = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_nick, "field 'mTvNick'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_location, "field 'mTvLocation'", TextView.class);
    target.mTvRole = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_role, "field 'mTvRole'", TextView.class);
    // Looked up untyped first because the same view serves two bindings, the typed field below and
    // the click listener; the error text names both.
    view = Utils.findRequiredView(source, R.id.fragment_mine_tv_student, "field 'mTvStudent' and method 'onViewClicked'");
    target.mTvStudent = Utils.castView(view, R.id.fragment_mine_tv_student, "field 'mTvStudent'", TextView.class);
    viewFragmentMineTvStudent = view;
    // Butterknife's debouncing listener ignores further clicks until a reset it posts to the main
    // thread has run, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed along, letting onViewClicked tell which view fired.
        target.onViewClicked(p0);
      }
    });
    target.mTvAward = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_award, "field 'mTvAward'", TextView.class);
    target.mTvFans = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_fans, "field 'mTvFans'", TextView.class);
    target.mTvAttention = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_attention, "field 'mTvAttention'", TextView.class);
    target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_edit, "field 'mTvEdit'", TextView.class);
    target.mExpandableText = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'mExpandableText'", ExpandTextView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_tag, "field 'mTvTag'", TextView.class);
    target.mDivider1 = Utils.findRequiredViewAsType(source, R.id.fragment_mine_divider1, "field 'mDivider1'", View.class);
    target.mDivider2 = Utils.findRequiredViewAsType(source, R.id.fragment_mine_divider2, "field 'mDivider2'", View.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_homeStu_tabLayout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMockBlank = null;
    target.mImgHead = null;
    target.mTvNick = null;
    target.mTvLocation = null;
    target.mTvRole = null;
    target.mTvStudent = null;
    target.mTvAward = null;
    target.mTvFans = null;
    target.mTvAttention = null;
    target.mTvEdit = null;
    target.mExpandableText = null;
    target.mTvTag = null;
    target.mDivider1 = null;
    target.mDivider2 = null;
    target.mTabLayout = null;

    // The listener captures target, so leaving it in place would let the label keep the activity
    // reachable after unbinding.
    viewFragmentMineTvStudent.setOnClickListener(null);
    viewFragmentMineTvStudent = null;

    this.target = null;
  }
}
