/*
 * Shows the signed-in user's organization invitations in a list. It draws first on a copy cached
 * in shared preferences and refreshes that copy from the server in the background. refreshView
 * reads the cache through getFromCache, which also starts a worker thread on
 * getOrganizelInvitationRunnable. That thread fetches with the login uid and loginkey and posts
 * the response to handler. On the main thread the handler validates the response, stores it with
 * updateCache, redraws the list and clears threadMap, which keeps a second fetch from starting
 * while one is outstanding.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.adapter.OrganizelInvitationAdapter;
import com.torletia.video.logic.UserOrganizerInfoLogic;
import com.lanmenex.library.util.SharedPreferenceUtil;
import com.lanmenex.library.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrganizelInvitationActivity extends BaseActivity {

	// Fully qualified class name, taken from an anonymous inner class
	private static final String LOG_TAG = new Object() {
		public String getClassName() {
			String clazzName = getClass().getName();
			return clazzName.substring(0, clazzName.lastIndexOf('$'));
		}
	}.getClassName() + ":";

	/*
	 * Context
	 */
	protected Context mContext = null;

	/*
	 * SharedPreferenceUtil
	 */
	private SharedPreferenceUtil sharedPreferenceUtil;

	/*
	 * 返回
	 */
	private ImageView returnImageView;

	/*
	 * ListView
	 */
	private ListView listView;

	/*
	 * Adapter
	 */
	private OrganizelInvitationAdapter adapter;

	/*
	 * Runnable
	 */
	private Runnable getOrganizelInvitationRunnable;

	/*
	 * Handler
	 */
	private Handler handler;

	/*
	 * 线程
	 */
	private Map<String, Thread> threadMap = new HashMap<String, Thread>();

	/*
	 * message.what
	 */
	private final int GET_ORGANIZEL_INVITATION_INFO = 0x114;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.organizel_invitation);
		IntentFilter filter = new IntentFilter();
		filter.addAction("global.receiver.exit");
		registerReceiver(exitBroadcastReceiver, filter);
		this.mContext = this;
		this.setLogTag(LOG_TAG);
		this.sharedPreferenceUtil = appContext.getAppCacheSharedPreference();
		// initThread must run before initView, because initView calls refreshView, which starts a
		// thread on getOrganizelInvitationRunnable; in the other order that runnable is still null
		// and the thread would do nothing.
		this.initThread();
		this.initView();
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

	@SuppressLint("HandlerLeak")
	private void initThread() {
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == GET_ORGANIZEL_INVITATION_INFO) {
					@SuppressWarnings("unchecked")
					Map<String, String> responseMap = (Map<String, String>) msg.obj;
					Log.d(LOG_TAG + "handleMessage", "responseMap"
							+ responseMap);

					// Both checks must pass before the cache is touched: onHttpResponse comes from
					// the base class, and checkGetResult turns the server "code" into a toast or a
					// redirect to login.
					if (OrganizelInvitationActivity.this
							.onHttpResponse(responseMap)) {
						if (OrganizelInvitationActivity.this
								.checkGetResult(responseMap)) {
							// refreshView reads back what updateCache just stored. The boolean
							// from updateCache is not checked, so a failed write still redraws
							// from the older cached data.
							OrganizelInvitationActivity.this
									.updateCache(responseMap);
							// 刷新视图
							OrganizelInvitationActivity.this.refreshView();
						}
					}
					// Clearing must come after refreshView, since getFromCache starts a thread
					// whenever no entry is present; clearing first would start a new fetch after
					// every reply. This runs whether or not the response passed the checks.
					OrganizelInvitationActivity.this.threadMap.clear();
				}
			}
		};

		this.getOrganizelInvitationRunnable = new Runnable() {

			@Override
			public void run() {
				UserOrganizerInfoLogic userOrganizerInfoLogic = new UserOrganizerInfoLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				Map<String, String> responseMap = userOrganizerInfoLogic
						.getOrganizelInvitationInfo(uid, loginkey);

				Message msg = new Message();
				msg.what = GET_ORGANIZEL_INVITATION_INFO;
				msg.obj = responseMap;
				// The handler was created in onCreate on the main thread, so sendMessage moves the
				// result onto that thread, where the list view may be touched.
				OrganizelInvitationActivity.this.handler.sendMessage(msg);
			}
		};
	}

	/**
	 * @Description : 刷新视图
	 */
	private void refreshView() {
		// Passing false asks getFromCache for a JSONArray. With an empty cache on a first visit
		// this returns null, and the list stays empty until the fetch reply calls refreshView
		// again.
		JSONArray organizelInvitationData = (JSONArray) this.getFromCache(
				"organizel_invitation_list", false);
		if (organizelInvitationData == null) {
			Log.d(LOG_TAG + "refreshView", "organizelInvitationData is null");
			return;
		} else {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			try {
				for (int i = 0; i < organizelInvitationData.length(); i++) {
					// getJSONObject throws if an element is not an object, and the catch then
					// skips setting the adapter. optString gives "" for missing fields, so each
					// row map holds all six keys.
					JSONObject json = organizelInvitationData.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					map.put("institution_name",
							json.optString("institution_name"));
					map.put("update_time", json.optString("update_time"));
					map.put("institution_logo",
							json.optString("institution_logo"));
					map.put("content", json.optString("content"));
					map.put("iid", json.optString("iid"));
					map.put("cpid", json.optString("cpid"));
					list.add(map);
				}
				this.adapter = new OrganizelInvitationAdapter(mContext, list);
				this.listView.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns false without writing for a null or empty map, a missing or empty
	 * "list_institution_invitation" string, or text that is not a JSON array. Otherwise the array
	 * is stored as {"organizel_invitation_list": [...]} under "organizel_invitation_info", the
	 * layout getFromCache parses.
	 */
	private boolean updateCache(Map<String, String> responseMap) {
		if (responseMap == null || responseMap.isEmpty()) {
			return false;
		}

		String organizelInvitationData = responseMap
				.get("list_institution_invitation");
		if (StringUtil.isEmpty(organizelInvitationData)) {
			Log.d(LOG_TAG + "updateCache", "organizelInvitationData is empty");
			return false;
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("organizel_invitation_list", new JSONArray(
					organizelInvitationData));
		} catch (JSONException e1) {
			e1.printStackTrace();
			return false;
		}

		try {
			String key = "organizel_invitation_info";
			Log.d(LOG_TAG + "updateCache",
					String.format("%s : %s", key, jsonObject.toString()));
			this.sharedPreferenceUtil.putString(key, jsonObject.toString());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * isObject picks optJSONObject or optJSONArray, and a type mismatch yields null. The thread
	 * check uses the fixed key "organizel_invitation_list" whatever key is passed, so any read
	 * with no fetch outstanding starts one.
	 */
	private Object getFromCache(String key, boolean isObject) {
		Thread thread = threadMap.get("organizel_invitation_list");
		if (thread == null) {
			thread = new Thread(this.getOrganizelInvitationRunnable);
			thread.start();
			threadMap.put("organizel_invitation_list", thread);
		}

		String cacheJsonString = this.sharedPreferenceUtil.getString(
				"organizel_invitation_info", "");
		if (StringUtil.isEmpty(cacheJsonString)) {
			Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null");
			return null;
		}

		JSONObject cacheDataJSONObject = null;
		try {
			cacheDataJSONObject = new JSONObject(cacheJsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (cacheDataJSONObject == null
				|| cacheDataJSONObject.length() == 0
				|| !cacheDataJSONObject.has(key)) {
			return null;
		}

		Object item = null;
		if (isObject) {
			item = cacheDataJSONObject.optJSONObject(key);
		} else {
			item = cacheDataJSONObject.optJSONArray(key);
		}
		return item;
	}

	private void initView() {
		this.returnImageView = (ImageView) this
				.findViewById(R.id.title_bar_channel_ImageView);

		this.listView = (ListView) this
				.findViewById(R.id.organizel_invitation_ListView);

		// 添加点击事件
		this.returnImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrganizelInvitationActivity.this.finish();
			}
		});

		this.refreshView();
	}

	/**
	 * Returns true when the response has no "code" entry and for code "1". "0" and "-1" show a
	 * fetch-failed toast, and "9000" and "9001" show a bad-request toast. Every other code sends
	 * the user to login via breakToLogin; all of these cases return false.
	 */
	protected boolean checkGetResult(Map<String, String> responseMap) {
		if (responseMap == null) {
			Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (!responseMap.containsKey("code")) {
			return true;
		}
		String code = responseMap.get("code");
		switch (code) {
		case "1":
			return true;
		case "0":
		case "-1":
			Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
			return false;
		case "9000":
		case "9001":
			Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
			return false;
		case "9002":
		case "9003":
		case "9004":
		case "9005":
		case "9006":
			this.breakToLogin();
			return false;
		case "9007":
			this.breakToLogin();
			return false;
		default:
			this.breakToLogin();
			return false;
		}
	}
}
