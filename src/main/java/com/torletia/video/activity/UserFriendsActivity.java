/*
 * Shows the logged-in user's friends in a grid, first from a cached copy and then from a fresh
 * server reply. initThread must run before initView, because initView calls refreshView, which
 * calls getFromCache, and getFromCache starts a thread on getUserFriendInfoRunnable. That thread
 * posts the reply to a Handler on the main thread. There it passes onHttpResponse and
 * checkGetResult, is stored by updateCache in the user cache preferences, and is drawn again by
 * refreshView. threadMap, touched only on the main thread, marks that a fetch is in flight. uids
 * keeps each grid position's uid so that a tap opens that user's profile.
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
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.adapter.UserConcernAdapter;
import com.torletia.video.logic.UserFriendsInfoLogic;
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
 * 好友
 *
 */
public class UserFriendsActivity extends BaseActivity {

    /**
     * getName() of this anonymous class is the outer class name plus "$1", so cutting at the last
     * '$' gives the fully qualified name "com.torletia.video.activity.UserFriendsActivity".
     */
    private static final String LOG_TAG = new Object() {
        public String getClassName() {
            String clazzName = this.getClass().getName();
            return clazzName.substring(0, clazzName.lastIndexOf('$'));
        }
    }.getClassName() + ":";

    //上下文
    protected Context mContext = null;

    //线程处理器
    private Handler handler;

    //UI
    private ImageView returnImageView;

    //线程
    private Runnable getUserFriendInfoRunnable;

    private MultiLineGridView friendGridView;

    //SharedPreferenceUtils
    private SharedPreferenceUtil sharedPreferenceUtil;

    //线程Map
    private Map<String, Thread> threadMap = new HashMap<String, Thread>();
    //消息标识
    private final int GET_FRIEND_INFO = 0x10;

    private UserConcernAdapter adapter;

