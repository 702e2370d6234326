/*
 * Shows the login user's student list in a grid, read from a shared-preferences cache and
 * refreshed from the server; tapping a cell opens GeneralPersonalInfoActivity with that student's
 * uid. initView calls refreshView, whose getFromCache starts one fetch thread (guarded by
 * threadMap) and returns whatever is already cached. The worker posts the response to the handler,
 * which validates it, stores "lst_student" in the cache through updateCache, redraws from the
 * cache and then clears threadMap so that a later refresh may fetch again. initThread must run
 * before initView, because the first refreshView already needs getStudentInfoRunnable.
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
import com.torletia.video.adapter.UserCenterMyStudentAdapter;
import com.torletia.video.logic.UserStudentsInfoLogic;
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
 * @ClassName: UserStudentsActivity
 * @Description 我的学生页面，展示学生列表，点击后跳到学生的个人信息页面
 */

public class UserStudentsActivity extends BaseActivity {
    /**
     * This version keeps the package, so the tag is
     * "com.torletia.video.activity.UserStudentsActivity:". The anonymous class suffix "$1" is cut at
     * the last '$'.
     */
    private static final String LOG_TAG = new Object() {
        public String getClassName() {
            String clazzName = this.getClass().getName();
            return clazzName.substring(0, clazzName.lastIndexOf('$'));
        }
    }.getClassName() + ":";

