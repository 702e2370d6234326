/*
 * Shows the ranking board of one competition, and lets the user switch competition and group to
 * reload it. onCreate builds a main-thread Handler and a worker Runnable, wires the views, then
 * starts the Runnable. The Runnable fetches rank data over HTTP for the current cpid and cgid,
 * then posts the response map back to the Handler. On the UI thread, handleMessage fills the group
 * list, the video ranking list and the user's own rank panel, then closes the progress dialog. The
 * category and competition pickers read only from cached SharedPreferences JSON. Choosing a
 * competition or a group changes cpid or cgid and reruns the same Runnable, so those fields are
 * the state shared between the threads.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.adapter.CompetitionRankCategoryAdapter;
import com.torletia.video.adapter.CompetitionRankCompetitionAdapter;
import com.torletia.video.adapter.CompetitionRankGroupAdapter;
import com.torletia.video.adapter.CompetitionRankVideoInfoAdapter;
import com.torletia.video.logic.CompetitionListHttpLogic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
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

public class CompetitionRankActivity extends BaseActivity implements OnClickListener {
    
    private static final String LOG_TAG = new Object()
    {
        public String getClassName() 
        {
             String clazzName = this.getClass().getName(); 
             // For an anonymous class named like
             // "com.torletia.video.activity.CompetitionRankActivity$1", the text between the last '.'
             // and the last '$' is "CompetitionRankActivity", so the tag becomes
             // "CompetitionRankActivity:" without hard-coding the class name.
             return clazzName.substring(clazzName.lastIndexOf('.')+1, clazzName.lastIndexOf('$')); 
        }
    }.getClassName() + ":";
    
    /**
     * Set to this activity in onCreate before initView runs, because the adapters and toasts all
     * use it as their Context.
     */
    protected Context mContext = null;
    private ImageView returnImageView;
    private TextView categoryNameTextView;
    private TextView groupNameTextView;
    /**
     * Replaced by a new dialog for every request started, and handleMessage dismisses whichever
     * one is current at that moment.
     */
    private ProgressDialog pd;
    private RelativeLayout groupRelativeLayout;
    private RelativeLayout userInfoRelativeLayout;
    private ImageView avatarImageView;
    private TextView userNameTextView;
    private TextView userVideoNameTextView;
    private TextView userRankInfoTextView;
    private ListView categoryListView;
    private CompetitionRankCategoryAdapter categoryAdapter;
    private List<Map<String, String>> categoryList;
    /**
     * Toggle for the category picker: true means it is hidden and the next tap on the category bar
     * opens it; false means it is open and the next tap closes it.
     */
    private boolean isCategory = true;
    private SharedPreferenceUtil sharedPreferenceUtil;
    private ListView competitionListView;
    private CompetitionRankCompetitionAdapter competitionAdapter;
    private List<Map<String, String>> competitionList;
    private ListView groupListView;
    private CompetitionRankGroupAdapter groupAdapter;
    private List<Map<String, String>> groupList;
    /**
     * Same toggle rule as isCategory, but for the group list; onClick resets each flag to true
     * whenever it hides the other picker.
     */
    private boolean isGroup = true;
    private ListView videoInfoListView;
    private CompetitionRankVideoInfoAdapter videoInfoAdapter;
    private List<Map<String, String>> videoInfoList;
    /**
     * Competition id sent with every rank request. It is first read from the launching Intent,
     * then replaced when the user taps a competition in the picker.
     */
    private String cpid;
    /**
     * Group id sent with every rank request. It stays null until a group is tapped, so the first
     * request for a competition carries no group.
     */
    private String cgid;
    /**
     * Message code that handleMessage checks before it processes msg.obj; any other what value is
     * ignored.
     */
    private final int GET_COMPETITION_RANK_INFO = 0x80;
    private Handler handler;
    private Runnable getCompetitionRankInfoRunnable;
    private DisplayImageOptions options;
    private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();
    /**
     * Holds the last "competition_type" from the server. It starts at "-1", so before the first
     * response arrives, a video tap only shows the error toast.
     */
    private String competitionType = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.competition_rank);
        
        IntentFilter exit_intentFilter = new IntentFilter();
        exit_intentFilter.addAction("global.receiver.exit");// 添加接收广播的action
        registerReceiver(exitBroadcastReceiver, exit_intentFilter);//用来进行退出app
        
        mContext = this;
        setLogTag(LOG_TAG);
        
        initThread();
        initView();
        // The thread starts after initView because the Runnable reads cpid when it runs, and
        // initView is where cpid is taken from the Intent extras.
        new Thread(getCompetitionRankInfoRunnable).start();
        pd = ProgressDialog.show(mContext, "数据发送中....", "");
        // The dialog can be closed with the back key but not by touching outside it; closing it
        // early does not stop the running request.
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume and pause to the Umeng analytics agent so it can track sessions; each
        // onResume call is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @SuppressLint("HandlerLeak")
    private void initThread() {
        // Created on the main thread during onCreate, so handleMessage runs on the UI thread and
        // can touch views that the worker thread must not touch.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The map is the one the Runnable got from getCompetitionRankInfo. onHttpResponse
                // and checkGetResult check it before any field is read.
                Map<String, String> responseMap = (Map<String, String>) msg.obj;
                Log.d(LOG_TAG + "handleMessage", "responseMap" + responseMap);
                if (msg.what == GET_COMPETITION_RANK_INFO) {
                    // 进行响应处理成功以后的UI处理
                    if (onHttpResponse(responseMap)) {
                        //检测code，判断返回的结果
                        if (checkGetResult(responseMap)) {
                            //status为1时解析组别列表，否则组别列表置空
                            if (responseMap.get("status").equals("1")) {
                                // The group list is rebuilt on every response, so a new
                                // competition shows only its own groups; a status other than "1"
                                // leaves an empty list.
                                String competitionGroupInfo = responseMap.get("lst_competition_group");
                                groupList = getCompetitionGroupInfo(competitionGroupInfo);
                                groupAdapter = new CompetitionRankGroupAdapter(mContext, groupList);
                                groupListView.setAdapter(groupAdapter);
                            } else {
                                groupList = new ArrayList<>();
                                groupAdapter = new CompetitionRankGroupAdapter(mContext, groupList);
                                groupListView.setAdapter(groupAdapter);
                            }
                            
                            //设置分类名
                            categoryNameTextView.setText(responseMap.get("category_name"));
                            //获取视频信息
                            String competitionVideoInfo = responseMap.get("lst_competition_rank");
                            // The ranking list and its adapter are replaced on every response. The
                            // video item click handler reads videoInfoList by position, so it
                            // always reads the rows now shown.
                            videoInfoList = getCompetitionVideoInfo(competitionVideoInfo);
                            videoInfoAdapter = new CompetitionRankVideoInfoAdapter(mContext, videoInfoList);
                            videoInfoListView.setAdapter(videoInfoAdapter);
                            //获取赛事类型
                            competitionType = responseMap.get("competition_type");
                            //获取个人数据
                            String userRankData = responseMap.get("obj_user_comptition_rank");
                            try {
                                // An empty JSON object means the user has no rank in this
                                // competition. The panel is then hidden even if initView showed it
                                // for role type "1".
                                JSONObject userDataJSON = new JSONObject(userRankData);
                                if (userDataJSON.length() == 0) {
                                    userInfoRelativeLayout.setVisibility(View.GONE);
                                    Toast.makeText(mContext, "亲，当前赛事没有你的排名", Toast.LENGTH_SHORT).show();
                                } else {
                                    // optString falls back to "N" when a key is missing, so the
                                    // panel shows N instead of staying blank.
                                    userNameTextView.setText(userDataJSON.optString("realname", "N"));
                                    userRankInfoTextView.setText(userDataJSON.optString("ranking", "N"));
                                    userVideoNameTextView.setText(userDataJSON.optString("title", "N"));
                                    // A missing avatar gives an empty URI, which the options built
                                    // in initView show as the default avatar drawable.
                                    ImageLoader.getInstance().displayImage(userDataJSON.optString("avatar", ""), avatarImageView, options, animateImageListener);
                                    userInfoRelativeLayout.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                // A malformed user-rank string skips the whole panel update, and
                                // the panel keeps whatever visibility it had before.
                                e.printStackTrace();
                            }
                        }
                    }
                    // Called for every rank message, whether or not the checks passed, so a failed
                    // request does not leave the dialog showing.
                    pd.dismiss();
                }
            }
        };
        // Runs on a fresh thread for each request. The HTTP call blocks that thread, and the
        // response map goes back through handler. cpid and cgid are read when run starts, not when
        // the thread is created.
        getCompetitionRankInfoRunnable = new Runnable() {
            @Override
            public void run() {
                CompetitionListHttpLogic competitionListHttpLogic = new CompetitionListHttpLogic();
                String uid = appContext.getLoginUser().getUid();
                String loginkey = appContext.getLoginUser().getLoginkey();
                Map<String, String> responseMap = competitionListHttpLogic.getCompetitionRankInfo(uid, loginkey, cpid, cgid);
                
                Message msg = new Message();
                msg.what = GET_COMPETITION_RANK_INFO;
                msg.obj = responseMap;
                handler.sendMessage(msg);
            }
        };
    }
    
    /**
     * 获取缓存的作品分类信息
     * @return categoryList
     */
    private List<Map<String, String>> getCacheCategoryInfo() {
        // Reads the cached "category" JSON. With the default "{}", getJSONArray throws, the
        // exception is caught, and an empty list comes back.
        String cacheJsonString = appContext.getAppCacheSharedPreference().getString("category", "{}");
        JSONObject cacheDataJSONObject = null;
        try {
            cacheDataJSONObject = new JSONObject(cacheJsonString);
        } catch (JSONException e) {
             e.printStackTrace();
        }
        // Each array entry becomes a flat string map. optString stores "" for absent keys, so
        // adapters never get a null value from these maps.
        List<Map<String, String>> list = new ArrayList<>();
        if (cacheDataJSONObject != null) {
            try {
                JSONArray categoryListData = cacheDataJSONObject.getJSONArray("lst_work_category");
                for (int i = 0; i < categoryListData.length(); i++) {
                    JSONObject json = categoryListData.getJSONObject(i);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("wcid", json.optString("wcid"));
                    map.put("pid", json.optString("pid"));
                    map.put("sort_number", json.optString("sort_number"));
                    map.put("category_logo", json.optString("category_logo"));
                    map.put("level", json.optString("level"));
                    map.put("update_time", json.optString("update_time"));
                    map.put("is_show", json.optString("is_show"));
                    map.put("category_name", json.optString("category_name"));
                    list.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
    
    /**
     * 获取赛事组别信息
     * @return groupList
     */
    private List<Map<String, String>> getCompetitionGroupInfo(String competitionGroupInfo) {
        // Invalid JSON in competitionGroupInfo gives an empty list. An element that is not an
        // object stops the loop, and the rows parsed so far are returned.
        List<Map<String, String>> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(competitionGroupInfo);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                Map<String, String> map = new HashMap<String, String>();
                map.put("smallest_age", json.optString("smallest_age"));
                map.put("pid", json.optString("pid"));
                map.put("cpid", json.optString("cpid"));
                map.put("cgid", json.optString("cgid"));
                map.put("biggest_age", json.optString("biggest_age"));
                map.put("title", json.optString("title"));
                map.put("age_status", json.optString("age_status"));
                map.put("level", json.optString("level"));
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    
    /**
     * 获取赛事视频信息
     * @param competitionVideoInfo
     * @return videoList
     */
    private List<Map<String, String>> getCompetitionVideoInfo(String competitionVideoInfo) {
        // Follows the same parsing rule as the group list: rows parsed before a JSONException are
        // kept and the rest are dropped.
        List<Map<String, String>> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(competitionVideoInfo);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                Map<String, String> map = new HashMap<String, String>();
                map.put("video_url", json.optString("video_url"));
                map.put("crid", json.optString("crid"));
                map.put("video_img_url", json.optString("video_img_url"));
                map.put("personal_profile", json.optString("personal_profile"));
                map.put("ranking", json.optString("ranking"));
                map.put("uid", json.optString("uid"));
                map.put("cpid", json.optString("cpid"));
                map.put("cgid", json.optString("cgid"));
                map.put("avatar", json.optString("avatar"));
                map.put("realname", json.optString("realname"));
                map.put("title", json.optString("title"));
                map.put("wid", json.optString("wid"));
                map.put("score", json.optString("score"));
                map.put("work_uid_status", json.optString("work_uid_status"));
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    
    /**
     * 获取缓存的分类下赛事信息
     * @return competitionList
     */
    private List<Map<String, String>> getCacheCompetitionInfo(String categoryID) {
        // The cache key joins "competitionsList@" with the category's wcid. Category "5", for
        // example, reads the key "competitionsList@5".
        String cacheJsonString = sharedPreferenceUtil.getString("competitionsList@"+categoryID, "null");
        //cacheJsonString有可能为null或“null”，因为getString获取不到key值的时候，会返回默认值”null“
        if (cacheJsonString == null || cacheJsonString.length() <= 0) {
            // A null return reaches the category click handler, which still passes it to the
            // competition adapter.
            return null;
        }
        JSONObject cacheDataJSONObject = null;
        try {
            // When the stored value is the default "null", the parse throws here and
            // cacheDataJSONObject stays null. The next block then fails on it and falls into the
            // catch.
            cacheDataJSONObject = new JSONObject(cacheJsonString);
        } catch (JSONException e) {
             e.printStackTrace();
        }
        List<Map<String, String>> list = new ArrayList<>();
        try {
            // optJSONArray returns null when the key is absent; the Exception catch then ends
            // parsing with an empty list instead of crashing.
            JSONArray categoryListData = cacheDataJSONObject.optJSONArray("lst_competition_info");
            for (int i = 0; i < categoryListData.length(); i++) {
                JSONObject json = categoryListData.getJSONObject(i);
                Map<String, String> map = new HashMap<String, String>();
                map.put("last_time", json.optString("last_time"));
                map.put("match_name", json.optString("match_name"));
                map.put("start_time", json.optString("start_time"));
                map.put("registration_time_end", json.optString("registration_time_end"));
                map.put("judge_score_time_begin", json.optString("judge_score_time_begin"));
                map.put("register_number", json.optString("register_number"));
                map.put("cpid", json.optString("cpid"));
                map.put("cover_plan", json.optString("cover_plan"));
                map.put("judge_score_time_end", json.optString("judge_score_time_end"));
                map.put("registration_time_begin", json.optString("registration_time_begin"));
                list.add(map);
            }
        } catch (Exception e) {
             e.printStackTrace();
        }
        return list;
    }

    private void initView() {
        // The same preference store holds the category cache and the per-category competition
        // caches, which the pickers read.
        sharedPreferenceUtil = appContext.getAppCacheSharedPreference();
        Intent intent = getIntent();
        // The launching Intent must carry extras with a "cpid" entry. The first request uses it,
        // and the user's first choice from the competition picker replaces it.
        cpid = intent.getExtras().getString("cpid");
        categoryListView = (ListView) findViewById(R.id.competition_rank_category_ListView);
        competitionListView = (ListView) findViewById(R.id.competition_rank_competition_ListView);
        groupListView = (ListView) findViewById(R.id.competition_rank_group_ListView);
        avatarImageView = (ImageView) findViewById(R.id.competition_rank_user_info_avatar_ImageView);
        returnImageView = (ImageView) findViewById(R.id.title_bar_return_ImageView);
        groupRelativeLayout = (RelativeLayout) findViewById(R.id.competition_rank_select_group_RelativeLayout);
        videoInfoListView = (ListView) findViewById(R.id.competition_rank_video_info_ListView);
        userNameTextView = (TextView) findViewById(R.id.competition_rank_user_name_TextView);
        userVideoNameTextView = (TextView) findViewById(R.id.competition_rank_user_video_name_TextView);
        userRankInfoTextView = (TextView) findViewById(R.id.competition_rank_user_rank_TextView);
        categoryNameTextView = (TextView) findViewById(R.id.competition_rank_select_category_TextView);
        groupNameTextView = (TextView) findViewById(R.id.competition_rank_select_group_TextView);
        userInfoRelativeLayout = (RelativeLayout) findViewById(R.id.competition_rank_user_info_RelativeLayout);
        // The user's own rank panel starts visible only for role type "1". handleMessage can still
        // show or hide it later, depending on the server data.
        if (!appContext.getAppConfigSharedPreference().getString("role_type", "").equals("1")) {
            userInfoRelativeLayout.setVisibility(View.GONE);
        } else {
            userInfoRelativeLayout.setVisibility(View.VISIBLE);
        }
        
        // The category picker is filled once from the cache and is not refreshed from the network
        // on this screen.
        categoryList = getCacheCategoryInfo();
        categoryAdapter = new CompetitionRankCategoryAdapter(mContext, categoryList);
        categoryListView.setAdapter(categoryAdapter);;
        
        videoInfoListView.setOnItemClickListener(new OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row with an empty wid cannot open details, so only a toast is shown.
                String wid = videoInfoList.get(position).get("wid");
                if (StringUtil.isEmpty(wid)) {
                    Toast.makeText(mContext, "亲，视频出了点问题，查看其它精彩的视频吧", Toast.LENGTH_SHORT).show();
                } else {
                    // Type "0" opens every work. Type "1" opens a work only when its
                    // work_uid_status is "1". Type "-1" shows an error toast, and any other value
                    // does nothing.
                    if (competitionType.equals("0")) {
                        Intent intent = new Intent(mContext, WorkDetailsActivity.class);
                        intent.putExtra("video_url", videoInfoList.get(position).get("video_url"));
                        intent.putExtra("title", videoInfoList.get(position).get("title"));
                        intent.putExtra("wid", videoInfoList.get(position).get("wid"));
                        intent.putExtra("avatar", videoInfoList.get(position).get("avatar"));
                        startActivity(intent);
                    } else if (competitionType.equals("1")) {
                        if (videoInfoList.get(position).get("work_uid_status").equals("1")) {
                            Intent intent = new Intent(mContext, WorkDetailsActivity.class);
                            intent.putExtra("video_url", videoInfoList.get(position).get("video_url"));
                            intent.putExtra("title", videoInfoList.get(position).get("title"));
                            intent.putExtra("wid", videoInfoList.get(position).get("wid"));
                            intent.putExtra("avatar", videoInfoList.get(position).get("avatar"));
                            startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "该用户不是易赛用户", Toast.LENGTH_SHORT).show();
                        }
                    } else if (competitionType.equals("-1")) {
                        Toast.makeText(mContext, "小易非常抱歉，查看视频状态出错了!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        categoryListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                competitionListView.setVisibility(View.VISIBLE);
                // The category's wcid picks which cached competition list to show; the server is
                // not called here.
                String categoryID = categoryList.get(position).get("wcid");
                competitionList = getCacheCompetitionInfo(categoryID);
                competitionAdapter = new CompetitionRankCompetitionAdapter(mContext, competitionList);
                competitionListView.setAdapter(competitionAdapter);
            }
        });
        
        competitionListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // cgid is cleared, so the new competition is not requested with a group from the
                // previous one.
                cpid = competitionList.get(position).get("cpid");
                // Each tap replaces the pd field with a new dialog, while the earlier request's
                // handler may dismiss only the newest one.
                cgid = null;
                new Thread(getCompetitionRankInfoRunnable).start();
                pd = ProgressDialog.show(mContext, "数据发送中....", "");
                pd.setCanceledOnTouchOutside(false);
                pd.setCancelable(true);
                // Both pickers are hidden, and isCategory goes back to true, so the next tap on
                // the category bar opens the picker again rather than closing it.
                categoryListView.setVisibility(View.GONE);
                competitionListView.setVisibility(View.GONE);
                isCategory = true;
            }
        });

        groupListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the group changes, and cpid stays the same, so the next request reloads the
                // current competition filtered by this group.
                cgid = groupList.get(position).get("cgid");
                groupNameTextView.setText(groupList.get(position).get("title"));
                new Thread(getCompetitionRankInfoRunnable).start();
                pd = ProgressDialog.show(mContext, "数据发送中....", "");
                pd.setCanceledOnTouchOutside(false);
                pd.setCancelable(true);
                groupListView.setVisibility(View.GONE);
                isGroup = true;
            }
        });
        
        returnImageView.setOnClickListener(this);
        // Empty and failed avatar loads fall back to the default drawable. Images are cached in
        // memory and on disk, and the displayer rounds corners with radius 1080.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.list_item_avatar_default).showImageOnFail(R.drawable.list_item_avatar_default)
                .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(1080)).build();
        
        // The category and group bars both route to onClick, and their view ids choose which
        // picker to toggle.
        groupRelativeLayout.setOnClickListener(this);
        findViewById(R.id.competition_rank_select_category_RelativeLayout).setOnClickListener(this);
    }
    
    /**
     * 检测接口访问数据之后，服务器返回的code码；
     * 根据code码判断数据是否获取成功；
     * 根据code码得到相应码对应的信息
     * @param map
     * @return
     */
    protected boolean checkGetResult(Map<String, String> map) {
     // 检测code码，判断数据是否获取成功
        if (map == null) {
            Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
        } else if (map.containsKey("code")) {
            String code = map.get("code");
            // Codes 9002 to 9007 and any code not listed send the user to login through
            // breakToLogin. Listed error codes only show a toast, and only "1" returns true.
            switch (code) {
            case "0":
                Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
                return false;
            case "1":
                // 获取数据成功
                return true;
            case "-1":
                Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
                return false;
            case "1001":
                Toast.makeText(mContext, "请求参数cpid不存在", Toast.LENGTH_SHORT).show();
                return false;
            case "1002":
                Toast.makeText(mContext, "请求参数cpid不存在", Toast.LENGTH_SHORT).show();
                return false;
            case "2001":
                Toast.makeText(mContext, "请求参数错误", Toast.LENGTH_SHORT).show();
                return false;
            case "2002":
                Toast.makeText(mContext, "请求参数错误", Toast.LENGTH_SHORT).show();
                return false;
            case "3001":
                Toast.makeText(mContext, "请求参数错误", Toast.LENGTH_SHORT).show();
                return false;
            case "3002":
                Toast.makeText(mContext, "请求参数错误", Toast.LENGTH_SHORT).show();
                return false;
            case "4001":
                Toast.makeText(mContext, "请求参数错误", Toast.LENGTH_SHORT).show();
                return false;
            case "4002":
                Toast.makeText(mContext, "请求参数错误", Toast.LENGTH_SHORT).show();
                return false;
            case "9000":
                Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
                return false;
            case "9001":
                Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
                return false;
            case "9002":
                breakToLogin();
                return false;
            case "9003":
                breakToLogin();
                return false;
            case "9004":
                breakToLogin();
                return false;
            case "9005":
                breakToLogin();
                return false;
            case "9006":
                breakToLogin();
                return false;
            case "9007":
                breakToLogin();
                return false;
            default:
                break;
            }
            // Reached only for a code not listed above, such as "5000", which sends the user to
            // login and returns false.
            breakToLogin();
        } else {
            // A response with no "code" key counts as success, so handleMessage goes on to read
            // its fields.
            return true;
        }
        return false;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        //标题栏返回键
        case R.id.title_bar_return_ImageView:
            finish();
            break;
        //分类
        case R.id.competition_rank_select_category_RelativeLayout:
            // Opening the category picker first hides the group list and resets isGroup, so the
            // two pickers are never open together.
            if (isCategory) {
                groupListView.setVisibility(View.GONE);
                isGroup = true;
                categoryListView.setVisibility(View.VISIBLE);
                isCategory = false;
            } else {
                // The competition list is closed along with the category list, because it only
                // makes sense beside the category that opened it.
                categoryListView.setVisibility(View.GONE);
                competitionListView.setVisibility(View.GONE);
                isCategory = true;
            }
            break;
        //组别  
        case R.id.competition_rank_select_group_RelativeLayout:
            // Mirrors the category branch: opening groups closes both the category and competition
            // lists and resets isCategory.
            if (isGroup) {
                categoryListView.setVisibility(View.GONE);
                competitionListView.setVisibility(View.GONE);
                isCategory = true;
                groupListView.setVisibility(View.VISIBLE);
                isGroup = false;
            } else {
                groupListView.setVisibility(View.GONE);
                isGroup = true;
            }
        default:
        }
    }
    
    /**
     * Fades in an image the first time its URI is shown, and skips the animation when the same URI
     * loads again.
     */
    private static class AnimateImageDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the record of shown URIs is shared by all listener instances for the life of
         * the process. It is a synchronized list because the loader calls back from its own
         * threads.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // contains scans the whole linked list, and entries are never removed, so the
                // check gets slower as more distinct avatars load.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
