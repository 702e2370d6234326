/*
 * Connects HomeOrganizationActivity's annotated fields to views found under a root view and
 * installs the student-count click handler; unbind reverses both. The constructor looks up each id
 * as required and assigns it to the target's package-visible field. The student view is also kept
 * in its own field so unbind can detach its listener. Only one unbind call succeeds, because
 * target is cleared last and a second call finds it null.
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

public class HomeOrganizationActivity_ViewBinding<T extends HomeOrganizationActivity> implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets it to null, and that null also marks the
     * bindings as already cleared.
     */
    protected T target;

    /**
     * Kept so that unbind can remove the click listener installed in the constructor.
     */
    private View viewTvStudent;

    @UiThread
    public HomeOrganizationActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or the view is not of the
        // given class; the quoted string names the field in that error.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_homeTea_tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mImgHead = Utils.findRequiredViewAsType(source, R.id.fragment_mine_img_head, "field 'mImgHead'", RoundImageView.class);
        target.mTvNick = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_nick, "field 'mTvNick'", TextView.class);
        target.mTvRole = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_role, "field 'mTvRole'", TextView.class);
        target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_location, "field 'mTvLocation'", TextView.class);
        target.mTvTag = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_tag, "field 'mTvTag'", TextView.class);
        target.mTvAttention = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_attention, "field 'mTvAttention'", TextView.class);
        target.mTvFans = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_fans, "field 'mTvFans'", TextView.class);
        // The student view is found once, then both cast into mTvStudent and given the click
        // listener, which is why the description names both the field and the method.
        View view = Utils.findRequiredView(source, R.id.fragment_mine_tv_student, "field 'mTvStudent' and method 'onViewClicked'");
        target.mTvStudent = Utils.castView(view, R.id.fragment_mine_tv_student, "field 'mTvStudent'", TextView.class);
        viewTvStudent = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another
        // before forwarding it to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mTvAward = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_award, "field 'mTvAward'", TextView.class);
        // Fields typed as plain View use findRequiredView, which does no class check.
        target.mMockBlank = Utils.findRequiredView(source, R.id.mock_blank, "field 'mMockBlank'");
        target.mDivider1 = Utils.findRequiredView(source, R.id.fragment_mine_divider1, "field 'mDivider1'");
        target.mDivider2 = Utils.findRequiredView(source, R.id.fragment_mine_divider2, "field 'mDivider2'");
        target.mDivider3 = Utils.findRequiredView(source, R.id.fragment_mine_divider3, "field 'mDivider3'");
        target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_edit, "field 'mTvEdit'", TextView.class);
        target.mExpandableText = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'mExpandableText'", ExpandTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulls every bound field so the activity no longer holds its views after unbinding.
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
        target.mDivider3 = null;
        target.mTvEdit = null;
        target.mExpandableText = null;

        // Detaches the listener before dropping the reference, so the view stops calling back into
        // the target.
        viewTvStudent.setOnClickListener(null);
        viewTvStudent = null;

        // Cleared last so that a repeated unbind hits the check above.
        this.target = null;
    }
}
