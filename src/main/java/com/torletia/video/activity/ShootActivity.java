/*
 * Runs a full-screen shooting screen that either records a video with the camera and MediaRecorder
 * or takes one the user picks from the device, then passes its path to SubmitWorkActivity.
 * setViews checks camera and microphone permissions, and initSurface registers SurfaceCallBack,
 * whose surfaceCreated posts initCamera. initCamera calls prepareVideoParameters to choose the
 * frame rate, video size and preview size, then starts the preview. In landscape,
 * registerListeners and onConfigurationChanged rebuild the layout and rebind the controls with
 * findViewsLand and registerListenersLand. The play button switches between start, which unlocks
 * the camera and starts the recorder and countdown, and stop, which releases the recorder and
 * opens the submit screen. These methods share mCamera, mediaRecorder, videoPath, isRecording and
 * isCameraLock.
 */
package com.torletia.video.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.MaterialDialog;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.DialogCreator;
import com.torletia.video.utils.FileHelper;
import com.torletia.video.utils.FileUtils;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.PermissionUtil;
import com.torletia.video.utils.ScreenSwitchUtils;
import com.torletia.video.utils.ScreenUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.ToastUtil;
import com.torletia.video.utils.UriUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 拍摄窗口
 */
@RuntimePermissions
public class ShootActivity extends BaseActivity {

    /**
     * Request code for the system video picker; onActivityResult handles only results that carry
     * this code.
     */
    private static final int BLANK_REQUEST_VIDEO = 9000;

    private final String TAG = "ShootActivity";
    /**
     * In seconds: 30 * 60 = 1800. It is multiplied by 1000 for both the countdown length and the
     * recorder's max duration, giving 1,800,000 ms in each place.
     */
    public static final int MAX_RECORD_TIME = 30 * 60; //录制时长的最大值
    public static final int MIN_RECORD_TIME = 3;    //录制时长至少3秒
    /**
     * Intent extra key; when its value is "1", the draft box and the local import are refused and
     * only live shooting is allowed.
     */
    public static final String IS_LIVE = "is_live";
    /**
     * Intent extra key. It defaults to 2, which hides and blocks the draft entry. A value of 3
     * makes stop() forward the work-setting extras and send FROM_TYPE 0 onward.
     */
    public static final String FROM_TYPE = "from_type";

    private String isLive;
    private int from_type;
    private String mWid;
    private GameDetail mGameDetail;
    private int mGameType;
    private String mCpid;
    private String mCrid;
    private String mCgid;
    private String mRuid;
    /**
     * The three mSettingWork fields are read from the intent. They are forwarded to the submit
     * screen only in stop()'s from_type == 3 branch; the wid is also passed to the draft screen.
     */
    private String mSettingWorkName;
    private String mSettingWorkGroupId;
    private String mSettingWorkWid;
    /**
     * Started in onStart and stopped in onStop. findViewsLand hands it the landscape hint layout.
     */
    private ScreenSwitchUtils mScreenInstance; //横竖屏管理工具类
    private LinearLayout mLayoutOtherVideo;

    /**
     * Starts at 20. prepareVideoParameters raises it to the next supported preview rate or lowers
     * it to the highest supported rate before it reaches the recorder.
     */
    private int frameRate = 20;  //录制帧率
    /**
     * The video and preview sizes stay 0 until prepareVideoParameters runs inside initCamera.
     * initMediaRecorder and setPreviewSize depend on them being filled first.
     */
    private int videoSizeWidth = 0;  //录制宽
    private int videoSizeHeight = 0;  //录制高
    private int previewSizeWidth = 0;  //预览宽
    private int previewSizeHeight = 0; //预览高
    private MediaRecorder mediaRecorder; //视频录像
    private Camera mCamera;  //相机
    private SurfaceView mSurfaceView;  //预览布局
    private SurfaceHolder surfaceHolder; //预览Holder
    private CountDownTimer countDownTimer; //倒计时
    private TextView mTvTimer;
    private ImageView mImgPiano; //钢琴
    private ImageView mImgGuitar;  //吉他
    private ImageView mImgZither;  //古筝
    /**
     * Set by createVideoFile for a recording or by onActivityResult for a picked file. stop()
     * always forwards whatever it holds at that moment.
     */
    private String videoPath;
    private View mDecorView;
    /**
     * Set to true only after initCamera has started the preview. initMediaRecorder refuses to
     * configure a recorder without it.
     */
    private boolean isPrepare = false;
    /**
     * Decides whether the play button calls stop() or start(). It becomes true only after
     * mediaRecorder.start() succeeds.
     */
    private boolean isRecording = false;
    /**
     * initCamera sets it to false and start() sets it to true once recording runs. setZoom,
     * openFlash and closeFlash use it to decide whether to wrap their parameter change in lock()
     * and unlock().
     */
    private boolean isCameraLock = true;
    /**
     * Created with no looper argument, so it posts to the thread that builds the activity.
     * SurfaceCallBack uses it to run initCamera on that thread.
     */
    private final Handler handler = new Handler();

