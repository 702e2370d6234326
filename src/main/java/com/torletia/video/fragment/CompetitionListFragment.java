/*
 * Shows one competition state's list (taken from the "state_id" argument) for the current
 * category, with pull-down refresh and paging by pull-up or by the adapter's load-more callback.
 * Background threads run the runnables from initThread, which call CompetitionListHttpLogic and
 * post the reply map to the handler on the thread that created it. For a first page, the handler
 * checks the reply, stores it as JSON in the app's cache preferences, and has refreshView rebuild
 * the adapter from that cache. Later pages are appended by addMoreView. The fetch threads and the
 * handler share addMoreCount, loadMoreStatus, isLoadingData, isRefreshing and threadMap, and
 * initThread must run before initView or lazyLoad can start a fetch.
 */
package com.torletia.video.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.adapter.CompetitionsListViewAdapter;
import com.torletia.video.adapter.CompetitionsListViewAdapter.OnLoadMoreDataListener;
import com.torletia.video.logic.CompetitionListHttpLogic;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmenex.library.util.DateUtil;
import com.lanmenex.library.util.LogUtil;
import com.lanmenex.library.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * appContext, mContext, context, onHttpResponse and breakToLogin are not declared here and are
 * inherited through BaseViewPagerFragment.
 */
public class CompetitionListFragment extends BaseViewPagerFragment {
	/**
	 * Builds the tag from the anonymous class name.
	 * "com.torletia.video.fragment.CompetitionListFragment$1" is cut between the last '.' and the
	 * last '$', giving "CompetitionListFragment:".
	 */
	private static final String LOG_TAG = new Object() {
	    public String getClassName() {
	        String clazzName = this.getClass().getName();
	        return clazzName.substring(clazzName.lastIndexOf('.') + 1,clazzName.lastIndexOf('$'));
	    }
	}.getClassName() + ":";

	/**
	 * Message what codes that tell the handler whether a reply is a first page, to be cached and
	 * redrawn, or a later page, to be appended.
	 */
	private static final int GET_COMPETITION_LIST_DATA          = 0x13001;
	private static final int GET_MORE_COMPETITION_LIST_DATA     = 0x13002;
	
	/**
	 * Values of loadMoreStatus; each foot view method sets one, and only NORMAL lets
	 * LoadMoreDataListener start a fetch.
	 */
	private static final int LOAD_MORE_STATUS_FAILED    = -1;
	private static final int LOAD_MORE_STATUS_NORMAL    = 0;
	private static final int LOAD_MORE_STATUS_NOMORE    = 1;

	/**
	 * The inflated view is kept across onCreateView calls, so each call reuses it after detaching
	 * it from any previous parent.
	 */
	private View competitionView = null;
	private PullToRefreshListView competitionsListView;
	private CompetitionsListViewAdapter competitionsListViewAdapter;
	/**
	 * True from a pull gesture until the handler's reply; a second pull while it is true only
	 * closes the indicator and clears the flag.
	 */
	private boolean isRefreshing = false;

	// 把运行时需要的线程都统一在这个map里
	private Map<String, Runnable> runnableMap = new HashMap<String, Runnable>();
	/**
	 * Keys are "competitionsList@<categoryID>&<competitionState>" and "moreCompetitionsList";
	 * getFromCache starts no first-page fetch while its key is present.
	 */
	private Map<String, Thread> threadMap = new HashMap<String, Thread>();

	private Handler handler;
	
	/**
	 * lazyLoad needs both: isPrepared is set in onCreateView and isVisible in setUserVisibleHint,
	 * which can arrive before the view exists.
	 */
	private boolean isPrepared;
	private boolean isVisible;

	/**
	 * competitionState is matched against "-1", "0", "1" and "2" by the runnables; categoryID
	 * defaults to "all" in onCreate.
	 */
	private String competitionState;
	private String categoryID;
	private String categoryName;

	private ListView mListView;
	private TextView promptTextView;
	private TextView moreTextView;

	/**
	 * Number of extra pages already appended; the next request asks for offset (addMoreCount + 1)
	 * * 20 and size 20, so 0 gives offset 20 and 2 gives offset 60.
	 */
	private int addMoreCount = 0;
	private int loadMoreStatus = LOAD_MORE_STATUS_NORMAL;
	/**
	 * Blocks a second next-page fetch while one is running; each foot view method clears it.
	 */
	private boolean isLoadingData = false;
	
