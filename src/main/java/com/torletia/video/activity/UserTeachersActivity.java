/*
 * Shows the logged-in user's current guidance teacher and a grid of earlier ones, first from a
 * JSON copy in the user cache preferences and then from a background request. refreshView reads
 * the cache through getFromCache, which also starts one fetch thread when threadMap records none.
 * The thread posts the response map to handler on the main thread, which checks it, rewrites the
 * cache with updateCache and calls refreshView again. So last time's data appears at once and is
 * replaced when the response arrives. Tapping the avatar or a grid item opens the detail screen
 * for that teacher's aid.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.adapter.UserCenterGuidanceTeacherAdapter;
import com.torletia.video.logic.UserTeachersInfoLogic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanmenex.library.util.SharedPreferenceUtil;
import com.lanmenex.library.util.StringUtil;
import com.lanmenex.library.widget.MultiLineGridView;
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
 * 用户指导老师信息类
 * 
 */
public class UserTeachersActivity extends BaseActivity {
	//曾经指导老师的网格
	private MultiLineGridView previouslyTeacherGridView;
	//显示当前老师名字
	private TextView guidanceTeacherNameTextView;
	//显示当前老师头像
	private ImageView guidanceTeacherAvatarImageView;
	//返回圖標
	private ImageView returnImageView;
	/**
	 * Holds the cached teacher JSON under the key user_teacher_info; it is set in onCreate before
	 * initView, because the first refreshView reads it.
	 */
	private SharedPreferenceUtil sharedPreferenceUtil;
	//当前指导老师
	private String currentTeacherID;
	//曾经指导老师ID列表
	private String[] teacherID;
	/**
	 * Replaced by a new instance on every refreshView that gets past the JSON parsing.
	 */
	private UserCenterGuidanceTeacherAdapter adapter;
	// 日志记录
	private static final String LOG_TAG = new Object() {
			public String getClassName() {
				String clazzName = getClass().getName();
				// The anonymous Object subclass is named Outer$1, so cutting at the last '$'
				// leaves the enclosing class; com.torletia.video.activity.UserTeachersActivity$1
				// becomes com.torletia.video.activity.UserTeachersActivity, and a colon is
				// appended.
				return clazzName.substring(0, clazzName.lastIndexOf('$'));
			}
		}.getClassName()+":";	
	/**
	 * Set to this in onCreate and used as the Context for every toast.
	 */
	protected Context mContext = null;
	/**
	 * 已启动的请求线程
	 */
	private Map<String, Thread> threadMap = new HashMap<String, Thread>();
	/**
	 * 网络请求
	 */
	private Handler handler;
	/**
	 * Built in initThread; getFromCache wraps it in a new Thread, so it must exist before the
	 * first refreshView.
	 */
	private Runnable getTeacherInfoRunnable;
	/**
	 * Message what value, 0x0011 = 17, that marks a teacher-info response in handleMessage.
	 */
	private final int 	GET_TEACHER_INFO = 0x0011;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_guidance_teacher);	
		
		// Registers the inherited exitBroadcastReceiver for the global.receiver.exit action.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("global.receiver.exit");
		registerReceiver(exitBroadcastReceiver, intentFilter);
		mContext = this;
		setLogTag(LOG_TAG);
		sharedPreferenceUtil = appContext.getUserCacheSharedPreference();
		// initThread must come first: initView ends with refreshView, which starts a thread on
		// getTeacherInfoRunnable whose result goes to handler.
		initThread();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the onPause call below to report the page session to the analytics library.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}	
	/**
	 * 初始化线程
	 */
	@SuppressLint("HandlerLeak")
	private void initThread() {
		// Created on the main thread with no explicit Looper, so handleMessage runs there and may
		// update views while the request itself runs on a worker thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == GET_TEACHER_INFO) {
					// 把处理好的数据放到缓存里，用于刷新和界面
					@SuppressWarnings("unchecked")
					Map<String, String> responseMap = (Map<String, String>) msg.obj;
					Log.d(LOG_TAG + "handleMessage", "responseMap" + responseMap);
					// 先检查http请求是否成功，然后检查返回的数据是否可用
					if (onHttpResponse(responseMap)) {
						// Only code 1, or a map with no code key, lets updateCache and refreshView
						// run; any failure leaves the old cached data on screen.
						if (checkGetResult(responseMap)) {
							// The boolean result is ignored; if the payload is empty or not a JSON
							// object, nothing is written and refreshView redraws the old cache.
							updateCache(responseMap);
							refreshView();
							// This must come after refreshView. refreshView calls getFromCache,
							// and getFromCache starts a new request when no entry exists. Clearing
							// first would fetch again after every success without end. On failure
							// the entry is cleared as well, so a later refresh requests again.
						}
					}
					threadMap.clear();
				}
			}
		};
		
		getTeacherInfoRunnable = new Runnable() {
			
			@Override
			public void run() {
				UserTeachersInfoLogic userTeachersInfoLogic = new UserTeachersInfoLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginKey = appContext.getLoginUser().getLoginkey();
				// Blocking network call, safe here because this runs on the worker thread; the
				// map, possibly null, is then queued for handleMessage.
				Map<String, String> responseMap = userTeachersInfoLogic.getTeacherInfo(uid, loginKey);
				Message msg = new Message();
				msg.what = GET_TEACHER_INFO;
				msg.obj = responseMap;
				handler.sendMessage(msg);
			}
		};
	}
	/**
	 * 获取缓存数据后，更新UI
	 */
	private void refreshView() {
		// Gets the object stored under teacher_list, or null when nothing is cached or the cache
		// does not parse; the call also starts a fetch if none is in flight.
		JSONObject teachreInfo = (JSONObject) getFromCache("teacher_list", true); // 上次的数据
		
		// Null on a first visit before any successful response; the views keep their layout
		// defaults until the fetch fills the cache.
		if (teachreInfo == null) {
			Log.d(LOG_TAG + "refreshView", "teacherData is null");
		} else {
			List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
			try {
				Map<String, String> infoMap = null;
				// 老师的头像
				String avatar = teachreInfo.optString("avatar");
				// 老师的名字
				String realname = teachreInfo.optString("realname");
				// 老师的ID号
				currentTeacherID = teachreInfo.optString("aid");;
				// optString gives an empty string for a missing field, so a teacher without aid
				// leaves currentTeacherID empty and a tap on the avatar shows the no-teacher
				// toast.
				guidanceTeacherNameTextView.setText(realname);
				//设置头像
				ImageLoader.getInstance().displayImage(avatar, guidanceTeacherAvatarImageView, avatarDisplayOption, animateImageListener);
				
				// getJSONArray throws when lst_child_advisor is missing or not an array; the catch
				// then keeps the previous grid and teacherID, though the name and avatar above are
				// already updated.
				JSONArray previouslyTeacherinfoArray = teachreInfo.getJSONArray("lst_child_advisor");
				// Sized to the array so that teacherID[i] and dataList.get(i) describe the same
				// teacher; the grid click handler reads the aid by item position. An empty array
				// gives an empty grid.
				teacherID = new String[previouslyTeacherinfoArray.length()];
				for(int i = 0;i < previouslyTeacherinfoArray.length();i++){
					// Throws if an element is not an object, which stops the loop before the
					// adapter is replaced.
					JSONObject teacherinfo = previouslyTeacherinfoArray.getJSONObject(i);
					infoMap = new HashMap<String, String>();
					//过去老师头像
					infoMap.put("avatar",teacherinfo.optString("avatar"));
					//过去老师id号
					infoMap.put("aid", teacherinfo.optString("aid"));
					//过去老师的名字
					infoMap.put("realname", teacherinfo.optString("realname"));
					//过去老师的username
					infoMap.put("username", teacherinfo.optString("username"));
					//指导老师指导的时间段
					infoMap.put("update_time", teacherinfo.optString("update_time"));
					teacherID[i] = teacherinfo.optString("aid");
					dataList.add(infoMap);
				}
				//填充gridview
				adapter = new UserCenterGuidanceTeacherAdapter(this, dataList);
				previouslyTeacherGridView.setAdapter(adapter);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}	
	/**
	 * http请求完之后更新缓存
	 */
	private boolean updateCache(Map<String, String> responseMap) {
		boolean isSuccess = false;
		// A null or empty map writes nothing and returns false.
		if (responseMap != null && !responseMap		.isEmpty()) {
			final String key = "teacher_list";
			// 先获取数据
			String teacherData = responseMap.get("obj_child_advisor");
			// 检查是否为空
			if (StringUtil.isEmpty(teacherData)) {
				Log.d(LOG_TAG + "updateCache", "teacherData is empty");
			} else {
				// 包装成JSONObject对象，为了方便储存
				JSONObject cacheJSONObject = new JSONObject();
				try {
					// obj_child_advisor holds the teacher as JSON text; if it does not parse,
					// false is returned before anything is written, so the previous cache stays.
					cacheJSONObject.put(key, new JSONObject(teacherData));
				} catch (JSONException e) {
					e.printStackTrace();
					return isSuccess;
				}
				try {
					// Stored as {"teacher_list":{...}}; getFromCache reads this preference key and
					// then that inner key, so both names must match.
					String cacheKey = "user_teacher_info";
					Log.d(LOG_TAG + "updateCache",String.format("%s : %s", cacheKey, cacheJSONObject.toString()));
					this.sharedPreferenceUtil.putString(cacheKey, cacheJSONObject.toString());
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
		Thread fetchThread = threadMap.get("teacher_list");
		if (fetchThread == null) {
			fetchThread = new Thread(getTeacherInfoRunnable);
			fetchThread.start();
			threadMap.put("teacher_list", fetchThread);
		}
		// 读取缓存的数据
		String cacheJsonString = sharedPreferenceUtil.getString("user_teacher_info", "");
		// 检查是否为空
		if (StringUtil.isEmpty(cacheJsonString)) {
			Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null");
		} else {
			JSONObject cacheJSONObject = null;
			try {
				cacheJSONObject = new JSONObject(cacheJsonString);// 一定要注意以缓存时保持一致。格式：key:[]，key：{}两种形式。
			} catch (JSONException e) {
				// A corrupt cache string is logged and handled like an empty cache, so null is
				// returned.
				e.printStackTrace();
			}
			// has(key) rejects a cache stored under another inner key; optJSONObject and
			// optJSONArray return null for a value of the other type, so isJSONObject must match
			// what updateCache stored.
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
	 * Built in initView just before its refreshView, which hands it to ImageLoader; it is null
	 * before that.
	 */
	private DisplayImageOptions avatarDisplayOption;
	/**
	 * Each activity gets its own listener, but the record of shown URIs is static and shared.
	 */
	private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();
	/**
	 * 初始化界面
	 */
	private void initView() {
		returnImageView = (ImageView) findViewById(R.id.title_bar_channel_ImageView);
		guidanceTeacherAvatarImageView = (ImageView) findViewById(R.id.user_center_guidance_teacher_avatar);
		guidanceTeacherNameTextView = (TextView) findViewById(R.id.user_center_guidance_teacher_name);
		previouslyTeacherGridView = (MultiLineGridView) findViewById(R.id.user_center_previously_guidanceteacher);
		
		// One placeholder serves for loading, empty URLs and failures; images are cached in memory
		// and on disk and drawn with a 1080-pixel corner radius.
		avatarDisplayOption = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_avatar_tx)      //图片加载过程中显示的图片
				.showImageForEmptyUri(R.drawable.user_avatar_tx)    //当图片的URL为空显示的图片
				.showImageOnFail(R.drawable.user_avatar_tx)         //当图片不能被加载显示的图片
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(1080))
				.build();
		previouslyTeacherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        /**
	         * 在点击GridView时触发此方法
	         * parent 就是GridView
	         * view  就是你点击的item里面的布局
	         * position 点击item的位置，你点击第几个的时候值就是几（从0开始数）
	         * id  被点击的id
	         */	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positon,
					long id) {
				// positon indexes teacherID, which refreshView fills in the same order as the
				// adapter's data list.
				Intent intent = new Intent(UserTeachersActivity.this,GuidanceTeacherInfoActivity.class);
				//把当前的老师aid传递过去
				intent.putExtra("aid", teacherID[positon]);
				startActivity(intent);					

			}
		});
		
		guidanceTeacherAvatarImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stays empty until a teacher with a non-empty aid has been shown from cache or
				// response.
				if (!StringUtil.isEmpty(currentTeacherID)) {
				Intent intent = new Intent(UserTeachersActivity.this,GuidanceTeacherInfoActivity.class);
				//把当前的老师aid传递过去
				intent.putExtra("aid", currentTeacherID);
				startActivity(intent);	
				}else {
					Toast toast = Toast.makeText(mContext, "亲，没有指导老师", Toast.LENGTH_SHORT);
					toast.show();
				}
				
			}
		});
		returnImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Must stay last: it needs the views found above and avatarDisplayOption, and it starts
		// the first fetch.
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
			// Returns true only for code 1 or a map with no code key. Codes 1001, 1002, 9003 to
			// 9007 and any unlisted code send the user to login; -1, 2001, 2002 and 9000 to 9002
			// only show a toast.
			switch (code) {
			case "-1":
				Toast toast = Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT);
				toast.show();
				break;
			case "1":
				isOk = true;
				break;
			case "1001":
				breakToLogin();
				break;
			case "1002":
				breakToLogin();
				break;
			case "2001":
				toast = Toast.makeText(mContext, "请求指导老师信息错误", Toast.LENGTH_SHORT);
				toast.show();
				break;
			case "2002":
				toast = Toast.makeText(mContext, "请求指导老师信息错误", Toast.LENGTH_SHORT);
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
    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading in this process;
     * later loads of that URI appear without animation.
     */
    private static class AnimateImageDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every listener shares it across threads and activity
         * instances; it only grows, one entry per distinct URI, and contains scans it linearly.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Null bitmaps are skipped and not recorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
