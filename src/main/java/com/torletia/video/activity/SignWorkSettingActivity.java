/*
 * Loads one work by the id passed in the intent, shows its video, title and category, and lets the
 * entrant pick another category or record a new video. Control flows from load through
 * workDetailRequest; on success the page is marked loaded and the category list is fetched, and
 * setViews fills the fields from mWorkDetail. Reshooting goes through a confirmation dialog to
 * ShootActivity for result SHOOT_SETTING. onActivityResult then sends workUpdateRequest with the
 * new file's name and binds UploadVideoService, which uploads mVideoPath before the screen closes.
 * mWcid, mWorkDetail and mVideoPath are shared state read by several of these callbacks.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.base.LoadingBaseActivity;
import com.torletia.video.customview.LoadingPager;
import com.torletia.video.customview.MaterialDialog;
import com.torletia.video.customview.RadioGroupEx;
import com.torletia.video.customview.VideoPlayView;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.entity.WorkCategory;
import com.torletia.video.entity.WorkDetail;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.service.UploadVideoService;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.StringUtil;

import java.io.File;
import java.util.List;

/**
 * 参赛作品设定
 */

public class SignWorkSettingActivity extends LoadingBaseActivity {


    /**
     * Intent extra keys: WID is read when this screen starts, VIDEO_PATH is read back from the
     * shooting result, and the rest are sent to ShootActivity.
     */
    public static final String WID = "wid";
    public static final String VIDEO_NAME = "video_name";
    public static final String VIDEO_GROUPNAME = "video_groupname";
    public static final String VIDEO_GROUPID = "video_groupid";
    public static final String VIDEO_PATH = "video_path";
    public static final String VIDEO_WID = "video_wid";
    /**
     * Request code that onActivityResult matches to recognise the return from ShootActivity.
     */
    private final static int SHOOT_SETTING = 9000;

    private EditText mEtName, mEtType;
    /**
     * mWid identifies the work in both the detail and the update request; all three come unchanged
     * from the launching intent.
     */
    private String mWid, mCpid, isLive;
    private VideoPlayView mVideoPlayView;
    private WorkDetail mWorkDetail;
    private GameDetail mGameDetail;
    private MaterialDialog mMaterialDialog;
    private MaterialDialog mBackDialog;
    private Intent mServiceIntent;
    private ServiceConnection mServiceConnection;
    private String mVideoPath;
    /**
     * Category id found by the keyword match in httpForCatagory; when non-blank it takes
     * precedence over mWorkDetail's wcid in both update requests.
     */
    private String mWcid;
    private RadioGroupEx mGroupType;
    private BaseDialog dialog;
    private View mViewSift;
    /**
     * Captured in onPause so onResume restarts playback only if the video was playing when the
     * screen was left.
     */
    private boolean isPlaying = false;
    /**
     * Defaults to true when the launching intent carries no such extra, so the leave dialog and
     * reshoot button stay active.
     */
    private boolean isApplicantSelf;

