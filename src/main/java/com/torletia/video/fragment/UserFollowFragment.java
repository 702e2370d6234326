/*
 * Shows the users whom the logged-in user follows in a grid, filled from a JSON object cached in
 * the user-cache SharedPreferences. refreshView reads that cache through getFromCache, which also
 * starts a background fetch unless one is already recorded in threadMap for the key. The worker
 * passes the server's map to a Handler created during onCreateView. The handler checks the map,
 * stores the list through updateCache, redraws, and then empties threadMap so the next refresh
 * fetches again. initThread runs before initView so that the Runnable exists when the first
 * refreshView starts a thread.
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
import com.torletia.video.adapter.UserConcernAdapter;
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

/**
 * 我的关注
 *
 */
public class UserFollowFragment extends BaseFragment{
	
	// Outer class name, taken from the anonymous class name by cutting off "$..."
	private static final String LOG_TAG = new Object() {
		public String getClassName() {
			String clazzName = getClass().getName();
			return clazzName.substring(0, clazzName.lastIndexOf('$'));
		}
	}.getClassName()+":";
	
	private UserConcernAdapter adapter;
	
	/**
	 * Adapter rows rebuilt on each refreshView with cached data; kept parallel to uids by index.
	 */
	private List<Map<String,String>> list;
	
	/**
	 * uids[i] is the uid of row i, read by the click listener at the clicked position.
	 */
	private String[] uids;
	
	/**
	 * Created on the onCreateView thread; fetch results reach handleMessage there, so threadMap is
	 * read and cleared on a single thread.
	 */
	private Handler handler;
	
	private View userConcernFragmentView;
	private MultiLineGridView gridView;
	/**
	 * Holds at most one fetch thread per cache key. While an entry is present, no new fetch
	 * starts. Every response, successful or not, clears it.
	 */
	private Map<String, Thread> threadMap = new HashMap<String, Thread>();
	
	/**
	 * Message what value for a followed-users response; handleMessage ignores any other value.
	 */
	private final int GET_USER_CONCERN_INFO = 133;
	
	private Runnable getUserConcernInfoRunnable;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userConcernFragmentView = inflater.inflate(R.layout.fragment_user_concern, container, false);;
		initThread();
		initView();
		return userConcernFragmentView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The first resume finds the fetch from initView still in threadMap, so it only redraws
		// from the cache.
		refreshView();
	}
	
	@SuppressLint("HandlerLeak")
	private void initThread() {
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Map<String,String> map=(Map<String, String>) msg.obj;
				// A rejected response clears threadMap before returning, so a later refresh fetches
				// again.
				if(!onHttpResponse(map)){
					Log.d(LOG_TAG+"handleMessage", "Error happend!");
					threadMap.clear();
					return;
				}
				switch(msg.what){
				case GET_USER_CONCERN_INFO:
					// refreshView runs while the key is still in threadMap, so getFromCache skips
					// starting a second fetch; the clear after it re-enables fetching.
					if(checkGetResult(map)){
						updateCache(map);
						refreshView();
					}
					threadMap.clear();
					break;
				}
			}
		};
		
		getUserConcernInfoRunnable = new Runnable(){

			@Override
			public void run() {
				UserConcernInfoHttpLogic userConcernInfoHttpLogic = new UserConcernInfoHttpLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginKey = appContext.getLoginUser().getLoginkey();
				// The logged-in uid is supplied as both the first and the third argument.
				Map<String,String> map = userConcernInfoHttpLogic.getUserConcernInfo(uid, loginKey, uid);
				Message msg = new Message();
				msg.what = GET_USER_CONCERN_INFO;
				msg.obj = map;
				// A null map is still sent; checkGetResult shows a toast for it if onHttpResponse
				// lets it through.
				handler.sendMessage(msg);
			}};
	}
	
	private void refreshView() {
		// Null until a fetch has stored the list; the grid then keeps its current adapter.
		JSONArray userConcernData = (JSONArray)getFromCache("user_concern_list", false);
		if (userConcernData == null) {
			Log.d(LOG_TAG+"refreshView", "userConcernData is null");
		} else {
			list=new ArrayList<Map<String,String>>();
			try {
				uids = new String[userConcernData.length()];
				for (int i=0; i<userConcernData.length(); i++) {
					// getJSONObject throws if an element is not an object, which ends the loop
					// early.
					JSONObject json = userConcernData.getJSONObject(i);
					Map<String,String> map = new HashMap<String, String>();
					map.put("avatar", json.optString("avatar"));
					map.put("uid", json.optString("uid"));
					map.put("realname", json.optString("realname"));
					map.put("username", json.optString("username"));
					map.put("role_type",json.optString("role_type"));
					uids[i] = json.optString("uid");
					list.add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// setAdapter sits outside the try, so after a JSONException the grid shows the rows
			// parsed before the bad element.
			adapter = new UserConcernAdapter(mContext, list);
			gridView.setAdapter(adapter);
		}
	}
	
	private boolean updateCache(Map<String, String> map) {
		boolean result = false;
		// A null or empty map returns false without writing the cache.
		if(map == null || map.isEmpty()){
			return result;
		}
		// A value such as [{"uid":"5"}] is stored as {"user_concern_list":[{"uid":"5"}]} under
		// "user_concern_info", the layout that getFromCache reads back.
		String userConcernData = map.get("lst_user_concern");
		if (StringUtil.isEmpty(userConcernData)) {
			Log.d(LOG_TAG+"updateCache", "userConcernData is empty");
		} else {
			JSONObject jsonObject = new JSONObject();
	        try {
				// If parsing fails, jsonObject stays empty, so "{}" is still written and true
				// returned; getFromCache then yields null.
				jsonObject.put("user_concern_list", new JSONArray(userConcernData));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
	        try {
	            String key = "user_concern_info";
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
	 * key selects a field inside the one stored object; isJSONObject chooses optJSONObject or
	 * optJSONArray, and either yields null for a field of another type.
	 */
	private Object getFromCache(String key, boolean isJSONObject) {
		Object result = null;
		Thread thread = threadMap.get(key);
	    // Each cache read also starts a server refresh, unless a fetch for this key is already
	    // recorded.
	    if (thread == null) {
	        Thread newThread = new Thread(getUserConcernInfoRunnable);
	        newThread.start();
	        threadMap.put(key, newThread);
	    }
	    // The default "{}" gives an object of length 0, so an unset cache returns null.
	    String cacheJsonString = appContext.getUserCacheSharedPreference().getString("user_concern_info", "{}");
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
	
	private void initView() {
		gridView = (MultiLineGridView) userConcernFragmentView.findViewById(R.id.user_concern_fragment_GridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// optString yields "" when role_type is absent, which falls to the else branch
				// like any value but "1".
				String role_type = list.get(position).get("role_type");
				if (role_type.equals("1")) {
					Intent intent = new Intent (mContext,GeneralPersonalInfoActivity.class);
					intent.putExtra("uid", uids[position]);
					startActivity(intent);
				} else {
					Intent intent = new Intent (mContext,GuidanceTeacherInfoActivity.class);
					// The same uid is passed to the teacher page under the extra name "aid".
					intent.putExtra("aid", uids[position]);
					startActivity(intent);
				}
			}
			
		});
		refreshView();
	}
	
	/**
	 * A null map shows a toast and returns false; a map without "code", or with code "1", returns
	 * true. Any other code returns false, showing a toast for -1, 1001, 1002 and 9000 to 9002 and
	 * calling breakToLogin for 9003 to 9007 and every unlisted code.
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
