/*
 * Shows the competitions the logged-in user has joined, first from a JSON copy kept in the user
 * cache preferences, then refreshed from the network. Reading the cache through getFromCache also
 * starts one background request when none is recorded in threadMap. The response comes back
 * through the handler on the main thread, is checked by onHttpResponse and checkGetResult, written
 * to the cache by updateCache and redrawn by refreshView. threadMap is cleared only after that
 * redraw, so the redraw's own cache read does not start another request.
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
import com.torletia.video.adapter.UserCenterParticipatedCompetitionAdapter;
import com.torletia.video.app.AppContext;
import com.torletia.video.logic.CompetitionListHttpLogic;
import com.lanmenex.library.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCompetitionActivity extends BaseActivity {
	// 取外部类的简单类名作为日志标签
	private static final String LOG_TAG = new Object(){
		// The anonymous class is named like "com.torletia.video.activity.UserCompetitionActivity$1",
		// so the text between the last '.' and the last '$' gives "UserCompetitionActivity", and
		// the tag becomes "UserCompetitionActivity:".
		public String getClassName(){
			String clazzName = this.getClass().getName();
			return clazzName.substring(clazzName.lastIndexOf('.')+1, clazzName.lastIndexOf('$'));
		}
	}.getClassName()+":";
	/**
	 * Set to this activity in onCreate and used as the context for the error toasts.
	 */
	protected Context mContext = null;
	private ListView listView;
	private UserCenterParticipatedCompetitionAdapter adapter;
	private ImageView returnImageView;
	private AppContext appContext;
	private Handler handler;
	/**
	 * Holds the running request thread under the key "participated_competition_list". getFromCache
	 * starts a request only when that entry is absent, and the handler clears the map once a
	 * response has been handled.
	 */
	private Map<String,  Thread> threadMap = new HashMap<String,  Thread>();;
	private final int GET_PARTICIPATED_COMPETITION_INFO = 104;
	private Runnable getParticipatedCompetitionRunnable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_participated_competition);
		IntentFilter filter = new IntentFilter();
		filter.addAction("global.receiver.exit");
		registerReceiver(exitBroadcastReceiver, filter);
		appContext = (AppContext) getApplication();
		mContext = this;
		setLogTag(LOG_TAG);
		// initThread must run before initView, because initView's first refresh starts the request
		// thread, and the runnable and handler it uses are created here.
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
		MobclickAgent.onPause(this);
	}
	//初始化相关的动作执行线程
	@SuppressLint("HandlerLeak")
	private void initThread(){
		// Built with no looper argument while onCreate runs on the main thread, so handleMessage
		// runs on the UI thread and may update the list and show toasts.
		handler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case GET_PARTICIPATED_COMPETITION_INFO:
					Map<String,String> responseMap = (Map<String,String>) msg.obj;
					Log.d(LOG_TAG+"handleMessage", "responseMap"+responseMap);
					// On any failed check the thread entry is cleared too, so a later refresh
					// starts a new request.
					if(!onHttpResponse(responseMap)){
						threadMap.clear();
						break;
					}
					if(!checkGetResult(responseMap)){
						threadMap.clear();
						break;
					}
					updateCache(responseMap);
					refreshView();
					// Cleared only after refreshView, because its getFromCache call would
					// otherwise find no thread and immediately start a second request.
					threadMap.clear();
					break;

				default:
					break;
				}
			}
		};
		getParticipatedCompetitionRunnable = new Runnable() {

			@Override
			public void run() {
				CompetitionListHttpLogic competitionListHttpLogic = new CompetitionListHttpLogic();
				// Runs on the background thread and reads the login user's uid and loginkey fresh
				// for each request.
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				Map<String, String> responseMap= competitionListHttpLogic.getParticipatedCompetition(uid, loginkey);
				Message msg = new Message();
				msg.what = GET_PARTICIPATED_COMPETITION_INFO;
				msg.obj = responseMap;
				// Hands the response map back to the main thread through the handler.
				handler.sendMessage(msg);
			}
		};
	}
	//刷新界面
	private void refreshView(){
		// Reading the cache also launches the network request if none is recorded, so this call
		// both shows cached data and triggers a refresh.
		JSONArray competitionData = (JSONArray) getFromCache("participated_competition_list",false);
		if(competitionData == null)
		{
			Log.d(LOG_TAG+"refreshView", "competitionData is null");
		}
		else{
			List<Map<String,String>> list= new ArrayList<Map<String,String>>();
			try {
				for(int i=0; i<competitionData.length();i++){
					// getJSONObject throws if an element is not an object; the catch below then
					// skips setting the adapter, so the list view keeps whatever adapter it had.
					JSONObject json  =  competitionData.getJSONObject(i);
					Map<String,String> map= new HashMap<String,String>();
					// optString yields an empty string for a missing field, so every map carries
					// the same keys even when the server omits some.
					map.put("user_competing_status", json.optString("user_competing_status"));
					map.put("competing_process", json.optString("competing_process"));
					map.put("last_time", json.optString("last_time"));
					map.put("match_name", json.optString("match_name"));
					map.put("start_time", json.optString("start_time"));
					map.put("registration_time_end", json.optString("registration_time_end"));
					map.put("judge_score_time_begin", json.optString("judge_score_time_begin"));
					map.put("competing_process", json.optString("competing_process"));
					map.put("cpid", json.optString("cpid"));
					map.put("cover_plan", json.optString("cover_plan"));
					map.put("judge_score_time_end", json.optString("judge_score_time_end"));
					map.put("registration_time_begin", json.optString("registration_time_begin"));
					list.add(map);
				}
				adapter = new UserCenterParticipatedCompetitionAdapter(this, list);
				listView.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	//更新缓存
	private boolean updateCache(Map<String, String> responseMap) {
		// Stores the response's lst_competition_info text as the array under
		// participated_competition_list, saving the whole object as a string under the preference
		// key participated_competition_info, which getFromCache reads back. Returns true only when
		// the write is reached without an exception.
		boolean result = false;
		if ((responseMap != null) && (!responseMap.isEmpty())) {
			String competitionData = responseMap.get("lst_competition_info");
            if (StringUtil.isEmpty(competitionData)) {
            	Log.d(LOG_TAG+"updateCache", "competitionData is empty");
            }
            else {
		        JSONObject jsonObject = new JSONObject();
		        try {
                    // If the text is not a valid JSON array, the exception is only logged and the
                    // empty object "{}" is still written, so the next cache read finds no list.
                    JSONArray itemArray = new JSONArray(competitionData);
                    jsonObject.put("participated_competition_list", itemArray);
                } catch (JSONException e) {
                	e.printStackTrace();
                }
				try {
		        	String key = "participated_competition_info";
		        	Log.d(LOG_TAG+"updateCache", String.format("%s : %s", key, jsonObject.toString()));
		        	appContext.getUserCacheSharedPreference().putString(key, jsonObject.toString());
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }
		return result;
	}
	
	//根据Key值，检索JSON对象中符合的对象
	private Object getFromCache(String key, boolean isObject){
		// Returns the value under key, as an object when isObject is true and as an array
		// otherwise; optJSONObject and optJSONArray give null when the stored value has the other
		// type. The request-thread check always uses the fixed key participated_competition_list,
		// whatever key is passed.
		Object object = null;
		Thread thread = threadMap.get("participated_competition_list");
		//如果尚未启动请求线程，则启动线程连接网络请求
		if(thread == null){
			Thread competitionListThread = new Thread(getParticipatedCompetitionRunnable);
			competitionListThread.start();
			threadMap.put("participated_competition_list", competitionListThread);
		}
		// Defaults to "{}" when nothing is cached yet; that parses to an empty object, so the
		// length check below makes the method return null.
		String cacheJsonString = appContext.getUserCacheSharedPreference().getString("participated_competition_info","{}");
		if (StringUtil.isEmpty(cacheJsonString)) {
            Log.d(LOG_TAG+"getFromCache", "CacheJsonString is null");
        }
        else {
        	JSONObject cacheDataJSONObject = null;
			try {
				cacheDataJSONObject = new JSONObject(cacheJsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
            if ((cacheDataJSONObject != null) && (cacheDataJSONObject.length() != 0) && cacheDataJSONObject.has(key)){
				if (isObject) {
					object = cacheDataJSONObject.optJSONObject(key);
				} else {
					object = cacheDataJSONObject.optJSONArray(key);
				}
            }
        }
		return object;
	}
	//验证返回数据
	protected boolean checkGetResult(Map<String, String> responseMap) {
		// A response without a code field counts as success, as does code "1". Every other code
		// returns false, either after a toast or, for 9003 to 9007 and any unlisted code, after
		// breakToLogin; for example "9005" calls breakToLogin and returns false.
		boolean result = false;
		if (responseMap == null) {
			Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
			return result;
		}
		if (responseMap.containsKey("code")) {
			String code = responseMap.get("code");
			switch (code) {
			case "1":
				result = true;
				break;
			case "0":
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
			case "-1":
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			case "1001":
				Toast.makeText(mContext, "请求参数cpid不存在", Toast.LENGTH_SHORT).show();
				break;
			case "1002":
				Toast.makeText(mContext, "请求参数cpid不存在", Toast.LENGTH_SHORT).show();
				break;
			case "2001":
				Toast.makeText(mContext, "请求参数错误", Toast.LENGTH_SHORT).show();
				break;
			case "2002":
				Toast.makeText(mContext, "请求参数错误", Toast.LENGTH_SHORT).show();
				break;
			case "3001":
				Toast.makeText(mContext, "请求参数错误", Toast.LENGTH_SHORT).show();
				break;
			case "3002":
				Toast.makeText(mContext, "请求参数错误", Toast.LENGTH_SHORT).show();
				break;
			case "4001":
				Toast.makeText(mContext, "请求参数错误", Toast.LENGTH_SHORT).show();
				break;
			case "4002":
				Toast.makeText(mContext, "请求参数错误", Toast.LENGTH_SHORT).show();
				break;

			default:
				breakToLogin();
				break;
			}
		}
		else{
			result=true;
		}
		return result;
	}
	private void initView(){
		listView = (ListView) findViewById(R.id.user_center_participated_competition_listview);
		returnImageView = (ImageView) findViewById(R.id.title_bar_channel_ImageView);
		returnImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// First refresh: shows whatever is cached and, since threadMap is still empty, starts the
		// network request.
		refreshView();
	}
}