	/**
	 * fragment显示和隐藏的回调方法
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	    // Reads the hint back after super has stored it, so isVisible matches the value the
	    // platform now holds.
	    if(getUserVisibleHint()) {
	        isVisible = true;
	        onVisible();
	    } else {
	        isVisible = false;
	        onInvisible();
	    }
	}

	protected void onVisible(){
		Log.d(LOG_TAG + "onVisible", "Run onVisible, category = " + categoryID);
		// Reloads at most once every five minutes (300000 ms) per category and state; for example,
		// a last load at 10:00 and a visit at 10:03 differ by 180000 ms, so nothing loads. A
		// missing key reads as 0, so the first visit always passes the check.
		long refreshTime = System.currentTimeMillis();
		String refreshTimeKey = "competitionlist_refresh_time@" + categoryID + "&" + competitionState;
		if (refreshTime - appContext.getAppCacheSharedPreference().getLong(refreshTimeKey, 0) > 1000 * 60 * 5) {
			lazyLoad();
			appContext.getAppCacheSharedPreference().putLong(refreshTimeKey, refreshTime);
		} else {
			Log.d(LOG_TAG+ "onVisible", "visible time, category = " + categoryID);
		}

	}

	protected void onInvisible(){
	}

	protected void lazyLoad() {
	    // Returns before the view exists or while hidden; onCreateView calls lazyLoad again once
	    // isPrepared is set.
	    if(!isPrepared || !isVisible) {
	        return;
	    }
	    refreshView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The category survives restarts through the cache preferences; the default name is the
		// same one the runnables compare against to pick the all-category requests.
		categoryID = appContext.getAppCacheSharedPreference().getString("competition_category_id", "all");
		categoryName = appContext.getAppCacheSharedPreference().getString("competition_category_name", "全部赛事");
		IntentFilter filter = new IntentFilter();
		// The broadcast carries a new category; the receiver is unregistered in onDestroy, pairing
		// with this registration.
		filter.addAction("competition.wcid.receiver");
		getActivity().registerReceiver(competitionCategoryReceiver, filter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments must hold "state_id"; its value selects the state branch in both runnables
		// and forms part of every cache and thread key.
		competitionState = getArguments().getString("state_id");
		if (competitionView == null) {
			competitionView = inflater.inflate(R.layout.fragment_competition, container, false);
		}
		ViewGroup parent = (ViewGroup) competitionView.getParent();
		if (parent != null) {
			parent.removeView(competitionView);
		}

		// Set before lazyLoad so its guard can pass; initThread comes before initView and lazyLoad
		// because refreshView and getFromCache start the runnables and rely on the handler.
		isPrepared = true;

		initThread();
		initView();
		lazyLoad();

		return competitionView;
	}

	private BroadcastReceiver competitionCategoryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Switches category and starts a first-page fetch, recorded under the key built from
			// the new category.
			categoryID = intent.getExtras().getString("wcid");
			categoryName = intent.getExtras().getString("category_name");
			Log.d("LOG_TAG CompetitionStateReceiver", "categoryName = " + categoryName);
			Log.d("LOG_TAG CompetitionStateReceiver", "competitionState = " + competitionState);
			Log.d("LOG_TAG CompetitionStateReceiver", "categoryID = " + categoryID);
			Thread competitionListThread = new Thread(runnableMap.get("competitionsList"));
			competitionListThread.start();
			threadMap.put("competitionsList@" + categoryID + "&" + competitionState,
					competitionListThread);
			// Re-enables pull-up paging, which addMoreView turns off when the list ends, and
			// starts the new category's paging from its first extra page.
			competitionsListView.setMode(Mode.BOTH);
			addMoreCount = 0;
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		Log.d(LOG_TAG + "onResume", "Run onResume, category = " + categoryID);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops the refresh times of all four states of this category, so the next onVisible
		// reloads without waiting out the five-minute window.
		appContext.getAppCacheSharedPreference().remove("competitionlist_refresh_time@" + categoryID + "&-1");
		appContext.getAppCacheSharedPreference().remove("competitionlist_refresh_time@" + categoryID + "&0");
		appContext.getAppCacheSharedPreference().remove("competitionlist_refresh_time@" + categoryID + "&1");
		appContext.getAppCacheSharedPreference().remove("competitionlist_refresh_time@" + categoryID + "&2");
		Log.d(LOG_TAG + "onPause", "Run onPause, category = " + categoryID);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops replies already queued so none is handled after the fragment is destroyed.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);

		ImageLoader.getInstance().clearMemoryCache();

		getActivity().unregisterReceiver(competitionCategoryReceiver);
	}

	private void initView() {
		promptTextView = (TextView) competitionView.findViewById(R.id.competition_data_prompt);

		competitionsListView = (PullToRefreshListView) competitionView
				.findViewById(R.id.competition_list_pull_refresh_PullToRefreshListView);

		competitionsListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The label shows the current date and time in abbreviated form as the pull
				// header's last-updated text.
				if (!isRefreshing) {
					isRefreshing = true;
					String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

					// Do work to refresh the list here.
					if (competitionsListView.isHeaderShown()) {
						// 手指向下拉 刷新动作
						Log.d("onRefresh", "pull down");
						Thread competitionListThread = new Thread(runnableMap.get("competitionsList"));
						competitionListThread.start();
						threadMap.put("competitionsList@" + categoryID + "&" + competitionState,
								competitionListThread);
					} else if (competitionsListView.isFooterShown()) {
						// 手指向上拉 刷新动作
						Log.d("onRefresh", "pull up");
						Thread moreCompetitionListThread = new Thread(runnableMap.get("moreCompetitionsList"));
						moreCompetitionListThread.start();
						threadMap.put("moreCompetitionsList", moreCompetitionListThread);
					}
				} else {
					competitionsListView.onRefreshComplete();
					isRefreshing = false;
				}

			}
		});

		// The inner ListView is kept because footer views must be added to and removed from it
		// directly.
		mListView = this.competitionsListView.getRefreshableView();
	}

	@SuppressLint("HandlerLeak")
	private void initThread() {
		// 用来获取列表的线程
		runnableMap.put("competitionsList", new Runnable() {
			@Override
			public void run() {
				// Runs on a background thread; the request depends on the category name and the
				// state. For the default all-category name, state "-1" to "2" is sent as "0" to
				// "3", so "1" becomes "2". Any other category sends categoryID, using the
				// stateless request for "-1" and the state itself otherwise. If no state matches,
				// responseData stays null and null is posted.
				CompetitionListHttpLogic competitionListHttpLogic = new CompetitionListHttpLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				Map<String, String> responseData = null;

				if (categoryName.equals("全部赛事")) {
					if (competitionState.equals("-1"))
						responseData = competitionListHttpLogic.getAllCompetitionsList(uid, loginkey, "0");
					else if (competitionState.equals("0"))
						responseData = competitionListHttpLogic.getAllCompetitionsList(uid, loginkey, "1");
					else if (competitionState.equals("1"))
						responseData = competitionListHttpLogic.getAllCompetitionsList(uid, loginkey, "2");
					else if (competitionState.equals("2"))
						responseData = competitionListHttpLogic.getAllCompetitionsList(uid, loginkey, "3");

				} else {
					if (competitionState.equals("-1"))
						responseData = competitionListHttpLogic.getCompetitionsList(uid, loginkey, categoryID);
					else if (competitionState.equals("0"))
						responseData = competitionListHttpLogic.getCompetitionStateList(uid, loginkey, categoryID, "0");
					else if (competitionState.equals("1"))
						responseData = competitionListHttpLogic.getCompetitionStateList(uid, loginkey, categoryID, "1");
					else if (competitionState.equals("2"))
						responseData = competitionListHttpLogic.getCompetitionStateList(uid, loginkey, categoryID, "2");
				}

				// Posting to the handler moves all view work back to the thread that built the
				// handler.
				Message msg = new Message();
				msg.what = GET_COMPETITION_LIST_DATA;
				msg.obj = responseData;
				handler.sendMessage(msg);
			}
		});

		// 用来获取更多列表的线程
		runnableMap.put("moreCompetitionsList", new Runnable() {
			@Override
			public void run() {
				CompetitionListHttpLogic competitionListHttpLogic = new CompetitionListHttpLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				Map<String, String> responseData = null;
				if (categoryName.equals("全部赛事")) {
					// Same mapping as the first-page runnable, plus offset (addMoreCount + 1) * 20
					// and page size 20, because the first 20 rows come from the first-page
					// request.
					if (competitionState.equals("-1"))
						responseData = competitionListHttpLogic.getAllCategoryCompetitionsList(uid, loginkey, "0",
								(addMoreCount + 1) * 20, 20);
					else if (competitionState.equals("0"))
						responseData = competitionListHttpLogic.getAllCategoryCompetitionsList(uid, loginkey, "1",
								(addMoreCount + 1) * 20, 20);
					else if (competitionState.equals("1"))
						responseData = competitionListHttpLogic.getAllCategoryCompetitionsList(uid, loginkey, "2",
								(addMoreCount + 1) * 20, 20);
					else if (competitionState.equals("2"))
						responseData = competitionListHttpLogic.getAllCategoryCompetitionsList(uid, loginkey, "3",
								(addMoreCount + 1) * 20, 20);
				} else {
					if (competitionState.equals("-1"))
						responseData = competitionListHttpLogic.getCategoryCompetitionsList(uid, loginkey, categoryID,
								(addMoreCount + 1) * 20, 20);
					else if (competitionState.equals("0"))
						responseData = competitionListHttpLogic.getCategoryCompetitionStateList(uid, loginkey, categoryID,
								"0", (addMoreCount + 1) * 20, 20);
					else if (competitionState.equals("1"))
						responseData = competitionListHttpLogic.getCategoryCompetitionStateList(uid, loginkey, categoryID,
								"1", (addMoreCount + 1) * 20, 20);
					else if (competitionState.equals("2"))
						responseData = competitionListHttpLogic.getCategoryCompetitionStateList(uid, loginkey, categoryID,
								"2", (addMoreCount + 1) * 20, 20);
				}

				Message msg = new Message();
				msg.what = GET_MORE_COMPETITION_LIST_DATA;
				msg.obj = responseData;
				handler.sendMessage(msg);
			}
		});

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// obj is the reply map from a runnable, or null when no state branch matched.
				Map<String, String> responseMap = (Map<String, String>) msg.obj;

				// A rejected reply stops here; only the first-page entry is removed, so a later
				// getFromCache can start that fetch again.
				if (!onHttpResponse(responseMap)) {
					Log.d(LOG_TAG + "handleMessage", "Error happend!");
					if (msg.what == GET_COMPETITION_LIST_DATA) {
						threadMap.remove("competitionsList@" + categoryID + "&" + competitionState);
					}
					return;
				}
				switch (msg.what) {
				case GET_COMPETITION_LIST_DATA:
					// The list is redrawn from the cache just written, not from the reply map, so
					// refreshView has a single data source.
					if (checkGetResult(responseMap)) {
						updateCache(responseMap, GET_COMPETITION_LIST_DATA);
						refreshView();
						if (isRefreshing) {
							competitionsListView.onRefreshComplete();
							isRefreshing = false;
							// Paging restarts from the first extra page after a pull-down refresh,
							// as it does after a category switch.
							addMoreCount = 0;
							competitionsListView.setMode(Mode.BOTH);
						}
						// refreshView may have added the loading footer through resetFootView, and
						// it is removed here; a footer comes back only through addMoreView or a
						// foot view method.
						mListView.removeFooterView(moreTextView);
						threadMap.remove("competitionsList@" + categoryID + "&" + competitionState);
					} else {
						if (isRefreshing) {
							competitionsListView.onRefreshComplete();
							isRefreshing = false;
						}
						threadMap.remove("competitionsList@" + categoryID + "&" + competitionState);
					}
					break;
				case GET_MORE_COMPETITION_LIST_DATA:
					// When addMoreView finds no more rows it sets addMoreCount to -1, so this
					// increment leaves it at 0.
					if (checkGetResult(responseMap)) {
						addMoreView(responseMap);
						competitionsListView.onRefreshComplete();
						isRefreshing = false;
						addMoreCount++;

						threadMap.remove("moreCompetitionsList");
					} else {
						competitionsListView.onRefreshComplete();
						isRefreshing = false;
						// Shows the retry footer and sets LOAD_MORE_STATUS_FAILED, so the
						// load-more callback no longer starts fetches.
						reloadFootView();
					}
					break;
				default:
					break;
				}

			}
		};
	}

	/**
	 * The key "competitionsList@<cat>&<state>:lst_competition_info" is split at ':' by
	 * getFromCache into the preference key and the JSON field. A new adapter is built every time,
	 * so earlier appended pages are dropped. An empty array shows the prompt, and a null result
	 * leaves the list unchanged.
	 */
	private void refreshView() {
		JSONArray competitionsListData = (JSONArray) getFromCache("competitionsList@" + categoryID +
				"&" + competitionState + ":lst_competition_info", false);

		if (competitionsListData != null) {
			if (competitionsListData.length() == 0) {
				promptTextView.setVisibility(View.VISIBLE);
			} else {
				resetFootView();
				promptTextView.setVisibility(View.GONE);
			}
			LogUtil.d("refreshView test");
			List<Map<String, Object>> competitionList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < competitionsListData.length(); i++) {
				JSONObject item = competitionsListData.optJSONObject(i);
	            // Null or empty entries are skipped, so the adapter can hold fewer rows than the
	            // array length.
	            if (item == null || item.length() == 0) {
	                continue;
	            }
				Map<String, Object> itemMap = new HashMap<String, Object>();
				itemMap.put("title", item.optString("match_name", ""));
				itemMap.put("competition_img_url", item.optString("cover_plan", ""));
				itemMap.put("competition_time", dealCompetitionTime(item.optString("start_time", ""),
						item.optString("last_time", "")));
				itemMap.put("participate_count", dealParticipateCount(
						item.optString("register_number", "0")));
				itemMap.put("cpid", item.optString("cpid"));
				itemMap.put("competition_process", item.optString("competition_process"));
				itemMap.put("category_name", categoryName);
				competitionList.add(itemMap);
			}
			competitionsListViewAdapter = new CompetitionsListViewAdapter(mContext, competitionList, 1);
			competitionsListViewAdapter.setOnLoadMoreDataListener(new LoadMoreDataListener());
			competitionsListView.setAdapter(competitionsListViewAdapter);
		} else {
			Log.d(LOG_TAG + "refreshView", "competitionsListData is null");
		}
	}

	// 添加更多
	private void addMoreView(Map<String, String> map) {
		// No list was built yet (an empty cache or a failed first load), so there is nothing to add to.
		if (map == null || map.isEmpty() || competitionsListViewAdapter == null)
			return;
		// An empty string or "[]" means the server has no further rows. If the list already has
		// items, the end footer is shown and the mode is set to pull-from-start only, which turns
		// off pull-up.
		String competitionsListString = map.get("lst_competition_info");
		if (StringUtil.isEmpty(competitionsListString) || competitionsListString.equals("[]")) {
			if (competitionsListViewAdapter.getCount() != 0) {
				addMoreCount = -1;
				noMoreDataFootView();
				competitionsListView.onRefreshComplete();
				competitionsListView.setMode(Mode.PULL_FROM_START);
				Log.d(LOG_TAG + "addMoreView", "competitionsListString is empty");
			}
			return;
		}
		JSONArray competitionsListData;
		try {
			// A reply that is not a JSON array shows the retry footer instead of adding rows.
			competitionsListData = new JSONArray(competitionsListString);
		} catch (JSONException e) {
			e.printStackTrace();
			reloadFootView();
			return;
		}
		for (int i = 0; i < competitionsListData.length(); i++) {
			JSONObject item = competitionsListData.optJSONObject(i);
            if (item == null || item.length() == 0) {
                continue;
            }
			Map<String, Object> itemMap = new HashMap<String, Object>();
			itemMap.put("title", item.optString("match_name", ""));
			itemMap.put("competition_img_url", item.optString("cover_plan", ""));
			itemMap.put("competition_time", dealCompetitionTime(item.optString("start_time", ""),
					item.optString("last_time", "")));
			itemMap.put("participate_count", dealParticipateCount(
					item.optString("register_number", "0")));
			itemMap.put("cpid", item.optString("cpid"));
			itemMap.put("competition_process", item.optString("competition_process"));
			itemMap.put("category_name", categoryName);
			competitionsListViewAdapter.addToList(itemMap);
		}
		competitionsListViewAdapter.notifyDataSetChanged();
		// Rows were added, so the loading footer returns and loadMoreStatus goes back to NORMAL,
		// allowing the next page.
		if (competitionsListData.length() != 0) {
			resetFootView();
		}
	}

	/**
	 * The three foot view methods share one pattern: remove the current footer, build a new
	 * TextView, and add it, while setting loadMoreStatus and clearing isLoadingData. The padding
	 * is 15 px above and below, and setTextSize(16) is in sp.
	 */
	private void resetFootView() {
		isLoadingData = false;
		loadMoreStatus = LOAD_MORE_STATUS_NORMAL;
		mListView.removeFooterView(moreTextView);
		moreTextView = new TextView(context);
		moreTextView.setText("数据加载中...");
		moreTextView.setGravity(Gravity.CENTER);
		moreTextView.setPadding(0, 15, 0, 15);
		moreTextView.setTextSize(16);
		mListView.addFooterView(moreTextView);
	}

	private void reloadFootView() {
		isLoadingData = false;
		loadMoreStatus = LOAD_MORE_STATUS_FAILED;
		mListView.removeFooterView(moreTextView);
		moreTextView = new TextView(context);
		moreTextView.setText("加载失败，点击重新加载");
		moreTextView.setGravity(Gravity.CENTER);
		moreTextView.setPadding(0, 15, 0, 15);
		moreTextView.setTextSize(16);
		moreTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mListView.addFooterView(moreTextView);
	}

	private void noMoreDataFootView() {
		isLoadingData = false;
		loadMoreStatus = LOAD_MORE_STATUS_NOMORE;
		mListView.removeFooterView(moreTextView);
		moreTextView = new TextView(context);
		moreTextView.setText("已经到底啦~");
		moreTextView.setGravity(Gravity.CENTER);
		moreTextView.setPadding(0, 15, 0, 15);
		moreTextView.setTextSize(16);
		mListView.addFooterView(moreTextView);
	}

	/**
	 * Handles only GET_COMPETITION_LIST_DATA. It stores {"lst_competition_info": [...]} as a
	 * string under "competitionsList@<cat>&<state>" and the write time under the same key plus
	 * "_time". A null or empty map, or a missing list, returns false without writing.
	 */
	private boolean updateCache(Map<String, String> map, int type) {
		if (map == null)
			return false;
		if (map.isEmpty())
			return false;
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = null;
		String cacheKey = "cache";
		switch (type) {
		case GET_COMPETITION_LIST_DATA:
			cacheKey = "competitionsList@" + categoryID + "&" + competitionState;
			String competitionsListData = map.get("lst_competition_info");
			if (StringUtil.isEmpty(competitionsListData)) {
				Log.d(LOG_TAG + "updateCache", "competitionsListData is empty");
				return false;
			} else {
				try {
					jsonArray = new JSONArray(competitionsListData);
					jsonObject.put("lst_competition_info", jsonArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		// For category "all" and state "0", the time key is "competitionsList@all&0_time", the key
		// getFromCache reads to judge staleness.
		long cacheTime = System.currentTimeMillis();
		String cacheTimeKey = cacheKey + "_time";
		try {
			Log.d(LOG_TAG + "updateCache", String.format("Update time : %s , %s : %s", cacheTime, cacheKey,
					jsonObject.toString()));
			appContext.getAppCacheSharedPreference().putString(cacheKey, jsonObject.toString());
			appContext.getAppCacheSharedPreference().putLong(cacheTimeKey, cacheTime);
		} catch (Exception e) {
			Log.d(LOG_TAG + "updateCache", "Update cache failed! Cache Key=" + cacheKey);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * For "competitionsList@all&0:lst_competition_info", the split gives the preference key
	 * "competitionsList@all&0" and the field "lst_competition_info". The returned value is the
	 * field as a JSONArray, or as a JSONObject when isJSONObject is true, or null when any step
	 * finds nothing.
	 */
	private Object getFromCache(String cacheKey, boolean isJSONObject) {
		if (StringUtil.isEmpty(cacheKey))
			return null;

		// 缓存键格式: competitionsList@分类ID&状态 : 字段名
		String[] cacheParam = cacheKey.split(":");

		if (cacheParam == null || cacheParam.length <= 0) {
			return null;
		}
		String cacheJsonString = "";
		Log.i("getFromCache", "cacheParam[0] = " + cacheParam[0]);
		// A missing time reads as 0, so a key that was never cached is always older than five
		// minutes and triggers a fetch.
		long cacheTime = appContext.getAppCacheSharedPreference().getLong(cacheParam[0] + "_time", 0);
		if (System.currentTimeMillis() - cacheTime > 1000 * 60 * 5) {
			// A fetch starts only if none is recorded under this exact key. The handler removes
			// the entry after each reply, so the key here must be built the same way as at
			// the other threadMap.put/remove calls. Stale data is still returned below while the
			// fetch runs.
			Thread thread = threadMap.get(cacheParam[0]);
			if (thread == null) {
				// The text before '@' names the runnable, so "competitionsList@all&0" runs
				// runnableMap's "competitionsList".
				thread = new Thread(runnableMap.get(cacheParam[0].substring(0, cacheParam[0].indexOf("@"))));
				thread.start();
				threadMap.put(cacheParam[0], thread);
			}
		} else {
			Log.d(LOG_TAG + "getFromCache", "cache time = " + DateUtil.fmt(cacheTime, null));
		}

		// The cached value is read even when stale, so the list shows old rows until the fetch's
		// reply redraws it.
		cacheJsonString = appContext.getAppCacheSharedPreference().getString(cacheParam[0], "");
		if (StringUtil.isEmpty(cacheJsonString)) {
			Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null, Cache Key = " + cacheKey);
			return null;
		}

		JSONObject cacheDataJSONObject = null;
		try {
			cacheDataJSONObject = new JSONObject(cacheJsonString);
		} catch (JSONException e) {
			Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null, Cache Key = " + cacheKey);
			e.printStackTrace();
		}
		if (cacheDataJSONObject == null || cacheDataJSONObject.length() == 0) {
			Log.d(LOG_TAG + "getFromCache", "CacheJSONObject is null, Cache Key = " + cacheKey);
			return null;
		}
		// cacheParam[1] exists only if the key contained ':'; both callers here build keys that
		// do.
		if (!cacheDataJSONObject.has(cacheParam[1])) {
			Log.d(LOG_TAG + "getFromCache", "Cache do not exists, Cache Key = " + cacheKey);
			return null;
		}
		if (isJSONObject) {
			return cacheDataJSONObject.optJSONObject(cacheParam[1]);
		}
		return cacheDataJSONObject.optJSONArray(cacheParam[1]);

	}

	/**
	 * A null map shows a toast and returns false, and a map without "code" passes. Code "1"
	 * passes. The listed error codes show a toast and fail, with 9003 and 9004 also calling
	 * breakToLogin. Any other code shows a generic toast and fails.
	 */
	protected boolean checkGetResult(Map<String, String> map) {
		if (map == null)
			Toast.makeText(context, "响应数据为空", Toast.LENGTH_SHORT).show();
		else if (map.containsKey("code")) {
			String code = map.get("code");
			switch (code) {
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
				Toast.makeText(context, "身份信息过期，请重新登录", Toast.LENGTH_SHORT).show();
				breakToLogin();
				return false;
			case "9004":
				Toast.makeText(context, "身份信息过期，请重新登录", Toast.LENGTH_SHORT).show();
				breakToLogin();
				return false;
			case "1":
				return true;
			default:
				break;
			}
			Toast.makeText(context, "默认处理", Toast.LENGTH_SHORT).show();
		} else
			return true;
		return false;
	}

	/**
	 * Appends "start-end" to the resource prefix; start "10:00" and end "12:00" give the prefix
	 * followed by "10:00-12:00".
	 */
	private String dealCompetitionTime(String startTime, String endTime) {
		String str = context.getResources().getString(R.string.competition_list_time);
		return str + startTime + "-" + endTime;
	}

	/**
	 * Fills the {people_count} placeholder in the resource string; a missing register_number
	 * arrives here as "0".
	 */
	private String dealParticipateCount(String participateCount) {
		String str = context.getResources().getString(R.string.competition_list_participate_count);
		return str.replace("{people_count}", participateCount);
	}

	/**
	 * Called by the adapter with a row position, which is not used. A fetch starts only in NORMAL
	 * status while no load is running, and the foot view methods reset isLoadingData when the
	 * reply is handled.
	 */
	private class LoadMoreDataListener implements OnLoadMoreDataListener {
		@Override
		public void onLoadMoreData(int position) {
			switch (loadMoreStatus) {
			case LOAD_MORE_STATUS_FAILED:
				Log.d(LOG_TAG + "onLastItemVisible", "LOAD_MORE_STATUS_FAILED");
				break;
			case LOAD_MORE_STATUS_NORMAL:
				Log.d("onLastItemVisible", "load more data");
				if (!isLoadingData) {
					isLoadingData = true;
					Thread thread = new Thread(runnableMap.get("moreCompetitionsList"));
					thread.start();
					threadMap.put("moreCompetitionsList", thread);
				}
				break;
			case LOAD_MORE_STATUS_NOMORE:
				Log.d(LOG_TAG + "onLastItemVisible", "LOAD_MORE_STATUS_NOMORE");
				break;
			default:
				break;
			}
		}
	}
}
