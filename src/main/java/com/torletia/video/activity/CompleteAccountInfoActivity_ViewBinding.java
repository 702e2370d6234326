/*
 * Binds the nine view fields of CompleteAccountInfoActivity and sends clicks on the head image,
 * skip button and complete button to its onViewClicked. The three clickable views are kept in
 * their own fields so that unbind can remove their listeners before clearing the target. Like any
 * binding, unbind throws if it is called a second time.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torletia.video.R;

public class CompleteAccountInfoActivity_ViewBinding<T extends CompleteAccountInfoActivity> implements Unbinder {
	protected T target;

	/**
	 * These three references exist only so unbind can detach the click listeners it installed.
	 */
	private View headClickView;
	private View skipClickView;
	private View completeClickView;

	@UiThread
	public CompleteAccountInfoActivity_ViewBinding(T target, View source) {
		this.target = target;

		View view;
		// The view is looked up as a plain View first because it serves both as the field value
		// and as the click source. castView then checks that it is an ImageView.
		view = Utils.findRequiredView(source, R.id.activity_complete_info_iv_head, "field 'mIvHead' and method 'onViewClicked'");
		target.mIvHead = Utils.castView(view, R.id.activity_complete_info_iv_head, "field 'mIvHead'", ImageView.class);
		headClickView = view;
		// ButterKnife's debouncing listener drops a click that arrives too soon after another,
		// then forwards the click to onViewClicked.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.mIvCamera = Utils.findRequiredViewAsType(source, R.id.activity_complete_info_iv_camera, "field 'mIvCamera'", ImageView.class);
		target.mEtNickname = Utils.findRequiredViewAsType(source, R.id.activity_complete_info_et_nickname, "field 'mEtNickname'", EditText.class);
		target.mEtRealName = Utils.findRequiredViewAsType(source, R.id.activity_complete_info_et_realName, "field 'mEtRealName'", EditText.class);
		target.mRbSexMale = Utils.findRequiredViewAsType(source, R.id.activity_complete_info_rb_sex_male, "field 'mRbSexMale'", RadioButton.class);
		target.mRbSexFemale = Utils.findRequiredViewAsType(source, R.id.activity_complete_info_rb_sex_female, "field 'mRbSexFemale'", RadioButton.class);
		target.mRgSex = Utils.findRequiredViewAsType(source, R.id.activity_complete_info_rg_sex, "field 'mRgSex'", RadioGroup.class);
		view = Utils.findRequiredView(source, R.id.activity_register_btn_skip, "field 'mBtnSkip' and method 'onViewClicked'");
		target.mBtnSkip = Utils.castView(view, R.id.activity_register_btn_skip, "field 'mBtnSkip'", Button.class);
		skipClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.activity_register_btn_complete, "field 'mBtnComplete' and method 'onViewClicked'");
		target.mBtnComplete = Utils.castView(view, R.id.activity_register_btn_complete, "field 'mBtnComplete'", Button.class);
		completeClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	@CallSuper public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mIvHead = null;
		target.mIvCamera = null;
		target.mEtNickname = null;
		target.mEtRealName = null;
		target.mRbSexMale = null;
		target.mRbSexFemale = null;
		target.mRgSex = null;
		target.mBtnSkip = null;
		target.mBtnComplete = null;

		// Removing the listeners stops the views from holding references back to the target after
		// unbinding.
		headClickView.setOnClickListener(null);
		headClickView = null;
		skipClickView.setOnClickListener(null);
		skipClickView = null;
		completeClickView.setOnClickListener(null);
		completeClickView = null;

		this.target = null;
	}
}
