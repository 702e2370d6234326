/*
 * Shows the logged-in user's fans in a grid, using a JSON cache in the user-cache
 * SharedPreferences that a background thread refreshes from the server. Each refreshView call
 * reads the cache through getFromCache, which also starts a fetch thread for the cache key unless
 * threadMap already holds one. The fetch thread sends its response map to a Handler created on the
 * thread that ran onCreateView. The handler validates the map, rewrites the cache through
 * updateCache, redraws the grid, and clears threadMap so a later refresh fetches again. initThread
 * must run before initView, because the first refreshView in initView starts a thread with the
 * Runnable that initThread builds.
 */
package com.torletia.video.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.activity.GeneralPersonalInfoActivity;
import com.torletia.video.activity.GuidanceTeacherInfoActivity;
import com.torletia.video.adapter.UserFansAdapter;
import com.torletia.video.logic.UserConcernInfoHttpLogic;
import com.lanmenex.library.util.StringUtil;
import com.lanmenex.library.widget.MultiLineGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFansFragment extends BaseFragment{
	
	// Outer class name, taken from the anonymous class name by cutting off "$..."
	private static final String LOG_TAG = new Object() {
		public String getClassName() {
			String clazzName = getClass().getName();
			// For example, "com.torletia.video.fragment.UserFansFragment$1" becomes
			// "com.torletia.video.fragment.UserFansFragment", so tags read
			// "...UserFansFragment:refreshView".
			return clazzName.substring(0, clazzName.lastIndexOf('$'));
		}
	}.getClassName()+":";
	
	private UserFansAdapter adapter;
	
	/**
	 * Row maps for the adapter, rebuilt by each refreshView that finds cached data; entry i
	 * matches uids[i].
	 */
	private List<Map<String,String>> list;
	
	/**
	 * uid of each row, in the same order as list, so one clicked grid position indexes both.
	 */
	private String[] uids;
	
	/**
	 * Bound to the looper of the thread running onCreateView; fetch results and the exception-path
	 * clear both arrive through it, so threadMap is only touched on that thread.
	 */
	private Handler handler;
	
	private View userFansFragmentView;
	private MultiLineGridView gridView;
	/**
	 * Holds at most one fetch thread per cache key. While an entry is present, no new fetch
	 * starts. Every response, or a call that throws, clears it.
	 */
	private Map<String, Thread> threadMap = new HashMap<String, Thread>();
	
	/**
	 * Message what value for a fans-list response; handleMessage acts only on this value.
	 */
	private final int GET_USER_FANS_INFO = 134;
	
	private Runnable getUserFansInfoRunnable;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userFansFragmentView = inflater.inflate(R.layout.fragment_user_fans, container, false);;
		initThread();
		initView();
		return userFansFragmentView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// On the first resume after onCreateView, the fetch started by initView is still recorded
		// in threadMap, so this call only redraws from the cache and starts no second thread.
		refreshView();
	}
	
	private void initView() {
		gridView = (MultiLineGridView) userFansFragmentView.findViewById(R.id.user_fans_fragment_GridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// optString gives "" for a missing role_type, so such rows take the else branch,
				// like any value other than "1".
				String role_type = list.get(position).get("role_type");
				if (role_type.equals("1")) {
					Intent intent = new Intent (mContext,GeneralPersonalInfoActivity.class);
					intent.putExtra("uid", uids[position]);
					startActivity(intent);
				} else {
					Intent intent = new Intent (mContext,GuidanceTeacherInfoActivity.class);
					// The teacher page receives the same uid, under the extra name "aid".
					intent.putExtra("aid", uids[position]);
					startActivity(intent);
				}
			}
		});
		refreshView();
	}
	
	@SuppressLint("HandlerLeak")
	private void initThread() {
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Map<String,String> map=(Map<String, String>) msg.obj;
				// A rejected response clears threadMap before returning, so a later refresh
				// fetches again.
				if(!onHttpResponse(map)){
					Log.d(LOG_TAG+"handleMessage", "Error happend!");
					threadMap.clear();
					return;
				}
				switch(msg.what){
				case GET_USER_FANS_INFO:
					// refreshView runs before threadMap.clear, so its getFromCache call still
					// finds this key and does not start another fetch.
					if(checkGetResult(map)){
						updateCache(map);
						refreshView();
					}
					// Cleared even when checkGetResult fails, so a failed request is retried on
					// the next refresh.
					threadMap.clear();
					break;
				}
			}
		};
		
		getUserFansInfoRunnable = new Runnable(){

			@Override
			public void run() {
				UserConcernInfoHttpLogic userConcernInfoHttpLogic = new UserConcernInfoHttpLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginKey = appContext.getLoginUser().getLoginkey();
				Map<String,String> map;
				try {
					// The logged-in uid is passed as both the first and the third argument.
					map = userConcernInfoHttpLogic.getUserFansInfo(uid, loginKey, uid);
				} catch (Exception e) {
					e.printStackTrace();
					// The clear is posted rather than done here, which keeps threadMap on the
					// handler's thread; without it the key would stay set and no later refresh
					// would fetch.
					handler.post(new Runnable() {
						@Override
						public void run() {
							threadMap.clear();
						}
					});
					return;
				}
				Message msg = new Message();
				msg.what = GET_USER_FANS_INFO;
				msg.obj = map;
				handler.sendMessage(msg);
			}};
	}
	
	private void refreshView() {
		// Null until a fetch has stored data; until then the grid keeps whatever adapter it had.
		JSONArray userFansData = (JSONArray)getFromCache("user_fans_list", false);
		if (userFansData == null) {
			Log.d(LOG_TAG+"refreshView", "userFansData is null");
		} else {
			list=new ArrayList<Map<String,String>>();
			try{
				uids = new String[userFansData.length()];
				for (int i=0; i<userFansData.length(); i++) {
					// getJSONObject throws if an element is not an object; the catch then skips
					// setAdapter, so the grid keeps its previous adapter.
					JSONObject json = userFansData.getJSONObject(i);
					Map<String,String> map = new HashMap<String, String>();
					map.put("avatar", json.optString("avatar"));
					map.put("uid", json.optString("uid"));
					map.put("realname", json.optString("realname"));
					map.put("username", json.optString("username"));
					map.put("type", json.optString("type"));
					map.put("role_type",json.optString("role_type"));
					uids[i] = json.optString("uid");
					list.add(map);
				}
				adapter = new UserFansAdapter(mContext, list);
				gridView.setAdapter(adapter);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private boolean updateCache(Map<String, String> map) {
		boolean result = false;
		// A null or empty map returns false and leaves the cache untouched.
		if(map == null || map.isEmpty()){
			return result;
		}
		// For a value of [{"uid":"7"}], the stored string becomes {"user_fans_list":[{"uid":"7"}]}
		// under "user_fans_info", the shape that getFromCache reads back.
		String userFansData = map.get("lst_user_fan_and_each_other_concern");
		if (StringUtil.isEmpty(userFansData)) {
			Log.d(LOG_TAG+"updateCache", "userFansData is empty");
		} else {
			JSONObject jsonObject = new JSONObject();
	        try {
				// If the value is not a JSON array, jsonObject stays empty and "{}" is still
				// written and reported as true, which getFromCache treats as no data.
				jsonObject.put("user_fans_list", new JSONArray(userFansData));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
	        try {
	            String key = "user_fans_info";
	            Log.d(LOG_TAG+"updateCache", String.format("%s : %s", key, jsonObject.toString())); 
	            appContext.getUserCacheSharedPreference().putString(key, jsonObject.toString()); 
	            result = true;
	        } catch (Exception e) { 
	            e.printStackTrace(); 
	        } 
		}
		return result;
	}
	
	/**
	 * key names a field inside the single stored JSON object; isJSONObject selects optJSONObject
	 * or optJSONArray, and either returns null when the field holds another type.
	 */
	private Object getFromCache(String key, boolean isJSONObject) {
		Object result = null;
		Thread thread = threadMap.get(key);
	    // Every cache read also triggers a server refresh, unless a fetch for this key is already
	    // recorded.
	    if (thread == null) {
	        Thread newThread = new Thread(getUserFansInfoRunnable);
	        newThread.start();
	        threadMap.put(key, newThread);
	    }
	    // The default "{}" parses to an object of length 0, so an unset cache returns null.
	    String cacheJsonString = appContext.getUserCacheSharedPreference().getString("user_fans_info", "{}");
	    if (StringUtil.isEmpty(cacheJsonString)) {
	            Log.d(LOG_TAG+"getFromCache", "CacheJsonString is null");
	    } else {
	        JSONObject cacheDataJSONObject = null;
	        try {
				cacheDataJSONObject = new JSONObject(cacheJsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        if (cacheDataJSONObject != null && cacheDataJSONObject.length() != 0) {
	            if (cacheDataJSONObject.has(key)) {
	                result = isJSONObject ? cacheDataJSONObject.optJSONObject(key) : cacheDataJSONObject.optJSONArray(key);
	            }
	        }
	    }
	    return result;
	}
	
	/**
	 * Returns true when the map has no "code" entry or the code is "1". A null map shows a toast
	 * and returns false. Any other code returns false, showing a toast for -1, 1001, 1002 and 9000
	 * to 9002 and calling breakToLogin for 9003 to 9007 and for any unlisted code.
	 */
	protected boolean checkGetResult(Map<String,String> map) {
		boolean result=true;
		if(map==null){
			Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
			result=false;
		}else if(map.containsKey("code")){
			String code=map.get("code");
			switch(code){
			case "1"://操作成功
				break;
			case "-1":
				result=false;
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			case "1001":
				result=false;
				Toast.makeText(mContext, "请求fuid出错", Toast.LENGTH_SHORT).show();
				break;
			case "1002":
				result=false;
				Toast.makeText(mContext, "请求fuid出错", Toast.LENGTH_SHORT).show();
				break;
			case "9000":
				result=false;
				Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
				break;
			case "9001":
				result=false;
				Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
				break;
			case "9002":
				result=false;
				Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
				break;
			case "9003":
				result=false;
				breakToLogin();
				break;
			case "9004":
				result=false;
				breakToLogin();
				break;
			case "9005":
				result=false;
				breakToLogin();
				break;
			case "9006":
				result=false;
				breakToLogin();
				break;
			case "9007":
				result=false;
				breakToLogin();
				break;
			default:
				result=false;
				breakToLogin();
				break;
			}
		}
		return result;
	}
}
