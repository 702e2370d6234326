/*
 * Screen that previews a picked or just-recorded video, takes a title and submits it as a work.
 * The submit button runs prepareTranscoder, which reads the video size. A video shot just now goes
 * straight to upLoadVideo. Any other video is first compressed by doTranscode, whose success
 * callback swaps mVideoPath to the transcoded file and then calls upLoadVideo. upLoadVideo picks
 * one of four server requests from the intent extras. On success, onBindService binds
 * UploadVideoService to start the file transfer, then opens WorkUploadActivity and finishes this
 * screen.
 */
package com.torletia.video.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.torletia.video.entity.GameDetail;
import com.torletia.video.entity.WorkCategory;
import com.torletia.video.entity.WorkDetail;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.manager.MyActivityManager;
import com.torletia.video.net.NetworkUtils;
import com.torletia.video.service.UploadVideoService;
import com.torletia.video.utils.Constans;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.ToastUtils;
import com.torletia.video.utils.Tools;
import com.torletia.video.view.CustomProgressDialog;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;

/**
 * 作品提交
 */

public class SubmitWorkActivity extends BaseActivity {

    private String TAG = "SubmitWorkActivity";
    private Context context = this;
    private EditText mEtName;
    private RadioGroupEx mGroupLabel;
    /**
     * Category id sent with the create requests; only the OK button of the showSift dialog assigns
     * it, from the checked radio button's tag.
     */
    private String mLabelId;
    private BaseDialog dialog;
    private Button mBtnGo;
    /**
     * Starts as the intent's "video_path"; after a successful transcode it points to
     * mTranscoderVideoPath, so the server request and the upload service both get the compressed
     * file and its file name.
     */
    private String mVideoPath;
    private PLMediaFile mMediaFile;
    private JZVideoPlayerStandard mVideoPlayView;
    /**
     * Defaults to 2 when the extra is absent; onServiceConnected maps 2, 0 and 1 to upload modes
     * 0, 2 and 1, and with publicVideoType 1 any other value starts no upload.
     */
    private int fromType;
    private String mSettingWorkName;
    private String mSettingWorkGroupId;
    /**
     * Connection made by the most recent onBindService call; onDestroy unbinds it only when it is
     * non-null, since no bind happens before a successful submit.
     */
    private ServiceConnection mServiceConnection;
    private String mSettingWorkWid;

    private GameDetail mGameDetail;
    private MaterialDialog mMaterialDialog;
    private String mWid;
    private String mWtype;
    private LinearLayout mLayoutBottom;
    private String mCrid;
    /**
     * Value 2 sends the submit through the team competition request, unless mSettingWorkWid is
     * set, which takes precedence.
     */
    private int mGameType;
    /**
     * Created once, on the first submit, for the path given then; later submits reuse it, so its
     * source and output paths stay fixed for this screen.
     */
    private PLShortVideoTranscoder mShortVideoTranscoder;
    private CustomProgressDialog mProcessingDialog;
    /**
     * Output file of the transcoder, built from Constans.MENGMENGCHICKFILEPATH plus a random name
     * and ".mp4".
     */
    private String mTranscoderVideoPath = "";

    /**
     * When true the submit skips transcoding and uploads the original file.
     */
    private boolean isNowShoot = false;
    /**
     * Filled by prepareTranscoder and passed unchanged to transcode, so the output keeps the
     * source resolution and only the bitrate changes.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    private Intent mServiceIntent;

    /**
     * Bitrates in bits per second; doTranscode uses index 6, which is 2500 * 1000 = 2,500,000 bps.
     */
    public final int[] ENCODING_BITRATE_LEVEL_ARRAY = new int[]{
            500 * 1000, 800 * 1000, 1000 * 1000, 1200 * 1000, 1600 * 1000, 2000 * 1000, 2500 * 1000, 4000 * 1000, 8000 * 1000
    };
    public static final String VIDEO_PATH = "video_path";
    public static final String ISSHOOT = "isShoot";//是否从拍摄进入;
    public static final String CRID = "crid";
    /**
     * Value 1 means a normal work; with any other value the normal branch of upLoadVideo skips the
     * server request and the service uses startUpLoadStyleShow, and value 2 also adds
     * "isShowStyle" for the next screen.
     */
    private int publicVideoType = 1;

