/*
 * Builds the discovery screen: a collapsing app bar holding a banner slideshow, and two tabs of
 * child fragments. Both child fragments share a refresh listener that reloads the banners. The
 * search buttons open search. The shoot buttons go through a permission check and a login check,
 * then show a dialog offering to shoot a new video, pick a local one, or open drafts. Picking a
 * local video or a draft uses request code 5, which onActivityResult turns into a file path passed
 * to SubmitWorkActivity. The listener added in setViews shows a second pair of toolbar buttons
 * only while the app bar is fully collapsed.
 */
package com.torletia.video.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.activity.DraftActivity;
import com.torletia.video.activity.GameIntroActivity;
import com.torletia.video.activity.LoginActivity;
import com.torletia.video.activity.SearchActivity;
import com.torletia.video.activity.ShootActivity;
import com.torletia.video.activity.SubmitWorkActivity;
import com.torletia.video.adapter.BaseTabAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.customview.SlideShowView;
import com.torletia.video.customview.TabLayout;
import com.torletia.video.entity.GameBanner;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.FileHelper;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.PermissionUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.Tools;
import com.torletia.video.utils.UriUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.DeviceConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */
public class DiscoverFragment extends BaseFragment implements View.OnClickListener {
    private final String TAG = "DiscoverFragment";
    @BindView(R.id.img_left)
    RelativeLayout mImgLeft;//搜索
    @BindView(R.id.img_left_func)
    RelativeLayout mImgLeftFunc;//搜索

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    RelativeLayout mImgRight;//拍摄
    @BindView(R.id.img_right_func)
    RelativeLayout mImgRightFunc;//拍摄

    @BindView(R.id.fragment_discover_tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.fragment_discover_viewPager)
    ViewPager mViewPager;

    @BindView(R.id.clFragmentDiscoverHead)
    CoordinatorLayout mClFragmentDiscoverHead;
    @BindView(R.id.item_game_slideShowView)
    SlideShowView mSlideShowView;

    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout mToolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Replaced on each successful banner load, and read both by the slideshow and by its click
     * handler.
     */
    private List<GameBanner> mListGameBanner;
    /**
     * Holds the last collapse state applied, so the offset listener changes button visibility only
     * when that state actually changes.
     */
    boolean isCollapsed = false;
    /**
     * Read at the start of setViews, before initStatus uses it as the header's top margin.
     */
    int statusBarHeight = 0;

    Unbinder unbinder;

