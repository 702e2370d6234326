/*
 * Shows the competition awards of one student, chosen by the "aid" intent extra. refreshView reads
 * a shared-preference cache through getFromCache, which also starts a fetch thread when none is
 * recorded in threadMap. The fetched map comes back through the Handler. It is checked, written to
 * the cache and displayed, and then threadMap is cleared so that a later refresh can fetch again.
 * The static cachedAid keeps a list cached for another student, or by an earlier process, from
 * being shown.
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
import com.torletia.video.adapter.StudentAwardInfoAdapter;
import com.torletia.video.logic.GuidanceTeacherInfoLogic;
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

public class StudentAwardActivity extends BaseActivity{
	/**
	 * The anonymous class is named like "com.torletia.video.activity.StudentAwardActivity$1". Cutting
	 * at '$' leaves the outer class name, and the tag adds ":".
	 */
	private static final String LOG_TAG = new Object() {
		public String getClassName() {
			String clazzName = this.getClass().getName();
			return clazzName.substring(0, clazzName.lastIndexOf('$'));
		}
	}.getClassName() + ":";
	
	protected Context mContext = null;

	private ListView listView;
	private ImageView returnImageView;
	
	/** aid 数据 */
	private String  aid;

	/**
	 * 正在执行的请求线程
	 */
	private Map<String, Thread> threadMap = new HashMap<String, Thread>();
	private Handler handler;

	private final int GET_STUDENT_COMPETITION_INFO = 305;

	private Runnable getStudentCompetitionInfoRunnable;
	
	/** shared */
	private SharedPreferenceUtil sharedPreferenceUtil;

	/** aid of the student whose list this process last cached; the cache key has no aid. */
	private static String cachedAid;

	private StudentAwardInfoAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_award);
		
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("global.receiver.exit");
		registerReceiver(exitBroadcastReceiver, intentfilter);

		mContext = this;
		super.setLogTag(LOG_TAG);

		sharedPreferenceUtil = appContext.getAppCacheSharedPreference();
		
		// 设置回调函数
		initThread();

		//初始化界面
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化Handler和获取比赛信息的Runnable
	 */
	@SuppressLint("HandlerLeak")
	private void initThread() {
		// The no-argument Handler is created in onCreate on the main thread, so its messages, and
		// the cache writes and list updates they trigger, are handled there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case GET_STUDENT_COMPETITION_INFO: {
					// 接收Message参数是Map
					Map<String, String> responseMap = (Map<String, String>) msg.obj;
					Log.d(LOG_TAG + "handleMessage", "responseMap"
							+ responseMap);
					// Every exit path clears threadMap. Otherwise the finished thread would stay
					// recorded and getFromCache would never start another request.
					if (StudentAwardActivity.this
							.onHttpResponse(responseMap) == false) {
						StudentAwardActivity.this.threadMap.clear();
						return;
					}

					if (StudentAwardActivity.this.checkGetResult(responseMap) == false) {
						StudentAwardActivity.this.threadMap.clear();
						break;
					}

					// refreshView runs before threadMap is cleared. Its getFromCache call
					// therefore still finds the finished thread and does not start a new fetch;
					// clearing first would make every successful response trigger another request.
					StudentAwardActivity.this.updateCache(responseMap);
					StudentAwardActivity.this.refreshView();

					// 清空线程map
					StudentAwardActivity.this.threadMap.clear();
				}
					break;

				default:
					break;
				}
			}
		};
		// Runs on a worker thread and reads the aid field when it runs, so aid must already be set
		// by initView. The blocking request's map, possibly null, is sent to the Handler.
		getStudentCompetitionInfoRunnable = new Runnable() {
			@Override
			public void run() {
				GuidanceTeacherInfoLogic guidanceTeacherInfoLogic = new GuidanceTeacherInfoLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				Map<String, String> map = guidanceTeacherInfoLogic.getStudentCompetitionInfo(uid, loginkey, aid);
				Message msg = new Message();
				msg.what = GET_STUDENT_COMPETITION_INFO;
				msg.obj = map;
				StudentAwardActivity.this.handler.sendMessage(msg);
			}
		};
	}
	
	
	/**
	 * Builds one row per element of the cached array, with the four keys the adapter reads;
	 * optString gives "" for missing fields. A new adapter replaces the old one on each successful
	 * refresh.
	 */
	private void refreshView(){
		//拿到缓存数据
		final JSONArray competitionData = (JSONArray) getFromCache("student_competition_list", false);
		if (competitionData == null) {
			Log.d(LOG_TAG + "refreshView", "competitionData is null");
			return;
		}
		
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		Map<String, String> map;
		try {
			for (int i = 0; i < competitionData.length(); i++) {
				jsonObject = competitionData.getJSONObject(i);
				map = new HashMap<String, String>();
				
				map.put("update_time", jsonObject.optString("update_time"));
				// A ranking of "0" is shown as "N". Example: rankings "0" and "3" become "N" and
				// "3".
				if (jsonObject.optString("ranking").equals("0")) {
					map.put("ranking", "N");
				}else {
					map.put("ranking", jsonObject.optString("ranking"));
				}
				map.put("work_title", jsonObject.optString("work_title"));
				map.put("competition_name", jsonObject.optString("competition_name"));
				list.add(map);
			}
			adapter = new StudentAwardInfoAdapter(this, list);
			listView.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Returns false for a null or empty map, or for a missing or empty
	 * "lst_child_competition_info". In those cases the previous cache and cachedAid are left
	 * unchanged.
	 */
	private boolean updateCache(Map<String, String> responseMap) {
		boolean result = false;
		if (responseMap == null) {
			return result;
		}

		if (responseMap.isEmpty()) {
			return result;
		}

		String competitionData = responseMap
				.get("lst_child_competition_info");
		if (StringUtil.isEmpty(competitionData)) {
			Log.d(LOG_TAG + "updateCache", "competitionData is empty");
			return result;
		}
		
		// If the list text cannot be parsed as a JSON array, the object stays empty and "{}" is
		// stored. getFromCache then treats that as no data.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("student_competition_list",
					new JSONArray(competitionData));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			String key = "student_competition_info";
			Log.d(LOG_TAG + "updateCache",
					String.format("%s : %s", (key), jsonObject.toString()));
			// The cache is written before cachedAid, under one fixed key for every student. Only
			// cachedAid ties the stored list to an aid.
			sharedPreferenceUtil.putString(key, jsonObject.toString());
			cachedAid = aid;
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 查询本地缓存,各个组件可以根据不同的缓存数据实现自己的行为; 没有正在执行的请求时启动请求线程.
	 * 
	 * @param requestKey
	 *            为获取的缓存的名称
	 * @param isJSONObject
	 *            为返回值类型
	 * @return
	 */
	private Object getFromCache(String requestKey, boolean isJSONObject) {
			Object result = null;
	
			// The thread is tracked under a fixed key whatever requestKey is, so at most one fetch
			// runs at a time, recorded until the Handler clears the map.
			Thread thread = threadMap.get("student_competition_list");
			if (thread == null) {
				thread = new Thread(getStudentCompetitionInfoRunnable);
				thread.start();
				threadMap.put("student_competition_list", thread);
			}
	
			// The stored value wraps the list in an object. requestKey picks the entry inside it,
			// and isJSONObject picks optJSONObject or optJSONArray, which give null when the entry
			// has the other type.
			String cacheBaseKey = "student_competition_info";
			String cacheJsonString = sharedPreferenceUtil.getString(cacheBaseKey,
					"");
			if (StringUtil.isEmpty(cacheJsonString)) {
				Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null");
				return result;
			}
			// A list cached for another student, or before this process started, is not shown.
			if (cachedAid == null || !cachedAid.equals(aid)) {
				return result;
			}
	
			JSONObject cacheDataJSONObject = null;
			try {
				cacheDataJSONObject = new JSONObject(cacheJsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (cacheDataJSONObject == null) {
				return result;
			}
			if (cacheDataJSONObject.length() == 0) {
				return result;
			}
			if (cacheDataJSONObject.has(requestKey)) {
				result = isJSONObject ? cacheDataJSONObject
						.optJSONObject(requestKey) : cacheDataJSONObject
						.optJSONArray(requestKey);
			}
	
			return result;
	}
	
	private void initView(){
		
		Intent intent = this.getIntent();
		// aid has to be read before refreshView, because both the fetch runnable and the cachedAid
		// check in getFromCache use it.
		aid = intent.getExtras().getString("aid");
		
		returnImageView = (ImageView) findViewById(R.id.title_bar_channel_ImageView);
		listView = (ListView) findViewById(R.id.student_award_listview);
		
		returnImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StudentAwardActivity.this.finish();
			}
		});
		// 刷新ListView
		refreshView();
		
	}
	
	/**
	 * A null map shows a toast and returns false. A map without "code" is accepted, as is a "code"
	 * of "1". Codes 0, -1, 1001, 1002, 9000 and 9001 show a toast and return false.
	 */
	protected boolean checkGetResult(Map<String, String> map) {
		boolean result = false;
		if (map == null) {
			Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
			return result;
		}

		// 表示服务端的反馈结果
		if (map.containsKey("code") == false) {
			result = true;
			return result;
		}

		String code = map.get("code");
		switch (code) {
		case "1":
			result = true;
			break;
		case "0":
			Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
			break;
		case "-1":
			Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
			break;

		// 客户端请求格式
		case "1001":
			Toast.makeText(mContext, "请求aid出错", Toast.LENGTH_SHORT).show();
			break;
		case "1002":
			Toast.makeText(mContext, "请求aid出错", Toast.LENGTH_SHORT).show();
			break;
		case "9000":
			Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
			break;
		case "9001":
			Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
			break;
		// Codes 9002 to 9007 and any unlisted code call breakToLogin and return false.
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

		// 其它
		default:

			this.breakToLogin();
			break;
		}

		return result;
	}

}
