/*
 * Shows a discovery screen: a slider of promoted items above a two-column grid of works, inside a
 * pull-to-refresh list. Data comes from DiscoveryHttpLogic on worker threads started from
 * runnableMap; each thread posts its response map to the main-thread handler, which checks it,
 * writes the first-page payload to a shared-preference cache and rebuilds the views. refreshView
 * reads the slider and the works only from that cache through getFromCache, which also starts a
 * new fetch when the cache is older than five minutes. When the grid adapter calls onLoadMoreData,
 * a further batch is fetched, and the footer text and loadMoreStatus track whether more can be
 * loaded. initThread must run before initView and any refresh, since both use runnableMap and
 * handler.
 */
package com.torletia.video.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.activity.RecordVideoActivity;
import com.torletia.video.activity.SearchVideoActivity;
import com.torletia.video.adapter.DiscoverySliderAdapter;
import com.torletia.video.adapter.DiscoveryWorksGridViewAdapter;
import com.torletia.video.adapter.GridAdapter;
import com.torletia.video.logic.DiscoveryHttpLogic;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmenex.library.util.DateUtil;
import com.lanmenex.library.util.LogUtil;
import com.lanmenex.library.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryFragment extends BaseViewPagerFragment {
    private View discoveryView = null;
    protected Context mContext = null;
    private PullToRefreshListView  listView;
    private boolean isRefreshing = false;

    /**
     * Message codes for handler: GET_DISCOVERY_DATA carries the first-page response,
     * GET_MORE_WORK_LIST_DATA a further batch of works.
     */
    private final static int GET_DISCOVERY_DATA = 0x00012001;
    private final static int GET_MORE_WORK_LIST_DATA = 0x00012002;
    /**
     * Builds the tag from an anonymous class's name: for a name like
     * com.torletia.video.fragment.DiscoveryFragment$1 it keeps the text between the last '.' and
     * the last '$', DiscoveryFragment, and then ':' is appended.
     */
    private static final String LOG_TAG = new Object() {
        public String getClassName() {
            String clazzName = this.getClass().getName();
            return clazzName.substring(clazzName.lastIndexOf('.') + 1, clazzName.lastIndexOf('$'));
        }
    }.getClassName() + ":";
    /**
     * Keyed by "discoveryPage" and "discoveryWorkList"; getFromCache looks up a runnable by the
     * first part of a cache key, so that part must match one of these keys.
     */
    private Map<String, Runnable> runnableMap = new HashMap<String, Runnable>();
    /**
     * Holds the last thread started per key; getFromCache starts no new first-page fetch while
     * "discoveryPage" is present, and the handler removes that entry once the response is handled.
     */
    private Map<String, Thread> threadMap = new HashMap<String, Thread>();
    private Handler handler;
	private ViewPager mViewpager;
	private LinearLayout linearTipLinearLayout;
	private View viewpagerView;
	private ImageView[] tipsImageView;
	/**
	 * Index of the dot now drawn as selected; onPageSelected resets this dot before marking the
	 * new one.
	 */
	private int sliderCurrentPostion = 0;
	private ImageView recordVideoImageView;
	private ImageView searchVideoImageView;
	private GridAdapter<DiscoveryWorksGridViewAdapter> mAdapter;
	private ImageView newGuidelinesImageView;
    /**
     * Number of work batches appended since the grid was last built; the load-more request derives
     * its first number from it.
     */
    private int addMoreCount = 0;
	private ListView mListView;
	private TextView moreTextView;
	/**
	 * True while a load-more thread is running; it keeps onLoadMoreData from starting a second
	 * one, and each footer method clears it.
	 */
	private boolean isLoadingData = false;
	private static final int LOAD_MORE_STATUS_FAILED = -1;
	private static final int LOAD_MORE_STATUS_NORMAL = 0;
	private static final int LOAD_MORE_STATUS_NOMORE = 1;
	/**
	 * Only LOAD_MORE_STATUS_NORMAL lets onLoadMoreData start a request; resetFootView,
	 * reloadFootView and noMoreDataFootView each set one of the three values.
	 */
	private int loadMoreStatus = LOAD_MORE_STATUS_NORMAL;
	private DiscoveryWorksGridViewAdapter worksListViewAdapter;

	/** Flag for the fragment is prepared */
    private boolean isPrepared;
    /** Flag for the fragment is visible */
	private boolean isVisible;

	/**
	 * The same name goes to MobclickAgent.onPageStart in onResume and onPageEnd in onPause, so the
	 * two calls pair up.
	 */
	private final String mPageName = "DiscoveryFragment";

	private class LoadMoreDataListener implements DiscoveryWorksGridViewAdapter.OnLoadMoreDataListener {
		@Override
		public void onLoadMoreData(int position) {
			switch (loadMoreStatus) {
				case LOAD_MORE_STATUS_NORMAL: // normal
					Log.d("onLastItemVisible", "load more data");
					// Only one load-more thread at a time; the flag stays true until a footer
					// method clears it.
					if (isLoadingData == false) {
						isLoadingData = true;
						Thread loadMoreThread = new Thread(runnableMap.get("discoveryWorkList"));
						loadMoreThread.start();
						threadMap.put("discoveryWorkList", loadMoreThread);
					}
					break;
				case LOAD_MORE_STATUS_FAILED: // load failed
					Log.d(LOG_TAG + "onLastItemVisible", "LOAD_MORE_STATUS_FAILED");
					break;
				case LOAD_MORE_STATUS_NOMORE: // no more data
					Log.d(LOG_TAG + "onLastItemVisible", "LOAD_MORE_STATUS_NOMORE");
					break;
			}
		}
	}

	/**
	 * May run before onCreateView when a ViewPager shows or hides this page; onVisible's load is
	 * then stopped by lazyLoad's isPrepared check, and onCreateView calls lazyLoad itself once the
	 * views exist.
	 */
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity, used from here on for views, toasts' neighbours and intents.
		mContext = getActivity();
		setLogTag(LOG_TAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		discoveryView = inflater.inflate(R.layout.fragment_discovery, container, false);

		// Marks the views as existing, which lazyLoad requires besides isVisible.
		isPrepared = true;

		// initThread comes first: initView's refresh listener and refreshView start threads from
		// runnableMap, and their responses go to handler.
		initThread();
		initView();

		Log.d(LOG_TAG + "onCreateView", "Running onCreateView");
		// Builds the views from the cache at once if the page is already visible; otherwise
		// onVisible may trigger it later.
		lazyLoad();
		return discoveryView;
	}

    @Override
    public void onResume() {
        super.onResume();
        Log.d(LOG_TAG + "onResume", "Run onResume");
		MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
		// Removing the stored time makes the next onVisible read the default 0, so after a pause
		// the page always rebuilds when shown again.
		appContext.getAppCacheSharedPreference().remove("discovery_refresh_time");
		MobclickAgent.onPageEnd(mPageName);
        Log.d(LOG_TAG + "onPause", "Run onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
		// Drops pending handler messages so no late response rebuilds views of a destroyed
		// fragment.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		ImageLoader.getInstance().clearMemoryCache();
    }

    protected void onVisible() {
        Log.d(LOG_TAG + "onVisible", "Run onVisible");
		// 当从别的地方切换过来时，均为不可见时切可见，这里重新获取数据
		long visibleTime = System.currentTimeMillis();
		// Reloads at most once per 300000 ms (5 minutes): with the time stored at t, a return at
		// t+180000 only logs, while one at t+360000 calls lazyLoad and stores the new time. A
		// missing time reads as 0, so the first visibility always reloads.
		if (visibleTime - appContext.getAppCacheSharedPreference().getLong("discovery_refresh_time", 0) > 5* 60 *1000) {
			lazyLoad();
			appContext.getAppCacheSharedPreference().putLong("discovery_refresh_time", visibleTime);
		} else {
			Log.d(LOG_TAG + "onVisible", "visible time");
		}
    }

    protected void onInvisible() {
        Log.d(LOG_TAG + "onInvisible", "Run onInvisible");
    }

    protected void lazyLoad() {
        // Needs both the views and visibility; onCreateView and onVisible both call this, so the
        // load happens once both hold.
        if(!isPrepared || !isVisible) {
            return;
        }

		refreshView();
    }

	private void initView() {
		newGuidelinesImageView = (ImageView)discoveryView.findViewById(R.id.discovery_new_guidelines_ImageView);
		// A tap hides the guide for good by storing "1"; initView shows it only while the stored
		// value is still the default "0".
		newGuidelinesImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				newGuidelinesImageView.setVisibility(View.GONE);
				appContext.getAppConfigSharedPreference().putString("discovery_new_guidelines", "1");
			}

		});

		recordVideoImageView = (ImageView)discoveryView.findViewById(R.id.title_bar_channel_ImageView);
		// The record and search buttons appear only when their switch config is on; otherwise they
		// are hidden and get no click listener.
		if (appContext.getSwitchConfig("discovery_recording")) {
			recordVideoImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, RecordVideoActivity.class);
					intent.putExtra("type", "0");
					startActivity(intent);
				}
			});
		} else {
			recordVideoImageView.setVisibility(View.GONE);
		}

		if (appContext.getAppConfigSharedPreference().getString("discovery_new_guidelines", "0").equals("0")) {
			newGuidelinesImageView.setVisibility(View.VISIBLE);
		}

		searchVideoImageView = (ImageView)discoveryView.findViewById(R.id.title_bar_activity_ImageView);
		if (appContext.getSwitchConfig("discovery_search")) {
			searchVideoImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, SearchVideoActivity.class);
					startActivity(intent);
				}
			});
		} else {
			searchVideoImageView.setVisibility(View.GONE);
		}

		listView = (PullToRefreshListView) discoveryView.findViewById(R.id.discovery_pull_refresh_PullToRefreshListView);
		// Only pull-down is enabled, so onRefresh is expected from the header.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// slider
		viewpagerView  = getActivity().getLayoutInflater().inflate(R.layout.fragment_discovery_top_viewpager, listView, false);
		// ListView headers need AbsListView.LayoutParams, so the params produced by inflate are
		// replaced here.
		viewpagerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mViewpager = (ViewPager) viewpagerView.findViewById(R.id.discovery_slider_ViewPager);
		linearTipLinearLayout = (LinearLayout)viewpagerView.findViewById(R.id.discovery_slider_tip_LinearLayout);

		mListView = listView.getRefreshableView();
		// The slider is a header of the inner ListView, so it scrolls with the grid rows and stays
		// when refreshView swaps the adapter.
		mListView.addHeaderView(viewpagerView);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull that arrives while a refresh is in progress just closes the spinner and
				// clears the flag.
				if (!isRefreshing) {
					isRefreshing = true;
					long refreshTime = System.currentTimeMillis();
					String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);


					if (listView.isHeaderShown()) {
						Log.d("onRefresh", "pull down");
						// A pull-down fetches the first page at most once per 30000 ms, timed by
						// the "dicovery_refresh_time" key, which is separate from onVisible's key;
						// a pull 10000 ms after the last fetch takes the else branch.
						if (refreshTime - appContext.getAppCacheSharedPreference().getLong("dicovery_refresh_time", 0) > 30 * 1000) {
							Thread discoveryThread = new Thread(runnableMap.get("discoveryPage"));
							discoveryThread.start();
							threadMap.put("discoveryPage", discoveryThread);
							appContext.getAppCacheSharedPreference().putLong("dicovery_refresh_time", refreshTime);
						} else {
							// No request is made, so the spinner is closed here after 500 ms and
							// isRefreshing is cleared for the next pull.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									listView.onRefreshComplete();
									isRefreshing = false;
								}
							}, 500);
						}
					} else if (listView.isFooterShown()) {
						Log.d("onRefresh", "pull up");
						Thread discoveryListThread = new Thread(runnableMap.get("discoveryWorkList"));
						discoveryListThread.start();
						threadMap.put("discoveryWorkList", discoveryListThread);
					}
				} else {
					listView.onRefreshComplete();
					isRefreshing = false;
				}
			}
		});
	}

	/**
	 * 初始化线程
	 */
	@SuppressLint("HandlerLeak")
	private void initThread()
	{
		// Fetches the first page with the login user's uid and key and posts the raw response map
		// as GET_DISCOVERY_DATA; it runs on a worker thread, so it touches no views.
		runnableMap.put("discoveryPage", new Runnable() {
            @Override
            public void run() {
                DiscoveryHttpLogic discoveryHttpLogic = new DiscoveryHttpLogic();
                String uid = appContext.getLoginUser().getUid();
                String loginkey = appContext.getLoginUser().getLoginkey();
                Map<String, String> responseData = discoveryHttpLogic.getFirstPageData(uid, loginkey);
                Message msg = new Message();
                msg.what = GET_DISCOVERY_DATA;
                msg.obj = responseData;
                handler.sendMessage(msg);
            }
        });

        runnableMap.put("discoveryWorkList", new Runnable() {
            @Override
            public void run() {
                DiscoveryHttpLogic discoveryHttpLogic = new DiscoveryHttpLogic();
                String uid = appContext.getLoginUser().getUid();
                String loginkey = appContext.getLoginUser().getLoginkey();
                // The first number grows by 20 per appended batch: 20 while addMoreCount is 0, 40
                // after one batch, 60 after two; the second is always 20.
                Map<String, String> responseData = discoveryHttpLogic.getWorkList(uid, loginkey, (addMoreCount + 1) * 20, 20);
                Message msg = new Message();
                msg.what = GET_MORE_WORK_LIST_DATA;
                msg.obj = responseData;
                handler.sendMessage(msg);
            }
        });

        // Created on the thread that runs onCreateView, the main thread, so handleMessage may
        // update views while the runnables only send messages.
        handler = new Handler() {
            @SuppressWarnings("unchecked")
			@Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Map<String, String> responseMap = (Map<String, String>) msg.obj;
                // A false result from onHttpResponse ends handling here; only the first-page
                // record is dropped from threadMap.
                if (!onHttpResponse(responseMap)) {
                    Log.d(LOG_TAG + "handleMessage", "Error happend!");
                    if (msg.what == GET_DISCOVERY_DATA) {
                        threadMap.remove("discoveryPage");
                    }
                    return;
                }

                switch (msg.what) {
                    case GET_DISCOVERY_DATA:
						// On success the cache is rewritten before refreshView, since refreshView
						// reads only the cache and not the response map.
						if(checkGetResult(responseMap)) {
							updateCache(responseMap, GET_DISCOVERY_DATA);
							refreshView();
							if (isRefreshing) {
								listView.onRefreshComplete();
								isRefreshing = false;
                                // The paging counter restarts whenever refreshView rebuilds the
                                // grid, and again here when a pull-down refresh completes. The
                                // work list then begins again right after the first page.
                                addMoreCount = 0;
							}
							// Clearing the record lets getFromCache start a new "discoveryPage"
							// fetch once the cache expires again. A failed response removes the
							// record too.
							threadMap.remove("discoveryPage");
						} else {
							if (isRefreshing) {
								listView.onRefreshComplete();
								isRefreshing = false;
							}
							threadMap.remove("discoveryPage");
						}

                        break;
                    case GET_MORE_WORK_LIST_DATA:
						// A successful batch is appended to the grid; any other result shows the
						// failed footer, after which onLoadMoreData ignores further requests.
						if (checkGetResult(responseMap)) {
							loadMoreView(responseMap);
							threadMap.remove("discoveryWorkList");
						} else {
							reloadFootView();
						}
                        break;
                }
            }
        };
	}

    @SuppressWarnings("deprecation")
	private void refreshView()
    {
        // With isObject false this is the JSONArray stored as lst_slide in the "discoveryPage"
        // entry, or null; the call may also start a fetch whose response calls refreshView again.
        JSONArray sliderData = (JSONArray)getFromCache("discoveryPage_lst_slide", false);
        if (sliderData == null) {
			// error
            Log.d(LOG_TAG + "refreshView", "sliderData is null");
			return;
        }

		// An empty slider array ends the method before the works grid, so the grid is built only
		// when the array has at least one element.
		if (sliderData.length() == 0) {
			Log.d(LOG_TAG + "refreshView", "Size of sliderData if 0");
			return;
		}

		List<Map<String, Object>> sliderList = new ArrayList<Map<String, Object>>();

		linearTipLinearLayout = (LinearLayout)viewpagerView.findViewById(R.id.discovery_slider_tip_LinearLayout);
		linearTipLinearLayout.removeAllViews();
		// Null or empty entries are skipped, so sliderList and the dots can be shorter than
		// sliderData.
		for (int i=0; i<sliderData.length(); ++i) {
			JSONObject item = sliderData.optJSONObject(i);
			if (item == null || item.length() == 0) {
				continue;
			}

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("sid", item.optString("sid", ""));
			map.put("title", item.optString("title", ""));
			map.put("slider_img_url", item.optString("photo", ""));
			map.put("type", item.optString("type", ""));
			map.put("advertisement_url", item.optString("advertisement_url", ""));
			map.put("advertisement_cpid", item.optString("advertisement_cpid", ""));
			map.put("wcid", item.optString("wcid", ""));
			map.put("status", item.optString("status", ""));
			map.put("work_category_name", item.optString("work_category_name", ""));

			sliderList.add(map);
		}

		// One 15x15 dot per slide; the first starts selected, matching sliderCurrentPostion reset
		// to 0.
		tipsImageView = new ImageView[sliderList.size()];
		sliderCurrentPostion = 0;
		for (int i=0; i<sliderList.size(); ++i) {
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(15, 15));
			tipsImageView[i] = imageView;
			if (i==0) {
				imageView.setImageResource(R.drawable.page_new);
			} else {
				imageView.setImageResource(R.drawable.page);
			}
			linearTipLinearLayout.addView(imageView);
		}

		mViewpager.setAdapter(new DiscoverySliderAdapter(mContext, sliderList));
		// The listener reads tipsImageView and sliderCurrentPostion as fields, so after a rebuild
		// it works on the new dots.
		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				//设置底部小点选中状态
				tipsImageView[sliderCurrentPostion].setImageResource(R.drawable.page);
				sliderCurrentPostion = arg0;
				tipsImageView[arg0].setImageResource(R.drawable.page_new);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

        // Read from the same cache entry as the slider, so both come from one stored response.
        JSONArray discoveryPageWorkData = (JSONArray)getFromCache("discoveryPage_lst_findwork", false);
        if (discoveryPageWorkData == null) {
			// error
            Log.d(LOG_TAG + "refreshView", "discoveryPageWorkData is null");
			return;
        }

		LogUtil.d("refreshView test");
		List<Map<String, Object>> workList = new ArrayList<Map<String, Object>>();
		for (int i=0; i<discoveryPageWorkData.length(); ++i) {
			JSONObject item = discoveryPageWorkData.optJSONObject(i);
			if (item == null || item.length() == 0) {
				continue;
			}

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("wuid", item.optString("uid", ""));
			map.put("wid", item.optString("wid", ""));
			map.put("title", item.optString("title", ""));
			map.put("avatar_img_url", item.optString("avatar", ""));
			map.put("video_img_url", item.optString("video_img_url", ""));
			map.put("like_count", item.optString("praise_count", "0"));
			map.put("video_url", item.optString("video_url", ""));
			workList.add(map);
		}

		// GridAdapter lays the works out in rows of 2 columns; the new adapter pair replaces the
		// whole grid, including batches loaded earlier.
		worksListViewAdapter = new DiscoveryWorksGridViewAdapter(mContext, workList, 4);
		worksListViewAdapter.setOnLoadMoreDataListener(new LoadMoreDataListener());
		mAdapter = new GridAdapter<DiscoveryWorksGridViewAdapter>(getActivity(), worksListViewAdapter);
		mAdapter.setNumColumns(2);
		listView.setAdapter(mAdapter);
		// Rebuilding the grid restarts paging, and resetFootView re-enables loading more.
		addMoreCount = 0;

		resetFootView();
    }

    /**
     * Returns true for code "1" or for a map with no "code" key; null and every other code return
     * false after a toast, and "9003" and "9004" also call breakToLogin.
     */
    protected boolean checkGetResult(Map<String, String> responseMap)
	{
		boolean success = false;

		if (responseMap == null) {
			Toast.makeText(context, "响应数据为空", Toast.LENGTH_SHORT).show();
			return success;
		}

		if (responseMap.containsKey("code")) {
			switch (responseMap.get("code")) {
				case "1":
					success = true;
					break;
				case "-1":
					Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
					break;
				case "9000":
					Toast.makeText(context, "请求格式错误", Toast.LENGTH_SHORT).show();
					break;
				case "9001":
					Toast.makeText(context, "请求格式错误", Toast.LENGTH_SHORT).show();
					break;
				case "9002":
					Toast.makeText(context, "请求格式错误", Toast.LENGTH_SHORT).show();
					break;
				case "9003":
					Toast.makeText(context, "身份信息过期，请重新登录", Toast.LENGTH_SHORT).show();
					breakToLogin();
					break;
				case "9004":
					// 身份信息过期，返回登录界面
					Toast.makeText(context, "身份信息过期，请重新登录", Toast.LENGTH_SHORT).show();
					breakToLogin();
					break;
				default:
					// 返回默认
					Toast.makeText(context, "默认处理", Toast.LENGTH_SHORT).show();
			}
		} else {
			success = true;
		}

		return success;
	}

	/**
	 * 更多数据
	 * @param responseMap
	 */
	private void loadMoreView(Map<String, String> responseMap) {
		// A null or empty map returns at once, leaving footer, status and counter unchanged.
		if (responseMap == null || responseMap.isEmpty()) {
			return;
		}

		String workListString = responseMap.get("lst_findwork");
		// An absent, empty or "[]" list means the end: the no-more footer is shown and
		// onLoadMoreData stops fetching.
		if (StringUtil.isEmpty(workListString) || workListString.equals("[]")) {
			noMoreDataFootView();
			// error
			Log.d(LOG_TAG + "loadMoreView", "workListString is empty");
			return;
		}

		JSONArray workListData = null;
		// Text that does not parse as a JSON array shows the failed footer, and nothing is
		// appended.
		try {
			workListData = new JSONArray(workListString);
		} catch (JSONException e) {
			e.printStackTrace();
            reloadFootView();
			return;
		}

		for (int i=0; i<workListData.length(); ++i) {
			JSONObject item = workListData.optJSONObject(i);
			if (item == null || item.length() == 0) {
				continue;
			}

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("wuid", item.optString("uid", ""));
			map.put("wid", item.optString("wid", ""));
			map.put("title", item.optString("title", ""));
			map.put("avatar_img_url", item.optString("avatar", ""));
			map.put("video_img_url", item.optString("video_img_url", ""));
			map.put("like_count", item.optString("praise_count", "0"));

			// Creates the adapter pair when no grid has been built yet, so the items have a list
			// to go into.
			if (worksListViewAdapter == null) {
				worksListViewAdapter = new DiscoveryWorksGridViewAdapter(mContext,new ArrayList<Map<String, Object>>(), 4);
				worksListViewAdapter.setOnLoadMoreDataListener(new LoadMoreDataListener());
				mAdapter = new GridAdapter<DiscoveryWorksGridViewAdapter>(getActivity(), worksListViewAdapter);
				mAdapter.setNumColumns(2);
			}

			worksListViewAdapter.addToList(map);
		}

		worksListViewAdapter.notifyDataSetChanged();
		mAdapter.notifyDataSetChanged();
		// Counted only after a parsed batch, so the next request's first number is 20 higher.
		addMoreCount++;
		resetFootView();
	}

	/**
	 * Each footer method removes the current footer and adds a new TextView, so the list keeps one
	 * footer at a time; this one restores the normal state.
	 */
	private void resetFootView() {
		isLoadingData = false;
		loadMoreStatus = LOAD_MORE_STATUS_NORMAL;
		mListView.removeFooterView(moreTextView);
		moreTextView = new TextView(context);
		moreTextView.setText("数据加载中...");
		moreTextView.setGravity(Gravity.CENTER);
		moreTextView.setPadding(0,15,0,15);
		moreTextView.setTextSize(16);
		mListView.addFooterView(moreTextView);
	}

	/**
	 * Marks the load as failed; onLoadMoreData then only logs, so loading resumes only after
	 * refreshView calls resetFootView.
	 */
	private void reloadFootView() {
		isLoadingData = false;
		loadMoreStatus = LOAD_MORE_STATUS_FAILED; // failed
		mListView.removeFooterView(moreTextView);
		moreTextView = new TextView(context);
		moreTextView.setText("加载失败，点击重新加载");
		moreTextView.setGravity(Gravity.CENTER);
		moreTextView.setPadding(0,15,0,15);
		moreTextView.setTextSize(16);
		moreTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		mListView.addFooterView(moreTextView);
	}

	/**
	 * Marks the end of the works; like the failed state, it lasts until the next resetFootView.
	 */
	private void noMoreDataFootView() {
		isLoadingData = false;
		loadMoreStatus = LOAD_MORE_STATUS_NOMORE; // no more data
		mListView.removeFooterView(moreTextView);
		moreTextView = new TextView(context);
		moreTextView.setText("已经到底啦~");
		moreTextView.setGravity(Gravity.CENTER);
		moreTextView.setPadding(0,15,0,15);
		moreTextView.setTextSize(16);
		mListView.addFooterView(moreTextView);
	}

	/**
	 * 更新缓存
	 * @param responseMap
	 * @return
	 */
    private boolean updateCache(Map<String, String> responseMap, int what)
    {
        // For GET_DISCOVERY_DATA, writes under "discoveryPage" a JSON text like
        // {"lst_slide":[...],"lst_findwork":[...]} plus the current millis under
        // "discoveryPage_time", the pair getFromCache reads back; returns true only when both
        // writes ran.
        boolean success = false;
        if (responseMap == null) {
            return success;
        }

        if (responseMap.isEmpty()) {
            return success;
        }

        JSONObject updateCacheJSONObject = new JSONObject();
        String cache_key = "cache";
        switch (what) {
            case GET_DISCOVERY_DATA: {
                cache_key = "discoveryPage";

                // Both lists must be non-empty text, or nothing is written and false is returned;
                // the handler does not check the result, so refreshView then shows whatever the
                // cache held.
                String sliderData = responseMap.get("lst_slide");
                if (StringUtil.isEmpty(sliderData)) {
					// error
                    Log.d(LOG_TAG + "updateCache", "sliderData is empty");
                    return false;
                }

                String discoveryPageWorkData = responseMap.get("lst_findwork");
                if (StringUtil.isEmpty(discoveryPageWorkData)) {
					// error
                    Log.d(LOG_TAG + "updateCache", "discoveryPageWorkData is empty");
					return false;
                }

                try {
                    updateCacheJSONObject.put("lst_slide", new JSONArray(sliderData));
                    updateCacheJSONObject.put("lst_findwork", new JSONArray(discoveryPageWorkData));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } break;
            case GET_MORE_WORK_LIST_DATA: {
                // Stored under "discoveryWorkList" with its time under "discoveryWorkList_time",
                // with the list kept as its received string.
                cache_key = "discoveryWorkList";
                String workListData = responseMap.get("lst_findwork");
				if (StringUtil.isEmpty(workListData)) {
					// error
					Log.d(LOG_TAG + "updateCache", "workListData is empty");
					return false;
				}

				try {
                    updateCacheJSONObject.put("lst_findwork", workListData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } break;
        }

        long currentTime = System.currentTimeMillis();
        // The time key is the cache key plus "_time", e.g. "discoveryPage_time", which
        // getFromCache also derives from the first part of its key.
        String update_cache_key_time = cache_key + "_time";
        try {
            Log.d(LOG_TAG + "updateCache", String.format("Update time : %s , %s : %s", currentTime, cache_key, updateCacheJSONObject.toString()));
            appContext.getAppCacheSharedPreference().putString(cache_key, updateCacheJSONObject.toString());
            appContext.getAppCacheSharedPreference().putLong(update_cache_key_time, currentTime);
            success = true;
        } catch (Exception e) {
            // 异常处理
            Log.d(LOG_TAG + "updateCache", "Update cache failed! Cache Key=" + cache_key);
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Stale data is still returned: staleness only starts a fetch, and its handler refreshes the
     * view later.
     */
    private Object getFromCache(String cache_key, boolean isObject)
	{
        Object cacheData = null;
        if (StringUtil.isEmpty(cache_key)) {
            return cacheData;
        }

        // 换成数组
        String[] cache_key_slice = cache_key.split("_");
        if (cache_key_slice == null || cache_key_slice.length <= 0) {
            return cacheData;
        }

        // 获取缓存最后更新时间
        String cache_time_key = cache_key_slice[0] + "_time";
        // An entry never written reads as time 0, so it counts as stale and a fetch starts.
        long cache_last_update_time = appContext.getAppCacheSharedPreference().getLong(cache_time_key, 0L);

        // 获取当前时间
        long current_time = System.currentTimeMillis();
        if (current_time - cache_last_update_time > 5 * 60 * 1000) {
            // 缓存过期，启动线程重新获取
            Thread thread = threadMap.get(cache_key_slice[0]);
            // A thread still recorded under this prefix blocks a second fetch. The handler removes
            // the record once the response arrives, so until then no new fetch starts from
            // here.
            if (thread == null) {
                Thread td = new Thread(runnableMap.get(cache_key_slice[0]));
                td.start();
                threadMap.put(cache_key_slice[0], td);
            }
        } else {
            Log.d(LOG_TAG + "getFromCache", "cache time = " + DateUtil.fmt(cache_last_update_time, null));
        }

        // The cached text is read right after any fetch starts, without waiting for it; an empty
        // entry returns null, which refreshView treats as nothing to show.
        String cacheJsonString = appContext.getAppCacheSharedPreference().getString(cache_key_slice[0], "");
        if (StringUtil.isEmpty(cacheJsonString)) {
            // 缓存获取失败处理
            Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null, Cache Key = " + cache_key);
            return cacheData;
        }

        JSONObject cacheDataJSONObject = null;
        try {
            cacheDataJSONObject = new JSONObject(cacheJsonString);
        } catch (JSONException e) {
            // 缓存数据解析失败
            Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null, Cache Key = " + cache_key);
            e.printStackTrace();
        }

        if (cacheDataJSONObject == null || cacheDataJSONObject.length() == 0) {
            Log.d(LOG_TAG + "getFromCache", "CacheJSONObject is null, Cache Key = " + cache_key);
            return cacheData;
        }

        if (!cacheDataJSONObject.has(cache_key_slice[1] + "_" + cache_key_slice[2])) {
            Log.d(LOG_TAG + "getFromCache", "Cache do not exists, Cache Key = " + cache_key);
            return cacheData;
        }

        // isObject picks optJSONObject or optJSONArray; a stored value of the other type gives
        // null.
        if (isObject) {
            cacheData = cacheDataJSONObject.optJSONObject(cache_key_slice[1] + "_" + cache_key_slice[2]);
        } else {
            cacheData = cacheDataJSONObject.optJSONArray(cache_key_slice[1] + "_" + cache_key_slice[2]);
        }
        return cacheData;
    }
}
