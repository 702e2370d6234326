/*
 * Shows competitions in four pager tabs, one per competition state, and a bottom popup for
 * choosing a competition category. Choosing a category saves its id and name in the app cache
 * preferences and broadcasts them with the action "competition.wcid.receiver". The category list
 * is read from a cached JSON entry through getFromCache. When that entry is older than five
 * minutes, getFromCache starts categoryListRunnable on a worker thread. The handler then stores
 * the response with updateCache and calls initCategory again to rebuild the list. threadMap lets
 * only one fetch per cache category run at a time, and initThread must run before the first
 * initCategory call.
 */
package com.torletia.video.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.adapter.ActivePagerAdapter;
import com.torletia.video.adapter.CompetitionCategoryAdapter;
import com.torletia.video.logic.VideoWorkCategoryLogic;
import com.lanmenex.library.util.DateUtil;
import com.lanmenex.library.util.StringUtil;
import com.lanmenex.library.widget.BigTextTabButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionFragment extends BaseViewPagerFragment {
	/**
	 * The anonymous class is named like "com.torletia.video.fragment.CompetitionFragment$1", so the
	 * text between the last '.' and the last '$' gives "CompetitionFragment", and the tag becomes
	 * "CompetitionFragment:".
	 */
	private static final String LOG_TAG = new Object() {
		public String getClassName() {
			String clazzName = getClass().getName();
			return clazzName.substring(clazzName.lastIndexOf('.') + 1,
					clazzName.lastIndexOf('$'));
		}
	}.getClassName() + ":";// 打印log时的标志
	/**
	 * Set to the hosting activity in onCreate; used to show the loading dialog and to build the
	 * category adapter.
	 */
	protected Context mContext = null;
	private View view;
    /**
     * Reported to MobclickAgent in both onResume and onPause, so page start and page end use the
     * same name.
     */
    private final String mPageName = "CompetitionFragment";
	private ViewPager viewPager;
	private BigTextTabButton tabsButton;
	private ImageView selectImageView;
	private PopupWindow pop;
	private LinearLayout selectLinearLayout;
	private ListView competitionListView;
	private CompetitionCategoryAdapter adapter;
	private List<Map<String, String>> categoryList;
	private ProgressDialog progressDialog;
	private Handler handler;
	private Runnable categoryListRunnable;
	/**
	 * Keyed by the cache category (the part of a cache key before ':', here "category"). An entry
	 * means a fetch is still running. The handler removes it on both its success and failure
	 * paths; otherwise a stale cache would never start another fetch.
	 */
	private Map<String, Thread> threadMap = new HashMap<String, Thread>();// 多线程，一个目的执行一个线程
	/**
	 * The message "what" value posted by categoryListRunnable; the handler's switch only acts on
	 * this value.
	 */
	private static final int GET_CATEGORY_LIST_DATA = 86017;
	private String competitionState = "-1";// 竞赛查询条件，-1表示查询全部状态的竞赛

	// 添加了新功能提示
	private ImageView newGuidelinesImageView;

	public CompetitionFragment() {
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			onVisible();
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the page counts as shown only while it is resumed.
		MobclickAgent.onPageStart(mPageName); // 统计页面
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}
	@Override
	public void onDestroyView() {
		// Closes a loading dialog opened by getFromCache that is still showing when the view is
		// torn down.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroyView();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		this.setLogTag(LOG_TAG);
	}
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Resets the selected category to "all" each time the view is created. This matches the
		// first popup entry built by initCategory and the category defaults that addBundle gives
		// every tab.
		appContext.getAppCacheSharedPreference().putString(
				"competition_category_id", "all");// 竞赛分类查询时使用的category_id
		appContext.getAppCacheSharedPreference().putString(
				"competition_category_name", "全部赛事");
		view = inflater.inflate(R.layout.fragment_main, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.fragment_main_viewpager);
		tabsButton = (BigTextTabButton) view
				.findViewById(R.id.fragment_main_tabsbutton);
		newGuidelinesImageView = (ImageView) view
				.findViewById(R.id.competition_new_guidelines_ImageView);
		newGuidelinesImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				newGuidelinesImageView.setVisibility(View.GONE);
				appContext.getAppConfigSharedPreference().putString(
						"competition_new_guidelines", "1");
			}
		});
		// 如果没有打开过竞赛界面，显示新功能提示
		if (appContext.getAppConfigSharedPreference().getString(
				"competition_new_guidelines", "0").equals("0")) {
			// The flag stays "0" until the hint image is tapped, which writes "1" to the config
			// preferences; after that the hint stays hidden on later visits.
			newGuidelinesImageView.setVisibility(View.VISIBLE);
		}
		selectImageView = (ImageView) view
				.findViewById(R.id.title_bar_activity_ImageView);
		// The select button works only when the "competition_search" switch is on; otherwise it is
		// hidden and gets no listener.
		if (appContext.getSwitchConfig("competition_search")) {
			selectImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The slide-in animation plays on the popup's inner layout each time the popup
					// opens. Each dismiss path clears it.
					selectLinearLayout.startAnimation(AnimationUtils
							.loadAnimation(getActivity(),
									R.anim.activity_translate_in));
					pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				}
			});
		} else {
			selectImageView.setVisibility(View.GONE);
		}
		// The popup is built after the click listener is set. This is fine because the listener
		// only reads pop when clicked, after onCreateView has finished.
		pop = new PopupWindow(getActivity());
		View viewPop = getActivity().getLayoutInflater().inflate(
				R.layout.item_popup_competition_select, null);
		selectLinearLayout = (LinearLayout) viewPop
				.findViewById(R.id.item_popup_competition_select_rl);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Together with the focusable and outside-touchable settings, the popup gets a background
		// so that touches outside it can dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(viewPop);
		RelativeLayout parent = (RelativeLayout) viewPop
				.findViewById(R.id.item_popup_competition_select_parent_rl);
		competitionListView = (ListView) viewPop
				.findViewById(R.id.item_popup_competition_select_ListView);
		// The full-screen parent layout around the list closes the popup when tapped.
		parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				selectLinearLayout.clearAnimation();
			}
		});
		competitionListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position indexes categoryList directly, so the list must keep the
						// same order as the adapter; initCategory sets both together. Position 0
						// is the synthetic "all" entry.
						appContext
								.getAppCacheSharedPreference()
								.putString("competition_category_id",
										categoryList.get(position).get("wcid"));
						appContext
								.getAppCacheSharedPreference()
								.putString(
										"competition_category_name",
										categoryList.get(position).get(
												"category_name"));
						// 调用其他页面改变数据
						Intent sendCompetitionStateBroadcaseIntent = new Intent();
						sendCompetitionStateBroadcaseIntent.putExtra("wcid",
								categoryList.get(position).get("wcid"));
						sendCompetitionStateBroadcaseIntent.putExtra(
								"category_name",
								categoryList.get(position).get("category_name"));
						sendCompetitionStateBroadcaseIntent
								.setAction("competition.wcid.receiver");
						getActivity().sendBroadcast(
								sendCompetitionStateBroadcaseIntent);
						pop.dismiss();
						selectLinearLayout.clearAnimation();
					}
				});

		Log.d(LOG_TAG + "onCreateView", "Run onCreateView");
		viewPager.setAdapter(getPagerAdapter());
		tabsButton.setViewPager(viewPager);
		// 获取所有赛事分类列表
		initThread();
		// initThread, just above, must run first. On a missing or stale cache, getFromCache starts
		// categoryListRunnable, and the handler must already exist to receive its result. On a
		// first run the list stays empty until the handler's own initCategory call fills it.
		initCategory();
		return view;
	}

	private void onVisible() {
	}

	@SuppressLint("HandlerLeak")
	private void initThread() {
		// Runs on a worker thread. It fetches categories with the logged-in user's uid and
		// loginkey, then passes the response map to the handler, which does all view and dialog
		// work.
		categoryListRunnable = new Runnable() {
			@Override
			public void run() {

				VideoWorkCategoryLogic videoWorkCategoryLogic = new VideoWorkCategoryLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				Map<String, String> responseData = videoWorkCategoryLogic
						.getWorkCategoryInfo(uid, loginkey);
				Message msg = new Message();
				msg.what = GET_CATEGORY_LIST_DATA;
				msg.obj = responseData;
				handler.sendMessage(msg);
			}
		};

		// Created on the main thread during onCreateView, so handleMessage runs on that thread's
		// looper.
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Map<String, String> responseMap = (Map<String, String>) msg.obj;
				// On a failed response, the dialog is closed and the threadMap entry is dropped,
				// so a later stale-cache read can try again.
				if (!onHttpResponse(responseMap)) {
					progressDialog.dismiss();
					threadMap.remove("category");
					Log.d(LOG_TAG + "handleMessage", "Error happend!");
					return;
				}
				switch (msg.what) {
				case GET_CATEGORY_LIST_DATA:
					Log.d(LOG_TAG + "handleMessage", "responseMap");
					// checkGetResult accepts code "1" or a map with no "code" key. initCategory
					// runs while the "category" entry is still in threadMap, so its getFromCache
					// call cannot start a second fetch, even if updateCache failed and the
					// timestamp is still old.
					if (checkGetResult(responseMap)) {
						// 假设成功，应更新缓存
						updateCache(responseMap);
						// 执行后续操作
						initCategory();
					}
					progressDialog.dismiss();
					threadMap.remove("category");
					break;
				}
			}

		};
	}

	private PagerAdapter getPagerAdapter() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		List<CharSequence> titles = new ArrayList<CharSequence>();
		// These are parallel arrays. Tab i gets stateID[i]; for example, the second tab "即将开始" is
		// built with state_id "2".
		String[] state = new String[] { "全部赛事", "即将开始", "正在进行", "已经结束" };
		String[] stateID = new String[] { "-1", "2", "0", "1" };
		for (int i = 0; i < state.length; i++) {
			titles.add(state[i]);
			fragments.add(addBundle(
					new CompetitionListFragment(), stateID[i], competitionState));
		}
		return new ActivePagerAdapter(this.getChildFragmentManager(),
				fragments, titles);
	}

	/**
	 * 获取赛事分类列表，并加载到ListView中
	 */
	private void initCategory() {
		// The list is rebuilt from scratch on each call. When the cache has no data, the method
		// returns without replacing the adapter, so the popup keeps whatever it showed before.
		categoryList = new ArrayList<Map<String, String>>();
		JSONArray categoryListData = (JSONArray) getFromCache(
				"category:lst_work_category", false);
		if (categoryListData != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("category_name", "全部赛事");
			map.put("wcid", "all");
			// Puts the "all" entry in first, so position 0 always clears the category filter.
			categoryList.add(0, map);
			for (int i = 0; i < categoryListData.length(); i++) {
				JSONObject item = categoryListData.optJSONObject(i);
				// Skips null or empty elements. Missing fields become empty strings rather than
				// null.
				if (item == null || item.length() == 0) {
					continue;
				}
				Map<String, String> categoryMap = new HashMap<String, String>();
				categoryMap.put("category_name",
						item.optString("category_name", ""));
				categoryMap.put("wcid", item.optString("wcid", ""));
				categoryList.add(categoryMap);
			}
			adapter = new CompetitionCategoryAdapter(mContext, categoryList);
			competitionListView.setAdapter(adapter);
		} else {
			Log.d(LOG_TAG + "initCategory", "categoryListData is null");
		}
	}

	/**
	 * 获取缓存中的JSONObject或JSONArray对象
	 * 
	 * @param key
	 *            缓存key = 类别:键，本方法将从缓存中获得类别对应的JSON对象，若此对象中的值为JSONObject
	 *            ，本方法将返回JSONObject对象，若此对象的值为JSONArray
	 *            ，本方法将返回JSONArray对象
	 * @param isObject
	 *            获取的对象的类型，true: getJSONObject(); false: getJSONArray()
	 * @return 缓存中的对象，不存在时返回null
	 */
	private Object getFromCache(String key, boolean isObject) {
		// A key such as "category:lst_work_category" splits into cacheParam[0] = "category" and
		// cacheParam[1] = "lst_work_category". The first part is the preferences key, the prefix
		// of its "_time" timestamp and the threadMap key; the second is the field read from the
		// stored JSON object.
		if (StringUtil.isEmpty(key)) {
			return null;
		}
		String[] cacheParam = null;
		String cacheJsonString = null;
		JSONObject cacheDataJSONObject = null;
		long cacheTime = 0L;
		cacheParam = key.split(":");
		if (cacheParam == null || cacheParam.length <= 0) {
			return null;
		}
		// A missing timestamp reads as 0, so a cache that was never written always counts as stale
		// and triggers a fetch. An entry cached six minutes ago is also stale: 360000 ms > 300000
		// ms.
		cacheTime = appContext.getAppCacheSharedPreference().getLong(
				cacheParam[0] + "_time", 0L);
		// 判断缓存是否过期, 缓存5分钟后自动刷新
		if (System.currentTimeMillis() - cacheTime > 1000L * 60 * 5) {
			Thread thread = threadMap.get(cacheParam[0]);
			// A new fetch starts only when none is running for this category.
			if (thread == null) {
				// 启动线程获取网络数据
				progressDialog = ProgressDialog
						.show(mContext, "", "加载中...");
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				Thread newThread = new Thread(categoryListRunnable);// 多线程
				newThread.start();
				threadMap.put(cacheParam[0], newThread);
			}
		} else {
			Log.d(LOG_TAG + "getFromCache", "cache time = "
					+ DateUtil.fmt(cacheTime, null));
		}
		// The stored value is read even when it is stale. A fetch started above only refreshes the
		// data for the handler's later call.
		cacheJsonString = appContext.getAppCacheSharedPreference().getString(
				cacheParam[0], "");
		if (StringUtil.isEmpty(cacheJsonString)) {
			Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null"
					+ ", Cache Key = " + key);
			return null;
		}
		try {
			cacheDataJSONObject = new JSONObject(cacheJsonString);
		} catch (JSONException e) {
			Log.d(LOG_TAG + "getFromCache", "cacheDataJSONObject is null"
					+ ", Cache Key = " + key);
			e.printStackTrace();
		}
		if (cacheDataJSONObject == null || cacheDataJSONObject.length() == 0) {
			Log.d(LOG_TAG + "getFromCache", "cacheDataJSONObject is null"
					+ ", Cache Key = " + key);
			return null;
		}
		if (!cacheDataJSONObject.has(cacheParam[1])) {
			Log.d(LOG_TAG + "getFromCache", "Cache do not exists"
					+ ", Cache Key = " + key);
			return null;
		} else {
			// The opt methods return null when the stored field is not of the requested JSON type.
			if (isObject) {
				return cacheDataJSONObject.optJSONObject(cacheParam[1]);
			} else {
				return cacheDataJSONObject.optJSONArray(cacheParam[1]);
			}
		}
	}

	/**
	 * 更新赛事分类列表的本地缓存
	 * 
	 * @param map
	 * @return true: success; false: failure
	 */
	private boolean updateCache(Map<String, String> map) {
		// Writes {"lst_work_category": [...]} under "category" and the current time under
		// "category_time", which is the layout getFromCache reads. The response field must parse
		// as a JSON array string, or nothing is stored.
		if (map == null || map.isEmpty()) {
			return false;
		}
		JSONObject jsonObject = new JSONObject();

		String cacheKey = "category";

		String categoryListData = map.get("lst_work_category");
		if (StringUtil.isEmpty(categoryListData)) {
			Log.d(LOG_TAG + "updateCache", "categoryListData is empty");
			return false;
		} else {
			try {
				jsonObject.put("lst_work_category", new JSONArray(
						categoryListData));
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}

		long cacheTime = System.currentTimeMillis();
		String cacheTimeKey = cacheKey + "_time";
		try {
			Log.d(LOG_TAG + "updateCache", String.format(
					"Update time : %s , %s : %s", cacheTime, cacheKey,
					jsonObject.toString()));
			// 更新缓存Key-Value
			appContext.getAppCacheSharedPreference().putString(cacheKey,
					jsonObject.toString());
			// 更新缓存时间
			appContext.getAppCacheSharedPreference().putLong(cacheTimeKey,
					cacheTime);
			return true;
		} catch (Exception e) {
			Log.d(LOG_TAG + "updateCache", "Update cache failed" + "! "
					+ "Cache Key=" + cacheKey);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 检查返回结果
	 */
	protected boolean checkGetResult(Map<String, String> map) {
		// A null map shows a toast and returns false. A map with no "code" key returns true. Codes
		// 9003 and 9004 also send the user to login. Any unknown code shows the default toast and
		// returns false.
		if (map == null) {
			Toast.makeText(context, "响应数据为空", Toast.LENGTH_SHORT).show();
		} else if (map.containsKey("code")) {
			String code = map.get("code");
			switch (code) {
			case "1":
				// 获取数据成功
				return true;
			case "-1":
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
				return false;
			case "9000":
				Toast.makeText(context, "请求格式错误", Toast.LENGTH_SHORT).show();
				return false;
			case "9001":
				Toast.makeText(context, "请求格式错误", Toast.LENGTH_SHORT).show();
				return false;
			case "9002":
				Toast.makeText(context, "请求格式错误", Toast.LENGTH_SHORT).show();
				return false;
			case "9003":
				Toast.makeText(context, "身份信息过期，请重新登录", Toast.LENGTH_SHORT)
						.show();
				breakToLogin();// 跳转到登录页面
				return false;
			case "9004":
				Toast.makeText(context, "身份信息过期，请重新登录", Toast.LENGTH_SHORT)
						.show();
				breakToLogin();
				return false;
			default:
				break;
			}
			Toast.makeText(context, "默认处理", Toast.LENGTH_SHORT).show();
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Only state_id differs between tabs. Every tab starts with the "all" category, which matches
	 * the values saved in onCreateView.
	 */
	protected Fragment addBundle(Fragment fragment, String state_id,
			String competitionState) {
		Bundle bundle = new Bundle();
		bundle.putString("state_id", state_id);
		bundle.putString("category_id", "all");
		bundle.putString("category_name", "全部赛事");
		fragment.setArguments(bundle);
		return fragment;
	}
}
