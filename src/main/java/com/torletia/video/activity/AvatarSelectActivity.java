package com.torletia.video.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.torletia.video.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Lets the user take a photo or pick one from the gallery for the avatar. The result carries
 * "type": "1" with the picture's file path under "imagePath", "0" when nothing was chosen.
 */
public class AvatarSelectActivity extends BaseActivity {
	private static final int TAKE_PICTURE = 1;
	private static final int SELECT_GALLERY = 2;

	private Uri imageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreateWithNoSystemTranslucentBar(savedInstanceState);
		setContentView(R.layout.avatar_select);
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("imageUri");
		}

		findViewById(R.id.avatar_select_camera_Button).setOnClickListener(v -> {
			// The camera writes into an empty image row; its file path is read back afterwards.
			imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, TAKE_PICTURE);
		});
		findViewById(R.id.avatar_select_album_Button).setOnClickListener(v -> {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, SELECT_GALLERY);
		});
		findViewById(R.id.avatar_select_cancel_Button).setOnClickListener(v -> finishWith(null));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", imageUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			if (requestCode == TAKE_PICTURE && imageUri != null) {
				getContentResolver().delete(imageUri, null, null);
				imageUri = null;
			}
			return;
		}
		if (requestCode == SELECT_GALLERY && data != null) {
			imageUri = data.getData();
		}
		if (imageUri != null) {
			finishWith(queryImagePath(imageUri));
		}
	}

	/**
	 * Resolves a media Uri to its file path through the DATA column; null when it has none.
	 */
	private String queryImagePath(Uri uri) {
		String path = null;
		Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	private void finishWith(String imagePath) {
		Intent data = new Intent();
		data.putExtra("type", imagePath == null ? "0" : "1");
		data.putExtra("imagePath", imagePath);
		setResult(RESULT_OK, data);
		finish();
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
}
