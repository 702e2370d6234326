/*
 * Hosts a two-page game list under a title bar with search and filter buttons, plus a filter
 * dialog that narrows the first page's list by a type code. setViews builds both GameListFragment
 * pages, which differ only in their CURRENT_PAGE argument, attaches them to the title bar's tabs
 * and then registers the listeners. The filter button calls showSift, which builds the dialog view
 * on first use and preselects the option matching mType. On confirm, showSift stores the chosen
 * code in mType and passes it to mGameFragment.filter. mType outlives the dialog, so a rebuilt
 * dialog reopens on the last confirmed choice.
 */
package com.torletia.video.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.activity.SearchActivity;
import com.torletia.video.adapter.BaseTabAdapter;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.customview.RadioGroupEx;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.MyLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GameFragment extends BaseFragment {

    private String TAG = "GameFragment";
    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;
    @BindView(R.id.fragment_game_viewPager)
    ViewPager mViewPager;
    private String[] mTabs;
    private GameListFragment mGameFragment;

    private RadioButton mRbAll;
    private Button buttonOk;
    private Button buttonCancel;
    private RadioGroup mGroupSift, mGroupFinalSift;
    private View mViewSift;
    /**
     * Filter code last confirmed: "0" means the all option, otherwise the tag string of the chosen
     * radio button. Starting at "0" makes the first dialog preselect the all option.
     */
    private String mType = "0";
    private boolean isVote = false;
    /**
     * Kept in a field so that the two groups and the all button's handler can detach it and
     * reattach it around programmatic check changes.
     */
    private MyRadioGroupOnCheckedChangedListener mOnCheckedChangeListener;
    /**
     * Kept in a field so the group listener can reattach it after unchecking mRbAll without firing
     * it.
     */
    private CompoundButton.OnCheckedChangeListener mCbAlllistener;
    /**
     * Created in showSift on first use and set back to null by the dismiss listener, together with
     * mViewSift.
     */
    private BaseDialog mBaseDialog;

    private boolean isSift = true;

    @Override
    public int getLayout() {
        return R.layout.fragment_game;
    }


    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBar.setBtnLeft(R.drawable.icon_search_yellow);
        mTitleBar.setBtnRight(R.drawable.icon_title_sift);

        List<Fragment> fragments = new ArrayList<>();
        // Page 0 is the only page kept in a field, because the filter result is applied to it
        // alone.
        mGameFragment = new GameListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GameListFragment.CURRENT_PAGE, 0);
        mGameFragment.setArguments(bundle);
        fragments.add(mGameFragment);


        GameListFragment sponserFragment = new GameListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt(GameListFragment.CURRENT_PAGE, 1);
        sponserFragment.setArguments(bundle1);
        fragments.add(sponserFragment);


        // Tab titles come from resources and are handed to the adapter together with the two
        // fragments, in page order.
        mTabs = getResources().getStringArray(R.array.game_tab);
        BaseTabAdapter tabAdapter = new BaseTabAdapter(getChildFragmentManager(), fragments, mTabs);
        mViewPager.setAdapter(tabAdapter);
        mTitleBar.setupWithViewPager(mViewPager);
        mTitleBar.setTabLayoutVisibility(View.VISIBLE);

        registerListeners();
    }

    private void registerListeners() {
        // 左侧搜索按钮监听
        mTitleBar.setBtnLeftListener(v -> {
            MobclickAgent.onEvent(getActivity(), "Matchpagesearch");
            startActivity(new Intent(getActivity(), SearchActivity.class));
        });

        // 右侧过滤按钮监听
        mTitleBar.setBtnRightOnclickListener(v -> {
            MobclickAgent.onEvent(getActivity(), "Screeningofcompetitionpages");
            showSift();
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The filter button is passed true only for page 0, because the filter result only
                // reaches the first page.
                mTitleBar.setBtnRightShow(position == 0);
                if (position == 1) {
                    MobclickAgent.onEvent(getActivity(), "Competitionpageorganizer");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showSift() {
        // The dialog and its content view are reused across calls until the dismiss listener below
        // clears them.
        if (mBaseDialog == null) {
            mBaseDialog = new BaseDialog(getActivity());
        }
        if (mViewSift == null) {
            MyLog.i(TAG, "showSift=mType=" + mType);
            // The throwaway LinearLayout only supplies layout params to the inflater; with
            // attachToRoot false the view is not added to it.
            mViewSift = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_game_filter, new LinearLayout(getActivity()), false);
            mRbAll = (RadioButton) mViewSift.findViewById(R.id.layout_game_sift_all);
            buttonOk = (Button) mViewSift.findViewById(R.id.layout_game_sift_btn_ok);
            buttonCancel = (Button) mViewSift.findViewById(R.id.layout_game_sift_btn_cancel);
            mGroupFinalSift = (RadioGroupEx) mViewSift.findViewById(R.id.layout_game_sift_final_group);
            mGroupSift = (RadioGroupEx) mViewSift.findViewById(R.id.layout_game_sift_group);
            View.OnClickListener onclickListener = v -> {
                switch (v.getId()) {
                    case R.id.layout_game_sift_btn_ok:
                        MyLog.i(TAG, "layout_game_sift_btn_ok");
                        isSift = true;
                        // With the all button checked, the code is "0". Otherwise the checked
                        // button is looked up first in the regular group and then in the final
                        // group, and its tag string becomes the code; for example, the third
                        // final-type button gives "9".
                        if (mRbAll.isChecked()) {
                            mType = "0";
                        } else {
                            RadioButton radio = ((RadioButton) mGroupSift.findViewById(mGroupSift.getCheckedRadioButtonId()));
                            if (radio == null) {
                                radio = ((RadioButton) mGroupFinalSift.findViewById(mGroupFinalSift.getCheckedRadioButtonId()));
                            }
                            mType = (String) radio.getTag();
                        }
                        // Only the first page's list is filtered; page 1 never receives mType.
                        mGameFragment.filter(mType);
                        MyLog.i(TAG, "mType=" + mType);
                        break;
                    case R.id.layout_game_sift_btn_cancel:
                        MyLog.i(TAG, "layout_game_sift_btn_cancel");
                        isSift = false;
                        break;
                }
                // Both buttons close the dialog; cancel leaves mType as it was, so the next
                // rebuilt dialog shows the old choice.
                mBaseDialog.hide();
                mBaseDialog.dismiss();
            };
            MyLog.i(TAG, "setOnClickListener");
            buttonOk.setOnClickListener(onclickListener);
            buttonCancel.setOnClickListener(onclickListener);

            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 5dp margin converted to pixels; the same params object is shared by every
            // generated button.
            int margin = BaseViewUtils.dip2px(getContext(), 5.0F);
            layoutParams.setMargins(margin, margin, margin, margin);

            String[] type = getResources().getStringArray(R.array.game_type);
            String[] finalType = getResources().getStringArray(R.array.final_game_type);
            RadioButton radioButton;
            // Index 0 of game_type is skipped, which leaves tag "0" to mRbAll. Each other entry i
            // gets tag "i", so an array of five entries yields tags "1" to "4".
            for (int i = 1; i < type.length; i++) {
                radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.rb_game_sift,
                        new LinearLayout(getActivity()), false);
                radioButton.setText(type[i]);
                radioButton.setLayoutParams(layoutParams);
                radioButton.setClickable(true);
                radioButton.setTag(String.valueOf(i));
                mGroupSift.addView(radioButton);
                // Checks are set before the group listeners are attached below, so restoring the
                // previous choice does not trigger the mutual clearing.
                if (mType.equals("" + i)) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
            }
            for (int i = 0; i < finalType.length; i++) {
                radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.rb_game_sift,
                        new LinearLayout(getActivity()), false);
                radioButton.setText(finalType[i]);
                // Final-round tags start at 7: index 0 gets "7" and index 2 gets "9". mType picks
                // the checked button the same way as in the loop above.
                radioButton.setTag(String.valueOf(i + 7));
                radioButton.setLayoutParams(layoutParams);
                radioButton.setClickable(true);
                mGroupFinalSift.addView(radioButton);
                if (mType.equals("" + String.valueOf(i + 7))) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
            }

            mOnCheckedChangeListener = new MyRadioGroupOnCheckedChangedListener();
            mGroupSift.setOnCheckedChangeListener(mOnCheckedChangeListener);
            mGroupFinalSift.setOnCheckedChangeListener(mOnCheckedChangeListener);

            // Runs on any change of mRbAll's state and clears both groups. The group listeners are
            // detached first because clearCheck would otherwise call onCheckedChanged, which
            // unchecks mRbAll and clears the other group, undoing the all choice.
            mCbAlllistener = (view, isChecked) -> {
                mGroupSift.setOnCheckedChangeListener(null);
                mGroupFinalSift.setOnCheckedChangeListener(null);
                mGroupSift.clearCheck();
                mGroupFinalSift.clearCheck();
                mGroupSift.setOnCheckedChangeListener(mOnCheckedChangeListener);
                mGroupFinalSift.setOnCheckedChangeListener(mOnCheckedChangeListener);
            };
            mRbAll.setOnCheckedChangeListener(mCbAlllistener);
            // mCbAlllistener is already attached here, so checking mRbAll also clears both groups
            // whenever its state actually changes.
            if (mType.equals("0")) {
                mRbAll.setChecked(true);
            } else {
                mRbAll.setChecked(false);
            }
        }

        // The dialog is not shown if the activity is gone or finishing, or if the fragment is
        // detached; the built view is still kept for the next call.
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        mBaseDialog.show(mViewSift);
        // Clearing both fields on dismiss makes the next showSift rebuild the dialog and preselect
        // from mType, so clicks that were never confirmed are discarded. The listener is set again
        // on every show.
        mBaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MyLog.i(TAG, "onDismiss");
                // If the activity is finishing or the fragment is detached, both fields are left
                // as they are.
                if (getActivity() == null || getActivity().isFinishing() || isDetached())
                    return;
                mViewSift = null;
                mBaseDialog = null;
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the view returned by the base class; the binder is kept so
        // onDestroyView can release it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings once the view is destroyed, after the base class has handled
        // the destruction.
        unbinder.unbind();
    }

    /**
     * Keeps the three choices mutually exclusive: a change in either group clears the other group
     * and unchecks mRbAll. Each programmatic change runs with the affected listener detached, so
     * the clearing does not echo back and undo the user's pick. Every clearCheck in this class
     * runs with the group's listener removed, so this handler only reacts to user picks.
     */
    private class MyRadioGroupOnCheckedChangedListener implements RadioGroup.OnCheckedChangeListener {


        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkId) {
            switch (group.getId()) {
                case R.id.layout_game_sift_final_group:
                    mGroupSift.setOnCheckedChangeListener(null);
                    mGroupSift.clearCheck();
                    mGroupSift.setOnCheckedChangeListener(mOnCheckedChangeListener);
                    mRbAll.setOnCheckedChangeListener(null);
                    mRbAll.setChecked(false);
                    mRbAll.setOnCheckedChangeListener(mCbAlllistener);
                    break;
                case R.id.layout_game_sift_group:
                    mGroupFinalSift.setOnCheckedChangeListener(null);
                    mGroupFinalSift.clearCheck();
                    mGroupFinalSift.setOnCheckedChangeListener(mOnCheckedChangeListener);
                    mRbAll.setOnCheckedChangeListener(null);
                    mRbAll.setChecked(false);
                    mRbAll.setOnCheckedChangeListener(mCbAlllistener);
                    break;
            }
        }
    }
}