    private UserCenterMyStudentAdapter adapter;
    protected Context mContext = null;
    private SharedPreferenceUtil sharedPreferenceUtil;
    /**
     * The only message code the handler reacts to; the worker tags its single message with it.
     */
    private final int GET_STUDENT_INFO = 0x111;
    private Handler handler;
    private Runnable getStudentInfoRunnable;
    /**
     * Holds at most one entry, under "user_student_list", while a fetch is outstanding;
     * getFromCache starts no thread while that entry exists.
     */
    private Map<String, Thread> threadMap = new HashMap<String, Thread>();
    ImageView returnImageView;
    MultiLineGridView studentGridView;
    /**
     * Parallel to grid positions and rebuilt on every refreshView, so uids[position] is the uid of
     * the tapped cell.
     */
    private String[] uids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_student);
        // exitBroadcastReceiver is registered for the "global.receiver.exit" action.
        IntentFilter exitFilter = new IntentFilter();
        exitFilter.addAction("global.receiver.exit");
        registerReceiver(exitBroadcastReceiver, exitFilter);

        mContext = this;
        setLogTag(LOG_TAG);

        // The user cache preferences hold the student data under "user_student_info".
        sharedPreferenceUtil = appContext.getUserCacheSharedPreference();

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

    /**
     * @Title: initThread
     * @Description: 从服务器获取数据（在本页面中用到）
     * @return void 返回类型
     */
    @SuppressLint("HandlerLeak")
    private void initThread() {

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == GET_STUDENT_INFO) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> responseMap = (Map<String, String>) msg.obj;
                    Log.d(LOG_TAG + "handleMessage", "responseMap" + responseMap);
                    // Caching and redrawing happen only when both checks pass; checkGetResult may
                    // send the user to login instead.
                    if (onHttpResponse(responseMap) && checkGetResult(responseMap)) {
                        updateCache(responseMap);
                        // refreshView runs while threadMap still holds the entry, so its
                        // getFromCache call starts no new request; clearing first would fetch
                        // again on every response, without end.
                        refreshView();
                    }
                    // Cleared even when the checks fail, so the next refreshView can retry the
                    // fetch.
                    threadMap.clear();
                }

            }
        };
        getStudentInfoRunnable = new Runnable() {
            @Override
            public void run() {
                UserStudentsInfoLogic userStudentsInfoLogic = new UserStudentsInfoLogic();
                // The login user's uid and loginkey are read on the worker thread at the moment
                // the request is made.
                String uid = appContext.getLoginUser().getUid();
                String loginkey = appContext.getLoginUser().getLoginkey();
                Map<String, String> responseMap = userStudentsInfoLogic.getStudentInfo(uid, loginkey);

                Message msg = new Message();
                msg.what = GET_STUDENT_INFO;
                msg.obj = responseMap;
                handler.sendMessage(msg);

            }
        };

    }

    /**
     * @Title: refreshView
     * @Description: 用缓存中的学生列表刷新界面
     * @return void 返回类型
     */
    private void refreshView() {
        // Null when nothing is cached yet or the key is missing; on a first visit the grid stays
        // empty until the handler redraws after the response.
        JSONArray userStudentData = (JSONArray) getFromCache("user_student_list", false);

        if (userStudentData == null) {
            Log.d(LOG_TAG + "refreshView", "userStudentData is null");
        } else {

            List<Map<String, String>> list = new ArrayList<Map<String, String>>();

            try {
                // Sized to the array, e.g. 3 entries give uids[0..2], matching grid positions
                // 0..2.
                uids = new String[userStudentData.length()];
                for (int i = 0; i < userStudentData.length(); i++) {
                    JSONObject json = userStudentData.getJSONObject(i);

                    Map<String, String> map = new HashMap<String, String>();
                    // optString gives "" for a missing field, so each map always has all four
                    // keys.
                    map.put("avatar", json.optString("avatar"));
                    map.put("uid", json.optString("uid"));
                    map.put("realname", json.optString("realname"));
                    map.put("username", json.optString("username"));
                    uids[i] = json.optString("uid");
                    list.add(map);
                }

                // Each refresh builds a new adapter from the whole list and replaces the previous
                // one.
                adapter = new UserCenterMyStudentAdapter(this, list);
                studentGridView.setAdapter(adapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @Title: updateCache
     * @Description: 放入缓存中（在本页面中用到）
     * @return boolean 返回类型
     */
    private boolean updateCache(Map<String, String> responseMap) {
        boolean success = false;
        if (responseMap != null && !responseMap.isEmpty()) {
            // "lst_student" holds a JSON array as text; it is wrapped as {"user_student_list":
            // [...]} and stored under "user_student_info", the key and shape that getFromCache
            // reads.
            String userStudentData = responseMap.get("lst_student");
            if (StringUtil.isEmpty(userStudentData)) {
                Log.d(LOG_TAG + "updateCache", "userStudentData is empty");
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("user_student_list", new JSONArray(userStudentData));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    String key = "user_student_info";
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

    /**
     * 若尚未启动获取线程，则启动线程从网络获取数据；再从缓存读取cacheKey对应的数据，
     * 依据returnObject确定返回JSONObject或JSONArray
     */
    private Object getFromCache(String cacheKey, boolean returnObject) {
        Object object = null;

        // The guard key is fixed and does not depend on cacheKey, so at most one fetch runs at a
        // time through this method.
        Thread thread = threadMap.get("user_student_list");
        if (thread == null) {
            thread = new Thread(getStudentInfoRunnable);
            thread.start();
            threadMap.put("user_student_list", thread);
        }

        // The cache is read at once, without waiting for the thread just started, so the caller
        // always gets the earlier cached data.
        String cacheJsonString = sharedPreferenceUtil.getString("user_student_info", "");

        if (StringUtil.isEmpty(cacheJsonString)) {
            Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null");
        } else {
            JSONObject cacheDataJSONObject = null;
            try {
                cacheDataJSONObject = new JSONObject(cacheJsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // When returnObject is true the value is read as a JSONObject, otherwise as a
            // JSONArray; if the stored value has the other type, the opt call yields null.
            if (cacheDataJSONObject != null && cacheDataJSONObject.length() != 0 && cacheDataJSONObject.has(cacheKey)) {
                if (returnObject) {
                    object = cacheDataJSONObject.optJSONObject(cacheKey);
                } else {
                    object = cacheDataJSONObject.optJSONArray(cacheKey);
                }
            }

        }
        return object;
    }

    /**
     * @Title: initView
     * @Description: 界面实例化
     * @return void 返回类型
     */
    private void initView() {
        returnImageView = (ImageView) findViewById(R.id.title_bar_channel_ImageView);
        studentGridView = (MultiLineGridView) findViewById(R.id.user_center_my_student_grid);

        returnImageView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                UserStudentsActivity.this.finish();
            }
        });

        studentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, GeneralPersonalInfoActivity.class);
                intent.putExtra("uid", uids[position]);
                startActivity(intent);
            }
        });

        // The first refresh shows cached data right away and also triggers the network fetch.
        refreshView();

    }

    /**
     * 检测网络请求返回的数据是否有效
     *
     * @param map 由JSONObject转化为Map<String, String>后的Map对象，不是多维的JSONObject
     * @return 数据有效返回true，否则返回false
     */
    protected boolean checkGetResult(Map<String, String> map) {
        // Code "1" gives true. Codes "0", "-1", "9000" and "9001" show a toast and give false,
        // while "9002" to "9007" and any unlisted code call breakToLogin. A non-null map with no
        // "code" key counts as success, e.g. {"lst_student": "[...]"} returns true.
        boolean success = false;

        if (map == null) {
            Toast.makeText(mContext, "\u54cd\u5e94\u6570\u636e\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
        } else if (map.containsKey("code")) {
            String code = map.get("code");
            switch (code) {
                case "0":
                    Toast.makeText(mContext, "\u83b7\u53d6\u6570\u636e\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    break;
                case "1":
                    success = true;

                    break;
                case "-1":
                    Toast.makeText(mContext, "\u83b7\u53d6\u6570\u636e\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    break;
                case "9000":
                    Toast.makeText(mContext, "\u8bf7\u6c42\u683c\u5f0f\u9519\u8bef", Toast.LENGTH_SHORT).show();
                    break;
                case "9001":
                    Toast.makeText(mContext, "\u8bf7\u6c42\u683c\u5f0f\u9519\u8bef", Toast.LENGTH_SHORT).show();
                    break;
                case "9002":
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
                    breakToLogin();
                    break;
            }

        } else {
            success = true;
        }

        return success;
    }
}
