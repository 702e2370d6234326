/*
 * Shows an introduction text for a teacher or an institution. The data comes either from a
 * Personal object passed in the arguments or from a request keyed by "ruid". Which text field is
 * shown depends on the host activity's class. When the chosen field is blank, the scroll view is
 * hidden. Only the fetched path also fills in the empty-state tip, image and white background.
 */
package com.torletia.video.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.activity.HomeTeacherActivity;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.entity.Personal;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.StringUtil;

public class PersonalHistoryFragment extends BaseFragment {

    /**
     * Filled in setArguments, so it is already available when setViews runs. It is null when the
     * arguments carry no "Personal" entry.
     */
    private Personal mPersonal;
    Unbinder unbinder;
    @BindView(R.id.tv_empty_tip)
    TextView mTvEmptyTip;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.empty_rootview)
    FrameLayout mEmptyRootview;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        // args is dereferenced here, so setArguments must not be called with null. A Serializable
        // of another type under "Personal" throws ClassCastException.
        mPersonal = (Personal) args.getSerializable("Personal");
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_personal_history;
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // Without passed data the profile is loaded by "ruid"
        if (mPersonal == null) {
            // The teacher profile is requested only when the host is exactly HomeTeacherActivity.
            // Any other host requests the institution profile instead.
            if (getActivity().getClass().equals(HomeTeacherActivity.class)) {

                MyHttpRequest.getInstance()
                    .teacherPersonalRequest(getActivity(), getArguments().getString(
                                                "ruid"), new QGHttpHandler<Personal
                                                                                      >(
                                               getActivity()) {
                        @Override
                        public void onGetDataSuccess(Personal personal) {
                            // The response can arrive after onDestroyView has unbound the view
                            // fields. A null tip view means the fragment has no views, so nothing
                            // is updated.
                            if (mTvEmptyTip == null) {
                                return;
                            }
                            // Teacher qualifications are indented with four tab characters before
                            // display.
                            if (StringUtil.isNotBlank(personal.getQualifications())) {
                                ((TextView)findAndCast(R.id.fragment_personalHistory_tv)).setText(
                                    String.format("\t\t\t\t%s", personal.getQualifications()));
                            }else {
                                // A blank field replaces the text area with the shared empty
                                // state: tip text, placeholder image and white background.
                                findAndCast(R.id.fragment_personalHistory_scrollView).setVisibility(View.GONE);
                                mTvEmptyTip.setText("还没有资历介绍哦~");
                                mIvEmpty.setImageResource(R.drawable.bg_no_data);
                                mEmptyRootview.setBackgroundColor(Color.WHITE);
                            }
                        }
                    });
            } else {
                MyHttpRequest.getInstance()
                    .institutionPersonalRequest(getActivity(), getArguments().getString(
                        "ruid"), new QGHttpHandler<Personal>(
                        getActivity()) {
                        @Override
                        public void onGetDataSuccess(Personal personal) {
                            if (mTvEmptyTip == null) {
                                return;
                            }
                            // Unlike the teacher branch and the passed-data path, the fetched
                            // institution text is shown without the tab indent.
                            if (StringUtil.isNotBlank(personal.getIntr())) {
                                ((TextView)findAndCast(R.id.fragment_personalHistory_tv)).setText(personal.
                                    getIntr());
                            }else {
                                findAndCast(R.id.fragment_personalHistory_scrollView).setVisibility(View.GONE);
                                mTvEmptyTip.setText("还没有资历介绍哦~");
                                mIvEmpty.setImageResource(R.drawable.bg_no_data);
                                mEmptyRootview.setBackgroundColor(Color.WHITE);
                            }
                        }
                    });
            }
        } else {
            // The class name is compared as a string, so only these two exact activities are
            // matched. Any other host, including a subclass, hits default and keeps the layout as
            // inflated.
            switch (getActivity().getClass().getName()){
                case "com.torletia.video.activity.HomeTeacherActivity":
                    if (StringUtil.isNotBlank(mPersonal.getQualifications())) {
                        ((TextView)findAndCast(R.id.fragment_personalHistory_tv)).setText(
                            String.format("\t\t\t\t%s", mPersonal.getQualifications()));
                    }else{
                        // In the passed-data path a blank field only hides the scroll view; the
                        // empty-state tip is not filled in.
                        findAndCast(R.id.fragment_personalHistory_scrollView).setVisibility(View.GONE);
                    }
                    break;
                case "com.torletia.video.activity.HomeOrganizationActivity":
                    if (StringUtil.isNotBlank(mPersonal.getIntr())) {
                        ((TextView)findAndCast(R.id.fragment_personalHistory_tv)).setText(
                            String.format("\t\t\t\t%s", mPersonal.getIntr()));
                    }else{
                        findAndCast(R.id.fragment_personalHistory_scrollView).setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which is what the null checks in the request callbacks depend on.
        unbinder.unbind();
    }
}
