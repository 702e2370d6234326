/*
 * Shows the logged-in user's current institution and the institutions they withdrew from. Both
 * come from one JSON string kept in shared preferences, which is refreshed from the server in the
 * background. initView binds the views, builds the image options and calls refreshView, which
 * reads the two arrays through getFromCache. That call starts a fetch thread when none is recorded
 * in threadMap. The reply returns as a handler message that is checked, written by updateCache and
 * redrawn, and then threadMap is cleared so the next refresh fetches again.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.adapter.UserCenterJoinOrganizersAdapter;
import com.torletia.video.logic.UserOrganizerInfoLogic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanmenex.library.util.SharedPreferenceUtil;
import com.lanmenex.library.util.StringUtil;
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
 * 加入的人机构的个人中心
 */
public class UserJoinOrganizersActivity extends BaseActivity  implements View.OnClickListener {
	
	/**
	 * The anonymous class is named like "com.torletia.video.activity.UserJoinOrganizersActivity$1";
	 * cutting at the last '$' leaves the outer class name, and ":" is then appended.
	 */
	private static final String LOG_TAG=new Object(){  
		  public String getClassName(){
		        String clazzName = getClass().getName();
		        return clazzName.substring(0, clazzName.lastIndexOf('$'));
		    }
		}.getClassName()+":";
	/** Logic com.torletia.video.logic.UserOrganizerInfoLogic 启动线程 获取当前机构信息*/
	private Runnable getOrganizelInfoRunnable;
	/** notify 获取机构信息 */
	private final int GET_ORGANIZEL_INFO = 0x112;
	/** notify 退出主办方 */
	private final int DEPARTURE_ORGANIZEL = 0x113;
	/**
	 * Holds the one pending fetch thread under the key "withdrawal_institution_list". An entry
	 * means a fetch is running or its reply has not been handled yet, and the handler empties the
	 * map once the reply arrives.
	 */
	private Map<String, Thread> threadMap = new HashMap<String, Thread>();
	private RelativeLayout currentInstitutionRelativeLayout;
	private TextView institutionNameTextView;
	private TextView introductionTextView;
	private TextView invitationInfoTextView;
	private ImageView returnImageView;
	private ListView listView;
	private UserCenterJoinOrganizersAdapter adapter;
	private Handler handler;
	private ProgressDialog pd;
	protected Context mContext = null;
	private SharedPreferenceUtil sharedPreferenceUtil;
	private ImageView coverImageView;
	private TextView organizelPhoneTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_join_organizers);
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("global.receiver.exit");
		registerReceiver(exitBroadcastReceiver, iFilter);
		mContext=this;
		setLogTag(LOG_TAG);
		// Must be set before initView, because its refreshView reads the cache through this
		// object.
		sharedPreferenceUtil=appContext.getUserCacheSharedPreference();
		// initThread runs before initView so that the first getFromCache call wraps a real
		// runnable, and the reply has a handler to go to.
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
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen redraws from the cache. If the last fetch has returned, this
		// also starts a new one.
		refreshView();
	}
	/**
	 * 初始化异步操作
	 */
	@SuppressLint("HandlerLeak")
	private void initThread() {
		// Created on the main thread in onCreate, so handleMessage runs there and may touch views
		// even though the fetch runs on a worker thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				@SuppressWarnings("unchecked")
				Map<String, String> responseMap = (Map<String, String>) msg.obj;
				Log.d(LOG_TAG + "handleMessage", "responseMap" + responseMap);
				if (msg.what == GET_ORGANIZEL_INFO) {
					if (onHttpResponse(responseMap)) {
						if (checkGetResult(responseMap)) {
							// The cache is written before the redraw because refreshView reads
							// only from preferences, never from the response itself.
							updateCache(responseMap);
							refreshView();
						}
					}
					// Cleared after refreshView, not before: while the entry remains, that
					// redraw's getFromCache calls see a pending fetch and start no new one.
					// Clearing also runs on a failed reply, so the next refresh retries.
					threadMap.clear();
				} 
				else if (msg.what == DEPARTURE_ORGANIZEL) {
					// This reply leaves the cache untouched and only redraws from it. If no fetch
					// is pending, that redraw starts one.
					if (onHttpResponse(responseMap)) {
						if (checkGetResult(responseMap)) {
							refreshView();
						}
					}
					pd.dismiss();
				}
			}
		};
		getOrganizelInfoRunnable = new Runnable() {
			@Override
			public void run() {
				UserOrganizerInfoLogic userOrganizerInfoLogic=new UserOrganizerInfoLogic();
				String uid=appContext.getLoginUser().getUid();
				String loginkey=appContext.getLoginUser().getLoginkey();
				// Blocks on the worker thread. The result travels as msg.obj, and handleMessage
				// casts it back to a string map.
				Map<String, String> responseMap = userOrganizerInfoLogic.getOrganizelInfo(uid, loginkey);
				Message msg = new Message();
				msg.what = GET_ORGANIZEL_INFO;
				msg.obj = responseMap;
				handler.sendMessage(msg);
			}
		};
	}
	/** 更新视图 */
	private void refreshView() {
		  // Both reads share one fetch: the first call may start the thread, and the second finds
		  // it already in threadMap.
		  JSONArray withdrawalInstitutionData= (JSONArray) getFromCache("withdrawal_institution_list",false);
		  JSONArray currentInstitutionData= (JSONArray) getFromCache("current_institution_list",false);
		  // An absent or empty current list hides the whole current-institution block.
		  if (currentInstitutionData==null||currentInstitutionData.length()==0) 
		  {
			  Log.d(LOG_TAG + "refreshView", "currentInstitutionData is null");
			  currentInstitutionRelativeLayout.setVisibility(View.GONE);
		  }
		  else {
			  currentInstitutionRelativeLayout.setVisibility(View.VISIBLE);
			  // Each pass writes the same views, so with two entries the second one's name,
			  // introduction, phone and logo are what remain shown.
			  for (int i = 0; i < currentInstitutionData.length(); i++) {
				JSONObject json;
				try {
					json = currentInstitutionData.getJSONObject(i);
					institutionNameTextView.setText(json.optString("institution_name"));
					introductionTextView.setText(json.optString("introduction"));
					coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					organizelPhoneTextView.setText(json.optString("phone"));
					// options is built in initView before its refreshView call, so it is set by
					// the time images are requested here.
					ImageLoader.getInstance().displayImage(json.optString("institution_logo"), coverImageView, options, animateImageListener);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}
		}
		  // With no cached withdrawal list, the ListView keeps whatever adapter it already had.
		  if (withdrawalInstitutionData==null) {
			Log.d(LOG_TAG + "refreshView", "withdrawalInstitutionData is null");
		}
		  else {
			  List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			  try {
			 	for (int i = 0; i < withdrawalInstitutionData.length(); i++) {
					JSONObject json = withdrawalInstitutionData.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					map.put("institution_name", json.optString("institution_name"));
					map.put("update_time", json.optString("update_time"));
					map.put("institution_logo", json.optString("institution_logo"));
					map.put("iid", json.optString("iid"));
					map.put("introduction",json.optString("introduction"));
					list.add(map);
				 }
			 	// A fresh adapter is made on each refresh. If getJSONObject throws partway
			 	// through, this step is skipped and the previous adapter stays.
			 	adapter=new UserCenterJoinOrganizersAdapter(this, list);
				listView.setAdapter(adapter); 
			  } catch (JSONException e) {
				e.printStackTrace();
			  }
		  }
	}
	@SuppressWarnings("deprecation")
	DisplayImageOptions options;
    private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();
	/**
	 * 更新缓存
	 * 
	 * @param responseMap
	 *         包括 lst_withdrawal_institution 与 list_to_join_institution 两个 JSON 数组字符串
	 * 
	 */
	private boolean updateCache(Map<String, String> responseMap) {
		// Returns true only when the combined object was written. A null or empty map, or an empty
		// withdrawal string, leaves the stored cache unchanged.
		boolean result = false;
		if (responseMap == null || responseMap.isEmpty()) {
			return result;
		}
		String withdrawalInstitutionData = responseMap.get("lst_withdrawal_institution");
		String currenInstitutionData = responseMap.get("list_to_join_institution");
		if (StringUtil.isEmpty(withdrawalInstitutionData)) {
			Log.d(LOG_TAG + "updateCache", "withdrawalInstitutionData is empty");
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				JSONArray jsonArray=new JSONArray(withdrawalInstitutionData);
				jsonObject.put("withdrawal_institution_list", jsonArray);
				// The current list is stored only alongside a non-empty withdrawal list. An empty
				// current string just leaves the key out, which refreshView reads as no current
				// institution.
				if (!StringUtil.isEmpty(currenInstitutionData)) {
					jsonObject.put("current_institution_list", new JSONArray(currenInstitutionData));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If parsing failed above, whatever was put so far is still saved. A bad withdrawal
			// string stores "{}", which getFromCache treats as holding no data.
			try {
				String key = "user_institution_info";
				Log.d(LOG_TAG + "updateCache", String.format("%s : %s", key, jsonObject.toString()));
				sharedPreferenceUtil.putString(key, jsonObject.toString());
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 *  从缓存读取数据，首次调用时启动线程获取机构信息
	 * 
	 * @param cacheKey
	 * @param isObject
	 * @return
	 */
	private Object getFromCache(String cacheKey, boolean isObject) {
		Object result = null;
		// The thread is looked up under a fixed key whatever cacheKey is, so all keys share a
		// single pending fetch.
		Thread getCacheThread = threadMap.get("withdrawal_institution_list");
		if (getCacheThread == null) {
			getCacheThread = new Thread(getOrganizelInfoRunnable);
			getCacheThread.start();
			threadMap.put("withdrawal_institution_list", getCacheThread);
		}
		String key = "user_institution_info";
		// The whole cache is one JSON string shaped like
		// {"withdrawal_institution_list":[...],"current_institution_list":[...]}, and each call
		// parses it anew.
		String cacheJsonString = sharedPreferenceUtil.getString(key, "");
		if (StringUtil.isEmpty(cacheJsonString)) {
			Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null");
		} else {
			JSONObject cacheDataJSONObject = null;
			try {
				cacheDataJSONObject = new JSONObject(cacheJsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Unparseable data, an empty object or a missing key all leave the result null.
			if (cacheDataJSONObject == null || cacheDataJSONObject.length() == 0) {
			} else if (cacheDataJSONObject.has(cacheKey)) {
				// isObject picks the org.json opt getter. A stored value of the other type makes
				// it return null rather than throw.
				if (isObject) {
					result = cacheDataJSONObject.optJSONObject(cacheKey);
				} else {
					result = cacheDataJSONObject.optJSONArray(cacheKey);
				}
			}
		}
		return result;
	}

	private void initView() {
		currentInstitutionRelativeLayout=(RelativeLayout) this.findViewById(R.id.user_current_institution_RelativeLayout);
		institutionNameTextView=(TextView) this.findViewById(R.id.user_current_institution_name);
		introductionTextView=(TextView) this.findViewById(R.id.user_current_institution_introduction);
		returnImageView=(ImageView) this.findViewById(R.id.title_bar_channel_ImageView);
		invitationInfoTextView=(TextView) this.findViewById(R.id.title_bar_setting_TextView);
		listView =(ListView) this.findViewById(R.id.user_center_join_organizers_listview);
		coverImageView=(ImageView) this.findViewById(R.id.user_center_join_organizers_cover);
		organizelPhoneTextView=(TextView)this.findViewById(R.id.user_current_institution_phone);
		returnImageView.setOnClickListener(this);
		invitationInfoTextView.setOnClickListener(this);
		// Missing or failing logo URLs fall back to the default list image. Loaded images are kept
		// both in memory and on disk.
		options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.list_video_image_default)
		            .showImageOnFail(R.drawable.list_video_image_default)
		            .imageScaleType(ImageScaleType.EXACTLY)
		            .cacheInMemory(true)
		            .cacheOnDisk(true)
		            .build();
		// The first refresh shows cached data at once and also starts the background fetch.
		refreshView();
	}
	/**
	 * 判断返回结果
	 * @param responseMap
	 * @return
	 */
	protected boolean checkGetResult(Map<String, String> responseMap) {
		// A null map shows a toast and fails, and a map without "code" passes. "1" is the only
		// code that passes; for example, "2002" shows a toast and returns false.
		boolean result=false;
	    if (responseMap == null) {
			Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
		} else if (responseMap.containsKey("code")) {
			String code = responseMap.get("code");
			switch (code) {
			case "1":
				result=true;
				break;
			case "-1":
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			case "1001":
				Toast.makeText(mContext, "请求IID出错", Toast.LENGTH_SHORT).show();
				break;
			case "1002":
				Toast.makeText(mContext, "请求IID出错", Toast.LENGTH_SHORT).show();
				break;
			case "2002":
				Toast.makeText(mContext, "请求退出主办方出错", Toast.LENGTH_SHORT).show();
				break;
			case "2003":
				Toast.makeText(mContext, "请求退出主办方出错", Toast.LENGTH_SHORT).show();
				break;
			case "3002":
				Toast.makeText(mContext, "请求退出主办方出错", Toast.LENGTH_SHORT).show();
				break;
			case "9000":
				Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
				break;
			case "9001":
				Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
				break;
			case "9002":
				// Codes 9002 through 9007 send the user to the login flow and return false.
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
				// Any code not listed above, for example "42", ends the same way as 9002 to 9007:
				// breakToLogin is called and false is returned.
				breakToLogin();
			}
		} else {
			result=true;
		}
		return result;
	}
	/**
	 * 图片首次加载完成时播放淡入动画的监听.
	 */
	private static class AnimateImageDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static and shared by every listener, so a URI fades in only the first time it loads
		 * anywhere in the process. Entries are never removed.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap gets no animation and is not recorded, so a later successful load of
			// that URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// 是否第一次显示
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// 播放淡入动画
					FadeInBitmapDisplayer.animate(imageView, 500);
					// 将图片uri添加到集合中
					displayedImages.add(imageUri);
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		// The title bar's left image closes this screen, and its right text opens
		// OrganizelInvitationActivity.
		switch (v.getId()) {
		case R.id.title_bar_channel_ImageView:
			finish();
			break;
		case R.id.title_bar_setting_TextView:
			Intent intent=new Intent(mContext, OrganizelInvitationActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
}