    @Override
    public int getLayout() {
        return R.layout.fragment_discover;
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // The height must be known before initStatus runs further down.
        statusBarHeight = Tools.getStatusBarHeight(getActivity());
        findViews();
        registerListeners();
        initControls();
        initData();
        initStatus();
        mAppBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // The app bar is fully collapsed when it has scrolled by its height minus the
            // toolbar's height. Example: app bar 600 and toolbar 150 give finalOffset 450; an
            // offset of -450 counts as collapsed and shows the floating buttons, and -300 counts
            // as expanded and hides them.
            int finalOffset = mAppBar.getHeight() - mToolbar.getHeight();
            MyLog.i(TAG, "verticalOffset=" + verticalOffset);
            MyLog.i(TAG, "finalOffset=" + finalOffset);
            if (Math.abs(verticalOffset) == finalOffset && (!isCollapsed)) {
                //CollapsingToolbarLayout内部的子View折叠
                MyLog.i(TAG, "折叠");
                isCollapsed = true;
                mImgLeftFunc.setVisibility(View.VISIBLE);
                mImgRightFunc.setVisibility(View.VISIBLE);
            }
            if (Math.abs(verticalOffset) < finalOffset && (isCollapsed)) {
                MyLog.i(TAG, "展开");
                //CollapsingToolbarLayout内部的子View展开
                isCollapsed = false;
                mImgLeftFunc.setVisibility(View.GONE);
                mImgRightFunc.setVisibility(View.GONE);
            }
        });

    }

    private void findViews() {
        mTabLayout = (TabLayout) findAndCast(R.id.fragment_discover_tabLayout);
        mViewPager = (ViewPager) findAndCast(R.id.fragment_discover_viewPager);
    }

    private void registerListeners() {
        // The fixed buttons and the floating buttons share one handler, and onClick treats each
        // pair the same way.
        mImgRight.setOnClickListener(this);
        mImgLeft.setOnClickListener(this);
        mImgRightFunc.setOnClickListener(this);
        mImgLeftFunc.setOnClickListener(this);
    }

    private void initControls() {
        List<Fragment> fragments = new ArrayList<>();
        DiscoveryRecommendFragment fg1 = new DiscoveryRecommendFragment();
        DiscoverCircleFragment fg2 = new DiscoverCircleFragment();
        // Both child tabs get the same listener, so a pull in either tab reloads the banners here.
        fg1.setRefreshListener(mRefreshListener);
        fg2.setRefreshListener(mRefreshListener);
        fragments.add(fg1);
        fragments.add(fg2);
        // The tab titles come from a string array and are matched to the fragments by position, so
        // the array needs at least as many entries as there are fragments.
        BaseTabAdapter fAdapter = new BaseTabAdapter(getChildFragmentManager(), fragments, getResources().getStringArray(R.array.discover_tab));
        mViewPager.setAdapter(fAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    public void initData() {
        // A fresh list on each successful load means a refresh replaces the banners instead of
        // appending to them.
        MyHttpRequest.getInstance().gameBannerRequest(getActivity(), new QGHttpHandler<List<GameBanner>>(getActivity()) {
            @Override
            public void onGetDataSuccess(List<GameBanner> data) {
                mListGameBanner = new ArrayList<>(data);
                initSlideView();
            }
        });
    }

    private void initSlideView() {
        mSlideShowView.initUI(getActivity(), mListGameBanner);
        // The position indexes mListGameBanner, the same list the slideshow was built from.
        mSlideShowView.setOnSlideItemClickListener((view, position) -> {
            // 友盟自定义事件统计
            MobclickAgent.onEvent(getActivity(), "Clickonthepagerotationmap");

            GameBanner gameBanner = mListGameBanner.get(position);
            Intent intent = new Intent(getActivity(), GameIntroActivity.class);
            intent.putExtra("GAME_TITLE", gameBanner.getName());
            intent.putExtra("GAME_CPID", gameBanner.getCpid());
            startActivity(intent);
        });
    }

    private void shoot() {

        // Opens login when the user is not logged in, and does nothing otherwise.
        if (!SharedPreferUtil.getInstance().isLogined()) {
            MyLog.i(TAG, " frontButton.setChecked(true)");
            DeviceConfig.context.startActivity(new Intent(DeviceConfig.context, LoginActivity.class));
        }

    }

    /**
     * The context is cast to BaseActivity, so it must be one. Camera, audio and storage are
     * requested together. Once they are granted, camera and audio are checked again before going
     * on, and the login check then comes ahead of the shoot dialog. A denial does nothing.
     */
    public void personShootPermission(final Context context) {
        ((BaseActivity) context).selfPermissionGranted(context, new BaseActivity.PermissionCallback() {
            @Override
            public void hasPermission() {
                MyLog.i(TAG, "hasPermission");
                if (PermissionUtil.isCameraPermission() && PermissionUtil.isVoicePermission()) {
                    if (!SharedPreferUtil.getInstance().isLogined()) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        // From this entry point the dialog shows all three options, since every
                        // hide flag is false.
                        showShootPop(getActivity(), "拍摄作品圈作品", false, false, false);
                    }
                }
            }

            @Override
            public void noPermission() {

            }
        }, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});

    }

    /**
     * One dialog at a time: it is created lazily in showShootPop and nulled after an option is
     * chosen, so the next call builds a fresh one.
     */
    private BaseDialog mBaseDialog = null;

    /**
     * Inflates the option sheet, hides the rows matching each flag (isHideClose hides the shoot
     * row), then shows the sheet in the shared dialog if the activity is not finishing.
     */
    public void showShootPop(final Context context, String title, boolean isHideClose, boolean isHideDrafts, boolean isHideLoacal) {
        View shootView = LayoutInflater.from(context).inflate(R.layout.dialog_for_shoot, new LinearLayout(context), false);
        View.OnClickListener onClickListener = v -> {
                    // Taps that come too quickly are ignored. Every other tap, including the close
                    // button, which has no case of its own, ends by dismissing the dialog and
                    // clearing the reference.
                    if (!OnClickUtil.isTooFast()) {
                        switch (v.getId()) {
                            case R.id.layout_shoot_game://去拍摄
                                Intent intent = new Intent(context, ShootActivity.class);
                                intent.putExtra("publicVideoType", 1);
                                intent.putExtra("from_type", 1);
                                ((Activity) context).startActivity(intent);
                                break;
                            case R.id.layout_shoot_loacal://从本地选择视频
                                Intent intentvideo = new Intent();
                                if (Build.VERSION.SDK_INT < 19) {
                                    intentvideo.setAction(Intent.ACTION_GET_CONTENT);
                                    intentvideo.setType("video/*");
                                } else {
                                    intentvideo.setAction(Intent.ACTION_OPEN_DOCUMENT);
                                    intentvideo.addCategory(Intent.CATEGORY_OPENABLE);
                                    intentvideo.setType("video/*");
                                }
                                ((Activity) context).startActivityForResult(intentvideo, 5);
                                break;
                            case R.id.layout_shoot_drafts://本地草稿
                                Intent intent_drafts = new Intent(context, DraftActivity.class);
                                intent_drafts.putExtra("publicVideoType", 1);
                                ((Activity) context).startActivityForResult(intent_drafts, 5);
                                break;
                        }
                        mBaseDialog.dismiss();
                        mBaseDialog = null;
                    }
                }
        ;
        if (isHideClose) {
            shootView.findViewById(R.id.layout_shoot_game).setVisibility(View.GONE);
        }
        if (isHideDrafts) {
            shootView.findViewById(R.id.layout_shoot_drafts).setVisibility(View.GONE);
        }
        if (isHideLoacal) {
            shootView.findViewById(R.id.layout_shoot_loacal).setVisibility(View.GONE);
        }
        shootView.findViewById(R.id.layout_shoot_img_close).setOnClickListener(onClickListener);
        shootView.findViewById(R.id.layout_shoot_game).setOnClickListener(onClickListener);
        shootView.findViewById(R.id.layout_shoot_drafts).setOnClickListener(onClickListener);
        shootView.findViewById(R.id.layout_shoot_loacal).setOnClickListener(onClickListener);
        TextView mlayoutShootGameTitle = (TextView) shootView.findViewById(R.id.layout_shoot_game_title);
        mlayoutShootGameTitle.setText("" + title);

        // Reuses an existing dialog only if one was left undismissed.
        if (mBaseDialog == null) {
            mBaseDialog = new BaseDialog((Activity) context);
        }

        mBaseDialog.setCanceledOnTouchOutside(true);
        // Showing a dialog on a finishing activity is skipped.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                mBaseDialog.show(shootView);
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left://搜索
            case R.id.img_left_func://搜索浮动
                // 友盟自定义事件统计
                MobclickAgent.onEvent(getActivity(), "Findthepagesearchbutton");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.img_right://拍摄
            case R.id.img_right_func://拍摄浮动
                // 友盟自定义事件统计
                MobclickAgent.onEvent(getActivity(), "Workcircleshootingbutton");
                personShootPermission(getActivity());
                break;
        }
    }

    /**
     * As a field initializer this is set at construction, so it is already non-null when
     * initControls hands it to the child tabs.
     */
    private OnDiscTopRefreshListener mRefreshListener = this::initData;

    @Override
    public void onResume() {
        super.onResume();
        // The default of -1 means "no index given"; only index 3 moves the pager back to the first
        // tab.
        int index = getActivity().getIntent().getIntExtra("index", -1);
        LogUtils.e("index:" + index);
        if (index == 3) {
            mViewPager.setCurrentItem(0);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the inflated view; the unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.i(TAG, "requestCode=" + requestCode + "resultCode=" + resultCode);
        switch (requestCode) {
            case 5: //视频回调
                try {
                    MyLog.i(TAG, "视频回调");
                    if (data != null) {
                        // Resolves the returned content Uri to a file path, then tries to move the
                        // file to a new save path from FileHelper.
                        Uri urivideo = data.getData();
                        String nativeVideoPath = UriUtils.getPath(getActivity(), urivideo);
                        File tempFile = new File(nativeVideoPath);
                        MyLog.i(TAG, "tempFile="+tempFile.getPath());
                        String videoPath = FileHelper.getInstance().getVideoSavePath();
                        File renameFile = new File(videoPath);
                        MyLog.i(TAG, "renameFile="+renameFile.getPath());
                        // After a successful rename the new path is used. If the rename fails,
                        // videoPath falls back to the original path.
                        if (tempFile.exists()) {
                            if (tempFile.renameTo(renameFile)) {
                                tempFile.delete();
                            } else {
                                videoPath = nativeVideoPath;
                            }
                        }
                        MyLog.i(TAG, "%3A=" + tempFile.getPath());
                        // Both the old and the new location are sent to the media scanner, so the
                        // gallery drops or picks up whichever file changed.
                        getActivity().sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(tempFile)));
                        getActivity().sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(renameFile)));
                        // Opens the submit screen with the chosen path, using the same type flags
                        // as the shoot option in the dialog.
                        Intent intent = new Intent(getActivity(), SubmitWorkActivity.class);
                        intent.putExtra("video_path", videoPath);
                        intent.putExtra("publicVideoType", 1);
                        intent.putExtra("from_type", 1);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    MyLog.i(TAG, "e=" + e.getMessage());
                }
                break;
        }
    }

    private void initStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4及以上
            MyLog.i(TAG, "statusBarHeight=" + statusBarHeight);
            // Pushes the header below the status bar on API 19 and up. The cast requires the
            // header's parent to be a FrameLayout.
            FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) mClFragmentDiscoverHead.getLayoutParams();
            lp2.topMargin = statusBarHeight;
            mClFragmentDiscoverHead.setLayoutParams(lp2);
        }
    }

    /**
     * Called by the child tabs on pull-to-refresh; here it is bound to initData.
     */
    interface OnDiscTopRefreshListener {
        void refresh();
    }
}
