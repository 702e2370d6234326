/*
 * Lets a logged-in user write a text post, attach up to six compressed photos from the camera or
 * gallery, and publish it. Each pick goes through addPickedImage, which resolves the MediaStore
 * file path, compresses the file and adds it to both imagePath and listImagePath; GridAdapter
 * shares imagePath by reference to draw thumbnails and the add tile. Submitting walks
 * listImagePath from the last item down to item 0: for each item a worker thread fetches an upload
 * token, the handler checks it on the main thread, and the file is uploaded with the Qiniu
 * UploadManager. After item 0 uploads, the post runnable sends the text and file names, and a
 * successful reply deletes the compressed files and closes the screen. On a failed step index is
 * reset to the list size, so a later submit starts over from the last item.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.choice.Bimp;
import com.torletia.video.logic.HttpLogicGetToken;
import com.torletia.video.logic.UserFamilyDynamicInfoLogic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.lanmenex.library.util.ImageUtil;
import com.lanmenex.library.util.StorageUtil;
import com.lanmenex.library.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 圈子增加图片新鲜事
 */
@SuppressLint("InflateParams")
public class UserFamilyDynamicPhotoActivity extends BaseActivity {

	/**
	 * Builds the tag from the anonymous class name: for an enclosing class X the anonymous class
	 * is named like X$1, and cutting at the last '$' leaves X, so the tag becomes X followed by a
	 * colon.
	 */
	private static final String LOG_TAG = new Object() {
		public String getClassName() {
			String clazzName = this.getClass().getName();
			return clazzName.substring(0, clazzName.lastIndexOf('$'));
		}
	}.getClassName() + ":";

	/**
	 * Path read from the MediaStore DATA column for the latest pick; it is reset to null before
	 * each lookup, so a failed query counts as no image.
	 */
	private String selectImagePath;
	/**
	 * Content URI of the latest pick: set by SystemCamera to the row it inserts before the camera
	 * runs, or by addPickedImage from the gallery result.
	 */
	private Uri imageUri;

	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
	 */
	private static final int TAKE_PICTURE = 0x000001; // 拍照
	private static final int SELECT_GALLERY = 0x000801; // 导入照片

	private TextView submitTextView;// 提交
	private ImageView returnImageButtom;// 返回键

	/**
	 * Post text taken when submit is tapped; the post runnable reads it later on its worker
	 * thread.
	 */
	private String content;

	private EditText contentEditText;

	private GridView gridView;
	private GridAdapter adapter;

	private PopupWindow popupWindow = null;

	private LinearLayout popupMenuLayout;// 弹出菜单View
	private View parentView;

	/**
	 * Read from the login user in initView and sent with every token and post request.
	 */
	private String uid;
	private String loginkey;

	/**
	 * Compressed file paths in pick order; they drive both the upload sequence and the file names
	 * in the final post. initView replaces this list with a new empty one.
	 */
	private List<String> listImagePath = new ArrayList<String>();

	/**
	 * Token from the latest successful token reply, stored by checkResultData and read by the
	 * upload runnable.
	 */
	private String token;

	/**
	 * Cursor for the upload chain, kept equal to listImagePath.size() while idle. Submit
	 * decrements it to the last item, each upload reads it and decrements it again, and a value
	 * below 0 after an upload means every item is sent. With 3 images it goes 3, then 2, 1, 0 and
	 * finally -1.
	 */
	private int index = 0;

	/**
	 * Shown on submit and dismissed by the handler or the upload callback when the chain ends in
	 * success or failure.
	 */
	private ProgressDialog pd; // 数据加载

	protected Context mContext = null;

	/**
	 * Values of msg.what that tell the handler which worker produced msg.obj.
	 */
	private final int GET_TOKEN_INFO = 0x00000090;
	private final int POST_SUBMIT_INFO = 0x00000091;

	/**
	 * Six thumbnail slots shared by reference with GridAdapter, so filling a slot and calling
	 * notifyDataSetChanged shows it; slots from count upward stay null.
	 */
	private String[] imagePath = new String[6];
	/**
	 * Number of filled slots. It is also the grid position of the add-picture tile and the next
	 * slot addPickedImage writes.
	 */
	private int count = 0;

