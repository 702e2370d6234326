package com.torletia.video.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

/**
 * Records a video for a family dynamic with the system recorder into YiSai/family/video on the
 * external storage, then opens UserFamilyDynamicIncreaseActivity (type "1") with the file name as
 * "videoPath". Cancelling the recorder just closes this screen.
 */
public class UserFamilyDynamicRecordVideo extends BaseActivity {
	private static final int RECORD_VIDEO = 1;

	private String videoName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreateWithNoSystemTranslucentBar(savedInstanceState);
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		File folder = new File(Environment.getExternalStorageDirectory() + "/YiSai/family/video/");
		folder.mkdirs();
		videoName = System.currentTimeMillis() + ".mp4";
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(folder, videoName)));
		startActivityForResult(intent, RECORD_VIDEO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RECORD_VIDEO && resultCode == RESULT_OK) {
			Intent intent = new Intent(this, UserFamilyDynamicIncreaseActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("videoPath", videoName);
			startActivity(intent);
		}
		finish();
	}
}