    @Override
    protected void load() {
        hideDivider();
        mWid = intent.getStringExtra(WID);
        mCpid = intent.getStringExtra("GAME_CPID");
        isLive = intent.getStringExtra("is_live");
        isApplicantSelf = intent.getBooleanExtra("isApplicantSelf",true);
        mGameDetail = (GameDetail) intent.getSerializableExtra("GAME_DETAIL");
        // A failed detail request shows the error page and no category request is made, so
        // mWorkDetail stays null.
        MyHttpRequest.getInstance().workDetailRequest(this, mWid, new QGHttpHandler<WorkDetail>(this) {
            @Override
            public void onGetDataSuccess(WorkDetail workDetail) {
                mWorkDetail = workDetail;
                contentView.showResult(LoadingPager.LoadResult.SUCCEED);
                // Called only after mWorkDetail is set, because the category callback reads its
                // image url.
                httpForCatagory();
            }

            @Override
            public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                super.onFailure(statusCode, message, responseString, throwable);
                contentView.showResult(LoadingPager.LoadResult.ERROR);
            }
        });
    }

    private void httpForCatagory() {
        MyHttpRequest.getInstance().workCategoryRequest(this, new QGHttpHandler<WorkCategory>(this) {
            @Override
            public void onGetDataSuccess(WorkCategory workCategory) {
                // The match runs only for works with an image url; the loop does not break, so if
                // several category names contain the keyword, the last one sets mWcid.
                if (StringUtil.isNotBlank(mWorkDetail.getImgurl())){
                    List<WorkCategory.WorkGroup> workGroupList = workCategory.getLst_work_category();
                    for (WorkCategory.WorkGroup workGroup : workGroupList) {
                        if (workGroup.getCategory_name().contains("绘画")){
                            mWcid = workGroup.getWcid();
                            mEtType.setText(workGroup.getCategory_name());
                            mEtType.setTextColor(getResources().getColor(R.color.black));
                            // A disabled EditText does not receive the click, so the category
                            // picker can no longer be opened.
                            mEtType.setEnabled(false);

                        }
                    }
                }
            }
        });
    }


    @Override
    public int getChildView() {
        return R.layout.activity_setting_work;
    }

    @Override
    protected void findViews() {
        dialog = new BaseDialog(this);
        mEtName = (EditText) findAndCastView(R.id.activity_settingWork_et_name);
        mEtType = (EditText) findAndCastView(R.id.activity_settingWork_et_type);
        mVideoPlayView = (VideoPlayView) findAndCastView(R.id.activity_settingWork_videoView);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // Dereferences mWorkDetail, so this needs the detail request to have succeeded first.
        mVideoPlayView.setVideoImg(mWorkDetail.getVimg());
        mVideoPlayView.setVideoPath(mWorkDetail.getVurl());
        mEtName.setText(mWorkDetail.getTitle());
        mEtType.setText(mWorkDetail.getCatename());
        // A game whose isgratest flag is "1" gets the graded-exam rule text and title; any other
        // value, or no game detail, gets the contest title.
        if (mGameDetail != null && StringUtil.isNotBlank(mGameDetail.getIsgratest())
                && "1".equals(mGameDetail.getIsgratest())) {
            ((TextView) findAndCastView(R.id.activity_settingWork_tv_replace)).setText(getResources().getString(R.string.txt_settingWork_rule_gra));
            mTitleBarView.setTitleText("修改考级作品");
        } else {
            mTitleBarView.setTitleText("修改参赛作品");
        }

        // For a game of wtype "3" whose work already has a title, name and category are shown
        // read-only in black.
        if (mGameDetail != null && "3".equals(mGameDetail.getWtype()) && StringUtil.isNotBlank(mWorkDetail.getTitle())){
            mEtName.setText(mWorkDetail.getTitle());
            mEtType.setText(mWorkDetail.getCatename());
            mEtName.setEnabled(false);
            mEtType.setEnabled(false);
            mEtName.setTextColor(getResources().getColor(R.color.black));
            mEtType.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void registerListeners() {
        // Only the applicant who started the entry is asked to confirm before leaving; anyone else
        // leaves immediately.
        mTitleBarView.setBtnLeftListener(v -> {
            if (!isApplicantSelf){
                finish();
            }else {
                showLeaveDialog();
            }
        });
        View.OnClickListener onClickListener = v -> {
            // Clicks arriving too soon after the previous one are dropped, so a double tap cannot
            // open two dialogs.
            if (OnClickUtil.isTooFast()) {
                LogUtils.d("用户快速点击");
                return;
            }
            switch (v.getId()) {
                case R.id.activity_settingWork_et_type:
                    showSift();
                    break;
                case R.id.activity_settingWork_btn_go:
                    if (!isApplicantSelf){
                        showToast("该操作仅可由报名发起者完成");
                    }else {
                        showDialog();
                    }
                    break;
            }
        };
        findAndCastView(R.id.activity_settingWork_btn_go).setOnClickListener(onClickListener);
        mEtType.setOnClickListener(onClickListener);
    }

    @Override
    public void doOtherEvents() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or other results are ignored; with RESULT_OK, data is expected to carry
        // VIDEO_PATH.
        if (resultCode == Activity.RESULT_OK && requestCode == SHOOT_SETTING) {
            showProgressDialog();
            mVideoPath = data.getStringExtra(VIDEO_PATH);
            // mWcid wins when set; otherwise the work's own category id, which the picker may have
            // changed, is used.
            mWcid = StringUtil.isNotBlank(mWcid) ? mWcid : mWorkDetail.getWcid();
            // Only the file's base name is sent here, for example "/x/y/clip.mp4" gives
            // "clip.mp4"; the file itself is uploaded by the service after the update succeeds.
            MyHttpRequest.getInstance().workUpdateRequest(SignWorkSettingActivity.this, mWid, mWcid, mEtName.getText().toString().trim(), new File(mVideoPath).getName(), null, new QGHttpHandler<Object>(SignWorkSettingActivity.this) {
                @Override
                public void onGetDataSuccess(Object o) {
                    if (StringUtil.isNotBlank(mVideoPath)) {
                        onBindService();
                    }
                }

                @Override
                public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, message, responseString, throwable);
                    // On failure the progress dialog is closed and the screen stays open.
                    disMissDialog();
                }
            });
        }
    }

    private void showDialog() {
        // The dialog is built once and reused. showLeaveDialog keeps its own dialog in a separate
        // field.
        if (mMaterialDialog == null) {
            mMaterialDialog = new MaterialDialog(this).setCanceledOnTouchOutside(true).setMessage(getResources().getString(R.string.txt_settingWork_dialog2))
                    .setPositiveButton("是", v -> {
                        mMaterialDialog.dismiss();
                        Intent intent = new Intent(this, ShootActivity.class);
                        intent.putExtra("from_type", 3);
                        intent.putExtra(VIDEO_NAME, mEtName.getText().toString().trim());
                        intent.putExtra(VIDEO_GROUPNAME, mEtType.getText().toString().trim());
                        // Uses mWorkDetail's wcid, which a choice in the category picker
                        // overwrites.
                        intent.putExtra(VIDEO_GROUPID, mWorkDetail.getWcid());
                        intent.putExtra("GAME_DETAIL", mGameDetail);
                        intent.putExtra("cgid", mWorkDetail.getCgid());
                        intent.putExtra("GAME_CPID", mCpid);
                        intent.putExtra(VIDEO_WID, mWid);
                        intent.putExtra("is_live", isLive);
                        startActivityForResult(intent, SHOOT_SETTING);
                    })
                    .setNegativeButton("否", v -> mMaterialDialog.dismiss());

        }
        mMaterialDialog.show();
    }

    private void showLeaveDialog() {
        // The category id is fixed when the dialog is built, not when "是" is pressed.
        String wcid = StringUtil.isNotBlank(mWcid)?mWcid:mWorkDetail.getWcid();
        mBackDialog = new MaterialDialog(this).setCanceledOnTouchOutside(true).setMessage(getResources().getString(R.string.txt_settingWork_dialog2))
                .setPositiveButton("是", view -> {
                    // With a recorded video pending, the work is updated with its current video
                    // url and the upload starts; with none, the screen just closes.
                    if (StringUtil.isNotBlank(mVideoPath)) {
                        MyHttpRequest.getInstance().workUpdateRequest(this,mWid,wcid,mEtName.getText().toString().trim(),mWorkDetail.getVurl(),null
                                ,new QGHttpHandler<Object>(this){
                                    @Override
                                    public void onGetDataSuccess(Object data) {
                                        onBindService();
                                    }
                                });

                    } else {
                        finish();
                    }
                })
                .setNegativeButton("否", view -> {
                    mBackDialog.dismiss();
                    finish();
                });
        mBackDialog.show();
    }

    private void onBindService() {
        // The intent is reused, but a new connection is created on each call and only the latest
        // one is unbound in onDestroy.
        if (mServiceIntent == null) {
            mServiceIntent = new Intent(SignWorkSettingActivity.this, UploadVideoService.class);
        }
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                UploadVideoService.MyBinder uploadBinder = (UploadVideoService.MyBinder) service;
                // The binder starts the upload of mVideoPath; the activity then finishes, and
                // onDestroy unbinds it.
                uploadBinder.startUpLoad(mVideoPath);
                disMissDialog();
                finish();
            }
        };

        // An already running service is bound without raising its priority; otherwise
        // BIND_AUTO_CREATE creates it.
        if (serviceRunning()) {
            bindService(mServiceIntent, mServiceConnection, Context.BIND_NOT_FOREGROUND);
        } else {
            bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * @return 服务是否运行
     */
    private boolean serviceRunning() {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running services and matches the upload service by its fully qualified class
        // name.
        List<ActivityManager.RunningServiceInfo> serviceList  = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : serviceList){
            if ("com.torletia.video.service.UploadVideoService".equals(info.service.getClassName())){
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    private void showSift() {
        // The picker view is inflated once and kept; mGroupType is assigned here and read by the
        // OK handler and the category callback.
        if (mViewSift == null) {
            mViewSift = LayoutInflater.from(this).inflate(R.layout.layout_game_sift, new LinearLayout(this), false);
            ((TextView) mViewSift.findViewById(R.id.layout_game_sift_tv_title)).setText("作品类型");
            Button buttonOk;
            Button buttonCancel;
            View.OnClickListener onclickListener = v -> {
                switch (v.getId()) {
                    case R.id.layout_game_sift_btn_ok:
                        // The OK button is enabled by the check listener below, so a radio button
                        // is checked by the time this runs; its tag holds the wcid.
                        RadioButton radioButton = (RadioButton) mGroupType.findViewById(mGroupType.getCheckedRadioButtonId());
                        mEtType.setText(radioButton.getText().toString().trim());
                        mWorkDetail.setWcid((String) radioButton.getTag());
                        break;
                }
                // Both OK and Cancel close the dialog; only OK applies the choice.
                dialog.dismiss();
            };
            buttonOk = (Button) mViewSift.findViewById(R.id.layout_game_sift_btn_ok);
            buttonCancel = (Button) mViewSift.findViewById(R.id.layout_game_sift_btn_cancel);
            buttonOk.setOnClickListener(onclickListener);
            buttonCancel.setOnClickListener(onclickListener);
            mGroupType = (RadioGroupEx) mViewSift.findViewById(R.id.layout_game_sift_group);
            mGroupType.setOnCheckedChangeListener((group, checkedId) -> {
                buttonOk.setEnabled(true);
                buttonOk.setBackground(getResources().getDrawable(R.drawable.selector_btn_yellow));
            });
        }

        dialog.show(mViewSift);

        // Categories are fetched again on every opening; the group is cleared first so buttons are
        // not added twice.
        MyHttpRequest.getInstance().workCategoryRequest(this, new QGHttpHandler<WorkCategory>(this) {
            @Override
            public void onGetDataSuccess(WorkCategory workCategorys) {
                mGroupType.removeAllViews();
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 10, 10);
                for (int i = 0; i < workCategorys.getLst_work_category().size(); i++) {
                    RadioButton rb = (RadioButton) LayoutInflater.from(SignWorkSettingActivity.this).inflate(R.layout.rb_game_sift, new LinearLayout(SignWorkSettingActivity.this), false);
                    WorkCategory.WorkGroup workGroup = workCategorys.getLst_work_category().get(i);
                    rb.setText(workGroup.getCategory_name());
                    // The wcid stored as the tag is read back by the OK handler.
                    rb.setTag(workGroup.getWcid());
                    rb.setLayoutParams(params);
                    mGroupType.addView(rb);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title bar and makes the player fill the screen; portrait restores a
        // player 211dp high.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mTitleBarView.setVisibility(View.GONE);
            mVideoPlayView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mVideoPlayView.enterFullScreen(this);
        } else {
            mTitleBarView.setVisibility(View.VISIBLE);
            mVideoPlayView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseViewUtils.dip2px(this, 211)));
            mVideoPlayView.exitFullScreen(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the playing state before pausing so onResume can restore it.
        if (mVideoPlayView != null) {
            isPlaying = mVideoPlayView.isPlaying();
            mVideoPlayView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayView != null) {
            mVideoPlayView.onResume(isPlaying);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only the connection made by onBindService, if any.
        if (mServiceConnection != null) {
            unbindService(mServiceConnection);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back rotates to portrait instead of leaving; in portrait it finishes
        // without calling super.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        finish();
    }

}
