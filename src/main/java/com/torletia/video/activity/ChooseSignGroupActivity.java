/*
 * Shows a pager of ChooseSignGroupFragment pages for the game and video id passed in the intent,
 * with tabs kept in step with the pager. Page 0 is always a mode-0 fragment. Further pages depend
 * on the game's type string: "1" adds mode 1, "2" adds mode 2, and "3" adds both, each with its
 * own tab-title array. The title-bar right button shows only while a page other than 0 is
 * selected. It opens a bottom date dialog that either reloads the selected fragment or filters it
 * by the picked date. A group request for the game's cpid then decides whether to jump to page 1.
 */
package com.torletia.video.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.adapter.BaseTabAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.customview.CustomDatePicker;
import com.torletia.video.customview.TabLayout;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.entity.GameGroup;
import com.torletia.video.fragment.ChooseSignGroupFragment;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.MyLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChooseSignGroupActivity extends BaseActivity {
    protected final String TAG = "ChooseSignGroupActivity";
    @BindView(R.id.activity_choose_sign_tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.activity_choose_sign_viewPager)
    ViewPager mViewPager;
    /**
     * Read from the "GAME_DETAIL" intent extra; its type picks the pages and its cpid feeds the
     * group request.
     */
    private GameDetail gameDetail;
    /**
     * Index of the last page reported by onPageSelected. It stays 0 until the user changes page
     * and selects which fragment the dialog acts on.
     */
    private int mCurrentPosition;
    private List<Fragment> mListFragments;
    private BaseTabAdapter mTabAdapter;


    private boolean isAll;
    private BaseDialog mBaseDialog;


    @Override
    public int getChildView() {
        return R.layout.activity_choose_sign_group_copy;
    }

    @Override
    protected void findViews() {

    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        String videoId = intent.getStringExtra("video_wid");
        gameDetail = (GameDetail) intent.getSerializableExtra("GAME_DETAIL");
        mTitleBarView.setTitleText("选择报名组别");
        mTitleBarView.setBtnRight(R.drawable.icon_title_sift);
        // Hidden at first because page 0 is the first page shown, matching the rule in
        // onPageSelected.
        mTitleBarView.setBtnRightShow(false);
        mListFragments = new ArrayList<>();

        // All three fragments share the same game and video id and differ only in the mode
        // argument. Which of them are added depends on the type checks below.
        ChooseSignGroupFragment signedGroupFragment =
                ChooseSignGroupFragment.newInstance(gameDetail, videoId, 0);
        ChooseSignGroupFragment individualGroupFragment =
                ChooseSignGroupFragment.newInstance(gameDetail, videoId, 1);
        ChooseSignGroupFragment teamGroupDetailFragment =
                ChooseSignGroupFragment.newInstance(gameDetail, videoId, 2);

        mListFragments.add(signedGroupFragment);
        String type = gameDetail.getType();
        MyLog.i(TAG, "gameDetail.getType()=" + type);

        // The checks are separate ifs rather than else-if, but the values are distinct, so at most
        // one branch assigns mTabAdapter.
        if ("1".equals(type)) {    //个人
            mListFragments.add(individualGroupFragment);
            mTabAdapter = new BaseTabAdapter(getSupportFragmentManager(), mListFragments,
                    getResources().getStringArray(R.array.choose_group_tab_preson));
        }
        if ("2".equals(type)) {    //团队
            mListFragments.add(teamGroupDetailFragment);
            mTabAdapter = new BaseTabAdapter(getSupportFragmentManager(), mListFragments,
                    getResources().getStringArray(R.array.choose_group_tab_team));
        }
        if ("3".equals(type)) {    //个人和团队
            mListFragments.add(individualGroupFragment);
            mListFragments.add(teamGroupDetailFragment);
            mTabAdapter = new BaseTabAdapter(getSupportFragmentManager(), mListFragments,
                    getResources().getStringArray(R.array.choose_group_tab));
        }
        mViewPager.setAdapter(mTabAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    public void registerListeners() {
        mTitleBarView.setBtnRightOnclickListener(v -> showPickSift());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ChooseSignGroupActivity.this.mCurrentPosition = position;
                // Only page 0 hides the filter button, so any other page can open the date dialog.
                boolean showRight = position != 0;
                mTitleBarView.setBtnRightShow(showRight);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void doOtherEvents() {
        // Starts the group request that may move the pager to page 1 once data arrives.
        httpRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields mTabLayout and mViewPager from the inflated layout.
        ButterKnife.bind(this);
    }

    // 弹出一个时间选择的对话框
    private void showPickSift() {
        isAll = false;
        mBaseDialog = new BaseDialog(this);
        // The throwaway LinearLayout only supplies layout params for the dialog root, since
        // attachToRoot is false.
        View pickerView = LayoutInflater.from(this).inflate(R.layout.dialog_sign_group_filter1, new LinearLayout(this), false);
        final CustomDatePicker datePicker = (CustomDatePicker) pickerView.findViewById(R.id.date_datePicker);
        datePicker.setDividerColor(Color.LTGRAY);
        datePicker.setPickerMargin(1);
        final RadioButton rbAll = (RadioButton) pickerView.findViewById(R.id.layout_date_picker_rb_group_all);
        // One listener serves both buttons. Cancel falls into the default case, so both buttons
        // end by dismissing the dialog, and only OK touches the fragment.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.layout_date_picker_btn_ok:
                    // The month from getMonth() is shifted by one, and no part is zero-padded.
                    String date = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" +
                            datePicker.getDayOfMonth();
                    // The cast holds because every entry in mListFragments is a
                    // ChooseSignGroupFragment.
                    ChooseSignGroupFragment fragmentItem = (ChooseSignGroupFragment)
                            mListFragments.get(mCurrentPosition);
                    // The "all" radio button makes the fragment reload its data, and the picked
                    // date is ignored.
                    if (rbAll.isChecked()) {
                        fragmentItem.httpRequest();
                    } else {
                        fragmentItem.filter(date);
                    }
                    break;
                default:
                    break;
            }
            mBaseDialog.dismiss();
        };
        pickerView.findViewById(R.id.layout_date_picker_btn_ok).setOnClickListener(onClickListener);
        pickerView.findViewById(R.id.layout_date_picker_btn_cancel).setOnClickListener(onClickListener);
        mBaseDialog.setGravity(Gravity.BOTTOM);
        // Showing a dialog on a finishing activity would fail, so the dialog is skipped in that
        // case.
        if (!isFinishing()) {
            mBaseDialog.show(pickerView);
        }
    }

    public void httpRequest() {
        MyHttpRequest.getInstance().competitionGroupRequest(mContext, gameDetail.getCpid(),
                new QGHttpHandler<List<GameGroup>>(mContext) {
                    @Override
                    public void onGetDataSuccess(List<GameGroup> data) {
                        boolean Isen = false;
                        MyLog.i(TAG, "data.size" + data.size());
                        // Returns as soon as one group has getIsen() equal to "1", leaving the
                        // page unchanged. Only when no group matches, including an empty list,
                        // does the pager move to page 1.
                        for (GameGroup gameGroup : data) {
                            if ("1".equals(gameGroup.getIsen())) {
                                Isen = true;
                                return;
                            }
                        }
                        if (!Isen) {
                            mViewPager.setCurrentItem(1);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands the same fragment list back to the adapter on each resume.
        mTabAdapter.setFragments(mListFragments);
        // Pairs with the onPause call below so the analytics session brackets this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