    private MaterialDialog mMaterialDialog;    //对话框
    /**
     * Created lazily on the first local-import click and reused by every later import dialog;
     * running it opens the system picker.
     */
    private MaterialDialog.PinnerProcess mProcess; //相册选择视频回调接口
    private RadioGroup shootGroupBottom;

    /**
     * Defaults to 1. A value of 2 hides the instrument radio group in doOtherEvents. It is
     * forwarded to the submit screen only when from_type is not 3.
     */
    private int publicVideoType = 1;

    @Override
    public int getChildView() {
        return R.layout.activity_shoot;
    }

    @Override
    protected void findViews() {
        MyLog.i(TAG, "ShootActivity=");
        // Reads every launch extra into fields before any view work, using these defaults:
        // gameType 1, from_type 2 and publicVideoType 1. Only the surface view is bound here; the
        // landscape controls are bound in findViewsLand.
        mGameDetail = (GameDetail) intent.getSerializableExtra("GAME_DETAIL");
        mCpid = intent.getStringExtra("GAME_CPID");
        mCrid = intent.getStringExtra("crid");
        mCgid = intent.getStringExtra("cgid");
        mRuid = intent.getStringExtra("ruid");
        mWid = intent.getStringExtra("wid");
        isLive = intent.getStringExtra(IS_LIVE);
        mGameType = intent.getIntExtra("gameType", 1);
        from_type = intent.getIntExtra(FROM_TYPE, 2);
        mSettingWorkName = intent.getStringExtra("video_name");
        mSettingWorkGroupId = intent.getStringExtra("video_groupid");
        mSettingWorkWid = intent.getStringExtra("video_wid");
        mScreenInstance = ScreenSwitchUtils.init(getApplicationContext());
        mSurfaceView = (SurfaceView) findAndCastView(R.id.activity_shoot_surfaceView);
        publicVideoType = intent.getIntExtra("publicVideoType", 1);
    }

    /**
     * Binds the controls of the current layout. It must run again after every setContentView,
     * because each inflate replaces the views the fields point to.
     */
    protected void findViewsLand() {
        shootGroupBottom = (RadioGroup) findAndCastView(R.id.activity_shoot_group_bottom);
        mImgPiano = (ImageView) findAndCastView(R.id.activity_shoot_img_piano);
        mImgGuitar = (ImageView) findAndCastView(R.id.activity_shoot_img_guitar);
        mImgZither = (ImageView) findAndCastView(R.id.activity_shoot_img_zither);
        mTvTimer = (TextView) findAndCastView(R.id.activity_shoot_tv_timer);
        mSurfaceView = (SurfaceView) findAndCastView(R.id.activity_shoot_surfaceView);
        mLayoutOtherVideo = (LinearLayout) findAndCastView(R.id.activity_shoot_layout_otherVideo);
        LinearLayout mLayoutLandHint = (LinearLayout) findAndCastView(R.id.activity_shoot_layout_landHint);
        mScreenInstance.setLayoutLandHint(mLayoutLandHint);

        // Hides the draft entry for from_type 2. The click listener also refuses that path in case
        // the view is shown.
        if (from_type == 2) {
            findAndCastView(R.id.activity_shoot_layout_videoManager).setVisibility(View.GONE);
        }
    }

