/*
 * Collects a contest sign-up form, fills it from a registration-detail request keyed by the crid
 * extra, and sends it either as an update (rest extra "1") or as a new registration. The head
 * photo and the two ID card images share one capture flow. photoType records the slot, a bottom
 * menu offers camera or gallery, the picked image is cropped, and the cropped bitmap is saved to a
 * local file. On submit, local images are uploaded to Qiniu one at a time with a fetched token,
 * and each upload callback calls submit again until no local path remains; then the form request
 * goes out. The school field combines a live search dropdown with a label picker, and the group
 * picker sets the cgid that submit sends.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.customview.CustomDatePicker;
import com.torletia.video.customview.RadioGroupEx;
import com.torletia.video.entity.CompetitionGroup;
import com.torletia.video.entity.Label;
import com.torletia.video.entity.QiNiu;
import com.torletia.video.entity.SchoolList;
import com.torletia.video.entity.SignInfo;
import com.torletia.video.entity.ViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.FileHelper;
import com.torletia.video.utils.ImageLoader;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Class note:填写报名信息的activity
 */
public class SignInfoLevelActivity extends BaseActivity {

	/** 从相册获取图片的请求码 */
	private static final int BLANK_REQUEST_GALLERY = 9001;
	/** 从相机获取图片的请求码 */
	private static final int BLANK_REQUEST_FOR_CAMERA = 9000;
	/** 裁剪的请求码 */
	private static final int PHOTO_REQUEST_CUT = 9002;

	private ImageView mImgHead;
	private EditText mEtDate;
	private ImageView mImgCard1;
	private ImageView mImgCard2;
	private EditText mEtSchool;
	private EditText mEtGroup;
	private EditText mEtRealName;
	private EditText mEtSex;
	private EditText mEtPhone;
	private EditText mEtIdCard;
	private EditText mEtTeacherName;
	private EditText mEtTeacherPhone;
	private EditText mEtPost;
	private EditText mEtNote;
	private Button mBtnSubmit;
	private ListView mLvSchool;
	private ScrollView mScrollView;

	private CommonAdapter<SchoolList> mAdapterSchool;
	private List<SchoolList> mListSchool;

	/**
	 * One dialog instance serves the photo menu, the date picker, the school picker and the group
	 * picker; each caller passes its own view to show.
	 */
	private BaseDialog dialog;
	/**
	 * These views are inflated on first use and cached, so later openings keep their listeners
	 * and, for the pickers, the buttons already loaded.
	 */
	private View dateView;
	private View avatorView;
	private int photoType; // 0当前拍照为头像，1为身份证，2为身份证反面

	/**
	 * Each image path holds one of three things: a local file path from cropping, a remote URL
	 * from the loaded detail, or a bare file name after upload or trimming. submit tells these
	 * apart by the "http" prefix and by whether the path contains "/".
	 */
	private String mPathHead;
	private String mPathCard1;
	private String mPathCard2;

	/**
	 * mCpid and mCgid start from the loaded detail. The group picker can change mCgid, and both
	 * values go to the update or add request.
	 */
	public String mCpid;
	public String mOrder;
	private SignInfo mSignInfo;
	private String mCrid; // 报名ID
	private String mRest; // 重报标记
	/**
	 * Passed only to the add request, not to the update.
	 */
	private String mRuid;

	private RadioGroupEx mGroupCgSift;// 分组信息容器
	private View mViewCgSift;

	private String mCgid;
	private RadioGroupEx mGroupSchoolSift;// 机构信息容器
	private View mViewSchoolSift;
	private LinearLayout mRoot;

	@Override
	public int getChildView() {
		return R.layout.activity_sign_info_level;
	}

