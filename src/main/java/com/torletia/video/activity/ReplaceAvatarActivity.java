/*
 * Lets the user pick a new avatar image, previews it and hands back a compressed copy. onCreate
 * reads "avatar_type" and "user_piid" and opens AvatarSelectActivity at once. onActivityResult
 * keeps the chosen path and shows a downsampled preview. isFinish is set in onPause and cleared by
 * a successful pick, so onResume closes the screen when the picker brings back nothing usable. OK
 * compresses the image into the avatar cache directory under a name from getAvatarName.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.torletia.video.R;
import com.lanmenex.library.util.DateUtil;
import com.lanmenex.library.util.ImageUtil;
import com.lanmenex.library.util.StorageUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class ReplaceAvatarActivity extends BaseActivity {

	// Simple class name, taken from an anonymous inner class
	private static final String LOG_TAG = new Object() {
		public String getClassName() {
			String clazzName = getClass().getName();
			return clazzName.substring(clazzName.lastIndexOf('.') + 1,
					clazzName.lastIndexOf('$'));
		}
	}.getClassName() + ":";

	/*
	 * Context
	 */
	protected Context mContext = null;

	/**
	 * 上一个选择的方式
	 */
	private static final int REQUEST_SELECT_AVATAR = 2;

	/*
	 * UI
	 */
	private ImageView imageView;

	/*
	 * ImageButton
	 */
	private ImageButton okButton;

	/*
	 * ImageButton
	 */
	private ImageButton cancelButton;

	/*
	 * 图片路径
	 */
	private String imagePath;

	/*
	 * 头像类型
	 */
	private String type;

	/*
	 * 用户id
	 */
	private String userPiid;

	/*
	 * 是否结束 返回标志
	 */
	private boolean isFinish = false;

	/*
	 * uid
	 */
	private String uid;

	/*
	 * 根组件
	 */
	private View parentView;

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.parentView = getLayoutInflater().inflate(R.layout.preview, null);
		setContentView(this.parentView);
		this.mContext = this;
		this.setLogTag(LOG_TAG);
		this.mContext = this;
		this.imageView = (ImageView) this.findViewById(R.id.preview);
		this.cancelButton = (ImageButton) this.findViewById(R.id.cancel);
		this.okButton = (ImageButton) this.findViewById(R.id.ok);

		this.uid = appContext.getLoginUser().getUid();

		// 获得从上一个页面传过来的Bundle对象
		Bundle bundle = this.getIntent().getExtras();
		this.type = bundle.getString("avatar_type");
		this.userPiid = bundle.getString("user_piid");

		// 跳转到头像选择界面
		Intent intent = new Intent(ReplaceAvatarActivity.this,
				AvatarSelectActivity.class);
		startActivityForResult(intent, REQUEST_SELECT_AVATAR);

		// 返回
		this.cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("ui", "0");
				finish();
			}
		});

		// 确定
		this.okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String compressAvatarPath = StorageUtil.getFileCachePath(
						mContext, "/avatar/") + getAvatarName();

				File newAvatarFile = null;
				try {
					newAvatarFile = ImageUtil.compressImage(imagePath,
							compressAvatarPath, 480, 480);
				} catch (OutOfMemoryError error) {
					error.printStackTrace();
					ReplaceAvatarActivity.this.finish();
				}

				Intent intent = new Intent();
				if (newAvatarFile == null || !newAvatarFile.exists()) {
					intent.putExtra("ui", "0");
					ReplaceAvatarActivity.this.finish();
					return;
				}
				// Only this path calls setResult. The caller then sees RESULT_OK with "ui" set to
				// "1" and "avatar" holding the compressed file's path.
				intent.putExtra("ui", "1");
				intent.putExtra("avatar", compressAvatarPath);
				setResult(RESULT_OK, intent);
				ReplaceAvatarActivity.this.finish();
			}
		});

	}

	/*
	 * onPause
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving for the picker pauses this screen. onResume then finishes it unless
		// onActivityResult, which runs before onResume, cleared the flag after a successful pick.
		// Once an image is picked, later pauses leave the flag clear.
		if (this.imagePath == null) {
			this.isFinish = true;
		}
		MobclickAgent.onPause(this);
	}

	/*
	 * onResume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isFinish) {
			finish();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 头像选择返回后的回调
		if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_AVATAR) {
			Bundle bundle = data.getExtras();
			String type = (String) bundle.get("type");
			Log.d(LOG_TAG
					+ new Object() {
					}.getClass().getEnclosingMethod().getName(), "type : "
					+ type);
			if (type.equals("1")) {
				this.imagePath = bundle.getString("imagePath");
				Log.d(LOG_TAG
						+ new Object() {
						}.getClass().getEnclosingMethod().getName(),
						"imagePath : " + imagePath);
				Bitmap bitmap;
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// inSampleSize 4 decodes at a quarter of each dimension, so a 4000x3000 photo
				// previews as 1000x750, a sixteenth of the pixels. The full-size file at imagePath
				// is still what OK compresses.
				opts.inSampleSize = 4;
				try {
					bitmap = BitmapFactory.decodeFile(this.imagePath, opts);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setImageBitmap(bitmap);
				} catch (OutOfMemoryError error) {
					error.printStackTrace();
				}

				this.isFinish = false;

			} else {
				this.finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is consumed, finishing with no result set.
		// Held-key repeats and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent i = new Intent();
			i.putExtra("ui", "0");
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Builds "<prefix>@<yyyyMMddHHmmss>.jpg". For type "user" and uid "42" the prefix is "u@42".
	 * "user_father" and "avatar_mother" add "_" and the piid, as in "u_father@42_7". Any other
	 * type leaves the prefix empty, giving "@<timestamp>.jpg".
	 */
	private String getAvatarName() {
		String name = "";
		switch (this.type) {
		case "user":
			name = "u@" + this.uid;
			break;
		case "user_father":
			name = "u_father@" + this.uid + "_" + this.userPiid;
			break;
		case "avatar_mother":
			name = "u_mother@" + this.uid + "_" + this.userPiid;
			break;
		default:
			break;
		}

		String nowTimeString = DateUtil.nowtime("yyyyMMddHHmmss");

		return name + "@" + nowTimeString + ".jpg";
	}
}