    /**
     * The body is empty; the annotation only lets the generated ShootActivityPermissionsDispatcher
     * request both permissions. The work after a grant is done in onRequestPermissionsResult.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void getCameraAndMicPermissions() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ShootActivityPermissionsDispatcher.onRequestPermissionsResult(ShootActivity.this, requestCode, grantResults);
        // flag stays true only when every entry in grantResults is PERMISSION_GRANTED. An empty
        // array also leaves it true.
        boolean flag = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                flag = false;
            }
        }
        if (flag) {
            // After a grant, the layout is inflated again and rebound from scratch. Landscape
            // controls and listeners are bound only in landscape. initSurface comes last so the
            // callback attaches to the newly inflated surface view.
            setContentView(R.layout.activity_shoot);
            findViews();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                findViewsLand();
                registerListenersLand();
                doOtherEvents();
            }
            initSurface();
        }
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        setFullScreen();

        // With both permissions already held, the surface callback is registered at once.
        // Otherwise the request is started, and the layout rebuild waits for
        // onRequestPermissionsResult.
        if (PermissionUtil.isCameraPermission() && PermissionUtil.isVoicePermission()) {
            initSurface();
            if (from_type == 2) {
                findAndCastView(R.id.activity_shoot_layout_videoManager).setVisibility(View.GONE);
            }
        } else {
            ShootActivityPermissionsDispatcher.getCameraAndMicPermissionsWithPermissionCheck(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the full-screen flags each time focus changes, so the immersive state is set
        // again when focus returns from a dialog or the system bars.
        setFullScreen();
    }

    void setFullScreen() {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists from API 19, so older devices keep the default
        // system bars.
        if (Build.VERSION.SDK_INT >= 19) {
            mDecorView = getWindow().getDecorView();
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏虚拟按键(导航栏)
                    | View.SYSTEM_UI_FLAG_FULLSCREEN //隐藏状态栏
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY //关键代码（隐藏弹出的虚拟按键）
            );
        }
    }

    @Override
    public void registerListeners() {
        // Only the landscape orientation is handled. It frees the camera, inflates the layout
        // again, binds the landscape controls and listeners, and reopens the surface if the camera
        // permission is held. In portrait, nothing here runs.
        final int mCurrentOrientation = getResources().getConfiguration().orientation;//获取当前屏幕方向
        MyLog.i(TAG, "registerListeners=" + mCurrentOrientation);
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            freeCameraResource();
            setContentView(R.layout.activity_shoot);
            findViewsLand();
            registerListenersLand();

            if (PermissionUtil.isCameraPermission()) {
                initSurface();
            } else {
                ToastUtil.showToast("请前往设置-应用程序打开相机权限");
            }
        }
    }

    public void registerListenersLand() {
        // One listener serves all four clickable views and branches on the view id.
        View.OnClickListener onClickListener = v -> {
            MyLog.i(TAG,"onClickListener");
            switch (v.getId()) {
                case R.id.activity_shoot_img_close:
                    showCloseDialog();
                    break;

                // The draft box is refused for from_type 2 and for live-only shooting. Otherwise
                // it opens DraftActivity with the work and game ids and closes this screen.
                case R.id.activity_shoot_layout_videoManager://去草稿箱
                    if (from_type == 2) {
                        showToast("请现场拍摄或从手机相册导入视频");
                        break;
                    }
                    if (StringUtil.isNotBlank(isLive) && "1".equals(isLive)) {
                        showToast("请现场拍摄");
                        break;
                    }
                    Intent intentVideoManger = new Intent(this, DraftActivity.class);
                    intentVideoManger.putExtra("video_wid",mSettingWorkWid);
                    intentVideoManger.putExtra("gameType",mGameType);
                    intentVideoManger.putExtra("GAME_CPID",mCpid);
                    intentVideoManger.putExtra("ruid",mRuid);
                    intentVideoManger.putExtra("cgid",mCgid);
                    startActivity(intentVideoManger);
                    finish();
                    break;

                case R.id.activity_shoot_layout_local://手机本地视频
                    if (StringUtil.isNotBlank(isLive) && "1".equals(isLive)) {
                        showToast("请现场拍摄");
                        break;
                    }
                    if (mProcess == null) {
                        mProcess = () -> {
                            Intent intentvideo = new Intent();
                            if (Build.VERSION.SDK_INT < 19) {
                                intentvideo.setAction(Intent.ACTION_GET_CONTENT);
                                intentvideo.setType("video/*");
                            } else {
                                intentvideo.setAction(Intent.ACTION_OPEN_DOCUMENT);
                                intentvideo.addCategory(Intent.CATEGORY_OPENABLE);
                                intentvideo.setType("video/*");
                            }
                            startActivityForResult(intentvideo, BLANK_REQUEST_VIDEO);
                        };
                    }
                    mMaterialDialog = DialogCreator.createShootImportDialog(mContext, mProcess);
                    mMaterialDialog.show();
                    break;

                case R.id.activity_shoot_img_play://开始录制
                    // A click that OnClickUtil judges too fast is dropped. Otherwise a running
                    // recording is stopped and submitted, or, when idle, two analytics events are
                    // logged and recording starts.
                    if (OnClickUtil.isTooFast()) {
                        showToast("你点击过快");
                        break;
                    }
                    MyLog.i(TAG,"isRecording="+isRecording);
                    if (isRecording) {
                        stop();
                        break;
                    }
                    MobclickAgent.onEvent(this, "shoot_click");
                    MobclickAgent.onEvent(this, Arrays.asList(getResources().getStringArray(R.array.shoot_to_circle)), 2, "shoot_click");
                    start();
                    break;

                default:
                    break;
            }
        };
        findAndCastView(R.id.activity_shoot_img_close).setOnClickListener(onClickListener);
        findAndCastView(R.id.activity_shoot_img_play).setOnClickListener(onClickListener);
        findAndCastView(R.id.activity_shoot_layout_videoManager).setOnClickListener(onClickListener);
        findAndCastView(R.id.activity_shoot_layout_local).setOnClickListener(onClickListener);

        ((RadioGroup) findAndCastView(R.id.activity_shoot_group_bottom)).setOnCheckedChangeListener((group, checkedId) -> {
            MyLog.i(TAG,"setOnCheckedChangeListener");
            switch (checkedId) {
                case R.id.activity_shoot_rb_default:
                    mImgPiano.setVisibility(View.GONE);
                    mImgGuitar.setVisibility(View.GONE);
                    mImgZither.setVisibility(View.GONE);
                    break;

                case R.id.activity_shoot_rb_piano:
                    mImgPiano.setVisibility(View.VISIBLE);
                    mImgGuitar.setVisibility(View.GONE);
                    mImgZither.setVisibility(View.GONE);
                    break;

                case R.id.activity_shoot_rb_guitar:
                    mImgGuitar.setVisibility(View.VISIBLE);
                    mImgPiano.setVisibility(View.GONE);
                    mImgZither.setVisibility(View.GONE);
                    break;

                case R.id.activity_shoot_rb_zither:
                    mImgZither.setVisibility(View.VISIBLE);
                    mImgGuitar.setVisibility(View.GONE);
                    mImgPiano.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void doOtherEvents() {
        // shootGroupBottom is bound only by findViewsLand, so this needs that call first. It hides
        // the instrument choice when publicVideoType is 2, and keeps the screen on while shooting.
        if (publicVideoType == 2) {
            shootGroupBottom.setVisibility(View.GONE);
        } else {
            shootGroupBottom.setVisibility(View.VISIBLE);
        }
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == BLANK_REQUEST_VIDEO) {  //从系统视频中获取视频
                // UriUtils turns the picker's content URI into a file path, which may be null. A
                // null path leaves oldFile null and skips the rename.
                Uri uri = data.getData();
                videoPath = UriUtils.getPath(ShootActivity.this, uri);
                File oldFile = null;
                if (videoPath != null) {
                    oldFile = new File(videoPath);
                }
                String newName = String.valueOf(System.currentTimeMillis());
                // A picked file whose name starts with "15" is renamed in its own folder to the
                // current time in milliseconds plus ".mp4". For example, at time 12345,
                // /dir/15a.mp4 becomes /dir/12345.mp4, and videoPath is updated to the new name
                // only if the rename reports success.
                if (oldFile != null && oldFile.getName().startsWith("15")) {
                    boolean renameSuccess = FileUtils.rename(videoPath, newName + ".mp4");
                    if (renameSuccess) {
                        videoPath = oldFile.getParent() + File.separator + newName + ".mp4";
                        //更新媒体库
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(oldFile)));
                        // Both the old path and the new path are sent to the media scanner, so the
                        // media library sees the removed name and the new file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file:///" + videoPath)));
                    }
                }
                // When a picked file arrives, mediaRecorder is normally null, so stop() only
                // forwards videoPath to the submit screen. A path that could not be resolved is
                // refused here.
                if (videoPath == null) {
                    showToast("视频路径获取失败");
                    return;
                }
                stop();
            }
        } else if (resultCode == 300) {
            Toast.makeText(this, R.string.message_setting_back, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Screen-switch tracking is active only between onStart and onStop.
        mScreenInstance.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mScreenInstance.stop();
        // The recorder is stopped and released when the screen leaves the foreground. An exception
        // from stop, reset or release is only printed, and the field assignments after the
        // throwing call do not run.
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);
            try {
                mediaRecorder.stop();
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
                isRecording = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The camera is always freed on stop. It is reopened only when the surface is created
        // again, through SurfaceCallBack and initCamera.
        freeCameraResource();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRecording = false;
        // Cancelling the countdown keeps onFinish from calling stop() after the activity is
        // destroyed. Each release step checks for null, so this is harmless after onStop has
        // already released everything.
        if (countDownTimer != null) countDownTimer.cancel();
        if (mediaRecorder != null) {
            try {
                mediaRecorder.setPreviewDisplay(null);
                mediaRecorder.stop();
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        freeCameraResource();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final int mCurrentOrientation = getResources().getConfiguration().orientation;//获取当前屏幕方向
        MyLog.i(TAG,"onConfigurationChanged="+mCurrentOrientation);
        // Same landscape rebuild as registerListeners, run when the configuration changes while
        // the activity lives: free the camera, inflate again, rebind, and register the surface if
        // the camera permission is held.
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            freeCameraResource();
            setContentView(R.layout.activity_shoot);
            findViewsLand();
            registerListenersLand();

            if (PermissionUtil.isCameraPermission()) {
                initSurface();
            } else {
                ToastUtil.showToast("请前往设置-应用程序打开相机权限");

            }
        }
    }

    /**
     * 拍摄返回
     */
    private void showCloseDialog() {
        // A new close dialog is built on each call and stored in the shared dialog field.
        mMaterialDialog = DialogCreator.createShootCloseDialog(this);
        mMaterialDialog.show();
    }


