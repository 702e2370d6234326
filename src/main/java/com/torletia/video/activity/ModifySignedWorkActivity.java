/*
 * Lets the user edit a work already entered in a contest. It fetches the work by its wid, then
 * shows the work's video, thumbnail and title. The go button saves the edited title and category
 * through workUpdateRequest and closes the screen. The right title button replaces the video,
 * either through a chooser (shoot, drafts, local file) or by going straight to ShootActivity.
 * Picked or recorded videos come back under SHOOT_SETTING in onActivityResult, which moves the
 * file and hands it on to SubmitWorkActivity. mWorkDetail stays null until the detail request
 * succeeds, and the replace paths read its wcid and cgid.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.customview.MaterialDialog;
import com.torletia.video.customview.RadioGroupEx;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.entity.WorkCategory;
import com.torletia.video.entity.WorkDetail;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.service.UploadVideoService;
import com.torletia.video.utils.FileHelper;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.Tools;
import com.torletia.video.utils.UriUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class ModifySignedWorkActivity extends BaseActivity {

    private Context context = this;
    private TitleBarView mTitleBarView;
    private JZVideoPlayerStandard mVideoPlayView;
    private EditText mEtName;
    private WorkDetail mWorkDetail;
    /**
     * Path of the replacement video, set in onActivityResult once a new file arrives;
     * workUpdateRequest sends only its file name.
     */
    private String mVideoPath = "";
    private String mWcid = "";//作品组id
    private Button mBtnGo;
    private RadioGroupEx mGroupType;
    private View mViewSift;
    private BaseDialog dialog;
    private String mCpid;
    private String mWid;
    private String mRuid;
    private GameDetail mGameDetail;
    private Intent mServiceIntent;
    private ServiceConnection mServiceConnection;
    /**
     * Request code shared by the shoot screen and the local video picker, so both results go
     * through the same branch of onActivityResult.
     */
    private static final int SHOOT_SETTING = 9000;
    /**
     * Extra keys shared with ShootActivity and SubmitWorkActivity; VIDEO_WID and WID both carry
     * mWid.
     */
    public static final String WID = "wid";
    public static final String VIDEO_PATH = "video_path";
    public static final String VIDEO_NAME = "video_name";
    public static final String VIDEO_GROUPID = "video_groupid";
    public static final String VIDEO_GROUPNAME = "video_groupname";
    public static final String VIDEO_WID = "video_wid";
    private String isLive;
    private MaterialDialog mMaterialDialog;
    /**
     * Defaults to true when the extra is absent; when false, the replace action only shows a
     * toast.
     */
    private boolean isApplicantSelf;
    private boolean isPlaying = false;

    @Override
    public int getChildView() {
        return R.layout.activity_modify_signed_work;
    }

    @Override
    protected void findViews() {
        // Extras are copied into fields here because onActivityResult later overwrites the
        // inherited intent field.
        mWid = intent.getStringExtra("wid");
        mCpid = intent.getStringExtra("GAME_CPID");
        mRuid = intent.getStringExtra("ruid");
        isLive = intent.getStringExtra("is_live");
        isApplicantSelf = intent.getBooleanExtra("isApplicantSelf", true);
        mGameDetail = (GameDetail) intent.getSerializableExtra("GAME_DETAIL");
        mTitleBarView = (TitleBarView) findAndCastView(R.id.title_bar);
        mEtName = (EditText) findAndCastView(R.id.activity_settingWork_et_name);
        mVideoPlayView = (JZVideoPlayerStandard) findAndCastView(R.id.activity_settingWork_videoView);
        mBtnGo = (Button) findAndCastView(R.id.activity_settingWork_btn_go);

        mTitleBarView.setRightText("重新上传");
        // The request is asynchronous. Until it succeeds, mWorkDetail is null, so the replace
        // handler returns early.
        MyHttpRequest.getInstance().workDetailRequest(this, mWid, new QGHttpHandler<WorkDetail>(this) {
            @Override
            public void onGetDataSuccess(WorkDetail data) {
                mWorkDetail = data;
                // The player is set up with the remote video URL, and its thumbnail is loaded with
                // Glide, falling back to the placeholder drawable.
                mVideoPlayView.setUp(mWorkDetail.getVurl(), 0, "");
                Tools.setImageByUrlGlide(context, mWorkDetail.getVimg(), mVideoPlayView.thumbImageView, R.drawable.video_painting_bg);
                mEtName.setText(mWorkDetail.getTitle());
                // For wtype "3" with a non-blank title, the text colour is also forced to black.
                if ("3".equals(mGameDetail.getWtype()) && StringUtil.isNotBlank(mWorkDetail.getTitle())) {
                    mEtName.setText(mWorkDetail.getTitle());
                    mEtName.setTextColor(getResources().getColor(R.color.black));
                }
            }

            @Override
            public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                super.onFailure(statusCode, message, responseString, throwable);
            }
        });
        dialog = new BaseDialog(this);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // When isgratest is "1", the rule text and title switch to the 考级 variants; a null
        // GameDetail or any other value keeps the default title.
        if (mGameDetail != null && StringUtil.isNotBlank(mGameDetail.getIsgratest()) && "1".equals(mGameDetail.getIsgratest())) {
            ((TextView) findAndCastView(R.id.activity_settingWork_tv_replace)).setText(getResources().getString(R.string.txt_settingWork_rule_gra));
            mTitleBarView.setTitleText("修改考级作品");
        } else {
            mTitleBarView.setTitleText("修改参赛作品");
        }
    }

    @Override
    public void registerListeners() {
        mTitleBarView.setBtnLeftListener(view -> {
            if (!isApplicantSelf) {
                finish();
            } else {
                finish();
            }
        });
        View.OnClickListener onClickListener = v -> {
            // Clicks for which OnClickUtil.isTooFast() reports true are dropped, so a fast double
            // tap sends one update, not two.
            if (OnClickUtil.isTooFast()) {
                return;
            }
            switch (v.getId()) {
                case R.id.activity_settingWork_btn_go:
                    workUpdateRequest();
                    break;
            }
        };
        mBtnGo.setOnClickListener(onClickListener);

        mTitleBarView.setRightTextOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the applicant may replace the video; everyone else gets a toast and nothing
                // else happens.
                if (!isApplicantSelf) {
                    showToast("该操作仅可由报名发起者完成");
                } else {
                    if (mWorkDetail == null) {
                        return;
                    }
                    // A livefg of "0" opens the three-way chooser. Any other value goes straight
                    // to ShootActivity with the same extras that the chooser's shoot option sends.
                    if (mGameDetail.getLivefg().equals("0")) {
                        uploadWorkPop(context, "上传参赛作品");
                    } else {
                        Intent intent = new Intent(ModifySignedWorkActivity.this, ShootActivity.class);
                        intent.putExtra("from_type", 3);
                        intent.putExtra(VIDEO_NAME, mEtName.getText().toString().trim());
                        intent.putExtra(VIDEO_GROUPID, mWorkDetail.getWcid());
                        intent.putExtra("GAME_DETAIL", mGameDetail);
                        intent.putExtra("cgid", mWorkDetail.getCgid());
                        intent.putExtra("GAME_CPID", mCpid);
                        intent.putExtra(VIDEO_WID, mWid);
                        intent.putExtra("is_live", isLive);
                        startActivityForResult(intent, SHOOT_SETTING);
                    }
                }
            }
        });

    }

    @Override
    public void doOtherEvents() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data is handled, so a cancelled shoot or picker leaves
        // mVideoPath and the screen unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == SHOOT_SETTING) {
                if (data != null) {
                    Uri urivideo = data.getData();
                    // The returned URI comes either from ShootActivity or from the document
                    // picker, and is turned into a file path so it can be moved.
                    String nativeVideoPath = UriUtils.getPath(context, urivideo);
                    File tempFile = new File(nativeVideoPath);
                    MyLog.i("BASEACTIVITY", "tempFile=" + tempFile.getPath());
                    String savePath = FileHelper.getInstance().getVideoSavePath();
                    File renameFile = new File(savePath);
                    MyLog.i("BASEACTIVITY", "renameFile=" + renameFile.getPath());
                    // The returned file is moved to the app's video save path. If the move fails,
                    // mVideoPath keeps the original location instead.
                    if (tempFile.exists()) {
                        if (tempFile.renameTo(renameFile)) {
                            tempFile.delete();
                        } else {
                            savePath = nativeVideoPath;
                        }
                    }
                    MyLog.i("BASEACTIVITY", "%3A=" + tempFile.getPath());
                    // Scan requests go out for both the old and the new location, so the media
                    // store can refresh its entries for each path.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(tempFile)));
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(renameFile)));
                    mVideoPath = savePath;
                    MyLog.i("BASEACTIVITY", "from_type == 3");
                    // This reassigns the inherited intent field; the original extras are already
                    // held in fields from findViews.
                    intent = new Intent(this, SubmitWorkActivity.class);
                    intent.putExtra("GAME_DETAIL", mGameDetail);
                    // SubmitWorkActivity receives the new path, trimmed title, current category
                    // and wid. It is started normally, so this screen stays open beneath it.
                    intent.putExtra("from_type", 0);
                    intent.putExtra(WID, mWid);
                    intent.putExtra(VIDEO_PATH, mVideoPath);
                    intent.putExtra(VIDEO_NAME, mEtName.getText().toString().trim());
                    intent.putExtra(VIDEO_GROUPID, mWorkDetail.getWcid());
                    intent.putExtra(VIDEO_WID, mWid);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 修改作品组
     */
    private void workUpdateRequest() {
        // mWcid starts out empty, so the loaded work's wcid is used unless another non-blank value
        // has been stored.
        mWcid = StringUtil.isNotBlank(mWcid) ? mWcid : mWorkDetail.getWcid();
        // Sends the wid, category, trimmed title and just the last path segment of mVideoPath; for
        // example, /a/b/v.mp4 becomes v.mp4. On success the screen closes.
        MyHttpRequest.getInstance().workUpdateRequest(this, mWid, mWcid, mEtName.getText().toString().trim(), new File(mVideoPath).getName(), null, new QGHttpHandler<Object>(this) {
            @Override
            public void onGetDataSuccess(Object data) {
                finish();
            }

            @Override
            public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                super.onFailure(statusCode, message, responseString, throwable);
                // After the base handler's failure handling, the progress dialog is dismissed and
                // the screen stays open for another try.
                disMissDialog();
            }
        });
    }

    private void showDialog() {
        if (mMaterialDialog == null) {
            mMaterialDialog = new MaterialDialog(this)
                    .setCanceledOnTouchOutside(true)
                    .setMessage(getResources().getString(R.string.txt_settingWork_dialog2))
                    .setPositiveButton("是", v -> {
                        mMaterialDialog.dismiss();
                        uploadWorkPop(context, "修改参赛作品");
                    })
                    .setNegativeButton("否", v -> mMaterialDialog.dismiss());
        }
        mMaterialDialog.show();

    }

    private void showDialogAgain() {
        mWcid = StringUtil.isNotBlank(mWcid) ? mWcid : mWorkDetail.getWcid();
        mMaterialDialog = new MaterialDialog(this)
                .setCanceledOnTouchOutside(true)
                .setMessage(getResources().getString(R.string.txt_settingWork_dialog2))
                .setPositiveButton("是", view -> {
                    if (StringUtil.isNotBlank(mVideoPath)) {
                        MyHttpRequest.getInstance().workUpdateRequest(this, mWid, mWcid
                                , mEtName.getText().toString().trim(), mWorkDetail.getVurl(), null, new QGHttpHandler<Object>(this) {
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
                    mMaterialDialog.dismiss();
                    finish();
                });
        mMaterialDialog.show();
    }

    private void onBindService() {
        if (mServiceIntent == null) {
            mServiceIntent = new Intent(this, UploadVideoService.class);
        }
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                UploadVideoService.MyBinder myBinder = (UploadVideoService.MyBinder) service;
                myBinder.startUpLoad(mVideoPath, 2);
                disMissDialog();
                finish();
            }
        };
        if (serviceRunning()) {
            bindService(mServiceIntent, mServiceConnection, BIND_NOT_FOREGROUND);
        } else {
            bindService(mServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        }
    }

    private boolean serviceRunning() {

        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (("com.torletia.video.service.UploadVideoService").equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void showSift() {
        if (mViewSift == null) {
            mViewSift = LayoutInflater.from(this).inflate(R.layout.dialog_game_work_filter,
                    new LinearLayout(this), false);
            ((TextView) mViewSift.findViewById(R.id.layout_game_sift_tv_title)).setText("作品类型");
            View.OnClickListener onclickListener = v -> {
                switch (v.getId()) {
                    case R.id.layout_game_sift_btn_ok:
                        RadioButton radioButton = (RadioButton) mGroupType.findViewById(mGroupType.getCheckedRadioButtonId());
                        mWorkDetail.setWcid((String) radioButton.getTag());
                        break;
                }
                dialog.dismiss();
            };
            Button buttonOk = (Button) mViewSift.findViewById(R.id.layout_game_sift_btn_ok);
            Button buttonCancel = (Button) mViewSift.findViewById(R.id.layout_game_sift_btn_cancel);
            buttonOk.setOnClickListener(onclickListener);
            buttonCancel.setOnClickListener(onclickListener);
            mGroupType = (RadioGroupEx) mViewSift.findViewById(R.id.layout_game_sift_group);
            mGroupType.setOnCheckedChangeListener((group, checkedId) -> {
                buttonOk.setEnabled(true);
                buttonOk.setBackground(getResources().getDrawable(R.drawable.selector_btn_yellow));
            });
        }
        dialog.show(mViewSift);
        MyHttpRequest.getInstance().workCategoryRequest(this, new QGHttpHandler<WorkCategory>(this) {
            @Override
            public void onGetDataSuccess(WorkCategory data) {
                mGroupType.removeAllViews();
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 10, 10);
                for (int i = 0; i < data.getLst_work_category().size(); i++) {
                    RadioButton radioButton = (RadioButton) LayoutInflater.from(ModifySignedWorkActivity.this).inflate(R.layout.rb_game_sift,
                            new LinearLayout(ModifySignedWorkActivity.this), false);
                    WorkCategory.WorkGroup workGroup = data.getLst_work_category().get(i);
                    radioButton.setText(workGroup.getCategory_name());
                    radioButton.setTag(workGroup.getWcid());
                    radioButton.setLayoutParams(params);
                    mGroupType.addView(radioButton);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only unbinds when a connection was created, because unbinding a connection that was
        // never bound throws IllegalArgumentException.
        if (mServiceConnection != null)
            unbindService(mServiceConnection);
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press itself, the activity is not closed.
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        // All players are released when the screen is paused, so playback stops once it leaves the
        // foreground.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Holds the chooser dialog from uploadWorkPop; it is nulled after each option so the next call
     * builds a fresh one.
     */
    private BaseDialog mBaseDialog = null;

    //修改参赛作品对话框
    public void uploadWorkPop(Context context, String title) {
        // A throwaway LinearLayout parent with attachToRoot false lets the root layout params
        // resolve without attaching the view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_for_shoot, new LinearLayout(context), false);

        // Every option, including close, falls through to the dismiss and reset below the switch.
        View.OnClickListener listener = v -> {
            if (OnClickUtil.isTooFast()) {
                return;
            }
            switch (v.getId()) {
                case R.id.layout_shoot_game:
                    //进入拍照
                    Intent intent = new Intent(ModifySignedWorkActivity.this, ShootActivity.class);
                    intent.putExtra("from_type", 3);
                    intent.putExtra(VIDEO_NAME, mEtName.getText().toString().trim());
                    intent.putExtra(VIDEO_GROUPID, mWorkDetail.getWcid());
                    intent.putExtra("GAME_DETAIL", mGameDetail);
                    intent.putExtra("cgid", mWorkDetail.getCgid());
                    intent.putExtra("GAME_CPID", mCpid);
                    intent.putExtra(VIDEO_WID, mWid);
                    intent.putExtra("is_live", isLive);
                    // The recorded video returns to onActivityResult under SHOOT_SETTING.
                    startActivityForResult(intent, SHOOT_SETTING);
                    break;
                case R.id.layout_shoot_drafts:
                    //进入草稿箱
                    Intent intentVideoManger = new Intent(context, DraftActivity.class);
                    intentVideoManger.putExtra("video_wid", mWid);
                    intentVideoManger.putExtra("GAME_CPID", mCpid);
                    intentVideoManger.putExtra("from_type", 3);
                    intentVideoManger.putExtra("ruid", mRuid);
                    intentVideoManger.putExtra("cgid", mWorkDetail.getCgid());
                    // The drafts screen is started without a request code, so nothing from it
                    // comes back to onActivityResult.
                    startActivity(intentVideoManger);
                    break;
                case R.id.layout_shoot_loacal:
                    //进入本地视频
                    Intent intentvideo = new Intent();
                    if (Build.VERSION.SDK_INT < 19) {
                        intentvideo.setAction(Intent.ACTION_GET_CONTENT);
                        intentvideo.setType("video/*");
                    } else {
                        intentvideo.setAction(Intent.ACTION_OPEN_DOCUMENT);
                        intentvideo.addCategory(Intent.CATEGORY_OPENABLE);
                        intentvideo.setType("video/*");
                    }
                    startActivityForResult(intentvideo, SHOOT_SETTING);
                    break;
                case R.id.layout_shoot_img_close:
                    //关闭dialog
            }
            mBaseDialog.dismiss();
            mBaseDialog = null;
        };
        view.findViewById(R.id.layout_shoot_img_close).setOnClickListener(listener);
        view.findViewById(R.id.layout_shoot_game).setOnClickListener(listener);
        view.findViewById(R.id.layout_shoot_drafts).setOnClickListener(listener);
        view.findViewById(R.id.layout_shoot_loacal).setOnClickListener(listener);

        TextView mlayoutShootGameTitle = (TextView) view.findViewById(R.id.layout_shoot_game_title);
        // String concatenation means a null title shows as the text "null" rather than throwing.
        mlayoutShootGameTitle.setText("" + title);

        // A dialog still held from an earlier call is reused instead of being created again.
        if (mBaseDialog == null) {
            mBaseDialog = new BaseDialog((Activity) context);
        }
        mBaseDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown only while the context is an Activity that is not finishing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            mBaseDialog.show(view);
        }
    }
}
