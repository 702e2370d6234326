/*
 * Shows another user's profile (name, level, avatar, works grid and follow state) and lets the
 * viewer follow or unfollow, open a private chat, or open competition info. refreshView reads a
 * JSON blob cached in shared preferences under fuid plus "general_personal_info". Every read
 * through getFromCache also starts a background fetch unless one is already recorded in threadMap.
 * The fetch posts its response map to handler on the UI thread, which checks it, rewrites the
 * cache and calls refreshView again, so cached data appears first and is then replaced. Follow
 * toggling runs on its own thread, picks add or cancel from userConcernStatus, and on success the
 * handler flips that status and the button.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.adapter.GeneralPersonalWorksAdapter;
import com.torletia.video.logic.GeneralConcernHttpLogic;
import com.torletia.video.logic.GeneralPersonalInfoLogic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanmenex.library.util.SharedPreferenceUtil;
import com.lanmenex.library.util.StringUtil;
import com.lanmenex.library.widget.MultiLineGridView;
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

/**
 * Log tag is the outer class name plus ":", e.g.
 * "com.torletia.video.activity.GeneralPersonalInfoActivity$1" becomes
 * "com.torletia.video.activity.GeneralPersonalInfoActivity:".
 */
public class GeneralPersonalInfoActivity extends BaseActivity implements View.OnClickListener {

	/** log tag **/
	private static final String LOG_TAG = new Object() {
		public String getClassName() {
			String clazzName = this.getClass().getName();
			// The anonymous object's class name ends in a "$" suffix, so cutting at the last "$"
			// leaves the enclosing class name.
			return clazzName.substring(0, clazzName.lastIndexOf('$'));
		}
	}.getClassName() + ":";

	/**
	 * Set in onCreate; the handler and the concern runnable use it for toasts.
	 */
	protected Context mContext = null;
	private SharedPreferenceUtil sharedPreferenceUtil;
	private Handler handler;
	private Runnable getGeneralPersonalInfoRunnable;
	private Runnable generalConcernStateRunnable;
	private TextView worksCountTextView, nameTextView, lvTextView;
	private LinearLayout linearLayoutFSX, linearLayoutGZ,
			competitionInfoLinearLayout;
	private MultiLineGridView worksGridView;
	private ImageView returnImageView;
	private ImageView avatarImageView;
	private TextView concernStateTextView;
	/**
	 * Id of the profile being shown. It comes first from the intent's "uid" extra and is
	 * overwritten by refreshView from the cached "fuid", and it is part of every cache key.
	 */
	private String fuid;
	/**
	 * "0" sends addUserConcern and "1" sends cancelUserConcern; "-1" blocks the request and shows
	 * an error toast.
	 */
	private String userConcernStatus = "-1";
	/**
	 * Filled by refreshView and passed to the private chat screen together with avatar.
	 */
	private String username = "";
	private String avatar = "";
	private GeneralPersonalWorksAdapter adapter;
	private DisplayImageOptions avatarDisplayOption;
	private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();
	/**
	 * Holds at most one entry, under "obj_user", while a profile fetch is in flight; getFromCache
	 * skips starting a new fetch while it is present.
	 */
	private Map<String,Thread> threadMap=new HashMap<String,Thread>();

