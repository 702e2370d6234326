/*
 * Connects three views from a layout to fields of a CommentWorkActivity and later clears them. The
 * constructor looks up each view by id inside the given source view and assigns it. unbind sets
 * the same fields to null and drops the target. A second unbind call hits the null target and
 * throws, so each binding can be unbound only once.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;

public class CommentWorkActivity_ViewBinding<T extends CommentWorkActivity> implements Unbinder {
	/**
	 * Holds the activity until unbind runs. A null value marks a binding that has already been
	 * cleared, which is the condition the guard in unbind checks.
	 */
	protected T target;

	@UiThread
	public CommentWorkActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.mRlCommentWorkHead = Utils.findRequiredViewAsType(source, R.id.rl_commentWork_head, "field 'mRlCommentWorkHead'", RelativeLayout.class);
		target.mLlName = Utils.findRequiredViewAsType(source, R.id.activity_commentWork_ll_name, "field 'mLlName'", LinearLayout.class);
		target.mIvRecordingHint = Utils.findRequiredViewAsType(source, R.id.ivRecordingHint, "field 'mIvRecordingHint'", ImageView.class);
	}

	@Override
	@CallSuper public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mRlCommentWorkHead = null;
		target.mLlName = null;
		target.mIvRecordingHint = null;

		this.target = null;
	}
}
