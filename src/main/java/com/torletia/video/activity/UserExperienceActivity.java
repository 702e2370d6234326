/*
 * Shows the logged-in user's profile and competition history, and lets the user export it as a
 * PDF. On start it draws a JSON profile cached in user preferences, and getFromCache starts one
 * background fetch tracked in threadMap. That fetch posts the server's response map to a
 * main-thread Handler, which checks it with checkGetResult, stores it with updateCache and redraws
 * with refreshView. The export button shows a progress dialog and runs a second fetch, whose
 * response the same Handler uses to open the returned pdf_url. Editing the introduction opens
 * another activity and redraws when it returns.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.adapter.UserCenterExperienceAdapter;
import com.torletia.video.app.AppContext;
import com.torletia.video.logic.UserExperienceInfoLogic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanmenex.library.util.StringUtil;
import com.lanmenex.library.widget.MultiLineListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserExperienceActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Builds the tag from an anonymous subclass's runtime name:
	 * "com.torletia.video.activity.UserExperienceActivity$1" is cut at the last '$', giving the
	 * outer class name, and then ":" is appended.
	 */
	private static final String LOG_TAG = new Object() {
		public String getClassName() {
			String clazzName = getClass().getName();
			return clazzName.substring(0, clazzName.lastIndexOf('$'));
		}
	}.getClassName() + ":";

	private ImageView avatarImageView;
	private MultiLineListView listView;
	private ImageView returnImageView;
	private TextView exportTextView;
	private TextView nickNameTextView;
	private TextView introduceTextView;
	private ScrollView scrollView;
	private LinearLayout linearLayout;
	private AppContext appContext;
	private DisplayImageOptions avatarDisplayOption;
	private UserCenterExperienceAdapter adapter;
	private ProgressDialog progressDialog;

	/**
	 * Context used by checkGetResult's toasts; onCreate sets it to this activity.
	 */
	protected Context mContext = null;
	private Handler handler;
	private Runnable getUserExperienceInfoRunnable;
	private Runnable exportPDFInfoRunnable;
	/**
	 * Holds the running profile-fetch thread under a fixed key. getFromCache starts a fetch only
	 * when the entry is absent, and the handler clears it after each GET_EXPERIENCE_INFO response,
	 * so at most one fetch is pending at a time.
	 */
	private Map<String, Thread> threadMap = new HashMap<String, Thread>();
	/**
	 * The two what codes let the shared handler tell profile responses from export responses.
	 */
	private final int GET_EXPERIENCE_INFO = 20;
	private final int EXPORT_PDF_INFO = 21;
	private final int UPDATE_INFO = 153;

	private static class AnimateImageDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * Static, so it is shared by every instance: a URI fades in only on its first display in
		 * the process, and reopening the screen shows an already-seen avatar without animation.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed load passes a null bitmap, and no animation runs.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_experience);

		// Listens for the app-wide "global.receiver.exit" broadcast with the receiver inherited
		// from the base class.
		IntentFilter filter = new IntentFilter();
		filter.addAction("global.receiver.exit");
		registerReceiver(exitBroadcastReceiver, filter);

		appContext = (AppContext) getApplication();
		mContext = this;
		// initThread must run before initView, because initView calls refreshView and its
		// getFromCache starts a thread on getUserExperienceInfoRunnable. In the other order that
		// thread would get a null runnable, do nothing, and stay in threadMap, so no fetch would
		// ever run.
		setLogTag(LOG_TAG);

		// 初始化线程
		initThread();

		// 初始化界面
		initView();
	}

	@SuppressLint("HandlerLeak")
	private void initThread() {
		// Created on the main thread in onCreate, so handleMessage runs there and may touch views.
		// Only the two runnables send to it, each with a response map in obj.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				@SuppressWarnings("unchecked")
				Map<String, String> responseMap = (Map<String, String>) msg.obj;
				Log.d(LOG_TAG + "handleMessage", "responseMap"
						+ responseMap);
				// When the base class's onHttpResponse rejects the response, this path still
				// dismisses the export dialog or clears threadMap, so a later getFromCache can
				// start a new fetch.
				if (!onHttpResponse(responseMap)) {
					Log.d(LOG_TAG + "handleMessage", "Error happend!");
					if (msg.what == EXPORT_PDF_INFO) {
						progressDialog.dismiss();
					} else if (msg.what == GET_EXPERIENCE_INFO) {
						threadMap.clear();
					}
				} else {
					if (msg.what == GET_EXPERIENCE_INFO) {
						if (checkGetResult(responseMap)) {
							updateCache(responseMap);
							refreshView();

						}
						// The clear comes after refreshView, whose getFromCache would otherwise
						// find no thread and start another fetch, looping fetch and refresh. It
						// also runs when checkGetResult fails.
						threadMap.clear();
					} else if (msg.what == EXPORT_PDF_INFO) {
						if (checkGetResult(responseMap)) {
							progressDialog.dismiss();
							// ACTION_VIEW hands the URL to whatever installed app handles its
							// scheme.
							String url = responseMap.get("pdf_url");
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							startActivity(intent);
						} else {
							progressDialog.dismiss();
						}
					} else {
						progressDialog.dismiss();
					}
				}
			}
		};

		// Runs on a worker thread, so the blocking request stays off the UI thread; it reads the
		// login user's uid and key on each run.
		getUserExperienceInfoRunnable = new Runnable() {
			@Override
			public void run() {
				UserExperienceInfoLogic userExperienceInfoLogic = new UserExperienceInfoLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				Map<String, String> responseMap = userExperienceInfoLogic
						.getExperienceInfo(uid, loginkey);
				Message msg = new Message();
				msg.what = GET_EXPERIENCE_INFO;
				msg.obj = responseMap;
				handler.sendMessage(msg);
			}
		};

		exportPDFInfoRunnable = new Runnable() {
			@Override
			public void run() {
				UserExperienceInfoLogic userExperienceInfoLogic = new UserExperienceInfoLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				Map<String, String> responseMap = userExperienceInfoLogic
						.exportPDFInfo(uid, loginkey);
				Message msg = new Message();
				msg.what = EXPORT_PDF_INFO;
				msg.obj = responseMap;
				handler.sendMessage(msg);
			}
		};

	}

	/**
	 * 刷新视图
	 * 
	 */
	private void refreshView() {
		// Draws the cached, possibly stale data first; when a fetch is pending, refreshView runs
		// again after its response has been cached.
		JSONObject userData = (JSONObject) getFromCache(
				"obj_child_personal_experience", true);
		if (userData == null) {
			Log.d(LOG_TAG + "refreshView", "userData is null");
		} else {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			try {
				String avatar = userData.optString("avatar");
				String realname = userData.optString("realname");
				String content = userData.optString("personal_profile");

				// An empty value keeps whatever text the view already shows.
				if (!StringUtil.isEmpty(realname)) {
					nickNameTextView.setText(realname);
				}
				if (!StringUtil.isEmpty(content)) {
					introduceTextView.setText(content);
				}
				avatarImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(avatar, avatarImageView,
						avatarDisplayOption, animateImageListener);

				// getJSONArray throws when the key is missing or is not an array. The catch below
				// then keeps the name, introduction and avatar already set, but the list keeps its
				// previous adapter.
				JSONArray competitionJsonArray = userData
						.getJSONArray("lst_child_competition_info");
				for (int i = 0; i < competitionJsonArray.length(); i++) {
					JSONObject competitionJson = competitionJsonArray
							.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					map.put("update_time", competitionJson.optString("update_time"));
					map.put("crid", competitionJson.optString("crid"));
					map.put("work_title", competitionJson.optString("work_title"));
					map.put("ranking", competitionJson.optString("ranking"));
					map.put("competition_name",
							competitionJson.optString("competition_name"));
					map.put("cid", competitionJson.optString("cid"));
					list.add(map);
				}
				// A new adapter over a fresh list is built on every refresh rather than updating
				// the old one.
				adapter = new UserCenterExperienceAdapter(this, list);
				listView.setAdapter(adapter);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores {"obj_child_personal_experience": payload} under preference key
	 * "user_experience_info", the shape getFromCache reads. It returns true only after the write;
	 * a null or empty map returns false.
	 */
	private boolean updateCache(Map<String, String> responseMap) {
		boolean success = false;
		if (responseMap == null || responseMap.isEmpty()) {
			return false;
		}
		// update user experience info cache
		String userData = responseMap.get("obj_child_personal_experience");
		if (StringUtil.isEmpty(userData)) {
			Log.d(LOG_TAG + "updateCache", "userData is empty");
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				// If the payload does not parse, jsonObject stays empty, "{}" is stored and
				// success is still true, so getFromCache then returns null.
				jsonObject.put("obj_child_personal_experience", new JSONObject(
						userData));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				String key = "user_experience_info";
				Log.d(LOG_TAG + "updateCache",
						String.format("%s : %s", key, jsonObject.toString()));
				appContext.getUserCacheSharedPreference().putString(key,
						jsonObject.toString());
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;

	}

	/**
	 * 从缓存中读取数据.<br>
	 * 如果没有正在运行的刷新线程，启动线程刷新缓存数据.
	 * 
	 * @param key
	 *            缓存中的键
	 * @param isObject
	 *            Object或JSONArray
	 * @return 缓存中的数据，不存在时为null
	 */
	private Object getFromCache(String key, boolean isObject) {
		Object result = null;
		// The thread lookup uses a fixed key whatever key is passed in, so every call shares one
		// pending fetch.
		Thread thread = threadMap.get("obj_child_personal_experience");
		if (thread == null) {
			thread = new Thread(getUserExperienceInfoRunnable);
			thread.start();
			threadMap.put("obj_child_personal_experience", thread);
		}
		String cacheJsonString = appContext.getUserCacheSharedPreference()
				.getString("user_experience_info", "{}");

		if (StringUtil.isEmpty(cacheJsonString)) {
			Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null");
		} else {
			JSONObject cacheDataJSONObject = null;
			try {
				cacheDataJSONObject = new JSONObject(cacheJsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (cacheDataJSONObject != null
					&& cacheDataJSONObject.length() != 0) {
				if (cacheDataJSONObject.has(key)) {
					// isObject picks optJSONObject or optJSONArray; a value of the other type
					// gives null.
					result = isObject ? cacheDataJSONObject
							.optJSONObject(key) : cacheDataJSONObject
							.optJSONArray(key);
				}
			}
		}
		return result;
	}

	private void initView() {
		avatarImageView = (ImageView) findViewById(R.id.user_experience_avatar_ImageView);
		returnImageView = (ImageView) findViewById(R.id.title_bar_channel_ImageView);
		exportTextView = (TextView) findViewById(R.id.title_bar_setting_TextView);
		nickNameTextView = (TextView) findViewById(R.id.user_center_experience_name);
		introduceTextView = (TextView) findViewById(R.id.user_center_experience_content);
		listView = (MultiLineListView) findViewById(R.id.user_center_experience_listview);
		scrollView = (ScrollView) findViewById(R.id.fragment_baby_first_scrollview);
		linearLayout = (LinearLayout) findViewById(R.id.fragment_baby_first_ll);
		// picture
		avatarDisplayOption = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_avatar_tx)
				.showImageForEmptyUri(R.drawable.user_avatar_tx)
				.showImageOnFail(R.drawable.user_avatar_tx).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(1080)).build();
		// init
		returnImageView.setOnClickListener(this);
		// All three clickable views share onClick, which dispatches on the view id.
		exportTextView.setOnClickListener(this);
		introduceTextView.setOnClickListener(this);

		scrollView.requestChildFocus(linearLayout, null);
		// First draw from the cache; this call also starts the first fetch.
		refreshView();
	}

	/**
	 * Returns true when the map has no "code" key or the code is "1". A null map and each listed
	 * error code show a toast and return false; codes 9003 to 9007 and any unlisted code call
	 * breakToLogin and also return false. For example, "1001" shows a toast and returns false.
	 */
	protected boolean checkGetResult(Map<String, String> responseMap) {
		boolean checkResult = false;
		if (responseMap == null) {
			Toast.makeText(mContext, "\u54cd\u5e94\u6570\u636e\u4e3a\u7a7a",
					Toast.LENGTH_SHORT).show();
		} else {
			// 错误判断
			if (responseMap.containsKey("code")) {
				// 得到错误代码
				String errorCode = responseMap.get("code");
				switch (errorCode) {
				case "1":
					checkResult = true;
					break;
				case "-1":
					// 数据获取失败
					Toast.makeText(mContext, "\u83b7\u53d6\u6570\u636e\u5931\u8d25",
							Toast.LENGTH_SHORT).show();
					break;
				case "1001":
					// 参数错误
					Toast.makeText(mContext, "\u8bf7\u6c42\u53c2\u6570\u51fa\u9519",
							Toast.LENGTH_SHORT).show();
					break;
				case "1002":
					Toast.makeText(mContext, "\u8bf7\u6c42\u53c2\u6570\u51fa\u9519",
							Toast.LENGTH_SHORT).show();
					break;
				case "2001":
					Toast.makeText(mContext, "\u8bf7\u6c42\u53c2\u6570\u51fa\u9519",
							Toast.LENGTH_SHORT).show();
					break;

				case "9000":
					// 格式不正确
					Toast.makeText(mContext, "\u8bf7\u6c42\u683c\u5f0f\u9519\u8bef",
							Toast.LENGTH_SHORT).show();
					break;
				case "9001":
					Toast.makeText(mContext, "\u8bf7\u6c42\u683c\u5f0f\u9519\u8bef",
							Toast.LENGTH_SHORT).show();
					break;
				case "9002":
					Toast.makeText(mContext, "\u8bf7\u6c42\u683c\u5f0f\u9519\u8bef",
							Toast.LENGTH_SHORT).show();
					break;

				case "9003":
					breakToLogin();
					break;
				case "9004":
					breakToLogin();
					break;
				case "9005":
					breakToLogin();
					break;
				case "9006":
					breakToLogin();
					break;
				case "9007":
					breakToLogin();
					break;
				// Any code not matched above, such as an unknown server code, also leads to
				// breakToLogin.
				default:
					breakToLogin();
				}
			} else {
				checkResult = true;
			}
		}
		return checkResult;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_bar_channel_ImageView:
			finish();
			break;
		case R.id.title_bar_setting_TextView:
			// Each click starts a new export thread that threadMap does not track. Back can cancel
			// the dialog but a touch outside cannot, and the handler dismisses it when
			// EXPORT_PDF_INFO arrives.
			progressDialog = ProgressDialog.show(UserExperienceActivity.this,
					"\u83b7\u53d6\u6570\u636e\u4e2d", "");
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			new Thread(exportPDFInfoRunnable).start();
			break;
		case R.id.user_center_experience_content:
			intent = new Intent(UserExperienceActivity.this,
					UpdateUserChildInfoActivity.class);
			// The edited text comes back through onActivityResult under UPDATE_INFO.
			startActivityForResult(intent, UPDATE_INFO);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking; the onResume and onPause calls are made as a pair.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK results are handled, and for UPDATE_INFO the returned intent must carry a
		// "content" extra.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case UPDATE_INFO:
				// refreshView runs before this text is set, so the cached profile does not replace
				// it. It also starts a new fetch if an earlier response
				// already cleared threadMap.
				String content = data.getExtras().getString("content");
				refreshView();
				introduceTextView.setText(content);
				break;

			default:
				break;
			}
		}
	}
}