    @Override
    public int getChildView() {
        return R.layout.activity_submit_work;
    }

    @Override
    protected void findViews() {
        // Keeps the display on while this window is shown, which covers the transcoding progress
        // dialog.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常亮
        mSettingWorkGroupId = intent.getStringExtra("video_groupid");
        mSettingWorkName = intent.getStringExtra("video_name");
        mSettingWorkWid = intent.getStringExtra("video_wid");
        // Default 2 is the "from video" case that onServiceConnected maps to upload mode 0.
        fromType = intent.getIntExtra("from_type", 2);
        mGameType = intent.getIntExtra("gameType", 1);
        mCrid = intent.getStringExtra(CRID);//战队pk id
        mWid = intent.getStringExtra("wid");
        isNowShoot = intent.getBooleanExtra(ISSHOOT, false);
        publicVideoType = intent.getIntExtra("publicVideoType", 1);

        dialog = new BaseDialog(this);
        // With no GAME_DETAIL extra mWtype becomes empty, so the wtype "3" prefill and lock in
        // doOtherEvents are skipped.
        mGameDetail = (GameDetail) intent.getSerializableExtra("GAME_DETAIL");
        mWtype = mGameDetail != null ? mGameDetail.getWtype() : "";
        mLayoutBottom = (LinearLayout) findAndCastView(R.id.activity_submitWork_layout_bottom);
        mVideoPlayView = (JZVideoPlayerStandard) findAndCastView(R.id.activity_submitWork_videoView);
        mEtName = (EditText) findAndCastView(R.id.activity_submitWork_et_name);
        mBtnGo = (Button) findAndCastView(R.id.activity_submitWork_btn_go);

    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // Read again here, after findViews, because the player and the thumbnail need it
        // immediately.
        mVideoPath = intent.getStringExtra("video_path");
        Log.d("print", "setViews: 播放前的路径" + mVideoPath);
        mTitleBarView.setTitleText("作品提交");
        mVideoPlayView.setUp(mVideoPath,
                JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
        // A path starting with "http" is loaded through Glide; a local file gets a frame taken
        // with MediaMetadataRetriever.
        initImage(mVideoPath, mVideoPlayView.thumbImageView);//初始化视频预览图
        MyLog.i(TAG, "from_type=" + fromType);
        MyLog.i(TAG, "publicVideoType=" + publicVideoType);
        MyLog.i(TAG, "mVideoPath=" + mVideoPath);
        // The dialog is shown only after transcoding has started, so the transcoder already exists
        // when the cancel listener runs.
        mProcessingDialog = new CustomProgressDialog(this);
        mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                MyLog.i(TAG, "dialog.onCancel");
                // Cancelling leads to onSaveVideoCanceled, which dismisses the dialog; no upload
                // follows.
                mShortVideoTranscoder.cancelTranscode();
            }
        });

    }

    @Override
    public void registerListeners() {
        View.OnClickListener onClickListener = view -> {
            // isTooFast drops clicks that come too close together, so a double tap cannot start
            // two transcodes or uploads.
            if (!OnClickUtil.isTooFast()) {
                switch (view.getId()) {
                    case R.id.ll_title_left_back://顶部返回
                        // Asks before leaving; only the "放弃" button finishes the activity, and the
                        // dialog's cancel button just closes it.
                        showDialog(getResources().getString(R.string.txt_submitWork_dialog), "放弃", mInnerView -> {
                            mMaterialDialog.dismiss();
                            finish();
                        });
                        break;
                    case R.id.activity_submitWork_btn_go://提交
                        try {
                            // Pauses a playing, unfinished preview before processing starts;
                            // player errors are only logged, so they never block the submit.
                            if (mVideoPlayView.isCurrentPlay() && !mVideoPlayView.isFinishVideo()) {
                                mVideoPlayView.pauseVideo();
                            }
                        } catch (Exception e) {
                            MyLog.i(TAG, "e=" + e.getMessage());
                        }
                        // Runs on both paths: it creates the transcoder and reads the width and
                        // height, and on a file it cannot read it toasts and finishes the
                        // activity.
                        prepareTranscoder(mVideoPath);
                        if (isNowShoot) {//直接进行上传
                            // On Wi-Fi the upload starts at once; otherwise a dialog asks first
                            // and "继续" starts it.
                            if (NetworkUtils.isWifi(SubmitWorkActivity.this)) {
                                upLoadVideo();
                            } else {
                                showDialog(getResources().getString(R.string.txt_submitWork_wifi), "继续", mInnerView -> upLoadVideo());
                            }
                        } else {
                            //先进行压缩转码，转码结束后上传
                            doTranscode(false);

                        }

                        // Analytics events are sent on every submit click, whichever path runs and
                        // whether or not it succeeds.
                        MobclickAgent.onEvent(SubmitWorkActivity.this, "upload_result");
                        MobclickAgent.onEvent(SubmitWorkActivity.this, Arrays.asList(getResources().getStringArray(R.array.shoot_to_circle)), 3, "upload_result");
                        MobclickAgent.onEvent(SubmitWorkActivity.this, Arrays.asList(getResources().getStringArray(R.array.submit_info)), 4, "upload_result");
                        break;
                    default:
                        break;
                }
            }
        };
        // One listener serves both the submit button and the title bar back button, told apart by
        // view id.
        mBtnGo.setOnClickListener(onClickListener);
        mTitleBarView.setBtnLeftListener(onClickListener);

        //输入框监听
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                afterChanged();
            }
        };

        // Each edit re-runs afterChanged, so the submit button tracks whether the title is blank.
        mEtName.addTextChangedListener(textWatcher);

    }

    /**
     * Enables submit only when the trimmed title is not blank; for example "   " disables it and "
     * a " enables it.
     */
    private void afterChanged() {
        String name = mEtName.getText().toString().trim();
        if (StringUtil.isBlank(name)) {
            mBtnGo.setBackgroundResource(R.drawable.shape_for_btn_gray);
            mBtnGo.setEnabled(false);
            mBtnGo.setClickable(false);
        } else {
            mBtnGo.setBackgroundResource(R.drawable.selector_btn_yellow);
            mBtnGo.setEnabled(true);
            mBtnGo.setClickable(true);
        }
    }

    /**
     * Called on each submit. The transcoder is created only the first time, while the PLMediaFile
     * is re-opened each call to read the size and bitrate.
     */
    private void prepareTranscoder(String filepath) {
        try {
            if (mShortVideoTranscoder == null) {
                mTranscoderVideoPath = Constans.MENGMENGCHICKFILEPATH
                        + Tools.getRandomFileName("_video_transcoded")
                        + ".mp4";

                MyLog.i(TAG, "old_filepat=" + filepath);
                MyLog.i(TAG, "mTranscoderVideoPath=" + mTranscoderVideoPath);
                mShortVideoTranscoder = new PLShortVideoTranscoder(getApplicationContext(), filepath, mTranscoderVideoPath);
            }
            mMediaFile = new PLMediaFile(filepath);
            mVideoWidth = mMediaFile.getVideoWidth();
            mVideoHeight = mMediaFile.getVideoHeight();
            // Bitrate is shown in kbps by integer division; for example 3,000,000 becomes "3000
            // kbps".
            String bitrate = mMediaFile.getVideoBitrate() / 1000 + " kbps";
            MyLog.i(TAG, "bitrate=" + bitrate);
        } catch (Exception e) {
            Tools.showToast(context, "请重新上传");
            // Any failure here, such as an unreadable file, ends the screen so no submit goes on
            // with a zero size.
            finish();
        }
    }

    @Override
    public void doOtherEvents() {
        // Submit starts disabled; the setText calls below fire the text watcher, which enables it
        // when the prefilled name is not blank.
        mBtnGo.setEnabled(false);
        mBtnGo.setClickable(false);
        if (StringUtil.isNotBlank(mSettingWorkName)) {//二次提交作品
            mEtName.setText(mSettingWorkName);
        }
        if (StringUtil.isNotBlank(mWid)) {
            // Fetches the work details for the "wid" extra; for wtype "3" it prefills the title
            // only when both the title and the category name are present.
            MyHttpRequest.getInstance().workDetailRequest(this, mWid, new QGHttpHandler<WorkDetail>(this) {
                @Override
                public void onGetDataSuccess(WorkDetail data) {//视频详情
                    String title = data.getTitle();
                    String catename = data.getCatename();
                    if (!TextUtils.isEmpty(mWtype)) {
                        if ("3".equals(mWtype) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(catename)) {
                            mEtName.setText(title);
                            // Puts the cursor after the prefilled title.
                            mEtName.setSelection(title.length());
                            mEtName.setTextColor(getResources().getColor(R.color.black));
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    disMissDialog();
                }
            });
        }
        // For wtype "3" with a name from the intent, the title is filled and the field is locked,
        // so the name cannot be changed on a resubmit.
        if (!TextUtils.isEmpty(mWtype)) {
            if ("3".equals(mWtype) && StringUtil.isNotBlank(mSettingWorkName)) {
                mEtName.setText(mSettingWorkName);
                mEtName.setEnabled(false);
                mEtName.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }


    /**
     * Shows a progress dialog and sends one of four requests: update an existing work when
     * mSettingWorkWid is set, team competition when mGameType is 2, personal add when mCrid is
     * blank, and competition add otherwise. Each request sends the file name of the current
     * mVideoPath, and each success goes on to onBindService.
     */
    private void upLoadVideo() {
        showProgressDialog();
        MyLog.i(TAG, "mSettingWorkWid=" + mSettingWorkWid);
        MyLog.i(TAG, "mVideoPath=" + mVideoPath);
        if (StringUtil.isNotBlank(mSettingWorkWid)) {//二次提交作品
            MyHttpRequest.getInstance().workUpdateRequest(SubmitWorkActivity.this, mSettingWorkWid, mSettingWorkGroupId, mEtName.getText().toString().trim(), new File(mVideoPath).getName(), null, new QGHttpHandler<Object>(SubmitWorkActivity.this) {
                @Override
                public void onGetDataSuccess(Object data) {
                    // Closes the signed-work edit screen before the upload starts, since that work
                    // is being replaced.
                    MyActivityManager.getInstance().finishActivity(ModifySignedWorkActivity.class);
                    onBindService(1, mEtName.getText().toString().trim());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    disMissDialog();
                }
            });
        } else if (mGameType == 2) {//会长参赛
            MyHttpRequest.getInstance().teamWorkToCompetitionRequest(SubmitWorkActivity.this, mLabelId, mCrid, mEtName.getText().toString().trim(), new File(mVideoPath).getName(), null, new QGHttpHandler<Object>(SubmitWorkActivity.this) {
                @Override
                public void onGetDataSuccess(Object data) {
                    onBindService(1, mEtName.getText().toString().trim());
                }
            });
        } else {//正常上传作品
            MyLog.i(TAG, "publicVideoType=" + publicVideoType);
            MyLog.i(TAG, "fromType=" + fromType);
            MyLog.i(TAG, "mCrid=" + mCrid);
            if (StringUtil.isBlank(mCrid)) {
                if (publicVideoType == 1) {
                    // fromType 1 sends "1" for both flags; every other fromType sends "0" for
                    // both.
                    MyHttpRequest.getInstance().workPeraddRequest(SubmitWorkActivity.this,
                            mLabelId, 1 == fromType ? "1" : "0", 1 == fromType ? "1" : "0",
                            mEtName.getText().toString().trim(),
                            new File(mVideoPath).getName(), new QGHttpHandler<Object>(SubmitWorkActivity.this) {
                                @Override
                                public void onGetDataSuccess(Object data) {
                                    onBindService(publicVideoType, mEtName.getText().toString().trim());
                                }
                            });
                } else {
                    // A non-1 publicVideoType needs no server record first, so the service is
                    // bound at once.
                    onBindService(publicVideoType, mEtName.getText().toString().trim());
                }
            } else {//会长上传作品
                MyHttpRequest.getInstance().workCompeAddRequest(SubmitWorkActivity.this, mLabelId, mCrid, mEtName.getText().toString().trim(), new File(mVideoPath).getName(), null, new QGHttpHandler<Object>(SubmitWorkActivity.this) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        onBindService(1, mEtName.getText().toString().trim());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        disMissDialog();
                    }
                });
            }

        }


    }

    /**
     * Creates the service intent once, but a new connection on every call. The upload starts only
     * in onServiceConnected, which casts the binder to UploadVideoService.MyBinder.
     */
    private void onBindService(final int publicVideoType, final String title) {
        if (mServiceIntent == null) {
            mServiceIntent = new Intent(this,
                    UploadVideoService.class);
        }
        mServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {

                final UploadVideoService.MyBinder myBinder = (UploadVideoService.MyBinder) service;
                MyLog.i(TAG, "publicVideoType=" + publicVideoType);
                MyLog.i(TAG, "fromType=" + fromType);
                MyLog.i(TAG, "mVideoPath=" + mVideoPath);
                // Normal works use startUpLoad with a mode chosen from fromType; other types pass
                // the title to startUpLoadStyleShow with mode 3.
                if (publicVideoType == 1) {
                    if (fromType == 2) {//从视频
                        myBinder.startUpLoad(mVideoPath, 0);
                    } else if (fromType == 0) {//从拍摄
                        myBinder.startUpLoad(mVideoPath, 2);
                    } else if (fromType == 1) {//二次上传
                        myBinder.startUpLoad(mVideoPath, 1);
                    }
                } else {
                    myBinder.startUpLoadStyleShow(mVideoPath, title, 3);
                }

                // After starting the upload, hands the file name, path and game detail to
                // WorkUploadActivity and closes this screen.
                disMissDialog();
                Intent intent = new Intent(SubmitWorkActivity.this,
                        WorkUploadActivity.class);
                intent.putExtra("fromType", fromType);
                intent.putExtra("file_name", new File(mVideoPath).getName());
                intent.putExtra("video_path", mVideoPath);
                if (publicVideoType == 2) {
                    intent.putExtra("isShowStyle", true);
                }
                intent.putExtra("GAME_DETAIL", mGameDetail);

                startActivity(intent);
                finish();
            }
        };
        // BIND_NOT_FOREGROUND without BIND_AUTO_CREATE connects only to a service that already
        // exists, so the running check decides whether the bind may create it.
        if (serviceRunning()) {
            bindService(mServiceIntent, mServiceConnection, Context.BIND_NOT_FOREGROUND);
        } else {
            bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }

    }

    /**
     * Unbinds the connection from onBindService, if any, and releases the media file opened by
     * prepareTranscoder.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mServiceConnection != null) {
            unbindService(mServiceConnection);
        }
        if (mMediaFile != null) {
            mMediaFile.release();
        }
    }


    private void showDialog(String msg, String txtPositive, View.OnClickListener onClickListener) {
        // Keeps the dialog in mMaterialDialog so that the lambdas passed in can dismiss it; "取消"
        // and a touch outside only close it.
        mMaterialDialog = new MaterialDialog(this).setMessage(msg)
                .setCanceledOnTouchOutside(true).setPositiveButton(txtPositive, onClickListener)
                .setNegativeButton("取消", innerView -> mMaterialDialog.dismiss());
        mMaterialDialog.show();
    }

    /**
     * Builds the category picker. OK copies the checked button's tag into mLabelId, and both
     * buttons close the dialog. Categories are requested only while the radio group is empty.
     */
    private void showSift() {
        View viewSift = null;
        dialog = new BaseDialog(this);
        if (viewSift == null) {
            viewSift = LayoutInflater.from(this).inflate(
                    R.layout.dialog_game_work_filter, new LinearLayout(SubmitWorkActivity.this), false);
            TextView tv_title = (TextView) viewSift.findViewById(R.id.layout_game_sift_tv_title);
            tv_title.setText("作品类型");
            View.OnClickListener onclickListener = v -> {
                switch (v.getId()) {
                    case R.id.layout_game_sift_btn_ok:
                        RadioButton radioButton = (RadioButton) mGroupLabel.findViewById(mGroupLabel.getCheckedRadioButtonId());
                        mLabelId = (String) radioButton.getTag();
                        break;

                    default:
                        break;
                }
                dialog.dismiss();
            };
            final Button buttonOk = (Button) viewSift.findViewById(R.id.layout_game_sift_btn_ok);
            Button buttonCancel = (Button) viewSift.findViewById(R.id.layout_game_sift_btn_cancel);
            buttonOk.setOnClickListener(onclickListener);
            buttonCancel.setOnClickListener(onclickListener);
            mGroupLabel = (RadioGroupEx) viewSift.findViewById(R.id.layout_game_sift_group);

            // Any checked change turns the OK button yellow and enables it.
            mGroupLabel.setOnCheckedChangeListener((group, checkedId) -> {

                buttonOk.setBackground(getResources().getDrawable(R.drawable.selector_btn_yellow));
                buttonOk.setEnabled(true);
            });
        }
        dialog.show(viewSift);
        if (mGroupLabel.getChildCount() < 1) {
            MyHttpRequest.getInstance().workCategoryRequest(SubmitWorkActivity.this, new QGHttpHandler<WorkCategory>(SubmitWorkActivity.this) {

                @Override
                public void onGetDataSuccess(WorkCategory data) {
                    // Clears the group before adding the fetched categories, so a repeated
                    // response does not duplicate buttons.
                    mGroupLabel.removeAllViews();
                    RadioGroup.LayoutParams LayoutParams = new RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.WRAP_CONTENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT);
                    LayoutParams.setMargins(10, 10, 10, 10);
                    for (int i = 0; i < data.getLst_work_category().size(); i++) {
                        RadioButton radioButton = (RadioButton) LayoutInflater
                                .from(SubmitWorkActivity.this)
                                .inflate(R.layout.rb_game_sift, new LinearLayout(SubmitWorkActivity.this), false);
                        WorkCategory.WorkGroup workGroup = data.getLst_work_category().get(i);
                        radioButton.setText(workGroup.getCategory_name());
                        // The wcid stored as the tag is what the OK button reads back into
                        // mLabelId.
                        radioButton.setTag(workGroup.getWcid());
                        radioButton.setLayoutParams(LayoutParams);
                        mGroupLabel.addView(radioButton);
                    }
                }
            });
        }
    }


    /**
     * Handles only the first back event, with repeat count 0. In landscape it returns to portrait;
     * otherwise it asks before leaving. The event is consumed either way, and other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                // 横竖屏切换
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                showDialog(getResources().getString(R.string.txt_submitWork_dialog), "放弃",
                        mInnerView -> {
                            mMaterialDialog.dismiss();
                            finish();
                        });
            }
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    /**
     * Checks the running services for UploadVideoService by its full class name string, so the
     * string must change if that class is moved or renamed.
     */
    private boolean serviceRunning() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : mActivityManager
                .getRunningServices(Integer.MAX_VALUE)) {
            if ("com.torletia.video.service.UploadVideoService".equals(service.service.getClassName())) {
                // 上传服务已在运行
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, for example by leaving full screen, the
        // activity stays open.
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 加载视频预览图，本地视频取第一帧
     */
    private void initImage(String url, ImageView mImgFirst) {
        if (url.startsWith("http")) {
            Tools.setImageByUrlGlide(context, url, mImgFirst, R.drawable.video_painting_bg);
            return;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            Log.d(TAG, "initImage: " + url);
            //根据文件路径获取缩略图
            mmr.setDataSource(url);
            //获得第一帧图片
            bitmap = mmr.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            finish();
        } catch (Exception e) {
            finish();
            Tools.showToast(context, "");
            MyLog.i(TAG, "e=" + e.getMessage());
        }
        mImgFirst.setImageBitmap(bitmap);
        try {
            // release() is wrapped because it can declare IOException; a failure is only logged.
            mmr.release();
        } catch (java.io.IOException e) {
            MyLog.i(TAG, "e=" + e.getMessage());
        }
    }

    /**
     * 视频压缩转码
     */
    private void doTranscode(boolean isReverse) {
        MyLog.i(TAG, "applicationId=" + getApplication().getPackageName());
        if (mShortVideoTranscoder == null) {
            Tools.showToast(this, "请先选择转码文件！");
            return;
        }

        int transcodingWidth = mVideoWidth;
        int transcodingHeight = mVideoHeight;

        Log.i(TAG, "transcodingWidth=" + transcodingWidth);
        Log.i(TAG, "transcodingHeight=" + transcodingHeight);
        Log.i(TAG, "isReverse=" + isReverse);
        boolean status = mShortVideoTranscoder.transcode(transcodingWidth, transcodingHeight, ENCODING_BITRATE_LEVEL_ARRAY[6], 0, isReverse,
                new PLVideoSaveListener() {

                    @Override
                    public void onSaveVideoSuccess(String s) {
                        MyLog.i(TAG, "save success: " + s);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProcessingDialog.dismiss();
                                MyLog.i(TAG, "转码成功");

                                // From here on the transcoded file is what gets uploaded and named
                                // in the server request.
                                mVideoPath = mTranscoderVideoPath;
                                if (NetworkUtils.isWifi(SubmitWorkActivity.this)) {
                                    upLoadVideo();
                                } else {
                                    showDialog(getResources().getString(R.string.txt_submitWork_wifi), "继续", mInnerView -> upLoadVideo());
                                }
                            }
                        });
                    }

                    @Override
                    public void onSaveVideoFailed(final int errorCode) {
                        MyLog.i(TAG, "save failed: " + errorCode);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProcessingDialog.dismiss();
                                // Shows a message for the SDK error code; the screen stays open so
                                // the user can submit again.
                                ToastUtils.toastErrorCode(context, errorCode);
                            }
                        });
                    }

                    @Override
                    public void onSaveVideoCanceled() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProcessingDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onProgressUpdate(final float percentage) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // percentage arrives as a fraction, so 0.42 becomes 42 on the
                                // dialog.
                                mProcessingDialog.setProgress((int) (100 * percentage));
                            }
                        });
                    }
                });

        // The progress dialog appears only if transcoding actually started; otherwise the screen
        // ends with a toast.
        if (status) {
            mProcessingDialog.show();
        } else {
            Tools.showToast(this, "开始转码失败，请重新上传！");
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause to mark the analytics session for this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every player when the screen pauses, so preview playback stops in the
        // background.
        JZVideoPlayerStandard.releaseAllVideos();
        MobclickAgent.onPause(this);
    }


}
