/*
 * Lets a user fill in nickname, real name and sex, and optionally replace the avatar. The complete
 * button sends only the filled-in fields in one edit request; on success it stores the chosen sex
 * locally and closes. If nothing at all was entered, the button just closes. The avatar path runs
 * through a bottom dialog, the camera or gallery, a crop activity, Luban compression, an
 * upload-token request, and finally an upload on a background thread. The uploaded key is then
 * reported through a request chosen by account type. mCropUri, mHeadFile and mToken carry state
 * between these asynchronous steps, so each must be set before the next step reads it.
 */
package com.torletia.video.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.entity.PersonalInfoStudent;
import com.torletia.video.entity.QiNiu;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.FileHelper;
import com.torletia.video.utils.GlideTransformations.CropCircleTransformation;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 补充账号信息
 */
public class CompleteAccountInfoActivity extends BaseActivity {
	@BindView(R.id.activity_complete_info_iv_head)
	ImageView mIvHead;
	@BindView(R.id.activity_complete_info_iv_camera)
	ImageView mIvCamera;
	@BindView(R.id.activity_complete_info_et_nickname)
	EditText mEtNickname;
	@BindView(R.id.activity_complete_info_et_realName)
	EditText mEtRealName;
	@BindView(R.id.activity_complete_info_rb_sex_male)
	RadioButton mRbSexMale;
	@BindView(R.id.activity_complete_info_rb_sex_female)
	RadioButton mRbSexFemale;
	@BindView(R.id.activity_complete_info_rg_sex)
	RadioGroup mRgSex;
	@BindView(R.id.activity_register_btn_skip)
	Button mBtnSkip;
	@BindView(R.id.activity_register_btn_complete)
	Button mBtnComplete;

	/**
	 * Request codes that tell the three onActivityResult callbacks apart; they only need to differ
	 * from each other.
	 */
	private static final int BLANK_REQUEST_FOR_CAMERA = 9000;
	private static final int BLANK_REQUEST_GALLERY = 9001;
	private static final int PHOTO_REQUEST_CUT = 9002;
	/**
	 * Destination of the crop step. It is set in onActivityResult just before startPhotoZoom runs,
	 * and read back when the crop result arrives to build mHeadFile.
	 */
	private Uri mCropUri; // 剪切到的图片路径
	/**
	 * Inflated on the first avatar dialog and reused on every later one.
	 */
	private View avatorView;
	private BaseDialog dialog;
	/**
	 * First holds the cropped file, then is replaced by the compressed file before the upload
	 * runnable reads it.
	 */
	private File mHeadFile;
	/**
	 * Filled from the token response; uploadAvatarRunnable reads it, so it must be set before the
	 * thread starts.
	 */
	private String mToken;
	private Context context = this;
	/**
	 * Built once in setViews and started on a new thread each time compression and the token
	 * request both succeed.
	 */
	private Runnable uploadAvatarRunnable;

	@Override
	public int getChildView() {
		return R.layout.activity_complete_account_info;
	}

	@Override
	protected void findViews() {
		// The dialog must exist before showAvatarDialog calls setGravity and show on it.
		dialog = new BaseDialog(this);
	}

