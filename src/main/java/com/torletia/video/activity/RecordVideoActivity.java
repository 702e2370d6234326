/*
 * Records a video into a randomly named mp4 file under a fixed directory and passes its path on to
 * SubmitWorkActivity. onCreate reads the intent extras, builds the file name and path, configures
 * MediaUtils with the same directory and name, and wires the click listeners. The first tap on the
 * record button starts recording and a 30-minute countdown. A second tap, or the countdown
 * finishing, stops with save and opens the submit screen. The close icon and the back key show a
 * dialog whose "放弃" button discards the recording and closes.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.customview.MaterialDialog;
import com.torletia.video.utils.Constans;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.DialogCreator;
import com.torletia.video.utils.MediaUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;

public class RecordVideoActivity extends Activity implements View.OnClickListener{
	private Context context = this;
	private static final String TAG = "RECORDVIDEOACTIVITY";
	private TextView tvBaseAcitivtyTime;
	private ImageView btnRecordVideo;
	/**
	 * Set to true on the first tap of the record button and never reset here, so every later tap
	 * saves and submits instead of starting again.
	 */
	private boolean isClickRecording = false;
	private int mVideoType = 0;
	public long getmillisUntilFinished;
	public String recordVideoName = "";
	public String mVideoPath = "";
	private int mGameType;
	private MaterialDialog mMaterialDialog;
	private Button mShootBtn;
	private CountDownTimer countDownTimer;
	private MediaUtils mediaUtils;
	private boolean isCancel;
	private ImageView ivCloseRecord;
	/**
	 * Defaults to 1 when the starting intent has no "publicVideoType" extra, and is forwarded
	 * unchanged to SubmitWorkActivity.
	 */
	private int publicVideoType = 1;//公开
	private int from_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_record_video);
        initData();
		// Must run before initView, because initView hands recordVideoName to MediaUtils; in the
		// other order MediaUtils would get an empty name.
		createRecordDir();
		initView();
		initLinener();
		//保持屏幕常亮
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	private void initData() {
		 publicVideoType = getIntent().getIntExtra("publicVideoType", 1);
		 // Missing extras fall back to from_type 2 and gameType 1; both values are only forwarded
		 // on submit.
		 from_type = getIntent().getIntExtra("from_type", 2);
		 mGameType = getIntent().getIntExtra("gameType", 1);
		 MyLog.i(TAG, "publicVideoType="+publicVideoType);
	}

	private void createRecordDir(){
		recordVideoName = "";
		mVideoPath = "";
		// A new random name is made on each call, with ".mp4" appended to the result of
		// getRandomFileName.
		recordVideoName = Tools.getRandomFileName("_video")+".mp4";
		// Built from the same directory constant and name that initView gives MediaUtils, so the
		// path sent on submit names the target MediaUtils was told to write.
		mVideoPath = Constans.MENGMENGCHICKFILEPATH+recordVideoName;
	}
	/**
	 * 初始化UI
	 */
	public void initView(){
		tvBaseAcitivtyTime = (TextView) findViewById(R.id.tvBaseAcitivtyTime);
		btnRecordVideo = (ImageView) findViewById(R.id.btnRecordVideo);
		ivCloseRecord = (ImageView) findViewById(R.id.activity_shoot_img_close);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.main_surface_view);
		mediaUtils = new MediaUtils(this);
		mediaUtils.setRecorderType(1);
		mediaUtils.setTargetDir(Constans.MENGMENGCHICKFILEPATH);
		mediaUtils.setTargetName(recordVideoName);
		mediaUtils.setSurfaceView(surfaceView);
	}
	
	private void initLinener(){
		ivCloseRecord.setOnClickListener(this);
		btnRecordVideo.setOnClickListener(this);
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		MyLog.i(TAG, "onSaveInstanceState");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_shoot_img_close:
			showCloseDialog();
			break;
		case R.id.btnRecordVideo:
			// The flag decides between starting and finishing a recording; there is no pause or
			// resume path.
			if(!isClickRecording){
				isClickRecording = true;
				startRecord();
			}else{
				saveRecordingAndSubmit();
			}
			break;
		default:
			break;
		}
	}
	
	private void startRecord(){
		btnRecordVideo.setImageResource(R.drawable.icon_shoot_pause);
		mediaUtils.record();
		startCountDown();
	}
	
	private void initCountDownTimer(){
		// 30 分钟倒计时，每秒刷新一次
		countDownTimer = new CountDownTimer(1800000L,1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				MyLog.i(TAG, "millisUntilFinished="+millisUntilFinished);
				tvBaseAcitivtyTime.setText(DateUtils.getCountDownTime(millisUntilFinished));
			}
			
			@Override
			public void onFinish() {
				MyLog.i(TAG, "onFinish");
				// Reaching the 30-minute limit is handled the same as a second tap: stop, save and
				// submit.
				saveRecordingAndSubmit();
			}
		};
	}
	
	private void startCountDown(){
		// A timer is built lazily and kept; onStop sets it back to null so the next start creates
		// a fresh one.
		if(countDownTimer == null){
			initCountDownTimer();
		}
		countDownTimer.start();
	}
	
	private void stopCountDown(){
		if(countDownTimer != null){
			countDownTimer.cancel();
		}
	}
	 
	 /**
	  * Stops with save before passing mVideoPath on, then closes this screen so back does not
	  * return to it. A recording that holds no valid data is not passed on.
	  */
	 private void saveRecordingAndSubmit(){
		 // The save result is read before anything else. On failure a toast is shown and the
		 // screen closes without opening the submit screen.
		 boolean saved = mediaUtils.stopRecordSave();
	     stopCountDown();
		 if (!saved) {
			 Tools.showToast(this, "录制失败");
			 finish();
			 return;
		 }
		 // The extra keys "video_path", "gameType", "from_type" and "publicVideoType" are read by
		 // SubmitWorkActivity.
		 Intent intent = new Intent(this, SubmitWorkActivity.class);
		 intent.putExtra("isShoot", true);
		 intent.putExtra("video_path", mVideoPath);
		 intent.putExtra("gameType", mGameType);
		 intent.putExtra("from_type", from_type);
		 intent.putExtra("publicVideoType", publicVideoType);
		 startActivity(intent);
		 finish();
	 }
	 
	 private void discardRecordingAndClose(){
		 // Stops without saving and also cancels the countdown, so onFinish cannot later try to
		 // save a discarded recording.
		 mediaUtils.stopRecordUnSave();
		 stopCountDown();
		 this.finish();
	 }
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/** 
     * 将毫秒数格式化 
     * @param milliseconds 毫秒数 
     * @return MM:ss 
     */  
    private String getTime(long milliseconds) {  
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");  
        return formatter.format(milliseconds);  
    }  
    
    /**
	 * 统计页面
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
    
    
    @Override
    protected void onStop() {
    	super.onStop();
    	// Nulling the timer makes startCountDown build a new one next time instead of reusing a
    	// cancelled one.
    	if(countDownTimer!=null){
    		countDownTimer.cancel();
    		countDownTimer = null;
    	}
    }
    
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Only the first press is handled; auto-repeat events for a held key are ignored, so
		// holding back opens just one dialog.
		if (keyCode ==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			showCloseDialog();
			MyLog.i(TAG, "onKeyDown");
		}
		return false;
	}
	
	private void showCloseDialog(){
		// A new dialog is created on each call, replacing the reference to any earlier one.
		mMaterialDialog = DialogCreator.createShootCloseDialog(RecordVideoActivity.this);
		mMaterialDialog.show();
		// The "放弃" button discards the recording through discardRecordingAndClose.
		mMaterialDialog.setPositiveButton("放弃", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				discardRecordingAndClose();
			}
		});
	    
	}
}