	@Override
	protected void findViews() {

		// crid selects the registration to load, rest chooses update or add, ruid goes to the add
		// request, and order controls whether the group field is enabled.
		mCrid = intent.getStringExtra("crid");
		mRest = intent.getStringExtra("rest");
		mRuid = intent.getStringExtra("ruid");
		mOrder = intent.getStringExtra("order");

		mImgHead = (ImageView) findAndCastView(R.id.activity_signInfo_img_head);
		dialog = new BaseDialog(this);
		mEtDate = (EditText) findAndCastView(R.id.activity_signInfo_et_date);
		mImgCard1 = (ImageView) findAndCastView(R.id.activity_signInfo_img_card1);
		mImgCard2 = (ImageView) findAndCastView(R.id.activity_signInfo_img_card2);

		mEtSchool = (EditText) findAndCastView(R.id.activity_signInfo_et_school);
		mEtGroup = (EditText) findAndCastView(R.id.activity_signInfo_et_group);
		mEtRealName = (EditText) findAndCastView(R.id.activity_signInfo_et_name);
		mEtSex = (EditText) findAndCastView(R.id.activity_signInfo_et_sex);
		mEtPhone = (EditText) findAndCastView(R.id.activity_signInfo_et_phone);
		mEtIdCard = (EditText) findAndCastView(R.id.activity_signInfo_et_card);
		mEtTeacherName = (EditText) findAndCastView(R.id.activity_signInfo_et_teacher);
		mEtTeacherPhone = (EditText) findAndCastView(R.id.activity_signInfo_et_teacherPhone);
		mEtPost = (EditText) findAndCastView(R.id.activity_signInfo_et_post);
		mEtNote = (EditText) findAndCastView(R.id.activity_signInfo_et_note);

		mBtnSubmit = (Button) findAndCastView(R.id.activity_signInfo_btn_submit);
		mLvSchool = (ListView) findAndCastView(R.id.activity_signInfo_lv_school);
		mScrollView = (ScrollView) findAndCastView(R.id.activity_signInfo_scrollView);

		mRoot = (LinearLayout) findAndCastView(R.id.activity_signInfo_root);
	}

	@Override
	public void setViews(Bundle savedInstanceState) {
		mTitleBarView.setTitleText("填写报名信息");

		// When order is "1" the group field is disabled, so clicking it cannot open the group
		// picker.
		if (mOrder.equals("1")) {
			mEtGroup.setEnabled(false);
		}

		// Search results fill the dropdown under the school field; each row shows only the school
		// name.
		mListSchool = new ArrayList<>();
		mAdapterSchool = new CommonAdapter<SchoolList>(this, mListSchool,
				R.layout.item_for_sign_school) {
			@Override
			public void convert(ViewHolder helper, SchoolList item) {
				helper.setText(R.id.item_signSchool_tv, item.getName());

			}
		};
		mLvSchool.setAdapter(mAdapterSchool);
	}

