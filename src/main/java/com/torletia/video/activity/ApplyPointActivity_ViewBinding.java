/*
 * Wires ApplyPointActivity's eight @BindView fields to their views and clears them again. The
 * constructor looks up each view by id in source and assigns it to the target's field. unbind sets
 * every one of those fields to null and then drops the target, so the view references are
 * released.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.TitleBarView;

public class ApplyPointActivity_ViewBinding<T extends ApplyPointActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ApplyPointActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is missing from the layout or the view is
        // not of the given class. The quoted field name is used only in that error message.
        target.mBtnApplyPoint = Utils.findRequiredViewAsType(source, R.id.btnApplyPoint, "field 'mBtnApplyPoint'", Button.class);
        target.mEtSearchText = Utils.findRequiredViewAsType(source, R.id.etSearchText, "field 'mEtSearchText'", EditText.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_common_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
        target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'mTvNoData'", TextView.class);
        target.mRvApplyPoint = Utils.findRequiredViewAsType(source, R.id.rvApplyPoint, "field 'mRvApplyPoint'", RecyclerView.class);
        target.tvApplyPointTextHint = Utils.findRequiredViewAsType(source, R.id.tvApplyPointTextHint, "field 'tvApplyPointTextHint'", TextView.class);
        target.tvApplyPointTitle = Utils.findRequiredViewAsType(source, R.id.tvApplyPointTitle, "field 'tvApplyPointTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBtnApplyPoint = null;
        target.mEtSearchText = null;
        target.mSwipeRefreshLayout = null;
        target.mTitleBar = null;
        target.mTvNoData = null;
        target.mRvApplyPoint = null;
        target.tvApplyPointTextHint = null;
        target.tvApplyPointTitle = null;

        this.target = null;
    }
}
