/*
 * Shows a private conversation between the logged-in user and the user whose id arrives in the
 * intent as fuid, and lets the user send new messages to them. The message list is first drawn
 * from a JSON copy kept in the user cache preferences, while a background thread fetches the
 * latest list. The main-thread handler receives each network reply, checks its code, rewrites the
 * cache and rebuilds the list. On creation a separate thread reports the conversation's received
 * state. A send posts the text on its own thread and appends it to the visible list without
 * waiting for the reply.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.adapter.UserPrivateChatAdapter;
import com.torletia.video.app.AppContext;
import com.torletia.video.logic.UserDirectMessageLogic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanmenex.library.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPrivateChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The anonymous class has a name such as "Outer$1", so cutting at the last '$' leaves the
     * enclosing class name, to which ":" is appended.
     */
    private static final String LOG_TAG = new Object() {

        public String getClassName() {
            String clazzName = this.getClass().getName();
            return clazzName.substring(0, clazzName.lastIndexOf('$'));
        }
    }.getClassName() + ":";

    private AppContext appContext;
    protected Context mContext;

    private ImageView returnImageView;
    private ImageView avatarImageView;
    private TextView titleNameTextView;
    private ListView listView;
    private EditText contentEditText;
    private ImageView sendImageView;

    private List<Map<String, String>> list;
    private UserPrivateChatAdapter adapter;

    private Handler handler;
    private Map<String, Thread> threadMap = new HashMap<String, Thread>();
    private Runnable getDirectMessageContentInfoRunnable;
    private Runnable updateReceivedStateRunnable;

    // 头像显示配置
    private DisplayImageOptions optionsAvatar;// 显示头像 配置 类

    private ImageLoadingListener avatarImageListener = new AnimateImageDisplayListener();// 监听
    /**
     * Fades an avatar in over 500 ms only the first time a given URI is displayed; later loads of
     * the same URI appear without animation.
     */
    private static class AnimateImageDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the set of already-faded URIs is shared by every instance and lasts for the
         * whole process; synchronized because the loader may call back from more than one thread.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());// 首次加载

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView)view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Message codes that tell the handler which background request a reply belongs to; only the
     * content fetch reply leads to a cache update and redraw.
     */
    private final int GET_DIRECT_MESSAGE_CONTENT_INFO = 0x102;
    private final int UPLOAD_RECEIVED_STATE = 0x103;
    private final int SEND_DIRECT_MESSAGE_CONTENT_INFO = 0x104;

    private String fuid;
    private String roleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_private_chat);

        // 注册退出广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("global.receiver.exit");
        registerReceiver(exitBroadcastReceiver, filter);
        appContext = (AppContext) getApplication();
        mContext = this;
        setLogTag(LOG_TAG);

        // Must run before initView, because initView ends in refreshView, which starts a thread on
        // the fetch runnable and relies on the handler to receive its reply.
        initThread();
        initView();

        // Started after initView so that fuid has already been read from the intent.
        new Thread(updateReceivedStateRunnable).start();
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

    /**
     * 初始化 线程
     */
    @SuppressLint("HandlerLeak")
    private void initThread() {

        // Created on the main thread in onCreate, so handleMessage runs there and may touch views,
        // the list and threadMap without locking.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Map<String, String> responseMap = (Map<String, String>) msg.obj;
                Log.d(LOG_TAG + "handleMessage", "responseMap" + responseMap);
                if (onHttpResponse(responseMap)) {
                    // A fetch reply is cached and drawn only when both onHttpResponse and
                    // checkGetResult accept it; replies for the received state and for sends are
                    // handed to onHttpResponse and nothing more.
                    if (msg.what == GET_DIRECT_MESSAGE_CONTENT_INFO) {
                        if (checkGetResult(responseMap)) {
                            updateCache(responseMap);
                            refreshView();
                        }
                    }
                }
                // Cleared after refreshView has run, so the getFromCache call inside that refresh
                // still finds the running thread and does not start another fetch; clearing
                // happens on failure too, so the next refresh can retry.
                if (msg.what == GET_DIRECT_MESSAGE_CONTENT_INFO) {
                    threadMap.clear();
                }
            }
        };
        // 获取 私信内容 线程
        getDirectMessageContentInfoRunnable = new Runnable() {

            @Override
            public void run() {
                // Runs on a worker thread; the result map, which may be null, is handed to the
                // handler rather than used here.
                UserDirectMessageLogic getDirectMessageContentInfologic = new UserDirectMessageLogic();
                String uid = appContext.getLoginUser().getUid();
                String loginkey = appContext.getLoginUser().getLoginkey();
                Map<String, String> result = getDirectMessageContentInfologic.getDirectMessageContentInfo(uid,
                        loginkey,fuid);

                Message msg = new Message();
                msg.what = GET_DIRECT_MESSAGE_CONTENT_INFO;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 上传 状态信息
        updateReceivedStateRunnable = new Runnable() {

            @Override
            public void run() {
                UserDirectMessageLogic directMessageLogic = new UserDirectMessageLogic();
                String uid = appContext.getLoginUser().getUid();
                String loginkey = appContext.getLoginUser().getLoginkey();
                Map<String, String> result = directMessageLogic.updateReceivedState(uid,
                        loginkey,fuid);

                Message msg = new Message();
                msg.what = UPLOAD_RECEIVED_STATE;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
    }

    /** 发送 新消息: each send gets its own runnable, so a later send cannot change its text. */
    private Runnable sendDirectMessageRunnable(final String content) {
        // Runs off the main thread; the reply comes back to the handler under
        // SEND_DIRECT_MESSAGE_CONTENT_INFO.
        return new Runnable() {

            @Override
            public void run() {
                UserDirectMessageLogic sendDirectMessageContentInfologic = new UserDirectMessageLogic();
                String uid = appContext.getLoginUser().getUid();
                String loginkey = appContext.getLoginUser().getLoginkey();
                Map<String, String> result = sendDirectMessageContentInfologic.sendDirectMessage(uid,
                        loginkey,fuid,content);


                Message msg = new Message();
                msg.what = SEND_DIRECT_MESSAGE_CONTENT_INFO;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
    }

    @SuppressLint("SimpleDateFormat")
    private void refreshView() {
        // Returns whatever is cached right away and, as a side effect, may start a background
        // fetch whose reply calls this method again.
        JSONArray objArray = (JSONArray)getFromCache("direct_message_content_list",
        		false);
        if(objArray == null){
        	  Log.d(LOG_TAG + "refreshView", "directMessageData is null");
        	  return;
        }
        // A fresh list replaces the old one on every refresh, so messages added locally by
        // updateChatInfo are replaced by the server's list once a fetch succeeds.
        list = new ArrayList<Map<String, String>>();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			for(int i = 0; i < objArray.length(); ++i) {
				JSONObject obj = objArray.getJSONObject(i);

				Map<String, String> map = new HashMap<String, String>();
				map.put("sender_username", obj.optString("sender_username"));
				// update_time is read as epoch milliseconds and shown in local time as, for
				// example, "2000-01-31 09:05".
				map.put("update_time", sDateFormat.format(Long.parseLong(obj.optString("update_time"))));
				map.put("send_time", obj.optString("send_time"));
				map.put("receive_status", obj.optString("receive_status"));
				map.put("content", obj.optString("content"));
				map.put("sender_id", obj.optString("sender_id"));
				map.put("dm_id", obj.optString("dm_id"));
				map.put("send_status", obj.optString("send_status"));
				map.put("receiver_id", obj.optString("receiver_id"));
				map.put("receive_time", obj.optString("receive_time"));

				list.add(map);
			}

			// A new adapter is made over the new list rather than notifying the old one, because
			// the list object itself has been replaced.
			adapter = new UserPrivateChatAdapter(this,list);
			listView.setAdapter(adapter);
			// Scrolls to the newest entry, the last one in the list.
			listView.setSelection(list.size()-1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    /**
     * 获取最新 内容 更新缓存
     */
	private boolean updateCache(Map<String, String> map) {
		// Stays false on a null or empty reply, or a missing message list, so nothing cached is
		// overwritten in those cases.
		boolean result = false;

		if (map == null || map.isEmpty()) {
			return result;
		}

		String directMessageData = map.get("lst_direct_message");
		if (StringUtil.isEmpty(directMessageData)) {
			Log.d(LOG_TAG + "updateCache", "directMessageData is empty");
			return result;
		}

		JSONObject dataJsonObject = new JSONObject();
		try {
			// The raw array text from the reply is wrapped under the same key that refreshView
			// later asks getFromCache for.
			dataJsonObject.put("direct_message_content_list", new JSONArray(directMessageData));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// 缓存
			String key = fuid + "_direct_message_content_info";
			Log.d(LOG_TAG + "updateCache", String.format("%s : %s", key, dataJsonObject.toString()));
			appContext.getUserCacheSharedPreference().putString(key, dataJsonObject.toString());
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	private Object getFromCache(String key, boolean isObject) {
        Object result = null;

        // Only one fetch runs at a time because the thread is stored under this fixed name,
        // whatever key is passed. The handler clears the map after each fetch reply, so the next
        // refresh starts a new fetch. Cached data is returned at once while the fetch runs.
        Thread thread = threadMap.get("direct_message_content_list");
        if (thread == null) {
        	thread = new Thread(getDirectMessageContentInfoRunnable);
        	thread.start();
        	threadMap.put("direct_message_content_list", thread);
        }

        // "{}" is the default when nothing is stored yet; it parses to an empty object, fails the
        // length check below and so yields null.
        String cacheJsonString = appContext.getUserCacheSharedPreference().
				getString(fuid + "_direct_message_content_info", "{}");
        if (StringUtil.isEmpty(cacheJsonString)) {
            Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null");
        } else {
        	JSONObject cacheDataJSONObject = null;
            try {
        		// 缓存转 json
        		cacheDataJSONObject = new JSONObject(cacheJsonString);
        	}
        	catch (JSONException e) {
        		e.printStackTrace();
        	}

        	// The length and has checks let a missing or empty cache return null instead of
        	// throwing.
        	if (cacheDataJSONObject != null && cacheDataJSONObject.length() != 0 && cacheDataJSONObject.has(key)) {
        		// isObject selects which optional getter is used; either returns null if the
        		// stored value has the other type.
        		result = isObject ? cacheDataJSONObject.optJSONObject(key) : cacheDataJSONObject.optJSONArray(key);
        	}
        }

        return result;
    }

	/**
	 * 获取 数据  检查返回数据
	 */
	protected boolean checkGetResult(Map<String, String> map) {
		boolean result = false;

		if (map == null) {
			Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
			return result;
		}

		// code 为„1‟或者不存在即返回数据成功
		if (map.containsKey("code")) {
			String code = map.get("code");
			switch(code){
				case "1":
					result = true;
					break;
				case "-1":
					Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
					break;
				case "1001":
					Toast.makeText(mContext, "请求fuid错误", Toast.LENGTH_SHORT).show();
					break;
				case "1002":
					Toast.makeText(mContext, "请求fuid错误", Toast.LENGTH_SHORT).show();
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
				// Any code not listed above, such as an unknown server code, is handled the same
				// way as 9003 to 9007.
				default:  breakToLogin();
					break;
			}
		} else {
			result = true;
		}

		return result;
	}
	
    private void initView() {

        Intent intent = getIntent();
        // Reads the partner's display name, id and role from the extras; fuid must be set here
        // before any fetch or send thread reads it.
        String userName = intent.getExtras().getString("userName");
        fuid = intent.getExtras().getString("fuid");
        roleType = intent.getExtras().getString("role_type");
        // 1.头部控件 初始化
        returnImageView = (ImageView) findViewById(R.id.title_bar_channel_ImageView);
        titleNameTextView = (TextView) findViewById(R.id.title_bar_title_TextView);
        avatarImageView = (ImageView) findViewById(R.id.title_bar_setting_ImageView);


        // 中间控件 初始化
        listView = (ListView) findViewById(R.id.user_private_chat_listview);
        contentEditText = (EditText) findViewById(R.id.user_private_chat_content);
        sendImageView = (ImageView) findViewById(R.id.user_private_chat_send);

        // 2.设置监听
        returnImageView.setOnClickListener(this);
        avatarImageView.setOnClickListener(this);

        // 3. 中间内容 监听
        returnImageView.setOnClickListener(this);
        sendImageView.setOnClickListener(this);

        // 设置 标题
        titleNameTextView.setText(userName);

        long currentTimeMillis  = System.currentTimeMillis();

        // Avatars share one placeholder for loading, empty URI and failure, are cached in memory
        // and on disk, and are drawn with a corner radius of 1080 pixels.
        optionsAvatar = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_avatar_tx) // resource or drawable
                .showImageForEmptyUri(R.drawable.user_avatar_tx) // resource or  drawable
                .showImageOnFail(R.drawable.user_avatar_tx) // resource or  drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(1080))
                .build();
        avatarImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Loads the partner's avatar from the "send_avatar" extra through the shared fade-in
        // listener.
        ImageLoader.getInstance().displayImage(intent.getExtras().getString("send_avatar"), avatarImageView, optionsAvatar,avatarImageListener);

        // Shows any cached messages and starts the first fetch of the latest list.
        refreshView();

    }

    // 增加 一条 消息项
	@SuppressLint("SimpleDateFormat")
	private void updateChatInfo(String content){
		  // The time shown is the local time of sending, formatted the same way refreshView
		  // formats server times.
		  SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		  String date = sDateFormat.format(new Date());

		  // 尚无缓存消息时先建立列表
		  if (list == null) {
			  list = new ArrayList<Map<String, String>>();
		  }
		  if (adapter == null) {
			  adapter = new UserPrivateChatAdapter(this, list);
			  listView.setAdapter(adapter);
		  }

		  Map<String, String> map = new HashMap<String, String>();
		  // A locally added message carries only receiver, time and content; other fields appear
		  // once the server list replaces this entry.
		  map.put("receiver_id", fuid);
		  map.put("update_time", date);
		  map.put("content", content);
		  list.add(map);
		  
		  adapter.notifyDataSetChanged();
		  listView.setSelection(list.size()-1);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 1.头部 监听
            case R.id.title_bar_channel_ImageView:
                this.finish();
                break;

            case R.id.title_bar_setting_ImageView:
                // Role "1" opens the general personal info page, keyed by "uid"; any other role
                // opens the teacher info page, keyed by "aid", both with fuid.
                if(roleType.equals("1")){
                    Intent personalInfoIntent = new Intent(this, GeneralPersonalInfoActivity.class);
                    personalInfoIntent.putExtra("uid", fuid);
                    startActivity(personalInfoIntent);
                }else {
                    Intent intent = new Intent(mContext, GuidanceTeacherInfoActivity.class);
                    intent.putExtra("aid", fuid);
                    startActivity(intent);
                }

                break;

            case R.id.user_private_chat_send:
            	// An empty input box sends nothing.
            	if (contentEditText.getText().toString() == null || contentEditText.length() == 0) {
           		 	break;
            	}
        		// The text is read before the box is cleared below; the thread gets its own copy,
        		// then the same text is appended locally and the box is cleared.
        		new Thread(sendDirectMessageRunnable(contentEditText.getText().toString())).start();
        		updateChatInfo(contentEditText.getText().toString());
        		contentEditText.setText("");               
                break;
            default:
                break;

        }
    }
}
