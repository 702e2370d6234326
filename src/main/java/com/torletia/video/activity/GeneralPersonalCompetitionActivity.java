/*
 * Shows the competitions of the person whose fuid comes in the launching intent, drawing the list
 * from a shared-preferences cache and refreshing it from the network. onCreate builds the handler
 * and the fetch runnable, then initView calls refreshView, whose getFromCache call starts the
 * background fetch. The worker thread posts its response map to the main-thread handler, which
 * checks it, writes the list into the cache and calls refreshView again to rebuild the adapter.
 * threadMap marks a fetch as running until the handler clears it, and the static cachedFuid ties
 * the single cache entry to one fuid.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.torletia.video.adapter.GeneralPersonalCompetitionAdapter;
import com.torletia.video.logic.GeneralPersonalInfoLogic;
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

public class GeneralPersonalCompetitionActivity extends BaseActivity {

	/**
	 * log tag
	 */
	private static final String LOG_TAG = new Object() {
		public String getClassName() {
			String clazzName = this.getClass().getName();
			// For an anonymous class named like "a.b.GeneralPersonalCompetitionActivity$1", the
			// text between the last '.' and the last '$' is "GeneralPersonalCompetitionActivity",
			// to which ":" is appended.
			return clazzName.substring(clazzName.lastIndexOf('.') + 1,
					clazzName.lastIndexOf('$'));
		}
	}.getClassName() + ":";
	/*
	 * 界面相关
	 */
	private ImageView returnImageView;
	private ListView listView;

	/* 影信比赛列表项BaseAdapter */
	private GeneralPersonalCompetitionAdapter adapter;

	/* 数据相关 */
	protected Context mContext = null;

	private SharedPreferenceUtil sharedPreferenceUtil;

	private Handler handler;

	/**
	 * Keyed by one fixed string; an entry means a fetch has started and its response has not yet
	 * been handled.
	 */
	private Map<String, Thread> threadMap = new HashMap<String, Thread>();

	private Runnable getGeneralPersonalCompetitionInfoRunnable;

	/** fuid of the person whose list this process last cached; the cache key has no fuid. */
	private static String cachedFuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.general_personal_competition);
		IntentFilter filter = new IntentFilter();
		filter.addAction("global.receiver.exit");
		this.registerReceiver(exitBroadcastReceiver, filter);
		mContext = this;
		this.setLogTag(LOG_TAG);
		// Must be set before initView, because refreshView reads the cache through this field at
		// once.
		sharedPreferenceUtil = appContext.getAppCacheSharedPreference();
		// initThread must run before initView: refreshView's getFromCache starts a thread running
		// the runnable, and that runnable posts to the handler built here.
		initThread();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume, so the analytics library sees this page
		// start and end.
		MobclickAgent.onPause(this);
	}

	@SuppressLint("HandlerLeak")
	private void initThread() {
		// Created on the main thread with no explicit looper, so handleMessage runs on the main
		// thread, where refreshView may touch the ListView.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				@SuppressWarnings("unchecked")
				Map<String, String> responseMap = (Map<String, String>) msg.obj;
				Log.d(LOG_TAG + "handleMessage", "responseMap"
						+ responseMap);
				if (msg.what == GET_GENERAL_COMPETITION_INFO) {
					// Only a response that passes both onHttpResponse and checkGetResult is
					// written to the cache and redrawn.
					if (onHttpResponse(responseMap)) {
						if (checkGetResult(responseMap)) {
							updateCache(responseMap);
							refreshView();
							// Cleared only after refreshView, so that refreshView's own
							// getFromCache call still finds the thread and starts no second fetch.
							// If a check fails the map is cleared as well, so a later refresh
							// fetches again.
						}
					}
					threadMap.clear();
				}
			}
		};
		getGeneralPersonalCompetitionInfoRunnable = new Runnable() {
			@Override
			public void run() {
				GeneralPersonalInfoLogic logic = new GeneralPersonalInfoLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				Intent intent = getIntent();
				// The fuid is read again here on the worker thread; updateCache later records the
				// same extra as cachedFuid.
				String fuid = intent.getExtras().getString("fuid");
				Map<String, String> responseMap = logic
						.getGeneralPersonalCompetitionInfo(uid, loginkey, fuid);
				Message msg = new Message();
				msg.what = GET_GENERAL_COMPETITION_INFO;
				msg.obj = responseMap;
				handler.sendMessage(msg);
			}
		};
	}

	/**
	 * On the first call the cache may be empty or hold another fuid's list, so no adapter is set;
	 * the fetch started inside getFromCache redraws once its response arrives. Each call flattens
	 * every element into a map of nine strings, optString giving "" for absent fields, and
	 * replaces the adapter.
	 */
	private void refreshView() {
		JSONArray competitionData = (JSONArray) getFromCache(
				"general_personal_competition_list", false);
		if (competitionData == null) {
			Log.d(LOG_TAG + "refreshView", "competitionData is null");
		} else {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			try {
				for (int i = 0; i < competitionData.length(); i++) {
					JSONObject json = competitionData.getJSONObject(i);
					Map<String, String> map = new HashMap<>();
					map.put("user_competing_status", json.optString("user_competing_status"));
					map.put("competing_process", json.optString("competing_process"));
					map.put("last_time", json.optString("last_time"));
					map.put("match_name", json.optString("match_name"));
					map.put("start_time", json.optString("start_time"));
					map.put("competition_process", json.optString("competition_process"));
					map.put("cpid", json.optString("cpid"));
					map.put("cover_plan", json.optString("cover_plan"));
					map.put("ranking", json.optString("ranking"));
					list.add(map);
				}
				adapter = new GeneralPersonalCompetitionAdapter(this, list);
				listView.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Wraps the "lst_competition_info" array string in an object and stores it under
	 * "general_personal_competition_info"; for example "[{\"cpid\":\"7\"}]" is stored as
	 * {"general_personal_competition_list":[{"cpid":"7"}]}. A null or empty map, an empty string
	 * or an unparsable array return false and leave the earlier cache as it was.
	 */
	private boolean updateCache(Map<String, String> map) {
		boolean updated = false;
		if (map == null || map.isEmpty()) {
			;
		} else {
			String competitionData = map.get("lst_competition_info");
			if (StringUtil.isEmpty(competitionData)) {
				Log.d(LOG_TAG + "updateCache", "competitionData is empty");
			} else {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("general_personal_competition_list",
							new JSONArray(competitionData));
				} catch (JSONException e) {
					e.printStackTrace();
					return updated;
				}
				try {
					String key = "general_personal_competition_info";
					Log.d(LOG_TAG + "updateCache",
							String.format("%s : %s", key, jsonObject.toString()));
					sharedPreferenceUtil.putString(key, jsonObject.toString());
					// Recorded only after the write, so getFromCache accepts the entry only for
					// the fuid whose list was actually stored.
					cachedFuid = getIntent().getExtras().getString("fuid");
					updated = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return updated;
	}

	/**
	 * Besides reading the cache, the first call starts the network fetch, and later calls start no
	 * more while threadMap holds the key. The return is the cached value at call time, which may
	 * be stale, or null when nothing is stored, it was cached for another fuid, the stored string
	 * does not parse, or the key is absent. isObject picks optJSONObject or optJSONArray; a value
	 * of the other type also yields null.
	 */
	private Object getFromCache(String key, boolean isObject) {
		Object object = null;
		// The thread key is fixed rather than taken from the key parameter, so all keys share the
		// one fetch.
		Thread thread = threadMap.get("general_personal_competition_list");
		if (thread == null) {
			thread = new Thread(getGeneralPersonalCompetitionInfoRunnable);
			thread.start();
			threadMap.put("general_personal_competition_list", thread);
		}
		String cacheJsonString = this.sharedPreferenceUtil.getString(
				"general_personal_competition_info", "");
		if (StringUtil.isEmpty(cacheJsonString)) {
			Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null");
		} else if (cachedFuid == null || !cachedFuid.equals(getIntent().getExtras().getString("fuid"))) {
			// A list cached for another person, or before this process started, is not shown.
		} else {
			JSONObject cacheDataJSONObject = null;
			try {
				// A parse failure leaves cacheDataJSONObject null, which the next check treats
				// like an empty cache.
				cacheDataJSONObject = new JSONObject(cacheJsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (cacheDataJSONObject == null
					|| cacheDataJSONObject.length() == 0) {
				;
			} else if (cacheDataJSONObject.has(key)) {
				if (isObject) {
					object = cacheDataJSONObject.optJSONObject(key);
				} else {
					object = cacheDataJSONObject.optJSONArray(key);
				}
			}
		}
		return object;
	}

	/**
	 * Returns true for code "1" and also when the map has no "code" at all. Codes 9002 to 9007 and
	 * any code not listed send the user to login and return false; every other listed code shows a
	 * toast and returns false.
	 */
	protected boolean checkGetResult(Map<String, String> responseMap) {
		boolean success = false;
		if (responseMap == null) {
			Toast.makeText(this.mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
		} else if (responseMap.containsKey("code")) {
			switch (responseMap.get("code")) {
			case "0":
				Toast.makeText(this.mContext, "获取数据失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case "1":
				success = true;
				break;
			case "-1":
				Toast.makeText(this.mContext, "获取数据失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case "1001":
				Toast.makeText(this.mContext, "请求参数fuid不存在",
						Toast.LENGTH_SHORT).show();
				break;
			case "1002":
				Toast.makeText(this.mContext, "请求参数fuid不存在",
						Toast.LENGTH_SHORT).show();
				break;
			case "1003":
				Toast.makeText(this.mContext, "请求参数fuid不存在",
						Toast.LENGTH_SHORT).show();
				break;
			case "2001":
				Toast.makeText(this.mContext, "请求参数错误", Toast.LENGTH_SHORT)
						.show();
				break;
			case "2002":
				Toast.makeText(this.mContext, "请求参数错误", Toast.LENGTH_SHORT)
						.show();
				break;
			case "3001":
				Toast.makeText(this.mContext, "请求参数错误", Toast.LENGTH_SHORT)
						.show();
				break;
			case "3002":
				Toast.makeText(this.mContext, "请求参数错误", Toast.LENGTH_SHORT)
						.show();
				break;
			case "4001":
				Toast.makeText(this.mContext, "请求参数错误", Toast.LENGTH_SHORT)
						.show();
				break;
			case "4002":
				Toast.makeText(this.mContext, "请求参数错误", Toast.LENGTH_SHORT)
						.show();
				break;
			case "9000":
				Toast.makeText(this.mContext, "请求格式错误", Toast.LENGTH_SHORT)
						.show();
				break;
			case "9001":
				Toast.makeText(this.mContext, "请求格式错误", Toast.LENGTH_SHORT)
						.show();
				break;
			case "9002":
				this.breakToLogin();
				break;
			case "9003":
				this.breakToLogin();
				break;
			case "9004":
				this.breakToLogin();
				break;
			case "9005":
				this.breakToLogin();
				break;
			case "9006":
				this.breakToLogin();
				break;
			case "9007":
				this.breakToLogin();
				break;
			default:
				this.breakToLogin();
				break;
			}
		} else {
			success = true;
		}
		return success;
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		// Both views must be found before refreshView, which sets the list's adapter.
		listView = (ListView) findViewById(R.id.general_personal_competition_listview);
		returnImageView = (ImageView) findViewById(R.id.title_bar_return_ImageView);

		returnImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GeneralPersonalCompetitionActivity.this.finish();
			}
		});
		// Shows any cached list for this fuid right away and, through getFromCache, starts the
		// fetch that refreshes it.
		refreshView();
	}

	/**
	 * Set as msg.what by the runnable and matched by handleMessage, so both sides must use this
	 * same field.
	 */
	private final int GET_GENERAL_COMPETITION_INFO = 146;
}