    /**
     * Parallel to the adapter's list: uids[i] is the uid of grid position i, rebuilt on every
     * refreshView.
     */
    private String[] uids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_friend);
        // exitBroadcastReceiver is inherited from BaseActivity and is registered here for the
        // "global.receiver.exit" action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("global.receiver.exit");
        registerReceiver(exitBroadcastReceiver, filter);

        mContext = this;
        setLogTag(LOG_TAG);

        // Holds the cached JSON under the key "user_friends_info"; getFromCache reads it and
        // updateCache writes it.
        sharedPreferenceUtil = appContext.getUserCacheSharedPreference();
        initThread();
        initView();
    }

    /**
     * 页面可见
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 页面不可见
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化handler
     */
    @SuppressLint("HandlerLeak")
    private void initThread() {
        // Built in onCreate on the main thread, so handleMessage runs there and may update views
        // and show toasts.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case GET_FRIEND_INFO:
                        @SuppressWarnings("unchecked")
                        Map<String, String> responseMap = (Map<String, String>) msg.obj;
                        Log.d(LOG_TAG + "handleMessage", "responseMap" + responseMap);
                        // The cache is rewritten and the grid redrawn only when both the
                        // base-class response check and checkGetResult pass.
                        if (onHttpResponse(responseMap)) {
                            if (checkGetResult(responseMap)) {
                                updateCache(responseMap);
                                refreshView();
                            }
                        }
                        // Cleared after refreshView on purpose: the getFromCache call inside
                        // refreshView still sees the "friends_list" entry, so redrawing does not
                        // start another fetch.
                        threadMap.clear();
                        break;
                    default:
                        break;
                }
            }
        };

        getUserFriendInfoRunnable = new Runnable() {
            @Override
            public void run() {
                UserFriendsInfoLogic userFriendsInfoLogic = new UserFriendsInfoLogic();
                String uid = appContext.getLoginUser().getUid();
                String loginkey = appContext.getLoginUser().getLoginkey();
                // The logged-in uid is passed twice, as the caller and as the user whose friends
                // are listed, with the login key between them.
                Map<String, String> responseData = userFriendsInfoLogic.getUserConcernInfo(uid, loginkey, uid);
                Message msg = new Message();
                msg.what = GET_FRIEND_INFO;
                msg.obj = responseData;
                handler.sendMessage(msg);
            }
        };
    }

    private void refreshView() {
        // Reads the cache and may also start a background fetch; on the first visit with an empty
        // cache this returns null and the grid stays empty until the reply arrives.
        JSONArray userData = (JSONArray) getFromCache("friends_list", false);
        if (userData == null) {
            Log.d(LOG_TAG + "refreshView", "userData is null");
        } else {
            JSONObject json;
            Map<String, String> map;
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            try {
                uids = new String[userData.length()];
                for (int i = 0; i < userData.length(); i++) {
                    json = userData.getJSONObject(i);
                    map = new HashMap<String, String>();
                    // optString gives "" for a missing field, so every map holds all five keys.
                    map.put("avatar", json.optString("avatar"));
                    map.put("uid", json.optString("uid"));
                    map.put("realname", json.optString("realname"));
                    map.put("username", json.optString("username"));
                    map.put("type", json.optString("type"));
                    uids[i] = json.optString("uid");
                    list.add(map);
                }
            } catch (JSONException e) {
                // If an element is not an object the loop stops there; the adapter gets the
                // entries read so far and the rest of uids stays null.
                e.printStackTrace();
            }
            adapter = new UserConcernAdapter(this, list);
            friendGridView.setAdapter(adapter);
        }
    }

    private boolean updateCache(Map<String, String> map) {
        boolean success = false;
        if (map != null && !map.isEmpty()) {
            // The server sends the friend list as a JSON array string under this key; it is
            // wrapped as {"friends_list": [...]} before storing.
            String userData = map.get("lst_user_concern_and_each_other_concern");
            if (StringUtil.isEmpty(userData)) {
                Log.d(LOG_TAG + "updateCache", "userData is empty");
            } else {
                JSONObject jsonObject = new JSONObject();
                String key;
                try {
                    // If the string is not a valid array, jsonObject stays "{}", which is still
                    // stored and returns true; getFromCache then finds length 0 and returns null.
                    jsonObject.put("friends_list", new JSONArray(userData));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    key = "user_friends_info";
                    Log.d(LOG_TAG + "updateCache", String.format("%s : %s", key, jsonObject.toString()));
                    sharedPreferenceUtil.putString(key, jsonObject.toString());
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    private Object getFromCache(String key, boolean isObject) {
        Object object = null;
        // At most one fetch is started while a "friends_list" entry exists. The entry is removed
        // after every response, successful or not, so a later call fetches again.
        Thread thread = threadMap.get("friends_list");
        if (thread == null) {
            thread = new Thread(getUserFriendInfoRunnable);
            thread.start();
            threadMap.put("friends_list", thread);
        }
        // An empty or missing entry yields "" and a null return, though the fetch above has
        // already been started.
        String cacheJsonString = sharedPreferenceUtil.getString("user_friends_info", "");
        if (StringUtil.isEmpty(cacheJsonString)) {
            Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null");
        } else {
            JSONObject cacheDataJSONObject = null;
            try {
                cacheDataJSONObject = new JSONObject(cacheJsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (cacheDataJSONObject != null) {
                if (cacheDataJSONObject.length() == 0) {
                } else {
                    if (cacheDataJSONObject.has(key)) {
                        // isObject picks optJSONObject or optJSONArray; either returns null when
                        // the stored value has the other type.
                        if (isObject) {
                            object = cacheDataJSONObject
                                    .optJSONObject(key);
                        } else {
                            object = cacheDataJSONObject
                                    .optJSONArray(key);
                        }
                    }
                }
            }
        }
        return object;
    }

    /**
     * 初始化页面
     */
    private void initView() {
        returnImageView = (ImageView) findViewById(R.id.title_bar_channel_ImageView);
        friendGridView = (MultiLineGridView) findViewById(R.id.user_center_my_friend_grid);

        returnImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        friendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(mContext, GeneralPersonalInfoActivity.class);
                // position indexes the list given to the adapter, and uids was filled in the same
                // order.
                intent.putExtra("uid", uids[position]);
                startActivity(intent);
            }
        });

        // Draws whatever is cached and, when no fetch is running, starts one.
        refreshView();
    }

    /**
     * 检查初始化信息
     */
    protected boolean checkGetResult(Map<String, String> map) {
        boolean success = false;
        // A null map shows a toast and returns false; a map with no "code" at all is treated as
        // success.
        if (map == null) {
            Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
        } else if (map.containsKey("code")) {
            String code = map.get("code");
            switch (code) {
                // Only "1" or a missing code returns true; -1 and 9000 to 9002 show a toast, and
                // 9003 to 9007 and every other code call breakToLogin.
                case "1":
                    success = true;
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
            success = true;
        }
        return success;
    }
}
