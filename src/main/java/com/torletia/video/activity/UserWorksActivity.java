/*
 * Lists the logged-in user's works, grouped into runs of items updated on the same day, from a
 * JSON array cached in the user preferences and refreshed by a background request. refreshView
 * gets the array through getFromCache, which also starts a fetch thread if threadMap has none. The
 * thread posts the response to handler, which checks it, stores lst_work with updateCache and
 * draws again. Each draw turns the works into maps, splits them into same-day runs with isSameDay,
 * and hands the groups to a new UserWorksAdapter.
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
import com.torletia.video.adapter.UserWorksAdapter;
import com.torletia.video.app.AppContext;
import com.torletia.video.logic.UserWorksHttpLogic;
import com.lanmenex.library.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserWorksActivity  extends BaseActivity {
	private ListView listView;
	//返回圖標
	private ImageView returnImageView;
	//填充listview
	private UserWorksAdapter adapter;

	
	// 日志记录
	private static final String LOG_TAG = new Object() {
			public String getClassName() {
				String clazzName = getClass().getName();
				return clazzName.substring(0, clazzName.lastIndexOf('$'));
			}
		}.getClassName()+":";	
	protected Context mContext = null;
	/**
	 * Assigned from getApplication in onCreate before initThread and initView; the fetch runnable
	 * and both cache methods reach the user cache preferences through it.
	 */
	private AppContext appContext;
	/**
	 * 已启动的请求线程
	 */
	private Map<String, Thread> threadMap = new HashMap<String, Thread>();
	/**
	 * 网络请求
	 */
	private Handler handler;
	private Runnable getUserWorksInfoRunnable;
	/**
	 * Message what value, 0x0081 = 129, identifying a works response.
	 */
	private final int 	GET_USER_WORKS_INFO = 0x0081;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_works);	
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("global.receiver.exit");
		registerReceiver(exitBroadcastReceiver, intentFilter);
		appContext = (AppContext) getApplication();
		mContext = this;
		setLogTag(LOG_TAG);
		// Must precede initView, whose refreshView starts a thread on getUserWorksInfoRunnable.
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

	@SuppressLint("HandlerLeak")
	private void initThread() {
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == GET_USER_WORKS_INFO) {
					// 把处理好的数据放到缓存里，用于刷新和界面
					@SuppressWarnings("unchecked")
					Map<String, String> responseMap = (Map<String, String>) msg.obj;
					Log.d(LOG_TAG + "handleMessage", "responseMap" + responseMap);
					// 先检查http请求是否成功，然后检查返回的数据是否可用
					if (onHttpResponse(responseMap)) {
						// Only code 1, or a response without code, reaches updateCache and
						// refreshView; any failure keeps the cached list on screen.
						if (checkGetResult(responseMap)) {
							updateCache(responseMap);
							refreshView();
						}
					}
					// Runs after refreshView; while the entry is still present, that refreshView
					// starts no new fetch, and clearing it lets a later refresh fetch again.
					threadMap.clear();
				}

			}
		};
		
		this.getUserWorksInfoRunnable = new Runnable() {
			
			@Override
			public void run() {
				UserWorksHttpLogic userWorksHttpLogic = new UserWorksHttpLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginKey = appContext.getLoginUser().getLoginkey();
				// Blocking network call on the worker thread; its result, possibly null, is posted
				// to the main-thread handler.
				Map<String, String> resopnseMap = userWorksHttpLogic.getUserWorksInfo(uid, loginKey);
				Message message = new Message();
				message.what = GET_USER_WORKS_INFO;
				message.obj = resopnseMap;
				handler.sendMessage(message);
			}
		};
	}
	/**
	 * 获取缓存数据后，更新UI
	 */
	private void refreshView() {
		//获取缓存数据
		JSONArray userWorksArray = (JSONArray) getFromCache("user_works_info_list", false); // 上次的数据
		// Null until a successful response has been cached, or when the cache does not parse.
		if (userWorksArray == null) {
			Log.d(LOG_TAG + "refreshView", "userWorksData is null");
		} else {
			List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
			try {
				Map<String, String> infoMap = null; 
					// A JSONException from a non-object element ends the loop, but the items
					// gathered so far are still grouped and shown below.
					for (int i = 0; i < userWorksArray.length(); i++) {
					JSONObject jsonObject = userWorksArray.getJSONObject(i);
					infoMap = new HashMap<String, String>();
					//点赞数
					infoMap.put("praise_count",jsonObject.optString("praise_count"));
					//头像
					infoMap.put("avatar", jsonObject.optString("avatar"));
					//用户id
					infoMap.put("uid", jsonObject.optString("uid"));
					//更新时间
					infoMap.put("update_time", jsonObject.optString("update_time"));
					//视频地址
					infoMap.put("video_url", jsonObject.optString("video_url"));
					//作品ID号
					infoMap.put("wid", jsonObject.optString("wid"));
					//视频——缩略图
					infoMap.put("video_img_url", jsonObject.optString("video_img_url"));
					//标题
					infoMap.put("title", jsonObject.optString("title"));
					dataList.add(infoMap);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// An empty array leaves the list's current adapter in place.
			if (dataList.size() != 0) {
				//按是否是同一天分组
				List<List<Map<String, String>>> worksList = new ArrayList<List<Map<String, String>>>();
				List<Map<String, String>> userWorkList = new ArrayList<Map<String, String>>();
				// One item forms one group directly, because the loop below always compares an
				// item with the next one.
				if (dataList.size() == 1) {
					worksList.add(dataList);	
					//填充listview
					adapter = new UserWorksAdapter(mContext, worksList);
					listView.setAdapter(adapter);
					return;
				}else {
					// Only neighbours are compared, so a group is a run of consecutive same-day
					// items. Both branches handle i == size - 2 by adding the last item and moving
					// i past the end, so i + 1 stays in range. Days A, A, B: i=0 starts [0]; at
					// i=1 items 1 and 2 differ, so [0,1] closes and item 2 forms [2], giving
					// [[0,1],[2]].
					for (int i = 0; i < dataList.size(); i++) {
					   if (i == 0) {userWorkList.add(dataList.get(i));}
					   if (isSameDay(dataList.get(i).get("update_time"),
							   dataList.get(i+1).get("update_time"))) {
							//为了防止插入自己本身
							if (i != 0){userWorkList.add(dataList.get(i));}
							//到了最后一个item
							if (i == dataList.size() - 2) {
								userWorkList.add(dataList.get(i+1));
								worksList.add(userWorkList);	
								i++;
							}
						}else {
							if (i != 0){userWorkList.add(dataList.get(i));}
							
							// Closes the current run and starts a new list, because worksList
							// keeps a reference to the closed one.
							if (userWorkList != null&&userWorkList.size() != 0) {
								worksList.add(userWorkList);	
								userWorkList = new ArrayList<Map<String, String>>();
							}
							// With days A, B: at i=0 the run [0] is closed, then item 1 forms its
							// own group, giving [[0],[1]].
							if (i == dataList.size() - 2) {
								userWorkList.add(dataList.get(i+1));
								worksList.add(userWorkList);	
								i++;
							}
						}
					}
					//填充listview
					adapter = new UserWorksAdapter(mContext, worksList);
					listView.setAdapter(adapter);
				   }
				}
			}		
	}

	/**
	 * http请求完之后更新缓存
	 */
	private boolean updateCache(Map<String, String> responseMap) {
		boolean isSuccess = false;
		// A null or empty response map writes nothing and returns false.
		if (responseMap != null && !responseMap		.isEmpty()) {
			final String key = "user_works_info_list";
			// 先获取数据
			String userData = responseMap.get("lst_work");
			// 检查是否为空
			if (StringUtil.isEmpty(userData)) {
				Log.d(LOG_TAG + "updateCache", "userData is empty");
			} else {
				// 转成JSONArray对象，为了方便储存
				JSONObject cacheJSONObject = new JSONObject();
				try {
					// lst_work must parse as a JSON array; otherwise false is returned and the
					// previous cache remains.
					cacheJSONObject.put(key, new JSONArray(userData));
				} catch (JSONException e) {
					e.printStackTrace();
					return isSuccess;
				}
				try {
					// Stored as {"user_works_info_list":[...]} under user_works_info; getFromCache
					// reads the same two names and asks for an array.
					String cacheKey = "user_works_info";
					Log.d(LOG_TAG + "updateCache",String.format("%s : %s", cacheKey, cacheJSONObject.toString()));
					this.appContext.getUserCacheSharedPreference().putString(cacheKey, cacheJSONObject.toString());
					isSuccess = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return isSuccess;
	}
	
	/**
	 * 取出数据
	 * @param key
	 * @param isJSONObject
	 */
	private Object getFromCache(String key, boolean isJSONObject) {
		Object cached = null;
		// 还没有请求线程时，启动一个去获取最新数据
		Thread fetchThread = threadMap.get("user_works_info_list");
		if (fetchThread == null) {
			fetchThread = new Thread(getUserWorksInfoRunnable);
			fetchThread.start();
			threadMap.put("user_works_info_list", fetchThread);
		}
		// 读取缓存的数据
		String cacheJsonString = this.appContext.getUserCacheSharedPreference().getString("user_works_info", "");
		// 检查是否为空
		if (StringUtil.isEmpty(cacheJsonString)) {
			Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null");
		} else {
			JSONObject cacheJSONObject = null;
			try {
				cacheJSONObject = new JSONObject(cacheJsonString);// 一定要注意以缓存时保持一致。格式：key:[]，key：{}两种形式。
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// With isJSONObject false, optJSONArray returns null if the stored value is not an
			// array.
			if (cacheJSONObject != null && cacheJSONObject.length() != 0 && cacheJSONObject.has(key)) {
				// 把想要的数据取出来，要特别注意上面要保持一致，不然无法获取数据
				if (isJSONObject) {
					cached = cacheJSONObject.optJSONObject(key);
				} else {
					cached = cacheJSONObject.optJSONArray(key);
				}
			}
		}
		return cached;
	}


	/**
	 * 两个毫秒时间戳是否在同一天
	 */
	@SuppressLint("SimpleDateFormat") 
	public static boolean isSameDay(String from,
			String to) {
		// Both values must be decimal millisecond strings, since Long.valueOf throws
		// NumberFormatException on anything else, even an empty string. Days follow the device's
		// default time zone; in UTC, 0 and 86399999 both give 1970-01-01 and match, while 86400000
		// gives 1970-01-02.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String fromDay = sdf.format(Long.valueOf(
				from));

		String toDay = sdf.format(Long.valueOf(
				to));
		
		if (fromDay.equals(toDay)) {
			return true;
		}
		
		return false;
	}
	/**
	 * 初始化界面
	 */
	private void initView() {
		returnImageView = (ImageView) findViewById(R.id.title_bar_channel_ImageView);
		listView = (ListView) findViewById(R.id.user_works_ListView);
		returnImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Runs after the views are found, so the cached list appears at once and the first fetch
		// starts.
		refreshView();
	}
	
	/**
	 * 检查http请求结果
	 */
	protected boolean checkGetResult(Map<String, String> responseMap) {
		boolean isOk = false;
		// 先判断是否联网了
		if (responseMap == null) {
			Toast toast = Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT);
			toast.show();
		} else if (responseMap.containsKey("code")) {
			// 检查返回数据结果
			String code = responseMap.get("code");
			// Returns true only for code 1 or a map with no code key. -1, 1001 and 9000 to 9002
			// only show a toast; 9003 to 9007 and any other code, such as 1002, send the user to
			// login.
			switch (code) {
			case "-1":
				Toast toast = Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT);
				toast.show();
				break;
			case "1":
				isOk = true;
				break;
			case "1001":
				toast = Toast.makeText(mContext, "请求uid出错", Toast.LENGTH_SHORT);
				toast.show();
				break;
			case "9000":
				toast = Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT);
				toast.show();
				break;
			case "9001":
				toast = Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT);
				toast.show();
				break;
			case "9002":
				toast = Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT);
				toast.show();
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
				// 其他请求意外错误
				breakToLogin();
				break;
			}
		} else {
			// A response without a code key counts as success.
			isOk = true;
		}
		return isOk;
	}
}