    @Override
    public void onBackPressed() {
        // super is not called, so the back key never finishes the screen directly; it only opens
        // the close dialog.
        showCloseDialog();  //监听返回键
    }


    /**
     * 录制倒计时
     */
    private void initCountDownTimer() {
        // Counts down 1,800,000 ms in 1000 ms ticks. Each tick shows the remaining time through
        // DateUtils, for example about 1,790,000 ms after ten seconds. onFinish calls stop(), so a
        // recording that reaches the limit is submitted automatically. The timer is built once and
        // restarted by each start().
        countDownTimer = new CountDownTimer(MAX_RECORD_TIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvTimer.setText(DateUtils.getCountDownTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                stop();
            }
        };
    }

    /**
     * 初始化相机设置
     */
    private void initSurface() {
        //得到SurfaceHolder对象
        surfaceHolder = mSurfaceView.getHolder();
        // The camera is not opened here. It opens only when the holder reports surfaceCreated, and
        // it is freed again on surfaceDestroyed.
        surfaceHolder.addCallback(new SurfaceCallBack());
    }

    /**
     * 初始化相机
     */
    private void initCamera() {
        // Any camera already held is released before Camera.open, so only one instance is kept.
        // Camera.open returns null when there is no back-facing camera, and that case ends the
        // screen.
        if (mCamera != null) {
            freeCameraResource();
        }
        try {
            mCamera = Camera.open();

        } catch (Exception e) {
            e.printStackTrace();
            freeCameraResource();
        }

        if (mCamera == null) {
            showToast("摄像头初始化失败");
            finish();

        } else {
            // Must run before setPreviewSize, because it fills previewSizeWidth and
            // previewSizeHeight.
            prepareVideoParameters();
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setPreviewSize(previewSizeWidth, previewSizeHeight);
                List<String> focusModes = parameters.getSupportedFocusModes();
                // Continuous video focus is chosen only when both auto and continuous-video focus
                // are supported. Auto white balance is set only when auto focus is supported.
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }
                    parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
                }