	@Override
	public void registerListeners() {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click is dropped when isTooFast reports a rapid repeat, so a double tap does
				// not open a dialog twice or submit twice.
				if (OnClickUtil.isTooFast()) {
					LogUtils.d("用户快速点击");
					return;
				}

				switch (v.getId()) {
				case R.id.activity_signInfo_img_head:// 头像
					// photoType must be set before the menu opens, because startPhotoZoom and the
					// crop result both read it to choose the aspect ratio and the target slot.
					photoType = 0;
					showAvatarDialog();
					break;
				case R.id.activity_signInfo_et_date:// 生日
					showDateDialog();
					break;
				case R.id.activity_signInfo_img_card1:// 身份证1
					photoType = 1;
					showAvatarDialog();
					break;
				case R.id.activity_signInfo_img_card2:// 身份证2
					photoType = 2;
					showAvatarDialog();
					break;
				case R.id.activity_signInfo_et_school:// 学校
					showSchoolSift();
					break;
				case R.id.activity_signInfo_et_group:// 分组
					showCgSift();
					break;
				case R.id.activity_signInfo_btn_submit:// 提交
					// Only name, phone, birth date and ID number are checked; teacher, school,
					// group and note may be empty.
					if (checkUserInfo(
							getEditTextContent(mEtRealName),
							getEditTextContent(mEtPhone),
							getEditTextContent(mEtDate),
							getEditTextContent(mEtIdCard))) {
						submit();
					}
					break;
				}
			}
		};

		mImgHead.setOnClickListener(onClickListener);
		mEtDate.setOnClickListener(onClickListener);
		mImgCard1.setOnClickListener(onClickListener);
		mImgCard2.setOnClickListener(onClickListener);
		mEtSchool.setOnClickListener(onClickListener);
		mEtGroup.setOnClickListener(onClickListener);
		mBtnSubmit.setOnClickListener(onClickListener);

		mEtSchool.addTextChangedListener(new TextWatcher() {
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
				// Clearing the field empties and hides the dropdown. Any other change searches
				// only while the field has focus, so text set while it is unfocused starts no
				// request.
				if (s.length() < 1) {
					mListSchool.clear();
					mAdapterSchool.notifyDataSetChanged();
					mLvSchool.setVisibility(View.GONE);
				} else if (mEtSchool.hasFocus()) {
					schoolHttp();
				}
			}
		});

		mLvSchool
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Focus is cleared before setText so the watcher's hasFocus check fails
						// and choosing a row starts no new search; focus then moves to the post
						// field.
						mEtSchool.clearFocus();
						mEtPost.requestFocus();
						mEtSchool.setText(mListSchool.get(position).getName());
						mLvSchool.setVisibility(View.GONE);
					}
				});

	}

	// 解决键盘输入时，界面不能滑动到指定位置问题
	@Override
	public void doOtherEvents() {
		BaseViewUtils.controlKeyboardLayout(mRoot, this, mEtSchool, mEtPost);

		// 其它页面跳过来获取报名信息
		MyHttpRequest.getInstance().competitionRegistrationDetailRequest(this,
				mCrid, new QGHttpHandler<SignInfo>(this) {

					@Override
					public void onGetDataSuccess(SignInfo data) {
						// The detail's cgid and cpid are kept, so a submit made without opening
						// the group picker still sends them.
						mSignInfo = data;
						showInfo(mSignInfo);
						mCgid = mSignInfo.getCgid();
						mCpid = mSignInfo.getCpid();

					}

					@Override
					public void onFinish() {
						super.onFinish();
						// If no detail arrived, an empty SignInfo is put in place, so later code
						// that reads or sets mSignInfo has an object to use.
						if (mSignInfo == null) {
							mSignInfo = new SignInfo();
						}
					}
				});
	}

	// 显示已填写的信息
	private void showInfo(SignInfo signInfo) {
		// Images are loaded for any value. Each text field is set only when its value is
		// non-blank, so a blank value leaves the field's current text.
		ImageLoader.getInstance().loadImage(signInfo.getPerphoto(), mImgHead);

		if (StringUtil.isNotBlank(signInfo.getRealname())) {
			mEtRealName.setText(signInfo.getRealname());
		}
		if (StringUtil.isNotBlank(signInfo.getPhone())) {
			mEtPhone.setText(signInfo.getPhone());
		}
		if (StringUtil.isNotBlank(signInfo.getIdcard())) {
			mEtIdCard.setText(signInfo.getIdcard());
		}
		if (StringUtil.isNotBlank(signInfo.getBirth())) {
			mEtDate.setText(signInfo.getBirth());
		}
		ImageLoader.getInstance().loadImage(signInfo.getIdphoto(), mImgCard1);
		ImageLoader.getInstance()
				.loadImage(signInfo.getPeridphoto(), mImgCard2);

		if (StringUtil.isNotBlank(signInfo.getTeaname())) {
			mEtTeacherName.setText(signInfo.getTeaname());
		}
		if (StringUtil.isNotBlank(signInfo.getTeaphone())) {
			mEtTeacherPhone.setText(signInfo.getTeaphone());
		}
		if (StringUtil.isNotBlank(signInfo.getSchool())) {
			mEtSchool.setText(signInfo.getSchool());
		}
		if (StringUtil.isNotBlank(signInfo.getRegion())) {
			mEtPost.setText(signInfo.getRegion());
		}
		if (StringUtil.isNotBlank(signInfo.getCgname())) {
			mEtGroup.setText(signInfo.getCgname());
		}

		// The remote values are kept so submit sees them as already uploaded and trims them to
		// file names.
		mPathHead = signInfo.getPerphoto();
		mPathCard1 = signInfo.getIdphoto();
		mPathCard2 = signInfo.getPeridphoto();
	}

	// 获取模糊搜索的学校列表
	private void schoolHttp() {
		// Queries with the trimmed field text; each successful response replaces the whole list.
		MyHttpRequest.getInstance().schoolListRequest(this,
				mEtSchool.getText().toString().trim(),
				new QGHttpHandler<List<SchoolList>>(this) {
					@Override
					public void onGetDataSuccess(List<SchoolList> data) {
						mListSchool.clear();
						if (data != null) {
							// The first time the list becomes visible, the scroll view moves to
							// four field heights. For example, a 120 px field scrolls to y=480,
							// bringing the dropdown into view.
							if (mLvSchool.getVisibility() == View.GONE) {
								mLvSchool.setVisibility(View.VISIBLE);
								mScrollView.scrollTo(0,
										mEtSchool.getHeight() * 4);
							}
							mListSchool.addAll(data);
							mAdapterSchool.notifyDataSetChanged();
							// An empty result hides the list again. A null result only empties it.
							if (mListSchool.size() < 1) {
								mLvSchool.setVisibility(View.GONE);
							}
						} else {
							mAdapterSchool.notifyDataSetChanged();
						}
					}
				});
	}

	private void submit() {
		// 先上传图片
		if (StringUtil.isNotBlank(mPathHead) && !mPathHead.startsWith("http") && mPathHead.contains("/")) {// 说明是本地图片
			upLoadImg(mPathHead, 0);
		} else if (StringUtil.isNotBlank(mPathCard1) && !mPathCard1.startsWith("http") && mPathCard1.contains("/")) {
			upLoadImg(mPathCard1, 1);
		} else if (StringUtil.isNotBlank(mPathCard2) && !mPathCard2.startsWith("http") && mPathCard2.contains("/")) {
			upLoadImg(mPathCard2, 2);
		} else {

			// 如果信息已经被填写还会到该界面，说明需要提交修改的信息
			if ("1".equals(mRest)) {// 重报
				LogUtils.e(mPathHead);

				if (StringUtil.isNotBlank(mPathHead) && mPathHead.contains("http")) {
					mPathHead = mPathHead.substring(mPathHead.lastIndexOf("/") + 1);
				}
				if (StringUtil.isNotBlank(mPathCard1) && mPathCard1.contains("http")) {
					mPathCard1 = mPathCard1.substring(mPathCard1.lastIndexOf("/") +1);
				}
				if (StringUtil.isNotBlank(mPathCard2) && mPathCard2.contains("http")) {
					mPathCard2 = mPathCard2.substring(mPathCard2.lastIndexOf("/") + 1);
				}
				LogUtils.e(mPathHead);

				// Sex is sent as "1" for "男" and "0" for anything else. The update omits the
				// phone, birth date and teacher fields that the add request sends.
				MyHttpRequest
						.getInstance()
						.competitionRegistrationUpdateRequest(
								this,
								mCrid,
								mCpid,
								mCgid,
								getEditTextContent(mEtRealName),
								getEditTextContent(mEtSex).equals("男") ? "1"
										: "0",
								null,
								getEditTextContent(mEtIdCard),
								getEditTextContent(mEtPost),
								null, null,
								getEditTextContent(mEtSchool),
								null,
								getEditTextContent(mEtNote), "", "", null, mPathHead,
								mPathCard1, mPathCard2,
								new QGHttpHandler<Object>(this) {
									@Override
									public void onGetDataSuccess(Object data) {
										// Success closes the page. onFinish dismisses the progress
										// dialog that upLoadImg opens; this runs even when no
										// upload took place.
										finish();
									}

									@Override
									public void onFinish() {
										super.onFinish();
										disMissDialog();
									}
								});
			} else {
				LogUtils.e(mPathHead);

				if (StringUtil.isNotBlank(mPathHead) && mPathHead.contains("http")) {
					mPathHead = mPathHead.substring(mPathHead
							.lastIndexOf("/") + 1);
				}
				if (StringUtil.isNotBlank(mPathCard1) && mPathCard1.contains("http")) {
					mPathCard1 = mPathCard1.substring(mPathCard1
							.lastIndexOf("/") + 1);
				}
				if (StringUtil.isNotBlank(mPathCard2) && mPathCard2.contains("http")) {
					mPathCard2 = mPathCard2.substring(mPathCard2
							.lastIndexOf("/") + 1);
				}
				LogUtils.e(mPathHead);

				// Besides the fields the update sends, the add request carries mRuid, the phone,
				// the birth date, and the teacher's name and phone.
				MyHttpRequest.getInstance().competitionRegistrationAddRequest(
						this,

						mRuid,
						mCrid,
						mCpid,
						mCgid,

						getEditTextContent(mEtRealName),
						getEditTextContent(mEtSex).equals("男") ? "1" : "0",
						getEditTextContent(mEtPhone),
						getEditTextContent(mEtDate),
						getEditTextContent(mEtIdCard),
						getEditTextContent(mEtPost),
						getEditTextContent(mEtSchool),
						null,
						getEditTextContent(mEtTeacherName),
						getEditTextContent(mEtTeacherPhone),
						getEditTextContent(mEtNote), "", "", null, mPathHead,
						mPathCard1, mPathCard2, new QGHttpHandler<Object>(this) {
							@Override
							public void onGetDataSuccess(Object data) {
								finish();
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

	// 上传图片
	private void upLoadImg(String path, final int type) {
		Log.d("print", "upLoadImg: " + path);
		// The file name is both the name in the token request and the upload key, and it is what
		// the path field holds after a successful upload.
		final File file = new File(path);
		// The progress dialog stays up across the chained uploads and the final request. It is
		// dismissed on any failure here or in the final request's onFinish.
		showProgressDialog();
		MyHttpRequest.getInstance().qiNiuUpTokenRequest(this,
				file.getName(), "0", "2", new QGHttpHandler<QiNiu>(this) {
					@Override
					public void onGetDataSuccess(final QiNiu data) {
						UploadManager uploadManager = new UploadManager();
						uploadManager.put(file, file.getName(), data.getToken(),
								new UpCompletionHandler() {
									@Override
									public void complete(String key,
											ResponseInfo info,
											JSONObject response) {
										Log.d("print", "complete: response:"
												+ response);
										Log.d("print", "complete: info:" + info);
										// Success needs both a non-null response and info.isOK().
										// If either fails, the chain ends with a toast and no form
										// request is sent.
										if (response != null) {
											if (info.isOK()) {
												Log.d("print",
														"complete: "
																+ info.isOK());
												// type picks which path field gets the bare file
												// name before submit checks the remaining images
												// again.
												switch (type) {
												case 0:
													mPathHead = file.getName();
													Log.d("print",
															"complete: mPathHead"
																	+ mPathHead);
													break;
												case 1:
													mPathCard1 = file.getName();
													Log.d("print",
															"complete: mPathCard1"
																	+ mPathCard1);
													break;
												case 2:
													mPathCard2 = file.getName();
													Log.d("print",
															"complete: mPathCard2"
																	+ mPathCard2);
													break;
												}
												submit();
											} else {
												disMissDialog();
												showToast("上传失败");
											}
										} else {
											disMissDialog();
											showToast("上传失败");
										}
									}
								}, null);
					}

					@Override
					public void onFailure(int statusCode, String msg,
							String responseString, Throwable throwable) {
						// On a token failure only the progress dialog is dismissed here; the chain
						// stops and no form request is sent.
						super.onFailure(statusCode, msg, responseString,
								throwable);
						disMissDialog();
					}
				});
	}

	// 显示头像框
	private void showAvatarDialog() {
		// The menu view and its listener are built once; every option dismisses the dialog before
		// acting.
		if (avatorView == null) {
			View.OnClickListener popOnClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.photo_pop_tv_capture:
						dialog.dismiss();
						takePhoto();
						break;
					case R.id.photo_pop_tv_album:
						dialog.dismiss();
						pickFromGallery();
						break;
					case R.id.photo_pop_tv_cancel:
						dialog.dismiss();
						break;
					}
				}
			};

			avatorView = getLayoutInflater().inflate(
					R.layout.dialog_modify_avator, new LinearLayout(this),
					false);

			avatorView.findViewById(R.id.photo_pop_tv_capture).setOnClickListener(popOnClickListener);
			avatorView.findViewById(R.id.photo_pop_tv_album).setOnClickListener(popOnClickListener);
			avatorView.findViewById(R.id.photo_pop_tv_cancel).setOnClickListener(popOnClickListener);
		}
		dialog.setGravity(Gravity.BOTTOM);
		dialog.show(avatorView);
	}

	private void takePhoto() {
		// The target path is stored in preferences under "CurrentPhotoPath" and read back in
		// onActivityResult, because the camera writes to this file rather than returning a path.
		String path = FileHelper.getInstance().getCurrentPhotoPath();
		LogUtils.d("图片暂存路径:" + path);
		SharedPreferUtil.getInstance().setString(
				"CurrentPhotoPath", path);
		Intent intentCamera = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(path)));
		startActivityForResult(intentCamera, BLANK_REQUEST_FOR_CAMERA);
	}

	private void pickFromGallery() {
		// The chosen image's URI arrives as the data of the result in onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, BLANK_REQUEST_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK are ignored for every request code, so the slot keeps its
		// previous image.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case BLANK_REQUEST_FOR_CAMERA:// 拍照
				String photoPath = SharedPreferUtil.getInstance().getString(
						"CurrentPhotoPath");
				// Camera and gallery results both go through cropping; only the crop result
				// changes an image slot.
				startPhotoZoom(Uri.fromFile(new File(photoPath)));
				break;
			case BLANK_REQUEST_GALLERY:// 相册
				if (data != null) {
					startPhotoZoom(data.getData());
				}
				break;
			case PHOTO_REQUEST_CUT:// 剪切
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						// The crop returns the bitmap inline under "data" because startPhotoZoom
						// sets return-data.
						Bitmap croppedBitmap = bundle.getParcelable("data");

						switch (photoType) {
						case 0:// 头像
							// The cropped bitmap is written to the path FileHelper gives at this
							// moment, then shown from that file. That local path marks the image
							// for upload on submit.
							mPathHead = FileHelper.getInstance()
									.getCurrentPhotoPath();

							File headFile = new File(mPathHead);
							FileHelper.saveBitmap(croppedBitmap, headFile);
							ImageLoader.getInstance().showImageFromPath(
									mPathHead, mImgHead);
							break;
						case 1:// 身份证1
							mPathCard1 = FileHelper.getInstance()
									.getCurrentPhotoPath();

							File card1File = new File(mPathCard1);
							FileHelper.saveBitmap(croppedBitmap, card1File);
							ImageLoader.getInstance().showImageFromPath(
									mPathCard1, mImgCard1);
							break;
						case 2:// 身份证2
							mPathCard2 = FileHelper.getInstance()
									.getCurrentPhotoPath();

							File card2File = new File(mPathCard2);
							FileHelper.saveBitmap(croppedBitmap, card2File);
							ImageLoader.getInstance().showImageFromPath(
									mPathCard2, mImgCard2);
							break;
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri 待裁剪图片的uri
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		int aspectX = 0;
		int aspectY = 0;
		// outputX,outputY 是剪裁图片的宽高
		int outputX = 0;
		int outputY = 0;
		// Head photos crop 1:1 at 200x200. ID cards crop 2:1, with a width of screen width divided
		// by 2.7 (truncated) and a height of half that; a 720 px screen gives 266x133.
		switch (photoType) {
		case 0:// 头像
			aspectX = 1;
			aspectY = 1;

			outputX = 200;
			outputY = 200;
			break;
		case 1:// 身份证
		case 2:// 身份证反面
			aspectX = 2;
			aspectY = 1;

			outputX = (int) (BaseViewUtils.getWindowsWidth(this)/2.7);
			outputY = outputX/2;
			break;
		}

		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		// This asks the crop activity to put the bitmap into the result extras, which
		// onActivityResult reads under "data".
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	private void showDateDialog() {
		if (dateView == null) {
			dateView = getLayoutInflater().inflate(R.layout.dialog_date_picker,
					new LinearLayout(this), false);
			// 自定义datePicker
			final CustomDatePicker datePicker = (CustomDatePicker) dateView
					.findViewById(R.id.date_datePicker);
			datePicker.setDividerColor(Color.LTGRAY);
			datePicker.setPickerMargin(1);

			dateView.findViewById(R.id.date_btn).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The month is written as getMonth()+1 with no zero padding; year
							// 2001, month index 2 and day 9 give "2001-3-9".
							mEtDate.setText(datePicker.getYear() + "-"
									+ (datePicker.getMonth() + 1) + "-"
									+ datePicker.getDayOfMonth());
							dialog.dismiss();
						}
					});
		}

		dialog.setGravity(Gravity.BOTTOM);
		dialog.show(dateView);
	}

	private void showSchoolSift() {
		if (mViewSchoolSift == null) {
			mViewSchoolSift = LayoutInflater.from(this).inflate(
					R.layout.layout_game_sift, new LinearLayout(this), false);
			View.OnClickListener onclickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.layout_game_sift_btn_ok:
						// -1 means no button is checked, so OK with nothing selected just closes.
						// Each button's tag holds its Label.
						if (mGroupSchoolSift.getCheckedRadioButtonId() != -1) {
							RadioButton radioButton = (RadioButton) mGroupSchoolSift
									.findViewById(mGroupSchoolSift
											.getCheckedRadioButtonId());
							Label label = (Label) radioButton.getTag();
							mEtSchool.setText(label.getName());
						}
						break;
					}
					// Both OK and cancel close the dialog after any choice has been applied.
					dialog.dismiss();
				}
			};

			mViewSchoolSift.findViewById(R.id.layout_game_sift_btn_cancel)
					.setOnClickListener(onclickListener);
			mViewSchoolSift.findViewById(R.id.layout_game_sift_btn_ok)
					.setOnClickListener(onclickListener);

			mGroupSchoolSift = (RadioGroupEx) mViewSchoolSift
					.findViewById(R.id.layout_game_sift_group);
			((TextView) mViewSchoolSift
					.findViewById(R.id.layout_game_sift_tv_title)).setText("可选艺术机构");
		}

		dialog.show(mViewSchoolSift);
		// Labels of kind "3" are requested only while the group is empty, so the request repeats
		// on each opening until a response adds buttons.
		if (mGroupSchoolSift.getChildCount() <= 0) {
			MyHttpRequest.getInstance().labelListRequest(this, "3",
					new QGHttpHandler<List<Label>>(this) {
						@Override
						public void onGetDataSuccess(List<Label> data) {
							mGroupSchoolSift.removeAllViews();

							RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
									RadioGroup.LayoutParams.WRAP_CONTENT,
									RadioGroup.LayoutParams.WRAP_CONTENT);
							params.setMargins(10, 10, 10, 10);

							if (data != null) {
								// Each button carries its Label as its tag. The first button is
								// checked so that OK applies a school even without a tap.
								for (int i = 0; i < data.size(); i++) {
									RadioButton radioButton = (RadioButton) LayoutInflater
											.from(SignInfoLevelActivity.this)
											.inflate(R.layout.rb_game_sift,
													new LinearLayout(
															SignInfoLevelActivity.this),
													false);
									radioButton.setText(data.get(i).getName());
									radioButton.setTag(data.get(i));
									radioButton.setLayoutParams(params);
									mGroupSchoolSift.addView(radioButton);
								}

								// 默认选中第一项
								if (mGroupSchoolSift.getChildCount() > 0) {
									((RadioButton) mGroupSchoolSift.getChildAt(0))
											.setChecked(true);
								}
							}
						}
					});

		}
	}

	private void showCgSift() {
		if (mViewCgSift == null) {
			mViewCgSift = LayoutInflater.from(this).inflate(
					R.layout.layout_game_sift, new LinearLayout(this), false);
			View.OnClickListener onclickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.layout_game_sift_btn_ok:

						// The chosen group's cgid goes both into mSignInfo and into mCgid, which
						// submit sends.
						if (mGroupCgSift.getCheckedRadioButtonId() != -1) {
							RadioButton radioButton = (RadioButton) mGroupCgSift
									.findViewById(mGroupCgSift
											.getCheckedRadioButtonId());
							CompetitionGroup group = (CompetitionGroup) radioButton
									.getTag();
							mEtGroup.setText(group.getTitle());
							mSignInfo.setCgid(group.getCgid());
							mCgid = mSignInfo.getCgid();
						}
						break;
					}
					dialog.dismiss();
				}
			};
			final Button buttonOk = (Button) mViewCgSift
					.findViewById(R.id.layout_game_sift_btn_ok);
			Button buttonCancel = (Button) mViewCgSift
					.findViewById(R.id.layout_game_sift_btn_cancel);
			buttonOk.setOnClickListener(onclickListener);
			buttonCancel.setOnClickListener(onclickListener);

			mGroupCgSift = (RadioGroupEx) mViewCgSift
					.findViewById(R.id.layout_game_sift_group);
			((TextView) mViewCgSift.findViewById(R.id.layout_game_sift_tv_title))
					.setText("可选分组");

			mGroupCgSift
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								@IdRes int checkedId) {
							// Checking any group enables OK and gives it the yellow background.
							// Unlike the school picker, no group is pre-checked here.
							buttonOk.setBackground(getResources().getDrawable(
									R.drawable.selector_btn_yellow));
							buttonOk.setEnabled(true);
						}
					});

		}

		dialog.show(mViewCgSift);

		// Groups are requested for the contest id in mSignInfo only while the group is empty. An
		// empty or null reply adds nothing, so the next opening asks again.
		if (mGroupCgSift.getChildCount() <= 0) {
			MyHttpRequest.getInstance().competitionGroupsRequest(this,
					mSignInfo.getCpid(),
					new QGHttpHandler<List<CompetitionGroup>>(this) {
						@Override
						public void onGetDataSuccess(List<CompetitionGroup> data) {
							mGroupCgSift.removeAllViews();

							RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
									RadioGroup.LayoutParams.WRAP_CONTENT,
									RadioGroup.LayoutParams.WRAP_CONTENT);
							params.setMargins(10, 10, 10, 10);

							if (data == null || data.size() < 1) {
								return;
							}

							for (int i = 0; i < data.size(); i++) {
								RadioButton radioButton = (RadioButton) LayoutInflater
										.from(SignInfoLevelActivity.this)
										.inflate(
												R.layout.rb_game_sift,
												new LinearLayout(
														SignInfoLevelActivity.this),
												false);
								radioButton.setText(data.get(i).getTitle());
								radioButton.setTag(data.get(i));
								radioButton.setLayoutParams(params);
								mGroupCgSift.addView(radioButton);
							}
						}
					});
		}
	}

	/**
	 * Shows a toast for every problem found, so several may appear at once. Returns true only when
	 * name, phone, date and ID number are non-blank and the phone passes isMobileNO.
	 */
	public boolean checkUserInfo(String name, String phone, String date,
			String idCard) {

		if (StringUtil.isBlank(name)) {
			showToast("请输入姓名");
		}
		if (StringUtil.isBlank(phone)) {// 手机号
			showToast("请输入手机号");
		} else if (!StringUtil.isMobileNO(phone)) {
			showToast("请输入正确格式的手机号");
		}
		if (StringUtil.isBlank(date)) {
			showToast("请输入生日");
		}
		if (StringUtil.isBlank(idCard)) {
			showToast("请输入身份证号");
		}

		if (!StringUtil.isBlank(name) && !StringUtil.isBlank(phone)
				&& !StringUtil.isBlank(date) && !StringUtil.isBlank(idCard)
				&& StringUtil.isMobileNO(phone)) {
			return true;
		}

		return false;
	}
}