	/**
	 * 获取个人信息的消息类型
	 */
	private final int GET_GENERAL_PERSONAL_INFO = 19;
	/**
	 * 更改关注状态的消息类型
	 */
	private final int GENERAL_CONCERN_STATE_INFO = 25;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_personal_info);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("global.receiver.exit");
		registerReceiver(exitBroadcastReceiver, intentFilter);
		mContext = this;
		setLogTag(LOG_TAG);
		// initThread must run before initView, because initView's refreshView reaches
		// getFromCache, which needs sharedPreferenceUtil and getGeneralPersonalInfoRunnable.
		sharedPreferenceUtil=appContext.getAppCacheSharedPreference();
		initThread();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the Umeng analytics library can measure time spent on this
		// screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@SuppressLint("HandlerLeak")
	private void initThread() {
		// Created in onCreate on the main thread, so handleMessage runs on the UI thread and may
		// touch views posted from the worker threads.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Map<String, String> responseMap = (Map<String, String>) msg.obj;
				Log.d(LOG_TAG + "handleMessage", "responseMap" + responseMap);
				// When onHttpResponse rejects the map, a profile fetch still clears threadMap so
				// that a later refresh can fetch again.
				if (!onHttpResponse(responseMap)) {
					Log.d(LOG_TAG + "handleMessage", "Error happend!");
					if (msg.what == GET_GENERAL_PERSONAL_INFO) {
						threadMap.clear();
					}
					return;
				}
				if (msg.what == GET_GENERAL_PERSONAL_INFO) {
					// checkGetResult returns false and shows its own toast for error codes; the
					// cache and views are left unchanged then.
					if (checkGetResult(responseMap)) {
						updateCache(responseMap);
						refreshView();
					}
					// Cleared only after refreshView, whose getFromCache calls would otherwise see
					// no running fetch and start another one.
					threadMap.clear();
				} else if (msg.what == GENERAL_CONCERN_STATE_INFO) {
					if (checkGetResult(responseMap)) {
						// The request just succeeded, so state "0" (add was sent) becomes "1",
						// with the cancel label and drawable.
						if (userConcernStatus.equals("0")) {
							concernStateTextView
									.setText("\u53d6\u6d88\u5173\u6ce8");
							// setCompoundDrawables draws using the drawable's own bounds, so
							// without setBounds the icon would not show.
							Drawable drawable = getResources()
									.getDrawable(R.drawable.general_concern_state_qx);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(),
									drawable.getMinimumHeight());
							concernStateTextView.setCompoundDrawables(drawable,
									null, null, null);
							userConcernStatus = "1";
						} else if (userConcernStatus.equals("1")) {
							concernStateTextView
									.setText("\u5173\u6ce8");
							Drawable drawable = getResources()
									.getDrawable(R.drawable.general_concern_state_gz);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(),
									drawable.getMinimumHeight());
							concernStateTextView.setCompoundDrawables(drawable,
									null, null, null);
							userConcernStatus = "0";
						} else if (userConcernStatus.equals("-1")) {
							Toast.makeText(mContext, "\u5c0f\u6613\u975e\u5e38\u62b1\u6b49\uff0c\u5173\u6ce8\u72b6\u6001\u51fa\u9519\u4e86\uff01", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		};

		getGeneralPersonalInfoRunnable = new Runnable() {
			@Override
			public void run() {
				// Runs on a plain Thread, so the blocking request stays off the UI thread; uid and
				// login key are read fresh on each run.
				GeneralPersonalInfoLogic generalPersonalInfoLogic = new GeneralPersonalInfoLogic();
				String uid = appContext.getLoginUser().getUid();
				String key = appContext.getLoginUser().getLoginkey();
				Map<String, String> responseMap = generalPersonalInfoLogic
						.getGeneralPersonalInfo(uid, key, fuid);
				Message msg = new Message();
				msg.what = GET_GENERAL_PERSONAL_INFO;
				msg.obj = responseMap;
				handler.sendMessage(msg);
			}
		};
		generalConcernStateRunnable = new Runnable() {
			@Override
			public void run() {
				// No request is made for an unknown follow state; only the toast is shown.
				if (userConcernStatus.equals("-1")) {
					// Toast must be shown on the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "\u5c0f\u6613\u975e\u5e38\u62b1\u6b49\uff0c\u5173\u6ce8\u72b6\u6001\u51fa\u9519\u4e86\uff01", Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					GeneralConcernHttpLogic generalConcernHttpLogic = new GeneralConcernHttpLogic();
					String uid = appContext.getLoginUser().getUid();
					String key = appContext.getLoginUser().getLoginkey();
					// If the status is neither "0" nor "1" (for example an empty value from
					// optString), a null map is posted and checkGetResult reports it.
					Map<String, String> responseMap = null;
					if (userConcernStatus.equals("0")) {
						responseMap = generalConcernHttpLogic
								.generalConcernState(uid, key, fuid, "addUserConcern");
					} else if (userConcernStatus.equals("1")) {
						responseMap = generalConcernHttpLogic
								.generalConcernState(uid, key, fuid, "cancelUserConcern");
					}
					Message msg = new Message();
					msg.what = GENERAL_CONCERN_STATE_INFO;
					msg.obj = responseMap;
					handler.sendMessage(msg);
				}
			}
		};
	}

	/**
	 * Fades each image in the first time its URI is displayed; later loads of the same URI appear
	 * without animation.
	 */
	private static class AnimateImageDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so the set of seen URIs is shared by every instance and by the
		 * loader's callback threads, and it only grows.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
	
	/**
	 * Rebuilds the screen from the cache. It needs both the user object and the works array, and
	 * logs and leaves the views as they are if either is missing, such as on the first visit when
	 * nothing is cached yet.
	 */
	private void refreshView() {
		JSONObject userJson = (JSONObject) getFromCache("obj_user", true);
		JSONArray worksJson = (JSONArray) getFromCache("lst_work", false);
		if (userJson == null) {
			Log.d(LOG_TAG + "refreshView", "userData is null");
		} else if (worksJson == null) {
			Log.d(LOG_TAG + "refreshView", "worksData is null");
		} else {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			try {
				avatar = userJson.optString("avatar");
				// Replaces fuid with the server's value, which then forms the key for the next
				// updateCache and getFromCache.
				fuid = userJson.optString("fuid");
				username = userJson.optString("username");
				userConcernStatus = userJson.optString("user_concern_status");
				String levelName = userJson.optString("level_name");
				String level = userJson.optString("level");
				nameTextView.setText(username);
				// For example, level "3" and level_name "X" give "LV.3X"; a missing field adds
				// nothing because optString returns an empty string.
				lvTextView.setText("LV." + level + levelName);

				ImageLoader.getInstance().displayImage(avatar, avatarImageView,
						avatarDisplayOption, animateImageListener);

				// Copies each work into a string map for the adapter; getJSONObject throws
				// JSONException if an entry is not an object, and the catch then abandons the rest
				// of the refresh.
				for (int i = 0; i < worksJson.length(); i++) {
					JSONObject workJson = worksJson.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					map.put("avatar", workJson.optString("avatar"));
					map.put("uid", workJson.optString("uid"));
					map.put("wid", workJson.optString("wid"));
					map.put("video_url", workJson.optString("video_url"));
					map.put("praise_count",
							workJson.optString("praise_count"));
					map.put("title", workJson.optString("title"));
					map.put("video_img_url",
							workJson.optString("video_img_url"));
					list.add(map);
				}
				// A new adapter is built on each refresh, so the grid always matches the latest
				// cached list.
				adapter = new GeneralPersonalWorksAdapter(GeneralPersonalInfoActivity.this, list);
				worksGridView.setAdapter(adapter);
				// Shows the number of works parsed from lst_work, e.g. "(5)", not the cached
				// work_count.
				worksCountTextView.setText("(" + list.size() + ")");
				// Here "0" shows the follow label and drawable and "1" the cancel ones; any other
				// value leaves the button as it was.
				if (userConcernStatus.equals("0")) {
					concernStateTextView
							.setText("\u5173\u6ce8");
					Drawable drawable = getResources().getDrawable(
							R.drawable.general_concern_state_gz);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					concernStateTextView.setCompoundDrawables(drawable, null,
							null, null);
				} else if (userConcernStatus.equals("1")) {
					concernStateTextView
							.setText("\u53d6\u6d88\u5173\u6ce8");
					Drawable drawable = getResources().getDrawable(
							R.drawable.general_concern_state_qx);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					concernStateTextView.setCompoundDrawables(drawable, null,
							null, null);
				} else if (userConcernStatus.equals("-1")) {
					concernStateTextView.setText("数据有误");
					Drawable drawable = getResources().getDrawable(
							R.drawable.general_concern_state_qx);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					concernStateTextView.setCompoundDrawables(drawable, null,
							null, null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores the response as one JSON object and returns true only when it was written. Null or
	 * empty maps, any empty field among obj_user, lst_work and work_count, or unparsable JSON
	 * leave the old cache in place.
	 */
	private boolean updateCache(Map<String, String> responseMap) {
		/** 返回数据为空时 缓存中数据不刷新*/
		boolean result = false;
		if (responseMap == null || responseMap.isEmpty()) {
			return result;
		}
		String userData = responseMap.get("obj_user");
		if (StringUtil.isEmpty(userData)) {
			Log.d(LOG_TAG + "updateCache", "userData is empty");
			return result;
		}
		String worksData = responseMap.get("lst_work");
		if (StringUtil.isEmpty(worksData)) {
			Log.d(LOG_TAG + "updateCache", "worksData is empty");
			return result;
		}
		String worksCount = responseMap.get("work_count");
		if (StringUtil.isEmpty(worksCount)) {
			Log.d(LOG_TAG + "updateCache", "worksCount is empty");
			return result;
		}
		JSONObject cacheJson = new JSONObject();
		try {
			cacheJson.put("obj_user", new JSONObject(userData));
			cacheJson.put("lst_work", new JSONArray(worksData));
			cacheJson.put("work_count", worksCount);
		} catch (JSONException e) {
			e.printStackTrace();
			return result;
		}
		try {
			// With fuid "42" the key is "42general_personal_info", so each viewed user has a
			// separate cache entry.
			String key = fuid + "general_personal_info";
			Log.d(LOG_TAG + "updateCache", String.format("%s : %s", key, cacheJson.toString()));
			sharedPreferenceUtil.putString(key, cacheJson.toString());
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the value under keyLevel1 from the cached blob as a JSONObject or JSONArray, or null
	 * if the cache is empty, unparsable, or lacks the key or that type. Every call also ensures a
	 * background fetch is running.
	 */
	private Object getFromCache(String keyLevel1, boolean isObject) {
		Object data = null;
		// The fetch is tracked under "obj_user" whatever keyLevel1 is, so refreshView's two calls
		// start at most one thread.
		Thread thread = threadMap.get("obj_user");
		if (thread == null) {
			thread = new Thread(getGeneralPersonalInfoRunnable);
			thread.start();
			threadMap.put("obj_user", thread);
		}
		// Reads the cache before the new fetch can finish, so this call returns the previous data
		// and the handler later refreshes again.
		String cacheJsonString = sharedPreferenceUtil
				.getString(fuid + "general_personal_info", "");
		if (StringUtil.isEmpty(cacheJsonString)) {
			Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null");
			return data;
		}
		JSONObject cacheDataJSONObject = null;
		try {
			cacheDataJSONObject = new JSONObject(cacheJsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (cacheDataJSONObject == null || cacheDataJSONObject.length() == 0) {
			return data;
		}
		if (!cacheDataJSONObject.has(keyLevel1)) {
			return data;
		}
		if (isObject) {
			// optJSONObject and optJSONArray return null when the stored value has the other type.
			data = cacheDataJSONObject.optJSONObject(keyLevel1);
		} else {
			data = cacheDataJSONObject.optJSONArray(keyLevel1);
		}
		return data;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		Intent intent = getIntent();
		// fuid must be set before refreshView below, since the cache key is built from it.
		fuid = intent.getExtras().getString("uid");
		concernStateTextView = (TextView) findViewById(R.id.gengeral_personal_info_concern_state);
		returnImageView = (ImageView) findViewById(R.id.title_bar_return_ImageView);
		avatarImageView = (ImageView) findViewById(R.id.general_personal_info_avatar);
		nameTextView = (TextView) findViewById(R.id.general_personal_info_name);
		lvTextView = (TextView) findViewById(R.id.general_personal_info_lv);
		linearLayoutFSX = (LinearLayout) findViewById(R.id.general_personal_info_fsx);
		linearLayoutGZ = (LinearLayout) findViewById(R.id.general_personal_info_gz);
		competitionInfoLinearLayout = (LinearLayout) findViewById(R.id.general_personal_info_cjgdbs);
		worksCountTextView = (TextView) findViewById(R.id.general_personal_info_count);
		worksGridView = (MultiLineGridView) findViewById(R.id.general_personal_info_gird);
		// Uses the same placeholder avatar while loading, for an empty URI and on failure, with
		// memory and disk caching and rounded display.
		avatarDisplayOption = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_avatar_tx)
				.showImageForEmptyUri(R.drawable.user_avatar_tx)
				.showImageOnFail(R.drawable.user_avatar_tx).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(1080))
				.build();

		returnImageView.setOnClickListener(this);
		linearLayoutFSX.setOnClickListener(this);
		linearLayoutGZ.setOnClickListener(this);
		competitionInfoLinearLayout.setOnClickListener(this);
		// Shows any cached profile at once, and through getFromCache starts the first network
		// fetch.
		refreshView();
	}

	/**
	 * Description : 检查返回结果
	 * 
	 * @param responseMap
	 * @return
	 */
	protected boolean checkGetResult(Map<String, String> responseMap) {
		// Returns true when the map has code "1" or has no "code" key at all. A null map or any
		// other code returns false after a toast, or for codes 9002 to 9007 and any unknown code
		// after breakToLogin.
		boolean result = false;
			if (responseMap == null) {
				Toast.makeText(context, "\u54cd\u5e94\u6570\u636e\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			} else if (responseMap.containsKey("code")) {
				String code = responseMap.get("code");
				switch (code) {
				case "1":
					result = true;
					break;
				case "0":
					Toast.makeText(context, "\u83b7\u53d6\u6570\u636e\u5931\u8d25", Toast.LENGTH_SHORT).show();
					break;
				case "-1":
					Toast.makeText(context, "\u83b7\u53d6\u6570\u636e\u5931\u8d25", Toast.LENGTH_SHORT).show();
					break;
				case "1001":
					Toast.makeText(context, "\u8bf7\u6c42fuid\u51fa\u9519", Toast.LENGTH_SHORT).show();
					break;
				case "1002":
					Toast.makeText(context, "\u8bf7\u6c42fuid\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
					break;
				case "1003":
					Toast.makeText(context, "\u8bf7\u6c42fuid\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
					break;
				case "2001":
					Toast.makeText(context, "\u4eb2\uff0c\u5173\u6ce8\u81ea\u5df1\u6ca1\u610f\u601d\u54e6", Toast.LENGTH_SHORT).show();
					break;
				case "3001":
					Toast.makeText(context, "\u8bf7\u6c42\u5173\u6ce8\u6570\u636e\u5931\u8d25", Toast.LENGTH_SHORT).show();
					break;
				case "3002":
					Toast.makeText(context, "\u8bf7\u6c42\u5173\u6ce8\u6570\u636e\u5931\u8d25", Toast.LENGTH_SHORT).show();
					break;
				case "9000":
					Toast.makeText(context, "\u8bf7\u6c42\u683c\u5f0f\u9519\u8bef", Toast.LENGTH_SHORT).show();
					break;
				case "9001":
					Toast.makeText(context, "\u8bf7\u6c42\u683c\u5f0f\u9519\u8bef", Toast.LENGTH_SHORT).show();
					break;
				// These codes, like the default case, send the user to login instead of showing a
				// toast.
				case "9002":
					breakToLogin();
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
				default:
					breakToLogin();
					break;
				}
			} else {
				// A response without a code counts as a success.
				result = true;
			}
		return result;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_return_ImageView:
			finish();
			break;
		case R.id.general_personal_info_gz:
			// Each tap starts a new thread, and the request is chosen from userConcernStatus as it
			// is at that moment.
			new Thread(generalConcernStateRunnable).start();
			break;
		case R.id.general_personal_info_cjgdbs:
			Intent competitionInfoIntent = new Intent(this, GeneralPersonalCompetitionActivity.class);
			competitionInfoIntent.putExtra("fuid", fuid);
			startActivity(competitionInfoIntent);
			break;
		case R.id.general_personal_info_fsx:
			// Compares the shown id with the logged-in user's id and shows a toast instead of
			// opening a chat with oneself.
			if (fuid.equals(appContext.getLoginUser().getUid())) {
				Toast.makeText(context, "\u4eb2\uff0c\u548c\u81ea\u5df1\u804a\u5929\u53ef\u6ca1\u610f\u601d\u54e6", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intentSendDirectMessage = new Intent(GeneralPersonalInfoActivity.this,UserPrivateChatActivity.class);
			intentSendDirectMessage.putExtra("fuid", fuid);
			intentSendDirectMessage.putExtra("userName", username);
			// username and avatar come from the last refreshView, so they are empty strings if no
			// profile has been shown yet.
			intentSendDirectMessage.putExtra("send_avatar", avatar);
			intentSendDirectMessage.putExtra("role_type", "1");
			startActivity(intentSendDirectMessage);
			break;
		default:
			break;
		}
	}
}
