/*
 * Shows a video search screen. On open it shows a grid of hot keywords from a preference cache
 * while a background thread fetches a fresh list. Typing or tapping a keyword runs a search whose
 * results replace that grid. Worker threads built in initThread call SearchVideoInLogic and post
 * the response map to a main-thread Handler, keyed by message code; the handler checks it with
 * checkGetResult, then either caches and redraws the keywords or fills the result grid. initThread
 * must run before initView, because initView's first refreshView starts the fetch.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.adapter.HotSearchInfoAdapter;
import com.torletia.video.adapter.SearchWorksGridViewAdapter;
import com.torletia.video.logic.SearchVideoInLogic;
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

@SuppressWarnings("deprecation")
public class SearchVideoActivity extends BaseActivity {

    /**
     * The anonymous class is named like SearchVideoActivity$1, so cutting between the last '.' and
     * the last '$' yields "SearchVideoActivity", and the tag becomes "SearchVideoActivity:".
     */
    private static final String LOG_TAG = new Object() {
        public String getClassName() {
            String clazzName = getClass().getName();
            return clazzName.substring(clazzName.lastIndexOf('.') + 1, clazzName.lastIndexOf('$'));
        }
    }.getClassName() + ":";

    protected Context mContext = null;
    private SharedPreferenceUtil sharedPreferenceUtil;
    private Handler handler;
    /**
     * Holds the pending hot-search fetch under "hot_search_list", so getFromCache starts no second
     * fetch until the handler clears the map.
     */
    private Map<String, Thread> threadMap = new HashMap<>();
    /**
     * Message.what codes that tell the handler which request a response map belongs to.
     */
    private final int GET_HOT_SEARCH_INFO = 112;
    private final int GET_SEARCH_VIDEO_INFO = 113;
    private Runnable getHotSearchInfoRunnable;
    private Runnable getSearchVideoInfoRunnable;
    private List<Map<String, String>> hotSearchList;
    private HotSearchInfoAdapter adapter;
    private SearchWorksGridViewAdapter workAdapter;
    private ProgressDialog pd;

    private EditText searchContentEditText;
    private TextView stateTextView;
    private GridView hotFielGridView;
    private LinearLayout hotSearchLinearLayout;
    private MultiLineGridView videoInfoGridView;

    /**
     * Written on the UI thread by the TextWatcher and the hot-keyword click, and read by the
     * search runnable when its thread runs.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_video);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("global.receiver.exit");
        // exitBroadcastReceiver comes from BaseActivity and is registered for the app-wide exit
        // action.
        registerReceiver(exitBroadcastReceiver, intentFilter);
        mContext = this;
        setLogTag(LOG_TAG);
        sharedPreferenceUtil = appContext.getAppCacheSharedPreference();
        // Must precede initView: refreshView there starts a thread with getHotSearchInfoRunnable
        // and posts to handler, and both are created here.
        initThread();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the Umeng analytics session covers only the time
        // this screen is in front.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @SuppressLint("HandlerLeak")
    private void initThread() {
        // A Handler built without a Looper binds to the calling thread, the main thread in
        // onCreate, so handleMessage may touch views while the runnables post from worker threads.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                @SuppressWarnings("unchecked")
                Map<String, String> responseMap = (Map<String, String>) msg.obj;
                Log.d(LOG_TAG + "handleMessage", "responseMap" + responseMap);
                // On failure only a hot-search reply clears threadMap, so the next refreshView can
                // start a new fetch.
                if (!onHttpResponse(responseMap)) {
                    Log.d(LOG_TAG + "handleMessage", "Error happend!");
                    if (msg.what == GET_HOT_SEARCH_INFO) {
                        threadMap.clear();
                    }
                    return;
                }
                if (msg.what == GET_HOT_SEARCH_INFO) {
                    if (checkGetResult(responseMap)) {
                        updateCache(responseMap);
                        refreshView();
                    }
                    // The clear comes after refreshView on purpose: refreshView calls
                    // getFromCache, which would start another fetch if the entry were already
                    // gone, and each reply would then trigger the next.
                    threadMap.clear();
                }
                else if (msg.what == GET_SEARCH_VIDEO_INFO) {
                    if (checkGetResult(responseMap)) {
                        List<Map<String, Object>> lst_search_work = getSearchVideoInfo(responseMap);
                        // null means the response had no "lst_search_work" text, and an empty list
                        // means it held "[]"; both lead to the toast below.
                        if (lst_search_work != null && lst_search_work.size() != 0) {
                            hotSearchLinearLayout.setVisibility(View.GONE);
                            videoInfoGridView.setVisibility(View.VISIBLE);
                            workAdapter = new SearchWorksGridViewAdapter(mContext, lst_search_work);
                            videoInfoGridView.setAdapter(workAdapter);
                            // The title label doubles as state: "取消" makes the next tap close the
                            // screen until the text is edited again.
                            stateTextView.setText("取消");
                            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            //隐藏软键盘
                            mInputMethodManager.hideSoftInputFromWindow(
                                    searchContentEditText.getWindowToken(), 0);
                        }
                        else {
                            Toast.makeText(mContext, "亲，查找不到相关信息视频", Toast.LENGTH_SHORT).show();
                        }
                        // pd is never null here, because the click that starts the thread assigns
                        // it on the main thread before the looper can deliver this message.
                        pd.dismiss();
                    }
                    else {
                        pd.dismiss();
                    }
                }
            }
        };

        getHotSearchInfoRunnable = new Runnable() {
            @Override
            public void run() {
                SearchVideoInLogic searchVideoInLogic = new SearchVideoInLogic();
                // Runs on a worker thread and reads the login user on each run, so a fetch always
                // uses the current uid and loginkey.
                String uid = appContext.getLoginUser().getUid();
                String loginkey = appContext.getLoginUser().getLoginkey();
                Map<String, String> responseMap = searchVideoInLogic.getHotSearchField(uid, loginkey);
                Message msg = new Message();
                msg.what = GET_HOT_SEARCH_INFO;
                msg.obj = responseMap;
                handler.sendMessage(msg);
            }
        };

        getSearchVideoInfoRunnable = new Runnable() {
            @Override
            public void run() {
                SearchVideoInLogic searchVideoInLogic = new SearchVideoInLogic();
                String uid = appContext.getLoginUser().getUid();
                String loginkey = appContext.getLoginUser().getLoginkey();
                // keyword is read when this thread runs, not when it was started.
                Map<String, String> responseMap = searchVideoInLogic.getSearchListInfo(uid,loginkey,keyword);
                Message msg = new Message();
                msg.what = GET_SEARCH_VIDEO_INFO;
                msg.obj = responseMap;
                handler.sendMessage(msg);
            }
        };
    }

    private void refreshView() {
        // Besides reading the cache, getFromCache starts a hot-search fetch if none is pending.
        JSONArray hotSearchData = (JSONArray) getFromCache("hot_search_list", false);
        // Null on first launch before anything is cached, or when the stored object lacks an array
        // under this key.
        if (hotSearchData == null) {
            Log.d(LOG_TAG + "refreshView", "hotSearchData is null");
            return;
        }

        hotSearchList = new ArrayList<>();
        try {
            for (int i = 0; i < hotSearchData.length(); i++) {
                JSONObject jsonObject = hotSearchData.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                // optString returns "" for a missing field, so every map has all five keys.
                map.put("keyword", jsonObject.optString("keyword"));
                map.put("update_time", jsonObject.optString("update_time"));
                map.put("is_show", jsonObject.optString("is_show"));
                map.put("hsr_id", jsonObject.optString("hsr_id"));
                map.put("sort_number", jsonObject.optString("sort_number"));
                hotSearchList.add(map);
            }
            // The adapter is only replaced after every element is parsed; if one element is not an
            // object, the previous grid stays.
            adapter = new HotSearchInfoAdapter(mContext, hotSearchList);
            hotFielGridView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean updateCache(Map<String, String> responseMap) {
        if (responseMap == null || responseMap.isEmpty()) {
            return false;
        }
        // The server sends the hot list as a JSON array string under this key.
        String hotSearchData = responseMap.get("lst_hot_search_record");
        if (StringUtil.isEmpty(hotSearchData)) {
            Log.d(LOG_TAG + "updateCache", "hotSearchData is empty");
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // If the string is not a valid array, the exception leaves jsonObject as {}, which is
            // still stored, and getFromCache then treats it as empty and returns null.
            jsonObject.put("hot_search_list", new JSONArray(hotSearchData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String key = "hot_search_info";
            Log.d(LOG_TAG + "updateCache", String.format("%s : %s", key, jsonObject.toString()));
            sharedPreferenceUtil.putString(key, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 取得缓存数据
     *
     * @param key 键
     * @param isObject 是否jsonobject
     * @return 返回缓存数据
     */
    private Object getFromCache(String key, boolean isObject) {
        Object obj = null;

        // The pending-fetch check uses a fixed key whatever key is asked for, so any cache read
        // refreshes the hot list.
        Thread thread = threadMap.get("hot_search_list");
        if (thread == null) {
            thread = new Thread(getHotSearchInfoRunnable);
            thread.start();
            threadMap.put("hot_search_list", thread);
        }

        // Returns cached data at once, possibly stale, while the fetch started above refreshes it
        // for a later refreshView.
        String cacheJsonString = sharedPreferenceUtil.getString("hot_search_info", "");
        if (StringUtil.isEmpty(cacheJsonString)) {
            Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null");
            return obj;
        }

        JSONObject cacheDataJSONObject = null;
        try {
            cacheDataJSONObject = new JSONObject(cacheJsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (cacheDataJSONObject == null || cacheDataJSONObject.length() == 0) {
            return obj;
        }

        // With isObject true a JSON array under key yields null, and with false an object yields
        // null, since optJSONObject and optJSONArray return null on a type mismatch.
        if (cacheDataJSONObject.has(key)) {
            if (isObject) {
                obj = cacheDataJSONObject.optJSONObject(key);
            } else {
                obj = cacheDataJSONObject.optJSONArray(key);
            }
        }
        return obj;
    }

    private List<Map<String, Object>> getSearchVideoInfo(Map<String, String> responseMap){
        String searchVideoData = responseMap.get("lst_search_work");
        List<Map<String, Object>> lst_search_work = new ArrayList<>();
        // Returns null only for a missing or empty string; otherwise a list, possibly empty.
        if (StringUtil.isEmpty(searchVideoData)) {
            Log.d(LOG_TAG + "updateCache", "hotSearchData is empty");
            return null;
        }
        try {
            JSONArray searchVideoJsonArray = new JSONArray(searchVideoData);

            for (int i=0;i<searchVideoJsonArray.length();i++){
                JSONObject jsonObject = searchVideoJsonArray.getJSONObject(i);
                Map<String, Object> inMap = new HashMap<String, Object>();
                // Renames server fields to the keys SearchWorksGridViewAdapter reads: uid becomes
                // wuid, avatar becomes avatar_img_url, and praise_count becomes like_count,
                // defaulting to "0".
                inMap.put("wuid",jsonObject.optString("uid",""));
                inMap.put("wid", jsonObject.optString("wid", ""));
                inMap.put("title", jsonObject.optString("title", ""));
                inMap.put("avatar_img_url", jsonObject.optString("avatar", ""));
                inMap.put("video_img_url", jsonObject.optString("video_img_url", ""));
                inMap.put("like_count", jsonObject.optString("praise_count", "0"));
                inMap.put("video_url", jsonObject.optString("video_url", ""));
                lst_search_work.add(inMap);
            }

        } catch (JSONException e) {
            // On a non-object element the items parsed before it are still returned.
            e.printStackTrace();
        }
        return lst_search_work;
    }

    private void initView() {
        searchContentEditText = (EditText) findViewById(R.id.search_video_content_EditText);
        stateTextView = (TextView) findViewById(R.id.title_bar_activity_TextView);
        hotSearchLinearLayout = (LinearLayout) findViewById(R.id.search_video_hot_search_LinearLayout);
        hotFielGridView = (GridView) findViewById(R.id.search_video_hot_field_GridView);
        videoInfoGridView = (MultiLineGridView) findViewById(R.id.search_video_info_GridView);

        hotFielGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes hotSearchList because refreshView builds the list and this
                // grid's adapter from the same data.
                keyword = hotSearchList.get(position).get("keyword");
                // setText fires the TextWatcher, which sets the label to "搜索" and keyword to the
                // same value again.
                searchContentEditText.setText(keyword);
                //将光标设置在字符后面
                searchContentEditText.setSelection(keyword.length());

                new Thread(getSearchVideoInfoRunnable).start();
                // Back dismisses the dialog but a touch outside it does not; the search thread
                // keeps running either way.
                pd = ProgressDialog.show(mContext, "获取数据中....", "");
                pd.setCanceledOnTouchOutside(false);
                pd.setCancelable(true);
            }
        });

        searchContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box brings back the hot-keyword grid and turns the label into a close
                // button.
                if (s.length()==0){
                    stateTextView.setText("取消");
                    hotSearchLinearLayout.setVisibility(View.VISIBLE);
                    videoInfoGridView.setVisibility(View.GONE);
                }
                else if(s.length()>0){
                    stateTextView.setText("搜索");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps keyword in step with the box so the search runnable reads what is typed.
                keyword = s.toString();
                Log.d(LOG_TAG+"addTextChangedListener", "afterTextChanged "+keyword);
            }
        });

        stateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String state = stateTextView.getText().toString();
                // Acts on whichever label the TextWatcher or the search handler last set.
                if (state.equals("取消")){
                    finish();
                }
                else if(state.equals("搜索")){
                    new Thread(getSearchVideoInfoRunnable).start();
                    pd = ProgressDialog.show(mContext, "获取数据中....", "");
                    pd.setCanceledOnTouchOutside(false);
                    pd.setCancelable(true);
                }
            }
        });

        // Runs last so hotFielGridView is bound before the cached keywords are shown and the first
        // fetch starts.
        refreshView();
    }

    /**
     * 判断响应结果
     *
     * @param responseMap
     *            参数
     * @return 布尔值
     */
    protected boolean checkGetResult(Map<String, String> responseMap) {
        // A null map shows a toast and falls through to false.
        if (responseMap == null) {
            Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
        } else if (responseMap.containsKey("code")) {
            String code = responseMap.get("code");
            switch (code) {
                case "1":
                    return true;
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
            // Reached only when the map has no "code" entry.
            return true;
        }
        return false;
    }
}
