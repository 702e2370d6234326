/*
 * Shows one person's résumé text in a single TextView. The data comes from the "Personal"
 * argument, from notifyDataChange, or from a network request made on each resume. When nothing is
 * cached, onResume picks the request by host activity: MainActivity asks for the signed-in
 * account, and the three home activities ask for the "ruid" argument. Fetched results are shown
 * but not stored, so each resume fetches again.
 */
package com.torletia.video.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.activity.HomeOrganizationActivity;
import com.torletia.video.activity.HomeStudentActivity;
import com.torletia.video.activity.HomeTeacherActivity;
import com.torletia.video.activity.MainActivity;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.entity.Personal;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;

public class MineIntroduceFragment extends BaseFragment {

	private Personal mPersonal;

	public MineIntroduceFragment() {
	}

	@Override
	public void setArguments(Bundle bundle) {
		super.setArguments(bundle);
		// If the bundle has no "Personal" entry, mPersonal stays null and onResume falls back to a
		// network fetch.
		mPersonal = (Personal) bundle.getSerializable("Personal");
	}

	@Override
	public int getLayout() {
		return R.layout.fragment_mine_introduce;
	}

	@Override
	public void setViews(Bundle savedInstanceState) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// A cached Personal skips every request below and is shown directly.
		if (mPersonal == null) {
			// With no login there is no account to fetch, so the text is cleared.
			if (!SharedPreferUtil.getInstance().isLogined()) {
				((TextView) findAndCast(R.id.fragment_mine_tv_introduce))
						.setText("");
			} else if (getActivity().getClass()
					.equals(MainActivity.class)) {
				// For the signed-in account, the student check decides which endpoint receives the
				// account uid.
				if (isStudent()) {
					MyHttpRequest.getInstance().childPersonalRequest(
							getActivity(), getAccountUid(),
							new QGHttpHandler<Personal>(getActivity()) {
								@Override
								public void onGetDataSuccess(Personal personal) {
									showUser(personal);
								}
							});
				} else {
					MyHttpRequest.getInstance().teacherPersonalRequest(
							getActivity(), getAccountUid(),
							new QGHttpHandler<Personal>(getActivity()) {
								@Override
								public void onGetDataSuccess(Personal personal) {
									showUser(personal);
								}
							});
				}
			} else if (getActivity().getClass() == HomeStudentActivity.class) {
				// These hosts show someone else's page, so they need a "ruid" argument.
				MyHttpRequest.getInstance().childPersonalRequest(getActivity(),
						getArguments().getString("ruid"),
						new QGHttpHandler<Personal>(getActivity()) {
							@Override
							public void onGetDataSuccess(Personal personal) {
								showUser(personal);
							}
						});
			} else if (getActivity().getClass().equals(
					HomeTeacherActivity.class)) {
				MyHttpRequest.getInstance().teacherPersonalRequest(getActivity(),
						getArguments().getString("ruid"),
						new QGHttpHandler<Personal>(getActivity()) {
							@Override
							public void onGetDataSuccess(Personal personal) {
								showUser(personal);
							}
						});
			} else if (getActivity().getClass().equals(HomeOrganizationActivity.class)) {
				MyHttpRequest.getInstance().institutionPersonalRequest(getActivity(),
						getArguments().getString("ruid"),
						new QGHttpHandler<Personal>(getActivity()) {
							@Override
							public void onGetDataSuccess(Personal personal) {
								showUser(personal);
							}
						});
			}
		} else {
			showUser(mPersonal);
		}
	}

	private void showUser(Personal personal) {
		// An empty résumé or the literal "无" clears the view, so earlier text is not left showing.
		if (StringUtil.isNotBlank(personal.getResume())&&!personal.getResume().equals("无")) {
			((TextView) findAndCast(R.id.fragment_mine_tv_introduce))
					.setText(personal.getResume());
		}else{
			((TextView) findAndCast(R.id.fragment_mine_tv_introduce))
					.setText("");
		}
	}

	public void notifyDataChange(Personal personal) {
		// Once cached, this Personal is shown by later onResume calls instead of a fetch.
		mPersonal = personal;
		showUser(mPersonal);
	}
}