	private Handler handler;
	private Runnable getToKenInfoRunnable;
	private Runnable postSubmitRunnable;
	private Runnable uploadImageToQiNiuRunnable;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as the anchor the picture menu popup is shown against.
		parentView = getLayoutInflater().inflate(
				R.layout.user_center_family_dynamic_image_upload, null);
		setContentView(parentView);

		IntentFilter filter = new IntentFilter();
		filter.addAction("global.receiver.exit");
		registerReceiver(exitBroadcastReceiver, filter);

		mContext = this;
		setLogTag(LOG_TAG);
		// Runs before initView, so the handler and runnables exist before any listener set up
		// there can start them.
		initThread();
		initView();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A camera result is accepted only while fewer than six images are held and only with
		// RESULT_OK.
		switch (requestCode) {
		case TAKE_PICTURE:
			if (count < 6) {
				if (resultCode == RESULT_OK) {
					addPickedImage(data, requestCode);
				}
			}
			break;
		case SELECT_GALLERY:
			// A cancelled gallery pick arrives with null data and is dropped in addPickedImage(...).
			addPickedImage(data, requestCode);
			break;
		default:
			break;
		}
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Resets static state held in Bimp, which outlives this activity.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
	}

	@SuppressLint("HandlerLeak")
	private void initThread() {
		// Created on the main thread in onCreate, so results that workers post here are handled on
		// the UI thread, where toasts, the dialog and finish() can be used. msg.obj is the map
		// returned by the HTTP logic call and may be null.
		handler = new Handler() {

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Map<String, String> data = (Map<String, String>) msg.obj;
				if (msg.what == GET_TOKEN_INFO) {
					// A true result has already started the upload inside checkResultData, so only
					// failure is handled here: index goes back to the list size so the next submit
					// starts again from the last image.
					if (!checkResultData(data)) {
						UserFamilyDynamicPhotoActivity.this.index = listImagePath
								.size();
						pd.dismiss();
						Toast.makeText(UserFamilyDynamicPhotoActivity.this,
								"噢，图片上传失败", Toast.LENGTH_SHORT).show();
					}

				} else if (msg.what == POST_SUBMIT_INFO) {
					if (checkResultData(data)) {
						pd.dismiss();
						// Deletes each compressed copy once the post succeeds; the isFile check
						// skips paths that no longer point to a file.
						for (int i = 0; i < listImagePath.size(); i++) {
							File file = new File(listImagePath.get(i));
							if (file.isFile() && file.exists()) {
								boolean flag = file.delete();
								if (flag) {
									Log.d("File delete : ", "File delete is true");
								} else {
									Log.d("File delete : ",
											"File delete is false");
								}
							}
						}
						finish();
					} else {
						UserFamilyDynamicPhotoActivity.this.index = listImagePath
								.size();
						pd.dismiss();
						Toast.makeText(UserFamilyDynamicPhotoActivity.this,
								"噢，心情没有发出", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};

		getToKenInfoRunnable = new Runnable() {

			@Override
			public void run() {
				Map<String, String> data = null;
				HttpLogicGetToken httpLogicGetToken = new HttpLogicGetToken();
				// Requests a token for the file name at the current index, which submit or the
				// previous upload has already set.
				File file = new File(listImagePath.get(index));
				data = httpLogicGetToken.getQNiuToken(uid, loginkey,
						file.getName(), "0", "1");
				Message msg = new Message();
				msg.what = GET_TOKEN_INFO;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};

		uploadImageToQiNiuRunnable = new Runnable() {

			@Override
			public void run() {
				// Reads the item at index and then decrements, so the completion callback sees the
				// index of the next item to send.
				final String filePath = listImagePath.get(index--);
				File file = new File(filePath);
				UploadManager uploadManager = new UploadManager();
				System.out.println("----file name " + file.getName());
				// The file name serves as the storage key, the same name the token was requested
				// for and the one later sent with the post.
				uploadManager.put(file, file.getName(), token,
						new UpCompletionHandler() {

							@Override
							public void complete(String key,
									ResponseInfo info, JSONObject response) {
								System.out.println("---response " + response);
								// index below 0 means item 0 was just uploaded, so the post itself
								// is submitted. Otherwise fetch a token for the next lower item. A
								// null response on any upload cancels the post.
								if (index < 0 || response == null) {
									if (index < 0 && response != null) {
										new Thread(postSubmitRunnable).start();
									} else {
										UserFamilyDynamicPhotoActivity.this.index = listImagePath
												.size();
										pd.dismiss();
										Toast.makeText(
												UserFamilyDynamicPhotoActivity.this,
												"噢，图片上传出错，心情没有发出",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									new Thread(getToKenInfoRunnable).start();
								}
							}

						}, null);
			}
		};

		postSubmitRunnable = new Runnable() {

			@Override
			public void run() {
				// This local count shadows the field. Only the first size slots are filled,
				// with bare file names rather than full paths, in a local array so the grid
				// adapter's array keeps its paths.
				int count = listImagePath.size();
				String[] names = new String[imagePath.length];
				for (int i = 0; i < count; i++) {
					File file = new File(listImagePath.get(i));
					names[i] = file.getName();
					System.out.println("----imagePath " + names[i]);
				}

				Map<String, String> data = null;
				UserFamilyDynamicInfoLogic userFamilyDynamicInfoLogic = new UserFamilyDynamicInfoLogic();
				// Always passes six slots. Slots past the number of picked images stay null, as
				// the local array starts empty.
				data = userFamilyDynamicInfoLogic.addFamilyDynamicInfo(uid,
						loginkey, content, null, names[0], names[1],
						names[2], names[3], names[4], names[5]);
				Message msg = new Message();
				msg.what = POST_SUBMIT_INFO;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
	}

	/**
	 * 检查返回数据的状态值
	 * */
	protected boolean checkResultData(Map<String, String> data) {
		// A null map means the HTTP call returned nothing, and this is reported as a network
		// problem.
		if (data == null) {
			Toast.makeText(UserFamilyDynamicPhotoActivity.this, "请检查网络是否开启",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// Sorts the reply by its code. 0 and -1 fail silently, 1001, 9000 and 9001 show a format
		// error, 9002 to 9004 send the user to login, and any other code except 1 fails. A reply
		// without a code key counts as success.
		if (data.containsKey("code")) {
			String code = data.get("code");
			switch (code) {
			case "0":
				return false;
			case "-1":
				return false;
			case "1001":
				Toast.makeText(UserFamilyDynamicPhotoActivity.this, "请求格式错误",
						Toast.LENGTH_SHORT).show();
				return false;
			case "9000":
			case "9001":
				Toast.makeText(UserFamilyDynamicPhotoActivity.this, "请求格式错误",
						Toast.LENGTH_SHORT).show();
				return false;
			case "9002":
				breakToLogin();
				return false;
			case "9003":
				breakToLogin();
				return false;
			case "9004":
				breakToLogin();
				return false;
			// Success. When the reply carries a token, this method itself continues the upload
			// chain on a new thread, so the handler needs no further step for a token reply.
			case "1":
				if (data.containsKey("token")) {
					token = data.get("token");
					System.out.println("----- token " + token);
					new Thread(uploadImageToQiNiuRunnable).start();
				}
				return true;
			default:
				return false;
			}
		}
		return true;
	}

	public void initView() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Starts empty each time the activity is created; picks arrive later through
		// onActivityResult.
		listImagePath = new ArrayList<String>();

		// The launching intent can open the camera or the gallery at once. getExtras() must be
		// non-null, as it is used without a check.
		if (bundle.containsKey("start_camera_type")) {
			SystemCamera();
		}
		if (bundle.containsKey("start_photo_type")) {
			Intent intentGallery = new Intent();
			intentGallery.setType("image/*");
			intentGallery.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intentGallery, SELECT_GALLERY);
		}

		for (int i = 0; i < 6; i++) {
			imagePath[i] = null;
		}

		uid = appContext.getLoginUser().getUid();
		loginkey = appContext.getLoginUser()
				.getLoginkey();

		submitTextView = (TextView) findViewById(R.id.title_bar_setting_TextView);
		submitTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				content = contentEditText.getText().toString();
				// Only empty text is rejected; text made only of spaces passes.
				if (content.equals("") || content.length() == 0) {
					Toast.makeText(UserFamilyDynamicPhotoActivity.this,
							"心情太糟糕了，内容为空", Toast.LENGTH_SHORT).show();
				} else {
					if (listImagePath == null || listImagePath.size() == 0) {
						Toast.makeText(UserFamilyDynamicPhotoActivity.this,
								"亲，不来上两张图片", Toast.LENGTH_SHORT).show();
					} else {
						// index equals the list size while idle, so this points it at the last
						// image, the first one the chain uploads. For example, 2 images give index
						// 1.
						index--;
						new Thread(getToKenInfoRunnable).start();
						// The dialog is shown just after the token thread starts; the handler and
						// upload callback dismiss it when the chain ends.
						pd = ProgressDialog
								.show(UserFamilyDynamicPhotoActivity.this,
										"数据发送中", "");
						pd.setCanceledOnTouchOutside(false);
						pd.setCancelable(true);
					}
				}
			}
		});
		returnImageButtom = (ImageView) findViewById(R.id.title_bar_channel_ImageView);
		returnImageButtom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		contentEditText = (EditText) findViewById(R.id.user_center_family_dynamic_incrase_content);

		popupWindow = new PopupWindow(this);
		View view = getLayoutInflater().inflate(
				R.layout.item_upload_image_popupwindows, null);

		popupMenuLayout = (LinearLayout) view
				.findViewById(R.id.item_upload_image_popupwindows_popup);

		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view
				.findViewById(R.id.item_upload_image_popupwindows_parent);
		Button camera = (Button) view
				.findViewById(R.id.item_upload_image_popupwindows_camera);
		Button photo = (Button) view
				.findViewById(R.id.item_upload_image_popupwindows_Photo);
		Button cancel = (Button) view
				.findViewById(R.id.item_upload_image_popupwindows_cancel);
		// Tapping the area around the menu closes it, the same as the cancel button.
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				popupMenuLayout.clearAnimation();
			}
		});

		camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SystemCamera();
				popupWindow.dismiss();
				popupMenuLayout.clearAnimation();
			}
		});

		photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentGallery = new Intent();
				intentGallery.setType("image/*");
				intentGallery.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intentGallery, SELECT_GALLERY);
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				popupWindow.dismiss();
				popupMenuLayout.clearAnimation();
			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				popupMenuLayout.clearAnimation();
			}
		});

		gridView = (GridView) findViewById(R.id.user_center_family_dynamic_incrase_GridView);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去掉默认阴影
		adapter = new GridAdapter(this, imagePath);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the add tile at position count opens the menu; taps on existing thumbnails
				// do nothing.
				if (position == count) {
					InputMethodManager inputMethodManager = (InputMethodManager) UserFamilyDynamicPhotoActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(
							view.getWindowToken(), 0);
					popupMenuLayout.startAnimation(AnimationUtils
							.loadAnimation(UserFamilyDynamicPhotoActivity.this,
									R.anim.activity_translate_in));
					popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0,
							0);
				}
			}
		});
	}

	/**
	 * Turns a camera or gallery result into a compressed file ready to upload. For the gallery,
	 * imageUri comes from the result; for the camera, it is the row SystemCamera inserted. Only
	 * paths ending in .png, .PNG, .jpg or .JPG are accepted.
	 */
	private void addPickedImage(Intent data, int requestCode) {
		// 从相册选择
		if (requestCode == SELECT_GALLERY) {
			if (data == null) {
				return;
			}
			imageUri = data.getData();
			if (imageUri == null) {
				return;
			}
		}
		String[] image = { MediaStore.Images.Media.DATA };
		// 查询选择图片
		selectImagePath = null;
		// Query failures, including a null cursor, are caught and shown as a toast, and
		// selectImagePath stays null, so the type check below rejects the pick.
		try {
			Cursor cursor = getContentResolver().query(imageUri, image, null,
					null, null);
			if (cursor.moveToFirst()) {
				// 选择图片路径
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				selectImagePath = cursor.getString(column_index);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(UserFamilyDynamicPhotoActivity.this, "无法获取云相册图片",
					Toast.LENGTH_SHORT).show();
		}

		// 判断文件类型是否为图片
		if (selectImagePath != null
				&& (selectImagePath.endsWith(".png")
						|| selectImagePath.endsWith(".PNG")
						|| selectImagePath.endsWith(".jpg") || selectImagePath.endsWith(".JPG"))) {

			File file = new File(selectImagePath);
			// The compressed copy goes into the app cache under family_dynamic and keeps the
			// source file name, which later becomes the upload key.
			String compressedPath = StorageUtil
					.getFileCachePath(mContext, "/family_dynamic/")
					+ file.getName();

			// 调用压缩图片的工具类
			File compressedFile = null;
			// An OutOfMemoryError during compression is caught and reported as a failed pick
			// instead of ending the app.
			try {
				compressedFile = ImageUtil.compressImage(selectImagePath,
						compressedPath, 480, 480);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			if (compressedFile == null || !compressedFile.exists()) {
				Toast.makeText(UserFamilyDynamicPhotoActivity.this, "选择图片出错",
						Toast.LENGTH_SHORT).show();
			} else {
				imagePath[count] = compressedPath;
				listImagePath.add(compressedPath);
				// Keeps index equal to the list size, the idle value that submit relies on.
				index = listImagePath.size();
				count++;
				adapter.notifyDataSetChanged();
			}

		} else {
			Toast.makeText(UserFamilyDynamicPhotoActivity.this, "选择图片文件不正确",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Calls ViewUtil.animate on each thumbnail that finished loading with a bitmap; loads that end
	 * with no bitmap are left as they are.
	 */
	private static class AnimateImageDisplayListener extends
			SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				ViewUtil.animate(imageView, 300, 0.5f, 1);
			}
		}
	}

	public class GridAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private String[] imagePath;
		private DisplayImageOptions options;
		private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();

		public GridAdapter(Context context, String[] imagePath) {
			inflater = LayoutInflater.from(context);
			this.imagePath = imagePath;
			// Loading, empty-URI and failed loads all show the same default drawable; loaded
			// bitmaps are cached both in memory and on disk.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.list_video_image_default)
					.showImageForEmptyUri(R.drawable.list_video_image_default)
					.showImageOnFail(R.drawable.list_video_image_default)
					.imageScaleType(ImageScaleType.EXACTLY).delayBeforeLoading(100)
					.cacheInMemory(true).cacheOnDisk(true).build();
		}

		@Override
		public int getCount() {
			// Always six cells, one per slot, so empty slots still get a cell.
			return imagePath.length;
		}

		@Override
		public Object getItem(int position) {
			return imagePath[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_popup_image_grida, parent,
						false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The cell at count shows the add tile; filled cells load their local file, and empty
			// cells past the tile get no image.
			if (position == count) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 6) {
					holder.image.setVisibility(View.GONE);
				}
			} else if (imagePath[position] != null) {	
				// Adds the file scheme to the local path so ImageLoader reads the image from disk.
				String imageUrl = Scheme.FILE.wrap(imagePath[position]);
				ImageLoader.getInstance().displayImage(imageUrl, holder.image,
						options, animateImageListener);
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
	}

	public void SystemCamera() {
		// 判断sdcard是否存在
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(UserFamilyDynamicPhotoActivity.this, "内存卡不存在",
					Toast.LENGTH_SHORT).show();
		} else {
			// 通过系统照相机获取图片
			Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// Inserts an empty image row so the camera writes its output there. addPickedImage(...)
			// later reads that row's file path. Without mounted external storage the camera is not
			// started.
			imageUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			// EXTRA_OUTPUT makes the camera write the image to imageUri, which is why the
			// TAKE_PICTURE path in addPickedImage reads imageUri instead of the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			System.out.println(imageUri);
			startActivityForResult(intent, TAKE_PICTURE);
		}
	}

	public static Bitmap bitmap;

}
