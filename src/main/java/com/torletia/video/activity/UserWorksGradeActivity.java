/*
 * Shows a judge the competition entries to be graded as a grid, under the scoring criteria text,
 * which collapses to a short form with a toggle button when the full text is taller. Data flows
 * from a background thread that requests the list for the logged-in user, through a Handler back
 * to the main thread. There the response is checked, stored as one JSON string in the user cache
 * preferences, and drawn by refreshView. refreshView always draws from that cached string, so old
 * data shows at once while a fetch runs; threadMap holds at most one pending fetch and is cleared
 * when its reply is handled. initThread must run before the first refreshView, because the fetch
 * thread is built from the runnable it creates.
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
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.adapter.UserCenterWorksGradeAdapter;
import com.torletia.video.logic.CompetitionListHttpLogic;
import com.lanmenex.library.util.SharedPreferenceUtil;
import com.lanmenex.library.util.StringUtil;
import com.lanmenex.library.widget.MultiLineGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for both the back image and the expand/collapse button in one onClick, keyed by
 * view id.
 */
public class UserWorksGradeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The anonymous class is named like "com.torletia.video.activity.UserWorksGradeActivity$1".
	 * Cutting at the last '$' leaves the outer class name, and ":" is appended.
	 */
	private static final String LOG_TAG = new Object() {	
		public String getClassName() {
			String clazzName = getClass().getName(); 
			return clazzName.substring(0, clazzName.lastIndexOf('$'));
		}
	}.getClassName() + ":";
	
	/**
	 * Set to this in onCreate before any fetch starts; checkGetResult uses it for its toasts.
	 */
	protected Context mContext = null;
	private ImageView returnImageView;
	private FrameLayout worksGradeFL;
	private SharedPreferenceUtil sharedPreferenceUtil;
	private LinearLayout worksGradeLinearLayout;
	private TextView shortGradeInfo, longGradeInfo;
	private View gradeInfoView;
	private Button moreGradeInfoButton;
	private MultiLineGridView competitionWorksGrid;
	private UserCenterWorksGradeAdapter adapter;
	
	/**
	 * Holds the work-record ids in the same order as the adapter's rows, so an item click at
	 * position i opens details for crid[i]. It is rebuilt on each refreshView, and a row without
	 * crid gives the empty string from optString.
	 */
	private String[] crid;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_center_works_grade);
		
		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
        filter.addAction("global.receiver.exit");
        registerReceiver(exitBroadcastReceiver, filter);
		
		mContext = this;
		setLogTag(LOG_TAG);
		// Must be set before initView, because its refreshView reads the cache at once.
		sharedPreferenceUtil =  appContext.getUserCacheSharedPreference();
		
		// Http请求线程初始化
		initThread();
		
		// Runs after initThread because the first refreshView starts the fetch thread with
		// getWorksGradeListInfoRunnable. A Thread given a null runnable does nothing, so no reply
		// would come and threadMap would keep its entry, blocking every later fetch.
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports page resume and pause to the Umeng analytics agent, paired with the call in
		// onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Redraws from cache on return; a new fetch starts only if the last one has returned and
		// cleared threadMap.
		refreshView();
	}
	
	
	/**
	 * Created in initThread on the main thread, so handleMessage runs there and can touch views;
	 * the worker thread only posts to it.
	 */
	private Handler handler;
	private Runnable getWorksGradeListInfoRunnable;
	/**
	 * Holds at most one entry, always under the list key, while a fetch is in flight. getFromCache
	 * adds it and handleMessage clears it, both on the main thread.
	 */
	private Map<String, Thread> threadMap = new HashMap<String, Thread>();
	// 竞赛参赛作品评分
	private final int GET_WORKS_GRADE_INFO = 0X121;
	/**
	 * Builds the main-thread handler and the worker runnable; it must run before anything calls
	 * getFromCache.
	 */
	@SuppressLint("HandlerLeak")
	private void initThread() {
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch (msg.what) {
					case GET_WORKS_GRADE_INFO:
					{
						
						@SuppressWarnings("unchecked")
						Map<String, String> responseMap = (Map<String, String>) msg.obj;
						Log.d(LOG_TAG + "handleMessage", "responseMap" + responseMap);
						// Both checks must pass before the cache changes; threadMap is cleared
						// below in every case.
						if(onHttpResponse(responseMap)) {
							if(checkGetResult(responseMap)) {
								// Order matters: refreshView still finds the entry in threadMap,
								// so it reads the new cache without starting another fetch.
								// Clearing first would send a new request at once. A rejected
								// response clears the entry too, so a later refresh fetches again.
								updateCache(responseMap);
								refreshView();
							}
						}
						threadMap.clear();
					}
					break;
				}
			}
		};
		
		getWorksGradeListInfoRunnable = new Runnable() {

			@Override
			public void run() {
				// The request blocks here, off the main thread; its map, including a null one, is
				// handed to the handler unchanged.
				CompetitionListHttpLogic competitionListHttpLogic = new CompetitionListHttpLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				Map<String, String> responseMap = competitionListHttpLogic.getWorksGradeListInfo(uid, loginkey);
				
				Message msg = new Message();
				msg.what = GET_WORKS_GRADE_INFO;
				msg.obj = responseMap;
				handler.sendMessage(msg);
			}
		};
	}
	
	/**
	 * Both cache reads come first, and the first one also starts a fetch if none is pending. If
	 * either part is missing, as on first launch when the cache holds the default "{}", nothing is
	 * drawn until the reply arrives and calls this again.
	 */
	private void refreshView() {
		
		JSONArray worksListData = (JSONArray) getFromCache("competition_works_grade_list", false);
		JSONObject worksCriteriaData = (JSONObject) getFromCache("competition_works_grade_criteria", true);
		
		if(worksListData == null) {
			Log.d(LOG_TAG + "refreshView", "worksListData is null");
			return;
		}
		
		if(worksCriteriaData == null) {
			Log.d(LOG_TAG + "refreshView", "worksCriteriaData is null");
			return;
		}
		
		shortGradeInfo.setText(worksCriteriaData.optString("scoring_criteria", ""));
		longGradeInfo.setText(worksCriteriaData.optString("scoring_criteria", ""));
		
		// Heights are only known after layout, so measuring waits for the first pre-draw.
		// gradeInfoMeasured makes this run once per activity; each listener removes itself after its
		// first call. Returning true lets the frame draw.
		worksGradeFL.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				
				worksGradeFL.getViewTreeObserver().removeOnPreDrawListener(this);
				if(!gradeInfoMeasured) {
					if(mesureDescription(shortGradeInfo, longGradeInfo)) {
						worksGradeLinearLayout.setVisibility(View.VISIBLE);
						gradeInfoView.setVisibility(View.VISIBLE);
						moreGradeInfoButton.setVisibility(View.VISIBLE);
					}
					gradeInfoMeasured = true;
				}
				
				return true;
			}
		});
		
		// Each row is a flat map of string fields for the adapter; every refresh builds a new
		// adapter that replaces the old one.
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		try {
			
			crid = new String[worksListData.length()];
			
			for(int i = 0; i < worksListData.length(); i++) {
				JSONObject json = worksListData.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("avatar", json.optString("avatar"));
				map.put("uid", json.optString("uid"));
				map.put("crid", json.optString("crid"));
				map.put("video_url", json.optString("video_url"));
				map.put("wid", json.optString("wid"));
				map.put("video_img_url", json.optString("video_img_url"));
				map.put("title", json.optString("title"));
				map.put("username", json.optString("username"));
				
				crid[i] = json.optString("crid");

				list.add(map);
			}
			
			adapter = new UserCenterWorksGradeAdapter(this, list);
			competitionWorksGrid.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Stores both parts of a reply as one JSON string under competition_works_grade_info. For
	 * lst_work "[{"crid":"7"}]" and scoring_criteria "Rules", the stored object holds
	 * competition_works_grade_list [{"crid":"7"}] and competition_works_grade_criteria
	 * {"scoring_criteria":"Rules"}. It returns false and leaves the old cache if the map is null
	 * or empty or either field is empty.
	 */
	private boolean updateCache(Map<String, String> responseMap) {
		
		if(responseMap == null || responseMap.isEmpty()) {
			return false;
		}

		String worksListData = responseMap.get("lst_work");
		String worksCriteriaData = responseMap.get("scoring_criteria");
		
		if(StringUtil.isEmpty(worksListData)) {
			Log.d(LOG_TAG + "updateCache", "worksListData is empty");
			return false;
		}
		
		if(StringUtil.isEmpty(worksCriteriaData)) {
			Log.d(LOG_TAG + "updateCache", "worksCriteriaData is empty");
			return false;
		}
		
		JSONObject jsonObject = new JSONObject();
		Map<String, String> dataMap = new HashMap<String, String>();
		// The criteria text is wrapped in an object so getFromCache can read it back with
		// optJSONObject and refreshView with optString.
		dataMap.put("scoring_criteria", worksCriteriaData);
		
		try {
			
			jsonObject.put("competition_works_grade_list", new JSONArray(worksListData));
			jsonObject.put("competition_works_grade_criteria", new JSONObject(dataMap));
			
		} catch (JSONException e) {
			// If lst_work is not a JSON array, nothing is stored and the old cache stays.
			e.printStackTrace();
			return false;
		}
		
		try {
			String key = "competition_works_grade_info";
			Log.d(LOG_TAG + "updateCache", String.format("%s : %s", key, jsonObject.toString()));
			sharedPreferenceUtil.putString(key, jsonObject.toString());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	/**
	 * Reads one part of the cached reply: key picks the part, and isObject picks JSONObject or
	 * JSONArray. Returns null when the cache is empty or unparsable, lacks the key, or holds the
	 * other type under it, since the opt methods return null on a type mismatch.
	 */
	private Object getFromCache(String key, boolean isObject) {
		
		Object data = null;

		// The thread key is fixed and does not follow the key argument, so the two reads in one
		// refreshView start only one fetch.
		Thread thread = threadMap.get("competition_works_grade_list");
		if(thread == null) {
			thread = new Thread(getWorksGradeListInfoRunnable);
			thread.start();
			threadMap.put("competition_works_grade_list", thread);
		}
		
		// The default "{}" parses to an empty object, so a cache that was never filled returns
		// null below.
		String cacheJsonString = sharedPreferenceUtil.getString("competition_works_grade_info", "{}");
		
		if(StringUtil.isEmpty(cacheJsonString)) {
			
			Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null");
			return data;
		}
		
		JSONObject cacheDataJSONObject = null;
		
		try {
			cacheDataJSONObject = new JSONObject(cacheJsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(cacheDataJSONObject == null || cacheDataJSONObject.length() == 0) {
			return data;
		}
		
		if(cacheDataJSONObject.has(key)) {
			if(isObject) {
				data = cacheDataJSONObject.optJSONObject(key);
			} else {
				data = cacheDataJSONObject.optJSONArray(key);
			}
		}		
	
		return data;
	}
	
	
	private void initView() {
		
		returnImageView = (ImageView) findViewById(R.id.title_bar_channel_ImageView);
		
		worksGradeFL = (FrameLayout) findViewById(R.id.user_center_works_grade_FL);
		shortGradeInfo = (TextView) findViewById(R.id.user_center_works_grade_short);
		longGradeInfo = (TextView) findViewById(R.id.user_center_works_grade_long);
		moreGradeInfoButton = (Button) findViewById(R.id.user_center_works_grade_more);
		gradeInfoView = findViewById(R.id.user_center_works_grade_view);
		
		
		worksGradeLinearLayout = (LinearLayout) findViewById(R.id.user_center_works_grade_ll);
		competitionWorksGrid = (MultiLineGridView) findViewById(R.id.user_center_works_grade_gird);
		
		returnImageView.setOnClickListener(this);
		moreGradeInfoButton.setOnClickListener(this);
		
		competitionWorksGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent intent = new Intent(UserWorksGradeActivity.this, UserWorksGradeDetailsActivity.class);
				intent.putExtra("crid", crid[position]);
				startActivity(intent);
			}
		});
		
		// Draws any cached data and starts the first fetch.
		refreshView();
	}
	
	/**
	 * Set by the first pre-draw after cached data loads; later refreshes do not measure again.
	 */
	private boolean gradeInfoMeasured = false;
	/**
	 * Compares laid-out heights. If the long view is taller, for example 120 px against 60 px, the
	 * short one shows and true tells the caller to reveal the toggle. On equal heights the long
	 * one shows alone and the toggle's visibility is left unchanged.
	 */
	private boolean mesureDescription(TextView shortGradeInfoView, TextView longGradeInfoView) {
		
		boolean ismoreInfo = false;
		
		int shortGradeViewHeight = shortGradeInfoView.getHeight();
		int longGradeViewHeight = longGradeInfoView.getHeight();
		
		if(longGradeViewHeight > shortGradeViewHeight) {
			shortGradeInfoView.setVisibility(View.VISIBLE);
			longGradeInfoView.setVisibility(View.GONE);
			ismoreInfo = true;
		} else {
			shortGradeInfoView.setVisibility(View.GONE);
			longGradeInfoView.setVisibility(View.VISIBLE);
		}
				
		return ismoreInfo;
	}
	
	/**
	 * True while the short text is showing. It starts true to match mesureDescription's
	 * taller-text case, the only case that makes the toggle visible.
	 */
	private boolean isShowShortTextProcess = true;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_channel_ImageView:
		{
			finish();
		}
			break;
			
		case R.id.user_center_works_grade_more:
		{
			if(isShowShortTextProcess) {
				shortGradeInfo.setVisibility(View.GONE);
				longGradeInfo.setVisibility(View.VISIBLE);
			} else {
				shortGradeInfo.setVisibility(View.VISIBLE);
				longGradeInfo.setVisibility(View.GONE);
			}
			toogleMoreButton(moreGradeInfoButton);
			
			// Flips after the views and label change, so the next click takes the other branch.
			isShowShortTextProcess = isShowShortTextProcess ? false : true;
		}
			break;
			
		default:
			break;
		}
	}

	/**
	 * Swaps between the expand label and the collapse label; any label other than the expand
	 * label, the collapse label included, is replaced by the expand label.
	 */
	private void toogleMoreButton(Button button) {
		
		String more = "点击展开查看更多";
		String pack = "收起";
		
		String text = (String) button.getText();
		
		if(more.equals(text)) {
			button.setText(pack);
			
		} else {
			button.setText(more);
		}
	}
	
	/**
	 * 检查服务器响应信息
	 */
	protected boolean checkGetResult(Map<String, String> responseMap) {
		// A null map fails with a toast; a map with no code key passes.
		if(responseMap == null) {
			Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
			return false;
		}			
		if(responseMap.containsKey("code")) {				
			
			String errorCodeString = responseMap.get("code");
			
			// Only code "1" passes. Codes 0, -1, 9000, 1002, 2002, 2001 and 9001 show a toast and
			// fail; 9002 to 9007 and any unlisted code call breakToLogin and fail.
			switch (errorCodeString) {
		     case "1":		     
		     {
		    	 return true;
		     }
			 	 
			 case "0":
			 {
				 Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
	    		 return false;
			 }
			 
			 case "-1":
    		 {
    			 Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
    			 return false;
    		 }
			 
    		 case "9000":
    		 {
    			 Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
    			 return false;    			 
    		 }
    		 
    		 case "1002":
    		 {
    			 Toast.makeText(mContext, "当前用户不是评委", Toast.LENGTH_SHORT).show();
    			 return false;    			 
    		 }
    		 
    		 case "2002":
    		 {
    			 Toast.makeText(mContext, "获取评委信息出错", Toast.LENGTH_SHORT).show();
    			 return false;     			 
    		 }
    		 
    		 case "2001":
    		 {
    			 Toast.makeText(mContext, "当前用户暂未加入主办方", Toast.LENGTH_SHORT).show();
    			 return false;    			 
    		 }
    		 
    		 case "9001":
    		 {
    			 Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
    			 return false;    			 
    		 }
    		 
    		 case "9002":
    		 {
    			 breakToLogin();
    			 return false;
    		 }
    		 
    		 case "9003":
    		 {
    			 breakToLogin();
    			 return false;
    		 }
    		 
    		 case "9004":
    		 {
    			 breakToLogin();
    			 return false;
    		 }
    		 
    		 case "9005":
    		 {
    			 breakToLogin();
    			 return false;
    		 }
    		 
    		 case "9006":
    		 {
    			 breakToLogin();
    			 return false;
    		 }
    		 
    		 case "9007":
    		 {
    			 breakToLogin();
    			 return false;
    		 }
    		 
    		 default:
			 {
				 breakToLogin();
	   			 return false;  				 
			 }			 
			}
		}
		// Reached only when there is no code key; such a reply is accepted, and updateCache then
		// decides by its fields.
		return true;
	}
}
