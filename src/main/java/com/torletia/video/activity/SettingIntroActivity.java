/*
 * Edits the user's profile introduction. Existing text arrives in the "user_info" extra, a counter
 * shows how many of 80 characters remain, and the title bar's save button sends the text to the
 * server. On success the trimmed text goes back to the caller with result code 1 and the screen
 * closes.
 */
package com.torletia.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.entity.PersonalInfoStudent;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

public class SettingIntroActivity extends BaseActivity {
	private EditText mEtDetail;
	private TextView mTvNum;
	@Override
	public int getChildView() {
		return R.layout.activity_setting_intro;
	}

	@Override
	protected void findViews() {
		mEtDetail = (EditText) findAndCastView(R.id.activity_setIntro_et_detail);
		mTvNum = (TextView) findAndCastView(R.id.activity_setIntro_tv_num);
	}

	@Override
	public void setViews(Bundle savedInstanceState) {
		mTitleBarView.setTitleText("个人简介");
		mTitleBarView.setBtnRightText("保存");
	}

	@Override
	public void registerListeners() {
		mTitleBarView.setBtnRightTextOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final String resume = mEtDetail.getText().toString().trim();
				showProgressDialog();
				// The text is saved locally before the request, so the preference holds the new
				// value even if the request fails.
				SharedPreferUtil.getInstance().setAccountResume(resume);
				PersonalInfoStudent personalInfoStudent = new PersonalInfoStudent();
				// A blank intro is sent to the server as "无", while the locally saved and returned
				// values stay empty.
				personalInfoStudent.setResume(StringUtil.isNotBlank(resume) ? resume : "无");
				MyHttpRequest.getInstance().userInfoResumeEditRequest(SettingIntroActivity.this, personalInfoStudent, new QGHttpHandler<Object>(SettingIntroActivity.this) {
					@Override
					public void onGetDataSuccess(Object data) {
						showToast("保存成功");
						// The caller receives result code 1 and reads the new text from the "data"
						// extra.
						setResult(1, new Intent().putExtra("data", resume));
						finish();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						disMissDialog();
					}
				});

			}
		});
		mEtDetail.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Remaining characters, clamped at zero: 30 typed characters show 50, and 95 show
				// 0.
				mTvNum.setText(String.valueOf(80 - s.length() > 0 ? 80 - s.length() : 0));

			}
		});
	}

	@Override
	public void doOtherEvents() {
		String intro = intent.getStringExtra("user_info");
		// The placeholder string from R.string.none is not put into the field, so the user starts
		// with an empty box.
		if (StringUtil.isNotBlank(intro) && !intro.equals(getString(R.string.none))) {
			mEtDetail.setText(intro);
			mEtDetail.setSelection(intro.length());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking expects onResume and onPause in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


}