                // Landscape gets display orientation 0 and portrait gets 90. The "orientation" and
                // "rotation" keys are raw parameter strings set alongside.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {  //更改书屏显示
                    parameters.set("orientation", "landscape");
                    parameters.set("rotation", 0);
                    mCamera.setDisplayOrientation(0);
                } else {
                    parameters.set("orientation", "portrait");
                    parameters.set("rotation", 90);
                    mCamera.setDisplayOrientation(90);
                }

                mCamera.setParameters(parameters);
                mCamera.setPreviewDisplay(surfaceHolder);
                mCamera.startPreview();
                // Reached only after the preview has started, leaving the camera ready, unlocked
                // in the flag's terms, and not recording.
                isPrepare = true;
                isCameraLock = false;
                isRecording = false;

            } catch (Exception e) {
                showToast("摄像头初始化失败");
                finish();
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化录制设置
     */
    private void initMediaRecorder() {
        // Precondition: initCamera must have succeeded. Without it, the screen is finished and no
        // recorder is created here.
        if (!isPrepare) {
            showToast("摄像头未初始化");
            finish();
        } else {
            if (mediaRecorder == null) {
                mediaRecorder = new MediaRecorder();
            }

            // The order follows MediaRecorder's state rules: camera and sources first, then the
            // output format, then size, rate and encoders. setOutputFile and prepare follow in
            // start().
            mediaRecorder.setCamera(mCamera);
            // 1,800,000 ms, the same limit as the countdown, so the recorder and the timer end
            // together.
            mediaRecorder.setMaxDuration(MAX_RECORD_TIME * 1000);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//设置录制音频源
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            MyLog.i(TAG,"videoSizeWidth="+videoSizeWidth);
            MyLog.i(TAG,"videoSizeHeight="+videoSizeHeight);

            mediaRecorder.setVideoSize(videoSizeWidth, videoSizeHeight);
            mediaRecorder.setVideoEncodingBitRate(1638400);
            mediaRecorder.setVideoFrameRate(frameRate);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioChannels(2);
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setAudioEncodingBitRate(128000);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // A hint of 0 writes no rotation into the file, matching the landscape capture.
            mediaRecorder.setOrientationHint(0);
            // The recorder draws its preview onto the same surface the camera previewed into.
            mediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
        }
    }

    /**
     * 释放摄像头资源
     */
    public void freeCameraResource() {
        // Does nothing when mCamera is null, so onStop, onDestroy, surfaceDestroyed and the layout
        // rebuilds can each call it. lock() takes the camera back from MediaRecorder after start()
        // unlocked it, and only then is it released.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.lock();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 设置缩放
     */
    private void setZoom(int progress) {
        // When the flag says unlocked, the camera is locked, the zoom is changed and it is
        // unlocked again, with isCameraLock updated on both steps. mCamera must be open.
        if (isCameraLock) {
            Camera.Parameters params = mCamera.getParameters();
            params.setZoom(progress);
            mCamera.setParameters(params);
        } else {
            mCamera.lock();
            isCameraLock = true;
            Camera.Parameters params = mCamera.getParameters();
            params.setZoom(progress);
            mCamera.setParameters(params);
            mCamera.unlock();
            isCameraLock = false;
        }
    }

    /**
     * 开始录制
     */
    private void start() {
        ((ImageView) findAndCastView(R.id.activity_shoot_img_play)).setImageResource(R.drawable.icon_shoot_pause);
        // The button icon turns to pause, the other-video options are hidden, and the countdown
        // starts before the recorder is set up.
        mLayoutOtherVideo.setVisibility(View.INVISIBLE);
        if (countDownTimer == null) {
            initCountDownTimer();
        }
        countDownTimer.start();

        // The preview must be stopped and the camera unlocked before MediaRecorder.setCamera can
        // use it. createVideoFile picks the output path before the recorder is configured.
        mCamera.stopPreview();
        mCamera.unlock();
        createVideoFile();
        try {
            initMediaRecorder();
            mediaRecorder.setOutputFile(videoPath);
            MyLog.i(TAG,"videoPath="+videoPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            isRecording = true;

            // From here on, setZoom and the flash methods change parameters without a lock and
            // unlock pair.
            isCameraLock = true;
        } catch (IllegalStateException e) {
            // Every failure to start shows a toast with its own numbered tag and ends the screen,
            // so no broken recording reaches stop().
            showToast("启动录制异常 - 1 : " + e.getMessage());
            finish();
            e.printStackTrace();
        } catch (IOException e) {
            showToast("启动录制异常 - 2 : " + e.getMessage());
            finish();
            e.printStackTrace();
        } catch (Exception e) {
            showToast("启动录制异常 - 3 : " + e.getMessage());
            finish();
            e.printStackTrace();
        }
    }

    /**
     * 停止录制
     */
    private void stop() {
        if (countDownTimer != null) {
            // Cancelling here also covers the call from onFinish, and it stops further ticks once
            // stop() has begun.
            countDownTimer.cancel();
        }
        // The error listener and preview display are cleared before stop so no callback reaches
        // this activity mid-teardown. If stop throws, for example when almost no data was
        // recorded, the recorder is still reset and released, and the broken file is not submitted.
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);
            boolean stopFailed = false;
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
                stopFailed = true;
            }
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            isRecording = false;
            if (stopFailed) {
                showToast("录制失败");
                finish();
                return;
            }
        }
        // from_type 3 forwards the work name, group and wid, and sends FROM_TYPE 0. Any other type
        // forwards its own from_type and publicVideoType, and adds crid only when it is not blank.
        // Both branches close this screen.
        if (from_type == 3) {
            MyLog.i(TAG,"from_type == 3");
            Intent intent = new Intent(this, SubmitWorkActivity.class);
            intent.putExtra("isShoot", true);
            intent.putExtra("video_path", videoPath);
            intent.putExtra("video_name", mSettingWorkName);
            intent.putExtra("video_groupid", mSettingWorkGroupId);
            intent.putExtra("video_wid", mSettingWorkWid);
            intent.putExtra("GAME_DETAIL", mGameDetail);
            intent.putExtra("gameType", mGameType);
            intent.putExtra(FROM_TYPE, 0);
            intent.putExtra("wid", mWid);
            startActivity(intent);
        } else {
            MyLog.i(TAG,"from_type!= 3");
            Intent intent = new Intent(this, SubmitWorkActivity.class);
            intent.putExtra("isShoot", true);
            intent.putExtra("video_path", videoPath);
            intent.putExtra("GAME_DETAIL", mGameDetail);
            intent.putExtra("gameType", mGameType);
            intent.putExtra(FROM_TYPE, from_type);
            intent.putExtra("publicVideoType", publicVideoType);
            intent.putExtra("wid", mWid);
            if (StringUtil.isNotBlank(mCrid)) intent.putExtra("crid", mCrid);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 开启闪光灯
     */
    private void openFlash() {
        // Turns on torch mode. When the camera is unlocked it is locked around the change and
        // unlocked again, but isCameraLock is left unchanged.
        if (isCameraLock) {
            Camera.Parameters params = mCamera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(params);
        } else {
            mCamera.lock();
            Camera.Parameters params = mCamera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(params);
            mCamera.unlock();
        }
    }

    /**
     * 关闭闪光灯
     */
    private void closeFlash() {
        // Turns the flash off using the same lock handling as openFlash.
        if (isCameraLock) {
            Camera.Parameters params = mCamera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(params);
        } else {
            mCamera.lock();
            Camera.Parameters params = mCamera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(params);
            mCamera.unlock();
        }
    }

    /**
     * Chooses frameRate, the video size and the preview size from what the open camera reports. It
     * exits early, after finishing the screen, if the parameters cannot be read.
     */
    private void prepareVideoParameters() {
        if (mCamera != null) {
            Camera.Parameters parameters = null;
            try {
                parameters = mCamera.getParameters();
            } catch (Exception e) {
                showToast("摄像头初始化失败");
                freeCameraResource();
                finish();
                e.printStackTrace();
            }
            if (parameters != null) {
                //搜索该机型支持的录制尺寸列表
                Map<String, Integer> videoSizeList = new HashMap<>();
                // Used as a set of "WxH" keys; the stored value is ignored. getSupportedVideoSizes
                // returns null when the camera has no separate video sizes, which leaves the map
                // empty.
                List<Camera.Size> supportVideoSize = parameters.getSupportedVideoSizes();
                if (supportVideoSize != null) {
                    for (int i = 0; i < supportVideoSize.size(); i++) {
                        Camera.Size psize = supportVideoSize.get(i);
                        videoSizeList.put(psize.width + "x" + psize.height, 1);
                    }
                }

                Camera.Size defaultPreviewSize = parameters.getPreviewSize();
                if (defaultPreviewSize == null) {
                    LogUtils.i("handlerVideoSize:defaultPreviewSize == null");
                } else {
                    LogUtils.i("handlerVideoSize:Default preview size: " + defaultPreviewSize.width + ", " + defaultPreviewSize.height);
                }

                // Ratios are compared with exact double equality. 1280/720 and 1920/1080 both
                // round to the same double as 16.0/9.0, while 854/480 does not match.
                double targetRatio = 16.0 / 9.0;
                LogUtils.i("handlerVideoSize:targetRatio = " + targetRatio);
                //搜索该机型支持的预览尺寸列表
                Map<String, Integer> previewSizeList = new HashMap<>();
                List<Camera.Size> previewVideoSizeList = parameters.getSupportedPreviewSizes();
                if (previewVideoSizeList != null) {
                    int count = 0;
                    for (int i = 0; i < previewVideoSizeList.size(); i++) {
                        Camera.Size psize = previewVideoSizeList.get(i);
                        double sizeRatio = (double) psize.width / psize.height;
                        LogUtils.i("handlerVideoSize:support previewSize, " + "width: " + psize.width + " height" + psize.height + " sizeRatio = " + sizeRatio);
                        if (sizeRatio == targetRatio) {
                            // Each 16:9 preview size maps to its position among the matches, so
                            // the value 0 marks the first 16:9 size in the supported list. The
                            // fallback below relies on that.
                            previewSizeList.put(psize.width + "x" + psize.height, count);
                            count++;
                        }
                    }
                } else {
                    LogUtils.i("handlerVideoSize:previewVideoSizeList == null");
                }


                //搜索该机型支持的预览帧率
                int maxFrameRate = 0;
                Map<String, Integer> frameList = new HashMap<>();
                List<Integer> previewFrameRateslist = parameters.getSupportedPreviewFrameRates();
                if (previewFrameRateslist != null) {
                    for (int i = 0; i < previewFrameRateslist.size(); i++) {
                        int frameRates = previewFrameRateslist.get(i);
                        frameList.put(frameRates + "", 1);
                        if (maxFrameRate < frameRates) {
                            maxFrameRate = frameRates;
                        }
                    }
                } else {
                    LogUtils.i("handlerVideoSize:previewFrameRateslist == null");
                }
                // The loop walks frameRate up to the first supported rate and caps it at the
                // maximum. Supported rates {15, 24, 30} turn 20 into 24, {15} turns it into 15,
                // and an empty list leaves it at 20.
                while (true) {
                    if (frameList.size() == 0) break;
                    if (frameRate >= maxFrameRate) {
                        frameRate = maxFrameRate;
                        break;
                    }
                    if (frameList.containsKey(String.valueOf(frameRate))) break;
                    frameRate++;
                }

                LogUtils.i("handlerVideoSize:frame rate:" + parameters.getPreviewFrameRate());
                LogUtils.i("handlerVideoSizeSet frame rate to:" + frameRate);

                DisplayMetrics dm = ScreenUtil.getDisplayMetrics(this);
                double screenWidth = dm.widthPixels;
                double screenHieght = dm.heightPixels;

                // A screen of at least 1280x720 gets 1280x720 when either list is empty or when
                // both lists contain it; otherwise it gets 1920x1080. A smaller screen gets
                // 768x432 only when both lists contain it, and 640x480 otherwise.
                if (screenWidth >= 1280 && screenHieght >= 720) {
                    String size = "1280x720";
                    if (videoSizeList.size() == 0 || previewSizeList.size() == 0) {
                        videoSizeWidth = 1280;
                        videoSizeHeight = 720;

                    } else {
                        if (videoSizeList.containsKey(size) && previewSizeList.containsKey(size)) {
                            videoSizeWidth = 1280;
                            videoSizeHeight = 720;
                        } else {
                            videoSizeWidth = 1920;
                            videoSizeHeight = 1080;
                        }
                    }

                } else {
                    String[] size = {"768x432"};
                    if (videoSizeList.size() == 0 || previewSizeList.size() == 0) {
                        videoSizeWidth = 640;
                        videoSizeHeight = 480;

                    } else {
                        if (videoSizeList.containsKey(size[0]) && previewSizeList.containsKey(size[0])) {
                            videoSizeWidth = 768;
                            videoSizeHeight = 432;
                        } else {
                            videoSizeWidth = 640;
                            videoSizeHeight = 480;
                        }
                    }
                }
                int defaultPreviewSizeWidth = 0;
                if (defaultPreviewSize != null) {
                    defaultPreviewSizeWidth = defaultPreviewSize.width;

                }
                // A missing default preview or one narrower than the video falls back to the video
                // size. The else branch is reached only when the default width is at least 640, so
                // defaultPreviewSize is not null there.
                if (defaultPreviewSizeWidth < videoSizeWidth) {
                    previewSizeWidth = videoSizeWidth;
                    previewSizeHeight = videoSizeHeight;
                } else {
                    double sizeRatio = (double) defaultPreviewSize.width / defaultPreviewSize.height;
                    // A 16:9 default preview is kept as it is. Otherwise the first 16:9 supported
                    // size is used; for example, a 1440x1080 default with 1920x1080 as the first
                    // match gives a 1920x1080 preview.
                    if (sizeRatio == targetRatio) {
                        previewSizeWidth = defaultPreviewSize.width;
                        previewSizeHeight = defaultPreviewSize.height;
                    } else {
                        Set set = previewSizeList.keySet();
                        for (Object aSet : set) {
                            String key = (String) aSet;
                            if (previewSizeList.get(key) == 0) {
                                LogUtils.i("handlerVideoSize:previewSizeList.get(key)");
                                String[] sizes = key.split("x");
                                // Keys are built as width + "x" + height, so the split yields the
                                // width at index 0 and the height at index 1.
                                if (sizes.length > 0) {
                                    previewSizeWidth = Integer.valueOf(sizes[0]);
                                    previewSizeHeight = Integer.valueOf(sizes[1]);
                                } else {
                                    previewSizeWidth = videoSizeWidth;
                                    previewSizeHeight = videoSizeHeight;
                                }
                                break;
                            }
                        }
                        // Still 0 when no 16:9 preview size was found, so the preview falls back
                        // to the video size.
                        if (previewSizeWidth == 0 || previewSizeHeight == 0) {
                            previewSizeWidth = videoSizeWidth;
                            previewSizeHeight = videoSizeHeight;
                        }
                    }
                }
            }
        }
    }

    /**
     * Ties the camera's life to the surface: it opens on creation and is freed on destruction.
     * surfaceChanged does nothing, so the preview size is not adjusted to later surface sizes.
     */
    private class SurfaceCallBack implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Posting with a 0 delay runs initCamera on the handler's thread after this callback
            // has returned, not inside it.
            handler.postDelayed(() -> initCamera(), 0);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            freeCameraResource();
        }
    }

    private void createVideoFile() {
        // Called at each start(). The output path comes from FileHelper's getVideoSavePath and
        // replaces any picked path.
        videoPath = FileHelper.getInstance().getVideoSavePath();
        LogUtils.i("getVideoName:" + videoPath);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng analytics session is paired: onResume opens it here and onPause closes it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
