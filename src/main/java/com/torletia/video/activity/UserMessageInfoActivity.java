/*
 * Shows the logged-in user's direct-message list from a JSON copy kept in shared preferences, and
 * opens a private chat when a row is tapped. refreshView reads the cache through getFromCache,
 * which also starts a background fetch unless one is already recorded in threadMap. The fetch
 * thread posts the server's response map to handler on the main thread. There, the response is
 * checked, written back with updateCache and redrawn, and threadMap is cleared. The parallel
 * sender arrays are rebuilt on each redraw and read by the row click listener, so their indexes
 * match the adapter's positions.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.adapter.UserMessageInfoAdapter;
import com.torletia.video.app.AppContext;
import com.torletia.video.logic.UserDirectMessageLogic;
import com.lanmenex.library.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMessageInfoActivity extends BaseActivity {
	private AppContext appContext;
	protected Context mContext;
	private ImageView returnImageView;
	/**
	 * The four arrays have one slot per cached message, and index i describes list row i.
	 */
	private String[] fuid;// 发信人用户id
	private String[] sendUserName;// 发信人用户名
	private String[] sendAvatar;
	private String[] roleType;

	private UserMessageInfoAdapter adapter;
	private ListView listView;

	/**
	 * Holds at most the key "direct_message_list". While that key is present, a fetch counts as
	 * pending. Both getFromCache and handleMessage run on the main thread.
	 */
	private Map<String, Thread> threadMap = new HashMap<String, Thread>();

	private Handler handler;
	private Runnable getDirectMessageListInfoRunnable;

	private final int GET_DIREC_MESSAGE_LIST_INFO = 0x0101;

	/**
	 * The anonymous class is named like "...UserMessageInfoActivity$1", so cutting at '$' gives
	 * "...UserMessageInfoActivity", and ":" is then appended.
	 */
	private static final String LOG_TAG = new Object() {
		public String getClassName() {
			String clazzName = this.getClass().getName();
			return clazzName.substring(0, clazzName.lastIndexOf('$'));// 截取$前面的完整类名
		}
	}.getClassName() + ":";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_message_info);
		IntentFilter filter = new IntentFilter();
		filter.addAction("global.receiver.exit");
		registerReceiver(exitBroadcastReceiver, filter);
		appContext = (AppContext) getApplication();
		mContext = this;
		setLogTag(LOG_TAG);

		// This must run before onResume calls refreshView, because getFromCache builds its fetch
		// thread from the runnable created here.
		initThread();
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// Shows whatever is cached right away; this call also starts the first network fetch.
		refreshView();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@SuppressLint("HandlerLeak")
	private void initThread() {
		// The no-argument Handler binds to the looper of the thread that creates it, here the main
		// thread, so UI work in handleMessage is allowed.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case GET_DIREC_MESSAGE_LIST_INFO: {
					@SuppressWarnings("unchecked")
					Map<String, String> responseMap = (Map<String, String>) msg.obj;
					Log.d(LOG_TAG + "handleMessage", "responseMap"
							+ responseMap);
					if (onHttpResponse(responseMap)
							&& checkGetResult(responseMap)) {
						// refreshView re-reads preferences rather than using this map. The
						// threadMap entry is still present at this point, so that redraw does not
						// start another fetch; clearing comes afterwards.
						updateCache(responseMap);
						refreshView();
					}
					// A failed response clears the entry too, so a later refresh loads again.
					threadMap.clear();
					break;
				}
				default:
					break;
				}
			}
		};
		getDirectMessageListInfoRunnable = new Runnable() {
			@Override
			public void run() {
				UserDirectMessageLogic userDirectMessageLogic = new UserDirectMessageLogic();
				// Runs on the worker thread, and the login uid and key are read fresh for each
				// fetch.
				String uid = appContext.getLoginUser().getUid();
				String loginKey = appContext.getLoginUser().getLoginkey();
				Map<String, String> responseMap = userDirectMessageLogic
						.getDirectMessageListInfo(uid, loginKey);

				Message msg = new Message();
				msg.what = GET_DIREC_MESSAGE_LIST_INFO;
				msg.obj = responseMap;
				handler.sendMessage(msg);
			}
		};
	}

	private void refreshView() {
		// false selects optJSONArray, which yields null if the stored value is not an array.
		JSONArray directMessageData = (JSONArray) getFromCache(
				"direct_message_list", false);
		if (directMessageData == null) {
			Log.d(LOG_TAG + "refreshView", "directMessageData is null");
			return;
		}
		
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			// New arrays replace the old ones on each redraw, so clicks index the rows that were
			// just built.
			fuid = new String[directMessageData.length()];
			sendUserName = new String[directMessageData.length()];
			sendAvatar = new String[directMessageData.length()];
			roleType = new String[directMessageData.length()];
			JSONObject json = null;
			Map<String, String> map = null;
			for (int i = 0; i < directMessageData.length(); i++) {
				// getJSONObject throws if an element is not an object. The catch then leaves the
				// arrays partly filled and keeps the previous adapter.
				json = directMessageData.getJSONObject(i);
				map = new HashMap<String, String>();
				// optString yields "" for a missing key, so every map holds all fourteen keys.
				map.put("sender_username", json.optString("sender_username"));
				map.put("update_time", json.optString("update_time"));
				map.put("send_time", json.optString("send_time"));
				map.put("receive_status", json.optString("receive_status"));
				map.put("sender_avatar", json.optString("sender_avatar"));
				map.put("content", json.optString("content"));
				map.put("sender_id", json.optString("sender_id"));
				map.put("dm_id", json.optString("dm_id"));
				map.put("send_status", json.optString("send_status"));
				map.put("receiver_id", json.optString("receiver_id"));
				map.put("receive_time", json.optString("receive_time"));
				map.put("role_type", json.optString("role_type"));
				map.put("level", json.optString("level"));
				map.put("level_name", json.optString("level_name"));
				fuid[i] = json.optString("sender_id");
				sendUserName[i] = json.optString("sender_username");
				sendAvatar[i] = json.optString("sender_avatar");
				roleType[i] = json.optString("role_type");
				list.add(map);
			}
			adapter = new UserMessageInfoAdapter(this, list);
			listView.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the "lst_direct_message" string, parses it as a JSON array, and stores it as
	 * {"direct_message_list":[...]} under the preference key "direct_message_info". If parsing
	 * fails, "{}" is stored and true is still returned; getFromCache later treats that as empty.
	 */
	private boolean updateCache(Map<String, String> map) {
		boolean result = false;
		if (map != null && !map.isEmpty()) {
			String directMessageData = map.get("lst_direct_message");
			if (StringUtil.isEmpty(directMessageData)) {
				Log.d(LOG_TAG + "updateCache", "directMessageData is empty");
				return result;
			}
			JSONObject cacheDataJSONObject = new JSONObject();
			try {
				cacheDataJSONObject.put("direct_message_list", new JSONArray(
						directMessageData));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				String where = "direct_message_info";
				Log.d(LOG_TAG + "updateCache",
						String.format("%s : %s", where,
								cacheDataJSONObject.toString()));
				appContext.getUserCacheSharedPreference().putString(where,
						cacheDataJSONObject.toString());
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@SuppressWarnings({ "UnusedDeclaration", "unchecked" })
	private Object getFromCache(String where, boolean isObject) {
		Object object = null;
		// start a single background load of the message list unless one is pending
		Thread fetchThread = threadMap.get("direct_message_list");
		if (fetchThread == null) {
			fetchThread = new Thread(getDirectMessageListInfoRunnable);
			fetchThread.start();
			threadMap.put("direct_message_list", fetchThread);
		}

		String cacheJsonString = appContext.getUserCacheSharedPreference()
				.getString("direct_message_info", "");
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
				|| !cacheDataJSONObject.has(where))
			return null;
		if (isObject)
			object = cacheDataJSONObject.optJSONObject(where);
		else
			object = cacheDataJSONObject.optJSONArray(where);
		return object;
	}

	/**
	 * A null map gives false. A map without "code" gives true. Code "1" gives true. Codes "-1",
	 * "9000"–"9002", "1001" and "1002" show a toast and give false. Codes "9003"–"9007" and any
	 * other code call breakToLogin and give false.
	 */
	protected boolean checkGetResult(Map<String, String> responseMap) {
		boolean checked = false;
		if (responseMap == null) {
			Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
		} else if (responseMap.containsKey("code")) {
			String code = responseMap.get("code");
			switch (code) {
			case "1":
				checked = true;
				break;
			case "-1":
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			case "9000":
				Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
				break;
			case "9001":
				Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
				break;
			case "9002":
				Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
				break;
			case "1001":
				Toast.makeText(mContext, "请求fuid错误", Toast.LENGTH_SHORT).show();
				break;
			case "1002":
				Toast.makeText(mContext, "请求fuid错误", Toast.LENGTH_SHORT).show();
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
			checked = true;
		}
		return checked;
	}

	private void initView() {
		returnImageView = (ImageView) findViewById(R.id.title_bar_channel_ImageView);
		listView = (ListView) findViewById(R.id.user_message_listview);
		returnImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the parallel arrays, which stays valid because they and the
				// adapter come from the same refreshView pass.
				Intent intent = new Intent(UserMessageInfoActivity.this,
						UserPrivateChatActivity.class);
				intent.putExtra("fuid", fuid[position]);
				intent.putExtra("userName", sendUserName[position]);
				intent.putExtra("send_avatar", sendAvatar[position]);
				intent.putExtra("role_type", roleType[position]);
				startActivity(intent);
			}
		});
	}
}
