/*
 * Lets the user replace their avatar. A button click first asks for camera and storage
 * permissions, then opens either the camera or the gallery picker. The chosen image goes to the
 * system crop activity, and the square result is previewed, compressed with Luban and uploaded to
 * Qiniu with a token fetched from the app server. The Qiniu key is then reported to one of two
 * server endpoints, the returned avatar URL is saved and the screen closes. The fields mCropUri,
 * mHeadFile and mToken carry state between these asynchronous steps, so each step relies on the
 * one before it having set them.
 */
package com.torletia.video.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.entity.Avatarbean;
import com.torletia.video.entity.QiNiu;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.FileHelper;
import com.torletia.video.utils.ImageLoader;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.Tools;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SettingHeadActivity extends BaseActivity {
	private static final String TAG = "SettingHeadActivity";
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult; they
	 * only need to differ from each other.
	 */
	private static final int BLANK_REQUEST_FOR_CAMERA = 9000;
	private static final int BLANK_REQUEST_GALLERY = 9001;/* 相册请求响应码 */
	private static final int PHOTO_REQUEST_CUT = 9002; /* 裁切请求响应码 */
	/**
	 * Set just before every crop launch and read when the crop returns, so the PHOTO_REQUEST_CUT
	 * branch expects it to be non-null.
	 */
	private Uri mCropUri;   //裁切后的路径
	/**
	 * Holds the cropped file first, then is replaced by the compressed file in onSuccess, which is
	 * the file the upload runnable sends.
	 */
	private File mHeadFile;
	/**
	 * Filled from the token response before the upload thread starts, and read by that thread.
	 */
	private String mToken;

	@Override
	public int getChildView() {
		return R.layout.activity_setting_head;
	}

	@Override
	protected void findViews() {
	}

	@Override
	public void setViews(Bundle savedInstanceState) {
		mTitleBarView.setTitleText("修改头像");
	}

	@Override
	public void registerListeners() {

	}

	@Override
	public void doOtherEvents() {
		// Shows the avatar URL stored in preferences, with a placeholder drawable as fallback.
		Tools.setImageByUrlGlide(this, SharedPreferUtil.getInstance().getAccountHeadUrl(), (ImageView) findAndCastView(R.id.activity_setHead_img), R.drawable.icon_submit_head_bg);
	}

	/**
	 * 拍照
	 */
	private void takePhoto() {
		// 拍照
		String path = FileHelper.getInstance().getCurrentPhotoPath();
		LogUtils.d("图片暂存路径:" + path);
		// The capture path is kept in preferences so onActivityResult can rebuild the photo's
		// location without reading the camera's result intent.
		SharedPreferUtil.getInstance().setString("CurrentPhotoPath", path);
		Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		startActivityForResult(intentCamera, BLANK_REQUEST_FOR_CAMERA);
	}

	/**
	 * 调用系统相册activity
	 */
	private void pickFromGallery() {   //调用相册
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, BLANK_REQUEST_GALLERY);
	}


	/**
	 * 裁切图片
	 */
	private void startPhotoZoom(Uri uri, int width) {
		// Asks for a 1:1 crop of width by width pixels, written to mCropUri instead of being
		// returned as bitmap data.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", width);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", false);
		intent.putExtra("output", mCropUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so the current avatar stays as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case BLANK_REQUEST_FOR_CAMERA:    //拍照裁切
					String photoPath = SharedPreferUtil.getInstance().getString("CurrentPhotoPath");
					Uri uri = Uri.fromFile(new File(photoPath));
					// The crop output goes to a path fetched fresh from FileHelper, separate from
					// the stored capture path read above.
					String path = FileHelper.getInstance().getCurrentPhotoPath();
					mCropUri = Uri.fromFile(new File(path));
					// The crop size is the screen width, so a 1080-pixel-wide screen asks for a
					// 1080 by 1080 image.
					startPhotoZoom(uri, BaseViewUtils.getWindowsWidth(this));
					break;
				case BLANK_REQUEST_GALLERY:     //相册裁切
					// A gallery result with no data intent is skipped and no crop starts.
					if (data != null) {
						uri = data.getData();
						path = FileHelper.getInstance().getCurrentPhotoPath();
						mCropUri = Uri.fromFile(new File(path));
						startPhotoZoom(uri, BaseViewUtils.getWindowsWidth(this));
					}

					break;
				case PHOTO_REQUEST_CUT:

					// The cropped file is previewed right away, before the compression and upload
					// finish.
					mHeadFile = new File(mCropUri.getPath());
					ImageLoader.getInstance().loadImageByGlide(this, mHeadFile, (ImageView) findAndCastView(R.id.activity_setHead_img));
					upLoadImg();
					break;
			}
		}

	}

	/**
	 * 压缩文件
	 *
	 * @param imagePath image file
	 */
	private void compressImage(File imagePath) {
		// Luban writes a compressed copy into the image save directory and reports it through the
		// listener below.
		Luban.with(this)
				.load(imagePath)
				.setTargetDir(FileHelper.getInstance().getImageSaveDirectory())
				.setCompressListener(new OnCompressListener() { //设置回调
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(File file) {
						mHeadFile = file;
						// Asks the server for an upload token for the compressed file's name; the
						// upload thread starts only inside the success callback, so mToken is
						// already set when run reads it.
						MyHttpRequest.getInstance().qiNiuUpTokenRequest(mContext, file.getName(), "0", "2",
								new QGHttpHandler<QiNiu>(mContext) {
									@Override
									public void onGetDataSuccess(QiNiu data) {
										mToken = data.getToken();
										new Thread(uploadAvatarRunnable).start();
									}
								});

					}

					@Override
					public void onError(Throwable e) {
						// Closes the dialog opened in upLoadImg when compression fails.
						disMissDialog();
						showToast("上传失败");

					}
				}).launch();  //启动压缩
	}

	private void upLoadImg() {
		// The dialog stays open through compression, token fetch and upload until a failure branch
		// or a server handler's onFinish closes it.
		showProgressDialog();
		compressImage(mHeadFile);

	}

	/**
	 * Runs on its own thread and uploads mHeadFile to Qiniu, using the file name as the key and
	 * mToken as the credential.
	 */
	private Runnable uploadAvatarRunnable = new Runnable() {
		// 上传服务器
		@Override
		public void run() {
			UploadManager uploadManager = new UploadManager();
			uploadManager.put(mHeadFile, mHeadFile.getName(), mToken,
					new UpCompletionHandler() {
						@Override
						public void complete(String key, ResponseInfo info,
						                     JSONObject response) {
							// A null response counts as a total failure; a response containing
							// "error" counts as a rejected upload.
							if (response != null) {
								if (!response.has("error")) {
									String fileName = null;
									try {
										// If "key" is missing, the exception is logged and
										// fileName stays null, and that null is still passed on.
										fileName = response.getString("key");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// Students and organizations report through the user avatar
									// endpoint; all other accounts use the teacher endpoint.
									if (isStudent() || isOrginzation()) {
										uploadImgStuHead(fileName);
									} else {
										uploadImgTeaHead(fileName);
									}

								} else { //失败
									disMissDialog();
									showToast("上传失败");
								}
							} else {  //彻底失败
								disMissDialog();
								showToast("上传失败");
							}
						}

						void uploadImgTeaHead(String fileName) {
							// onFinish closes the dialog on success and on failure; success stores
							// the returned avatar URL, which doOtherEvents shows next time.
							MyHttpRequest.getInstance().judgeTeacherAvatarRequest(SettingHeadActivity.this, fileName, new QGHttpHandler<Avatarbean>(SettingHeadActivity.this) {
								@Override
								public void onGetDataSuccess(Avatarbean data) {
									showToast("上传成功");
									SharedPreferUtil.getInstance().setAccountHeadUrl(data.getAvatar());
									finish();

								}

								@Override
								public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
									super.onFailure(statusCode, message, responseString, throwable);
									showToast("上传失败");
								}

								@Override
								public void onFinish() {
									super.onFinish();
									disMissDialog();
								}
							});
						}

						void uploadImgStuHead(String fileName) {
							// Same flow as the teacher variant, against the user avatar endpoint.
							MyHttpRequest.getInstance().userAvatarRequest(SettingHeadActivity.this, fileName, new QGHttpHandler<Avatarbean>(SettingHeadActivity.this) {
								@Override
								public void onGetDataSuccess(Avatarbean data) {
									showToast("上传成功");
									SharedPreferUtil.getInstance().setAccountHeadUrl(data.getAvatar());
									finish();
								}

								@Override
								public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
									super.onFailure(statusCode, message, responseString, throwable);
									showToast("上传失败");
								}

								@Override
								public void onFinish() {
									super.onFinish();
									disMissDialog();
								}
							});
						}
					}, null);
		}
	};

	//绑定butterknife
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @OnClick handler below to the shoot and gallery buttons.
		ButterKnife.bind(this);
	}

	@OnClick({R.id.activity_setHead_btn_shoot, R.id.activity_setHead_btn_gallery})
	public void onViewClicked(View view) {
		pickImageWithPermission(view);

	}

	/**
	 * 申请所需权限后执行拍照或选图
	 */
	public void pickImageWithPermission(final View view) {
		// Both permissions are requested whichever button was pressed; noPermission is empty, so a
		// denial leaves the screen unchanged.
		selfPermissionGranted(this, new PermissionCallback() {
			@Override
			public void hasPermission() {
				switch (view.getId()) {
					case R.id.activity_setHead_btn_shoot:
						takePhoto();
						break;
					case R.id.activity_setHead_btn_gallery:
						pickFromGallery();
						break;

				}


			}


			@Override
			public void noPermission() {

			}


		}, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});


	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking expects onResume and onPause to be called in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


}
