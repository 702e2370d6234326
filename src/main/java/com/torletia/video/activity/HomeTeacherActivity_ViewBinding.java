/*
 * Connects HomeTeacherActivity's annotated fields and its click handler to the views of a given
 * source view. The constructor looks up each required view by id, casts it to the field's type and
 * assigns it to the target, and it attaches a debounced listener that forwards student-count
 * clicks to onViewClicked. unbind reverses this by clearing every field and the listener, and it
 * may run only once.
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

public class HomeTeacherActivity_ViewBinding<T extends HomeTeacherActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listener that was set on it.
   */
  private View studentView;

  @UiThread
  public HomeTeacherActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_homeTea_tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.fragment_mine_img_head, "field 'mImgHead'", RoundImageView.class);
    target.mTvNick = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_nick, "field 'mTvNick'", TextView.class);
    target.mTvRole = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_role, "field 'mTvRole'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_location, "field 'mTvLocation'", TextView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_tag, "field 'mTvTag'", TextView.class);
    target.mTvAttention = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_attention, "field 'mTvAttention'", TextView.class);
    target.mTvFans = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_fans, "field 'mTvFans'", TextView.class);
    // Looked up as a plain View and cast separately because the same view serves both a field and
    // the click method, and the raw view is kept for unbinding.
    View view = Utils.findRequiredView(source, R.id.fragment_mine_tv_student, "field 'mTvStudent' and method 'onViewClicked'");
    target.mTvStudent = Utils.castView(view, R.id.fragment_mine_tv_student, "field 'mTvStudent'", TextView.class);
    studentView = view;
    // DebouncingOnClickListener drops a click that follows another one too closely, so
    // onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvAward = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_award, "field 'mTvAward'", TextView.class);
    target.mMockBlank = Utils.findRequiredView(source, R.id.mock_blank, "field 'mMockBlank'");
    target.mDivider1 = Utils.findRequiredView(source, R.id.fragment_mine_divider1, "field 'mDivider1'");
    target.mDivider2 = Utils.findRequiredView(source, R.id.fragment_mine_divider2, "field 'mDivider2'");
    target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_edit, "field 'mTvEdit'", TextView.class);
    target.mExpandableText = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'mExpandableText'", ExpandTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of silently passing, since the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mImgHead = null;
    target.mTvNick = null;
    target.mTvRole = null;
    target.mTvLocation = null;
    target.mTvTag = null;
    target.mTvAttention = null;
    target.mTvFans = null;
    target.mTvStudent = null;
    target.mTvAward = null;
    target.mMockBlank = null;
    target.mDivider1 = null;
    target.mDivider2 = null;
    target.mTvEdit = null;
    target.mExpandableText = null;

    // Removing the listener drops its reference to the target, so the activity is no longer
    // reachable through this view.
    studentView.setOnClickListener(null);
    studentView = null;

    this.target = null;
  }
}
