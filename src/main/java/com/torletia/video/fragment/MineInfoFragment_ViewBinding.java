/*
 * Binds the six view fields of a MineInfoFragment to views found by id under a root view, and
 * nulls them again when unbind is called.
 */
package com.torletia.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.LineLinearLayout;

public class MineInfoFragment_ViewBinding<T extends MineInfoFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MineInfoFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws with the field name in its message when the id is missing or the view
        // has another type.
        target.mLineLinearLayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_layout_line, "field 'mLineLinearLayout'", LineLinearLayout.class);
        target.mLayoutAttention = Utils.findRequiredViewAsType(source, R.id.fragment_mine_layout_attention, "field 'mLayoutAttention'", LinearLayout.class);
        target.mLayoutFans = Utils.findRequiredViewAsType(source, R.id.fragment_mine_layout_fans, "field 'mLayoutFans'", LinearLayout.class);
        target.mLayoutStudentAwards = Utils.findRequiredViewAsType(source, R.id.fragment_mine_layout_student_awards, "field 'mLayoutStudentAwards'", LinearLayout.class);
        target.mAwardsHint = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_student_awards_hint, "field 'mAwardsHint'", TextView.class);
        target.mAwardsCount = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tv_student_awards_count, "field 'mAwardsCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A binding clears only once; a second unbind throws because target was nulled the first
        // time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLineLinearLayout = null;
        target.mLayoutAttention = null;
        target.mLayoutFans = null;
        target.mLayoutStudentAwards = null;
        target.mAwardsHint = null;
        target.mAwardsCount = null;

        // Dropping target releases the fragment and marks this binding as cleared.
        this.target = null;
    }
}
