/*
 * Shows a live camera preview and records up to 1800 seconds of MP4 video with MediaRecorder, or
 * lets the user import an existing video instead. Either way, the resulting path is passed to
 * SubmitWorkActivity and this screen finishes. In landscape, the layout is re-inflated, views are
 * bound in findViewsLand, and a SurfaceHolder callback is attached; its surfaceCreated posts
 * initCamera, which uses prepareVideoParameters to choose sizes and then starts the preview. The
 * play button toggles between start(), which unlocks the camera and hands it to MediaRecorder, and
 * stop(), which releases the recorder and forwards the path. The fields mCamera, mediaRecorder,
 * videoPath and the isPrepare, isRecording and isCameraLock flags are shared across these steps,
 * and the camera is released on every teardown path.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ShootCopyActivity extends BaseActivity {
    /**
     * Log tag passed to MyLog in this activity.
     */
    private final String TAG = "ShootActivity";
    private View mDecorView;
    /*最长摄像限制*/
    private static final int MAX_RECORD_TIME = 1800;
    /**
     * Request code for the video picker; onActivityResult only handles a result carrying this code
     * together with RESULT_OK.
     */
    private static final int BLANK_REQUEST_VIDEO = 9000;
    /**
     * Intent extra key. A value of 2 hides and blocks the video-manager entry, and a value of 3
     * makes stop() send the work-setting extras instead. When the extra is absent, findViews
     * defaults it to 2.
     */
    public static final String FROM_TYPE = "from_type";
    /**
     * Intent extra key; when its value is "1", local import and the video manager are both
     * refused.
     */
    public static final String IS_LIVE = "is_live";
    private ScreenSwitchUtils mScreenInstance;
    /**
     * Picker launcher, built on the first import click and reused for every later import dialog.
     */
    private MaterialDialog.PinnerProcess mProcess;
    
    /*控件*/
    private SurfaceView mSurfaceView;
    private SurfaceHolder surfaceHolder;
    private ImageView mImgPiano;
    private ImageView mImgGuitar;
    private ImageView mImgZither;
    private TextView mTvTimer;
    private LinearLayout mLayoutOtherVideo;
    private RadioGroup shootGroupBottom;
     private CountDownTimer countDownTimer;
    /**
     * Starting frame rate; prepareVideoParameters may raise it to the next frame rate the camera
     * supports, but never above the highest one reported.
     */
    private int frameRate = 20;
    /*视频录制 相关*/
    private int videoSizeWidth = 0;
    private int videoSizeHeight = 0;
    private int previewSizeWidth = 0;
    private int previewSizeHeight = 0;
    /**
     * Set only after initCamera has started the preview; initMediaRecorder finishes the activity
     * if this is still false.
     */
    private boolean isPrepare = false;
    private boolean isRecording = false;
    /**
     * Read by setZoom, openFlash and closeFlash to decide whether to lock the camera around a
     * parameter change. initCamera sets it false, and start() sets it true once recording begins.
     */
    private boolean isCameraLock = true;
    private Camera mCamera;
    private MediaRecorder mediaRecorder;
    /*视频路径*/
    private String videoPath;
    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the activity; SurfaceCallBack uses it to defer initCamera.
     */
    private final Handler handler = new Handler();
    /*乐谱实体类*/
    private GameDetail mGameDetail;
    /*cpid*/
    private String mCpid;
    private String mCrid;
    private String mCgid;
    private String mRuid;
    private String mWid;
    private String isLive;
    private int mGameType;
    private int from_type;
    /**
     * A value of 2 hides the instrument radio group in doOtherEvents; when from_type is not 3,
     * stop() forwards this value.
     */
    private int publicVideoType = 1;
    private MaterialDialog mMaterialDialog;
    /**
     * These three work-setting values come from the intent and are forwarded by stop() only when
     * from_type is 3; the video manager also receives the wid.
     */
    private String mSettingWorkName;
    private String mSettingWorkGroupId;
    private String mSettingWorkWid;
    @Override
    public int getChildView() {
        // The same layout is set again by registerListeners and onConfigurationChanged whenever
        // the orientation is landscape.
        return R.layout.activity_shoot;
    }

    @Override
    protected void findViews() {
        MyLog.i(TAG, "ShootActivity=");
        // Extras are read without checks; a missing GAME_DETAIL or string simply leaves null,
        // which is forwarded unchanged to the next screen.
        mGameDetail = (GameDetail) intent.getSerializableExtra("GAME_DETAIL");
        mCpid = intent.getStringExtra("GAME_CPID");
        mCrid = intent.getStringExtra("crid");
        mCgid = intent.getStringExtra("cgid");
        mRuid = intent.getStringExtra("ruid");
        mWid = intent.getStringExtra("wid");
        isLive = intent.getStringExtra(IS_LIVE);
        // gameType defaults to 1 when absent and is forwarded to both DraftActivity and
        // SubmitWorkActivity.
        mGameType = intent.getIntExtra("gameType", 1);
        from_type = intent.getIntExtra(FROM_TYPE, 2);
        mSettingWorkName = intent.getStringExtra("video_name");
        mSettingWorkGroupId = intent.getStringExtra("video_groupid");
        mSettingWorkWid = intent.getStringExtra("video_wid");
        // findViewsLand calls setLayoutLandHint on this instance, so it must be created here
        // before any landscape rebuild; onStart and onStop start and stop it.
        mScreenInstance = ScreenSwitchUtils.init(getApplicationContext());
        mSurfaceView = findAndCastView(R.id.activity_shoot_surfaceView);
        publicVideoType = intent.getIntExtra("publicVideoType",1);
    }

    /**
     * Every setContentView replaces all views, so this method must run after each one; otherwise
     * the fields would still point at the discarded views.
     */
    protected void findViewsLand(){
        shootGroupBottom = findAndCastView(R.id.activity_shoot_group_bottom);
        mImgPiano = findAndCastView(R.id.activity_shoot_img_piano);
        mImgGuitar = findAndCastView(R.id.activity_shoot_img_guitar);
        mImgZither = findAndCastView(R.id.activity_shoot_img_zither);
        mTvTimer = findAndCastView(R.id.activity_shoot_tv_timer);
        mSurfaceView = findAndCastView(R.id.activity_shoot_surfaceView);
        mLayoutOtherVideo = findAndCastView(R.id.activity_shoot_layout_otherVideo);
        LinearLayout mLayoutLandHint = findAndCastView(R.id.activity_shoot_layout_landHint);
        mScreenInstance.setLayoutLandHint(mLayoutLandHint);
        // With from_type 2, the video-manager entry is hidden here and its click handler also
        // refuses it.
        if (from_type == 2){
            findAndCastView(R.id.activity_shoot_layout_videoManager).setVisibility(View.GONE);
        }
    }

    /**
     * The annotation processor generates the permission-request helpers around this empty target;
     * the camera itself is only started after the PermissionUtil checks in setViews,
     * registerListeners and onConfigurationChanged.
     */
    @NeedsPermission({"android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
    void getCameraAndMicPermissions() {

    }
    @Override
    public void setViews(Bundle savedInstanceState) {
        setFullScreen();
        // The surface callback is attached only when both camera and microphone permission are
        // already granted; otherwise no camera is opened here.
        if (PermissionUtil.isCameraPermission() && PermissionUtil.isVoicePermission()) {
            initSurface();
            if (from_type == 2){
                findAndCastView(R.id.activity_shoot_layout_videoManager).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applying the flags each time focus returns restores full screen after a dialog or
        // another window has taken focus.
        setFullScreen();
    }
    void  setFullScreen(){
        // The flags are applied only from API 19, the level that introduced
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY.
        if(Build.VERSION.SDK_INT>=19) {
            mDecorView = getWindow().getDecorView();
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
                    | View.SYSTEM_UI_FLAG_FULLSCREEN //隐藏状态栏
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
    @Override
    public void registerListeners() {
        // Only landscape triggers the rebuild; in portrait, this method binds no listeners and
        // opens no camera.
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        MyLog.i(TAG, "registerListeners=" + mCurrentOrientation);
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The open camera is tied to the surface that is about to be discarded, so it is
            // released first. initSurface then attaches to the new SurfaceView, and its
            // surfaceCreated reopens the camera.
            freeCameraResource();
            setContentView(R.layout.activity_shoot);
            findViewsLand();
            registerListenersLand();
            if (PermissionUtil.isCameraPermission()) initSurface();
            else ToastUtil.showToast("请前往设置-应用程序打开相机权限");
        }
    }
    public void registerListenersLand(){
        View.OnClickListener onClickListener = v -> {
            MyLog.i(TAG, "onClickListener");
            switch (v.getId()) {
                case R.id.activity_shoot_img_close://关闭
                    showCloseDialog();
                    break;
                case R.id.activity_shoot_layout_local://本地导入
                    // A live-only session, marked by isLive "1", must be filmed on the spot, so
                    // import is refused.
                    if (StringUtil.isNotBlank(isLive) && "1".equals(isLive)) {
                        showToast("请现场拍摄");
                        return;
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
                    // A new import dialog is created on each click, with the cached launcher
                    // passed in.
                    mMaterialDialog = DialogCreator.createShootImportDialog(mContext, mProcess);
                    mMaterialDialog.show();
                    break;
                case R.id.activity_shoot_img_play://开始录制
                    // Debounce, so a quick double tap cannot call start() and then stop() on a
                    // recorder that has only just started.
                    if (OnClickUtil.isTooFast()) {
                        showToast("你点击过快");
                        return;
                    }
                    MyLog.i(TAG, "isRecording=" + isRecording);
                    // Toggle: while recording, stop() forwards the file and finishes; otherwise
                    // start() begins recording.
                    if (isRecording) {
                        stop();
                    } else {
                        MobclickAgent.onEvent(this, "shoot_click");
                        MobclickAgent.onEvent(this,
                                Arrays.asList(getResources().getStringArray(R.array.shoot_to_circle)),
                                2, "shoot_click");
                        start();
                    }
                    break;
                case R.id.activity_shoot_layout_videoManager://视频管理
                    // The checks run in order: from_type 2 is refused first, then isLive "1". Only
                    // then does the app open DraftActivity with the work ids and close this
                    // screen.
                    if (from_type == 2) {
                        showToast("请现场拍摄或从手机相册导入视频");
                        return;
                    }
                    if (StringUtil.isNotBlank(isLive) && "1".equals(isLive)) {
                        showToast("请现场拍摄");
                        return;
                    } else {
                        Intent intentVideoManger = new Intent(this, DraftActivity.class);
                        intentVideoManger.putExtra("video_wid", mSettingWorkWid);
                        intentVideoManger.putExtra("gameType", mGameType);
                        intentVideoManger.putExtra("GAME_CPID", mCpid);
                        intentVideoManger.putExtra("ruid", mRuid);
                        intentVideoManger.putExtra("cgid", mCgid);
                        startActivity(intentVideoManger);
                        finish();
                    }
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
            MyLog.i(TAG, "setOnCheckedChangeListener");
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
        // shootGroupBottom is assigned only in findViewsLand.
        if(publicVideoType==2){
            shootGroupBottom.setVisibility(View.GONE);
        }else{
            shootGroupBottom.setVisibility(View.VISIBLE);
        }

        // Keeps the display awake while this window is visible, so a long recording is not
        // interrupted by the screen turning off.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the picker is processed; a result code of 300 instead shows the
        // settings-return message.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == BLANK_REQUEST_VIDEO) {
                Uri uri = data.getData();
                // The content URI is resolved to a file path; if it cannot be resolved, videoPath
                // is null and the import ends with a toast.
                videoPath = UriUtils.getPath(this, uri);
                File oldFile = null;
                if (videoPath != null) {
                    oldFile = new File(videoPath);
                }
                String newName = String.valueOf(System.currentTimeMillis());
                // Files whose name starts with "15" get a new timestamped `.mp4` name
                if (oldFile != null && oldFile.getName().startsWith("15")) {
                    // The file is renamed inside its own directory, for example /dir/15x.mp4
                    // becomes /dir/<millis>.mp4. Only if the rename succeeds is videoPath rebuilt
                    // from the parent directory and a scan broadcast for both the old and new
                    // paths, so the media store drops the old entry and indexes the new one.
                    boolean renameSuccess = FileUtils.rename(videoPath, newName + ".mp4");
                    if (renameSuccess) {
                        videoPath = oldFile.getParent() + File.separator + newName + ".mp4";
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(oldFile)));
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file:///" + videoPath)));
                    }
                }
                if (videoPath == null) {
                    showToast("视频路径获取失败");
                    return;
                }
                // No recorder exists here, so stop() skips the release and just forwards the
                // imported path to SubmitWorkActivity.
                stop();
            }
        } else if (resultCode == 300) {
            Toast.makeText(this, R.string.message_setting_back, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mScreenInstance.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops any recording in progress, without forwarding it, and always
        // releases the camera; isRecording is cleared only if the recorder stops cleanly.
        mScreenInstance.stop();
        if (mediaRecorder != null) {
            // The error listener and preview surface are detached before stop(), so neither is
            // used while the recorder shuts down.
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
        freeCameraResource();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRecording = false;
        // Cancelling the timer prevents onFinish from calling stop() on an activity that has been
        // destroyed.
        if (countDownTimer != null) countDownTimer.cancel();
        if (mediaRecorder != null) {
            try {
                mediaRecorder.setPreviewDisplay(null);
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // reset and release run even if stop() threw, unlike in onStop, so the recorder is
            // always freed here.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        freeCameraResource();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        MyLog.i(TAG, "onConfigurationChanged=" + mCurrentOrientation);
        // Landscape gets the same rebuild as registerListeners; a portrait change leaves the
        // current views and camera as they are.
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

    private void showCloseDialog() {
        mMaterialDialog = DialogCreator.createShootCloseDialog(this);
        mMaterialDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the confirmation dialog instead of finishing directly.
        showCloseDialog();
    }

    /** 初始化倒计时 */
    private void initCountDownTimer() {
        // Counts down 1,800,000 ms in 1000 ms ticks and shows the remaining time. When it reaches
        // zero, onFinish calls stop(), which forwards the file. The timer is created once and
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

    /** 初始化surface */
    private void initSurface() {
        //Surface 代表由正在显示的内容生成的原始图片缓存
        surfaceHolder = mSurfaceView.getHolder();
        // Only the callback is registered here; the camera is opened later, in surfaceCreated,
        // once the surface exists.
        surfaceHolder.addCallback(new SurfaceCallBack());
    }

    /** 初始化摄像头 */
    private void initCamera() {
        // Any previously opened camera is released first, because a second open would fail while
        // the device is still held.
        if (mCamera != null) {
            freeCameraResource();
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none, which the next check handles.
            mCamera = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
            freeCameraResource();
        }
        if (mCamera == null) {
            showToast("摄像头初始化失败");
            finish();
            return;
        }
        // 配置CameraParams
        prepareVideoParameters();
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewSize(previewSizeWidth, previewSizeHeight);
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous video focus and auto white balance are set only on cameras that also
            // report auto focus.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            }
            // Landscape uses rotation 0 and portrait uses 90, for both the parameter and the
            // on-screen preview orientation.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                parameters.set("orientation", "landscape");
                parameters.set("rotation", 0);
                mCamera.setDisplayOrientation(0);
            } else {
                parameters.set("orientation", "portrait");
                parameters.set("rotation", 90);
                mCamera.setDisplayOrientation(90);
            }
            // setParameters and setPreviewDisplay can throw, for example on a preview size the
            // device rejects; the catch then shows a toast and closes the screen.
            mCamera.setParameters(parameters);
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview();

            // Marks the camera as ready for recording; initMediaRecorder checks isPrepare before
            // use.
            isPrepare = true;
            isCameraLock = false;
            isRecording = false;

        } catch (Exception e) {
            showToast("摄像头初始化失败");
            finish();
            e.printStackTrace();
        }
    }

    /** 初始化MediaRecorder */
    private void initMediaRecorder() {
        if (!isPrepare) {
            showToast("摄像头未初始化");
            finish();
            return;
        }

        // An existing recorder object is reused, and a new one is only created when none exists.
        if (mediaRecorder == null) mediaRecorder = new MediaRecorder();

        // MediaRecorder can only take a camera that has been unlocked, which start() does just
        // before calling this.
        mediaRecorder.setCamera(mCamera);

        // The same limit as the countdown, so the recorder's own cap and the timer both end at
        // 1800 s.
        mediaRecorder.setMaxDuration(MAX_RECORD_TIME * 1000);

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // ========== 必须在set音视频源（Source）之后，准备之前设置 ==========
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        mediaRecorder.setVideoSize(videoSizeWidth, videoSizeHeight);
        // ================================================================
        mediaRecorder.setVideoEncodingBitRate(1638400);
        mediaRecorder.setVideoFrameRate(frameRate);

        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

        // Stereo AAC audio at 44,100 Hz and 128,000 bit/s.
        mediaRecorder.setAudioChannels(2);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.setAudioEncodingBitRate(128000);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        // The hint is fixed at 0, whatever display orientation initCamera chose.
        mediaRecorder.setOrientationHint(0);
        // Keeps the preview drawn on the same surface while recording.
        mediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
    }

    /**
     * Can be called any number of times, since the field is nulled after release. The camera is
     * locked before release so the activity owns it again, even after an unlock for recording.
     */
    public void freeCameraResource() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.lock();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * When the camera is unlocked for recording, it is briefly locked to change the zoom and then
     * unlocked again, with isCameraLock updated to match.
     */
    private void setZoom(int progress) {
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

    private void start() {
        ((ImageView) findAndCastView(R.id.activity_shoot_img_play)).setImageResource(R.drawable.icon_shoot_pause);
        // The other-video controls are hidden while recording.
        mLayoutOtherVideo.setVisibility(View.INVISIBLE);
        if (countDownTimer == null) initCountDownTimer();
        countDownTimer.start();
        // Preview is stopped and the camera unlocked so MediaRecorder can take it over; a fresh
        // output path is then set before prepare().
        mCamera.stopPreview();
        mCamera.unlock();
        createVideoFile();
        try {
            initMediaRecorder();
            mediaRecorder.setOutputFile(videoPath);
            MyLog.i(TAG, "videoPath="+videoPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            // The flags change only after start() succeeds; any failure shows a toast and closes
            // the screen instead.
            isRecording = true;
            isCameraLock = true;
        } catch (IllegalStateException e) {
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
     * This is reached from the record toggle, the countdown finish and a successful import. It
     * opens SubmitWorkActivity with videoPath and finishes this screen, even when no recorder
     * exists. If the recorder fails to stop, it only finishes this screen.
     */
    private void stop() {
        if (countDownTimer != null) countDownTimer.cancel();

        if (mediaRecorder != null) {
            // The listener and preview are cleared before stop() so the recorder is not using them
            // while it finalises the file.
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
                showToast("录制失败");
                this.finish();
                return;
            }
        }
        // from_type 3 sends the work-setting extras and a from_type of 0. Any other value forwards
        // its own from_type, publicVideoType, and crid only when crid is not blank.
        if (from_type == 3) {
            MyLog.i(TAG, "from_type == 3");
            Intent intent = new Intent(this, SubmitWorkActivity.class);
            intent.putExtra("video_path", videoPath);
            intent.putExtra("video_name", mSettingWorkName);
            intent.putExtra("video_groupid", mSettingWorkGroupId);
            intent.putExtra("video_wid", mSettingWorkWid);
            intent.putExtra("GAME_DETAIL", mGameDetail);
            intent.putExtra("gameType", mGameType);
            intent.putExtra("from_type", 0);
            intent.putExtra("wid", mWid);
            startActivity(intent);
        } else {
            MyLog.i(TAG, "from_type!= 3");
            Intent intent = new Intent(this, SubmitWorkActivity.class);
            intent.putExtra("video_path", videoPath);
            intent.putExtra("GAME_DETAIL", mGameDetail);
            intent.putExtra("gameType", mGameType);
            intent.putExtra("from_type", from_type);
            intent.putExtra("publicVideoType", publicVideoType);
            intent.putExtra("wid", mWid);
            if (StringUtil.isNotBlank(mCrid)) {
                intent.putExtra("crid", mCrid);
            }
            startActivity(intent);
        }
        this.finish();
    }

    private void openFlash() {
        // Same lock pattern as setZoom: the torch is changed directly when the camera is locked,
        // or inside a temporary lock/unlock when it is not; the flag itself is left unchanged.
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

    private void closeFlash() {
        // Mirrors openFlash but switches the flash off.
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
     * 设置分辨率相关参数
     */
    private void prepareVideoParameters() {
        // Returns early, leaving every size at 0, when there is no camera or its parameters cannot
        // be read.
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = null;
        try {
            parameters = mCamera.getParameters();
        } catch (Exception e) {
            showToast("摄像头初始化失败");
            freeCameraResource();
            finish();
            e.printStackTrace();
        }
        if (parameters == null) {
            return;
        }

        // Set of supported recording sizes, keyed as "WIDTHxHEIGHT", for example "1280x720".
        Map<String, Integer> videoSizeList = new HashMap<String, Integer>();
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
            LogUtils.i("handlerVideoSize:Default preview size: " + defaultPreviewSize.width
                    + ", " + defaultPreviewSize.height);
        }

        // The 16:9 ratio is compared exactly. (double)1280/720 and (double)1920/1080 produce the
        // very same double as 16/9, so they match, while 800/480 ≈ 1.667 does not.
        double targetRatio = (double) 16 / 9;
        LogUtils.i("handlerVideoSize:targetRatio = " + targetRatio);
        Map<String, Integer> previewSizeList = new HashMap<String, Integer>();

        List<Camera.Size> previewVideoSizeList = parameters.getSupportedPreviewSizes();
        if (previewVideoSizeList != null) {
            // The 16:9 preview sizes are numbered in list order; the size numbered 0, which is the
            // first one listed, is the one chosen later.
            int count = 0;
            for (int i = 0; i < previewVideoSizeList.size(); i++) {
                Camera.Size psize = previewVideoSizeList.get(i);
                double sizeRatio = (double) psize.width / psize.height;
                LogUtils.i("handlerVideoSize:support previewSize, width: " + psize.width
                        + " height" + psize.height + " sizeRatio = " + sizeRatio);
                if (sizeRatio == targetRatio) {
                    previewSizeList.put(psize.width + "x" + psize.height, count);
                    count++;
                }
            }
        } else {
            LogUtils.i("handlerVideoSize:previewVideoSizeList == null");
        }

        // Collects the supported frame rates into a set and records the highest one.
        int maxFrameRate = 0;
        Map<String, Integer> frameList = new HashMap<String, Integer>();
        List<Integer> previewFrameRateslist = parameters.getSupportedPreviewFrameRates();
        if (previewFrameRateslist != null) {
            for (int i = 0; i < previewFrameRateslist.size(); i++) {
                int frameRates = previewFrameRateslist.get(i).intValue();
                frameList.put("" + frameRates, 1);
                if (maxFrameRate < frameRates) {
                    maxFrameRate = frameRates;
                }
            }
        } else {
            LogUtils.i("handlerVideoSize:previewFrameRateslist == null");
        }

        // 向上寻找支持的帧率，最多到最大帧率
        while (frameList.size() != 0 && frameRate < maxFrameRate
                && !frameList.containsKey(String.valueOf(frameRate))) {
            frameRate++;
        }
        LogUtils.i("handlerVideoSize:frame rate:" + parameters.getPreviewFrameRate());
        LogUtils.i("handlerVideoSizeSet frame rate to:" + frameRate);

        DisplayMetrics dm = ScreenUtil.getDisplayMetrics(this);
        double screenWidth = (double) dm.widthPixels;
        double screenHieght = (double) dm.heightPixels;
        // Both screen dimensions must meet the threshold, so a 1080×2340 portrait screen takes the
        // smaller branch. 1280×720 is used when both lists include it or when either list is
        // empty; otherwise 1920×1080 is used.
        if (screenWidth >= 1280 && screenHieght >= 720) {
            String[] size = {"1280x720"};
            if (videoSizeList.size()!=0&&previewSizeList.size()!=0) {
                if (videoSizeList.containsKey(size[0]) && previewSizeList.containsKey(size[0])) {
                    videoSizeWidth = 1280;
                    videoSizeHeight = 720;
                } else {
                    videoSizeWidth = 1920;
                    videoSizeHeight = 1080;
                }
            } else {
                videoSizeWidth = 1280;
                videoSizeHeight = 720;
            }
        } else {
            String[] size = {"768x432"};
            // Smaller screens get 768×432 only when both lists contain that size, and 640×480
            // otherwise.
            if (videoSizeList.size()!=0&&previewSizeList.size()!=0&&
                    (videoSizeList.containsKey(size[0]) && previewSizeList.containsKey(size[0]))) {
                videoSizeWidth = 768;
                videoSizeHeight = 432;
            } else {
                videoSizeWidth = 640;
                videoSizeHeight = 480;
            }
        }

        int previewWidth = 0;
        if (defaultPreviewSize != null) {
            previewWidth = defaultPreviewSize.width;
        }
        // With no default preview size, previewWidth is 0, so this branch always applies and the
        // preview simply matches the video size.
        if (previewWidth < videoSizeWidth) {
            previewSizeWidth = videoSizeWidth;
            previewSizeHeight = videoSizeHeight;
            return;
        }
        double sizeRatio = (double) defaultPreviewSize.width / defaultPreviewSize.height;
        // The default preview is kept when it is exactly 16:9; otherwise the first 16:9 size from
        // the supported list is used.
        if (sizeRatio == targetRatio) {
            previewSizeWidth = defaultPreviewSize.width;
            previewSizeHeight = defaultPreviewSize.height;
        } else {

            Iterator<String> iterator = previewSizeList.keySet().iterator();
            mWhile:
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (previewSizeList.get(key) != 0) {
                    continue mWhile;
                }
                LogUtils.i("handlerVideoSize:previewSizeList.get(key)");
                // Splits a key such as "1920x1080" into "1920" and "1080".
                String[] sizes = key.split("x");
                if (sizes.length > 0) {
                    previewSizeWidth = Integer.valueOf(sizes[0]);
                    previewSizeHeight = Integer.valueOf(sizes[1]);
                } else {
                    previewSizeWidth = videoSizeWidth;
                    previewSizeHeight = videoSizeHeight;
                }
                break mWhile;
            }
            // When no 16:9 preview size was found, the preview falls back to the video size.
            if (previewSizeWidth == 0 || previewSizeHeight == 0) {
                previewSizeWidth = videoSizeWidth;
                previewSizeHeight = videoSizeHeight;
            }
        }
    }

    private void createVideoFile() {
        // Asks FileHelper for a new save path; the recorder writes to this path and stop()
        // forwards it.
        videoPath = FileHelper.getInstance().getVideoSavePath();
        LogUtils.i("getVideoName:" + videoPath);
    }

    /**
     * Ties the camera's lifetime to the surface: the camera opens after the surface is created and
     * is released when the surface is destroyed.
     */
    private class SurfaceCallBack implements SurfaceHolder.Callback {
        public void surfaceCreated(SurfaceHolder holder) {
            // A delay of 0 still defers initCamera until the current message on the handler's
            // looper has finished.
            handler.postDelayed(() -> {
                initCamera();
            }, 0);
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            freeCameraResource();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reports the start and end of this screen's session to the analytics agent.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