	@Override
	public void setViews(Bundle savedInstanceState) {
		// Uploads mHeadFile under its own file name as key, using mToken. A null response, or one
		// that contains "error", dismisses the progress dialog and shows a failure. Otherwise the
		// returned "key" is sent to one of the two avatar requests below.
		uploadAvatarRunnable = new Runnable() {
			@Override
			public void run() {
				UploadManager uploadManager = new UploadManager();
				uploadManager.put(mHeadFile, mHeadFile.getName(), mToken,
						new UpCompletionHandler() {
							@Override
							public void complete(String key, ResponseInfo info, JSONObject response) {
								if (response == null) {
									disMissDialog();
									showToast("上传失败");
								} else {
									if (!response.has("error")) {
										String fileName = null;
										try {
											fileName = response.getString("key");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// Students and organizations both use userAvatarRequest;
										// every other account type goes through
										// judgeTeacherAvatarRequest.
										if (isStudent() || isOrginzation()) {
											uploadImgStuHead(fileName);
										} else {
											uploadImgTeaHead(fileName);
										}
									} else {
										disMissDialog();
										showToast("上传失败");
									}
								}
							}

							void uploadImgTeaHead(String fileName) {
								MyHttpRequest.getInstance().judgeTeacherAvatarRequest(mContext, fileName, new QGHttpHandler<Object>(mContext) {
									@Override
									public void onGetDataSuccess(Object data) {
										showToast("上传成功");
									}

									@Override
									public void onFailure(int statusCode, String responseMessage, String responseString, Throwable throwable) {
										// Calling super first keeps the base handler's failure
										// handling before the toast is shown.
										super.onFailure(statusCode, responseMessage, responseString, throwable);
										showToast("上传失败");
									}

									@Override
									public void onFinish() {
										// Dismissal is placed in onFinish rather than in the
										// success and failure callbacks.
										super.onFinish();
										disMissDialog();
									}
								});
							}

							void uploadImgStuHead(String fileName) {
								MyHttpRequest.getInstance().userAvatarRequest(mContext, fileName, new QGHttpHandler<Object>(mContext) {
									@Override
									public void onGetDataSuccess(Object data) {
										showToast("上传成功");
									}

									@Override
									public void onFailure(int statusCode, String responseMessage, String responseString, Throwable throwable) {
										super.onFailure(statusCode, responseMessage, responseString, throwable);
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
	}

	@Override
	public void registerListeners() {
		mRgSex.setOnCheckedChangeListener((group, checkedId) -> {
			switch (checkedId) {
				default:
					break;
			}
		});
	}

	@Override
	public void doOtherEvents() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @BindView fields and attaches the @OnClick handler; until this runs, those
		// fields are null.
		ButterKnife.bind(this);
	}

	@OnClick({R.id.activity_complete_info_iv_head, R.id.activity_register_btn_skip, R.id.activity_register_btn_complete})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.activity_complete_info_iv_head:
				// The avatar dialog opens right after the permission request, without waiting for
				// either permission callback.
				requestCameraPermissions();
				showAvatarDialog();
				break;
			case R.id.activity_register_btn_skip:
				finish();
				break;
			case R.id.activity_register_btn_complete:
				String nick = getEditTextContent(mEtNickname);
				String realName = getEditTextContent(mEtRealName);
				if (StringUtil.isBlank(nick) && StringUtil.isBlank(realName) && !mRbSexMale.isChecked() && !mRbSexFemale.isChecked()) {
					finish();
					break;
				}
				showProgressDialog();
				PersonalInfoStudent personalInfostudent = new PersonalInfoStudent();
				// Only non-blank text fields are set. For example, nickname "Ann" with a blank
				// real name and no sex checked sends a request that carries only the username.
				if (StringUtil.isNotBlank(nick)) {
					personalInfostudent.setUsername(nick);
				}
				if (StringUtil.isNotBlank(realName)) {
					personalInfostudent.setRealname(realName);
				}
				// Male is sent as 1 and female as 0. If neither button is checked, setSex is never
				// called.
				if (mRbSexMale.isChecked()) {
					personalInfostudent.setSex(1);
				}
				if (mRbSexFemale.isChecked()) {
					personalInfostudent.setSex(0);
				}
				MyHttpRequest.getInstance().userInfoEditRequest(mContext, personalInfostudent, new QGHttpHandler<Object>(mContext) {
					@Override
					public void onGetDataSuccess(Object data) {
						showToast("保存成功");
						// saveSexToSP reads the radio buttons again at success time, instead of
						// reusing the values read above.
						saveSexToSP();
						disMissDialog();
						finish();
					}
				});
				break;
		}
	}

	public void requestCameraPermissions() {
		selfPermissionGranted(context, new BaseActivity.PermissionCallback() {
			@Override
			public void hasPermission() {

			}

			@Override
			public void noPermission() {

			}
		}, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
	}

	/**
	 * Shows the chooser at the bottom of the screen. Each option dismisses the dialog before
	 * launching its action.
	 */
	private void showAvatarDialog() {
		// 获取自定义布局文件dialog_modify_avator.xml的视图
		if (avatorView == null) {
			View.OnClickListener popOnClickListener = (v) -> {
				switch (v.getId()) {
					case R.id.photo_pop_tv_capture:
						dialog.dismiss();
						takePhoto();
						break;
					case R.id.photo_pop_tv_album:
						dialog.dismiss();
						pickImageFromGallery();
						break;
					case R.id.photo_pop_tv_cancel:
						dialog.dismiss();
						break;
				}
			};
			// Inflating with a throwaway LinearLayout as parent and attachToRoot false resolves
			// layout params without adding the view anywhere, so BaseDialog can show it.
			avatorView = getLayoutInflater().inflate(R.layout.dialog_modify_avator, new LinearLayout(this), false);
			avatorView.findViewById(R.id.photo_pop_tv_capture).setOnClickListener(popOnClickListener);
			avatorView.findViewById(R.id.photo_pop_tv_album).setOnClickListener(popOnClickListener);
			avatorView.findViewById(R.id.photo_pop_tv_cancel).setOnClickListener(popOnClickListener);
		}
		dialog.setGravity(Gravity.BOTTOM);
		dialog.show(avatorView);
	}

	private void takePhoto() {
		// The path goes into SharedPreferences because the camera case in onActivityResult reads
		// it back from there.
		String path = FileHelper.getInstance().getCurrentPhotoPath();
		LogUtils.d("图片暂存路径:" + path);
		SharedPreferUtil.getInstance().setString("CurrentPhotoPath", path);// 将路径保存以备读取
		Intent intentCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		// EXTRA_OUTPUT makes the camera write the full photo to this file instead of returning a
		// thumbnail.
		intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));// 指定图片输出地址
		startActivityForResult(intentCamera, BLANK_REQUEST_FOR_CAMERA);
	}

	private void pickImageFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, BLANK_REQUEST_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, which leaves the avatar unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case BLANK_REQUEST_FOR_CAMERA:
					// Reads back the saved photo path and picks a fresh crop destination. It then
					// crops to a square as wide as the screen; a 1080-pixel-wide window gives a
					// 1080×1080 crop.
					String photoPath = SharedPreferUtil.getInstance().getString("CurrentPhotoPath");
					Uri uri = Uri.fromFile(new File(photoPath));
					String cropPath = FileHelper.getInstance().getCurrentPhotoPath();
					mCropUri = Uri.fromFile(new File(cropPath));// 拍照裁剪后图片存储路径
					startPhotoZoom(uri, BaseViewUtils.getWindowsWidth(this));// 先裁剪再上传
					break;
				case BLANK_REQUEST_GALLERY:
					// A gallery result without data is skipped, so no crop starts.
					if (data != null) {
						Uri pickedUri = data.getData();// 手机存储的图片路径
						String path2 = FileHelper.getInstance().getCurrentPhotoPath();
						mCropUri = Uri.fromFile(new File(path2));// 拍照裁剪后图片存储路径
						startPhotoZoom(pickedUri, BaseViewUtils.getWindowsWidth(this));
					}
					break;
				case PHOTO_REQUEST_CUT:
					// mCropUri was set by the camera or gallery case before the crop started, so
					// it points at the cropped output.
					mHeadFile = new File(mCropUri.getPath());
					Glide.with(mContext)
							.load(mHeadFile)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.bitmapTransform(new CropCircleTransformation(this))
							.into(mIvHead);
					// The camera overlay icon is hidden once an avatar image is displayed.
					mIvCamera.setVisibility(View.GONE);
					upLoadImg();
					break;
			}
		}
	}

	/**
	 * 裁剪图片的方法
	 */
	private void startPhotoZoom(Uri uri, int size) {
		// Asks for a 1:1 aspect and equal outputX/outputY. With return-data false, the cropped
		// JPEG is written to mCropUri rather than returned inside the result Intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("scale", true);// 去黑边
		intent.putExtra("scaleUpIfNeeded", true);// 去黑边
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * The progress dialog opened here stays up through compression, the token request and the
	 * upload. The compression error branch or the upload callbacks dismiss it.
	 */
	private void upLoadImg() {
		showProgressDialog();
		compressImage(mHeadFile);
	}

	/**
	 * Luban writes the compressed copy into the image save directory. onSuccess swaps it into
	 * mHeadFile so the upload sends the smaller file.
	 */
	private void compressImage(File file){
		Luban.with(this)
				.load(file)
				.setTargetDir(FileHelper.getInstance().getImageSaveDirectory())
				.setCompressListener(new OnCompressListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(File file) {
						mHeadFile=file;
						// The token is requested for the compressed file's name. The upload thread
						// starts only after the token has arrived and been stored in mToken.
						MyHttpRequest.getInstance().qiNiuUpTokenRequest(mContext, file.getName(), "0", "2", new QGHttpHandler<QiNiu>(mContext) {
							@Override
							public void onGetDataSuccess(QiNiu data) {
								mToken = data.getToken();
								new Thread(uploadAvatarRunnable).start();
							}
						});
					}

					@Override
					public void onError(Throwable e) {
						disMissDialog();
						showToast("上传失败");
					}
				}).launch();
	}

	/**
	 * Uses the same encoding as the edit request, stored as the strings "1" and "0". If neither
	 * button is checked, nothing is stored.
	 */
	private void saveSexToSP() {
		if (mRbSexMale.isChecked()) {
			SharedPreferUtil.getInstance().setAccountSex("1");
		}
		if (mRbSexFemale.isChecked()) {
			SharedPreferUtil.getInstance().setAccountSex("0");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause paired on every resume and pause
		// cycle.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
