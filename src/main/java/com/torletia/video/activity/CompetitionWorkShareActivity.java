package com.torletia.video.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.service.UploadTaskService;
import com.torletia.video.utils.ActivityTool;
import com.umeng.analytics.MobclickAgent;

/**
 * Shown after a work's details were submitted. Extras: "wid" of the new work, "net_status" (2 to
 * start its video upload at once, 3 to leave it to the upload management), "upload_position" (its
 * entry in the upload list), "isCompetition" and "videoThumbnailPath". The work can be shared from
 * here.
 */
public class CompetitionWorkShareActivity extends BaseActivity {
	static final int NET_STATUS_AUTO_UPLOAD = 2;
	private static final int UPLOAD_ACTION = 2;

	private String wid;
	private boolean isCompetition;
	private ServiceConnection serviceConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.competition_work_share);

		Bundle extras = getIntent().getExtras();
		wid = extras.getString("wid");
		isCompetition = extras.getBoolean("isCompetition", false);
		int netStatus = extras.getInt("net_status");
		int uploadPosition = extras.getInt("upload_position");

		ImageView thumbnailImageView = (ImageView) findViewById(R.id.competition_work_share_thumbnail_ImageView);
		thumbnailImageView.setImageBitmap(BitmapFactory.decodeFile(extras.getString("videoThumbnailPath")));
		TextView tipTextView = (TextView) findViewById(R.id.competition_work_share_tip_TextView);
		if (netStatus == NET_STATUS_AUTO_UPLOAD) {
			tipTextView.setText("作品已提交，视频正在上传");
			startUpload(uploadPosition);
		} else {
			tipTextView.setText("作品已提交，请到上传管理上传视频");
		}

		findViewById(R.id.title_bar_channel_ImageView).setOnClickListener(v -> finish());
		findViewById(R.id.competition_work_share_share_Button).setOnClickListener(v ->
				ActivityTool.share(this, isCompetition ? "我的参赛作品" : "我的作品", "快来看看我的作品吧！",
						GlobalValue.URL_SHARE_WORK + wid, null));
	}

	/**
	 * The service is started as well as bound, so the upload goes on after this screen closes.
	 */
	private void startUpload(final int uploadPosition) {
		Intent intent = new Intent(context, UploadTaskService.class);
		context.startService(intent);
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				((UploadTaskService.MsgBinder) service).getService().actionHandler(uploadPosition, UPLOAD_ACTION);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (serviceConnection != null) {
			context.unbindService(serviceConnection);
		}
		super.onDestroy();
	}
}
