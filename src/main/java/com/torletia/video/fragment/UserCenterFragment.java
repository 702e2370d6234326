/*
 * Builds the user-center screen and fills it from a cached copy of the user's profile, which a
 * background fetch refreshes. initView picks the rows of the four lists from the login user's role
 * type and the app's switch config. refreshView reads the cache through getFromCache. getFromCache
 * also starts a fetch thread, and that thread hands the server response to the handler. The
 * handler stores the response with updateCache and redraws. onCreateView must call initThread
 * before initView and lazyLoad, because the first refresh uses the runnable and handler, and it
 * writes into views that initView looks up. Red dots come from appContext flags on each resume and
 * from the "global.receiver.red_dot" broadcast.
 */
package com.torletia.video.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.activity.ConfigActivity;
import com.torletia.video.activity.UserCenterModifyInfoActivity;
import com.torletia.video.activity.UserCenterUploadManagementActivity;
import com.torletia.video.activity.UserCompetitionActivity;
import com.torletia.video.activity.UserExperienceActivity;
import com.torletia.video.activity.UserWorksActivity;
import com.torletia.video.adapter.UserCenterInfoAdapter;
import com.torletia.video.logic.UserInfoHttpLogic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanmenex.library.util.StringUtil;
import com.lanmenex.library.widget.MultiLineListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterFragment extends BaseViewPagerFragment implements
		View.OnClickListener {

	/**
	 * The anonymous class is named "Outer$1"; cutting at the last '$' leaves the outer class name.
	 * For example, "com.torletia.video.fragment.UserCenterFragment$1" gives
	 * "com.torletia.video.fragment.UserCenterFragment", and ":" is appended.
	 */
	private final static String LOG_TAG = new Object() {
		public String getClassName() {
			String clazzName = this.getClass().getName();
			return clazzName.substring(0, clazzName.lastIndexOf('$'));
		}
	}.getClassName() + ":";

	/**
	 * Each list view shows one group of rows and takes its adapter and its item-click listener in
	 * initView.
	 */
	private MultiLineListView listViewFirst;
	private MultiLineListView listViewSecond;
	private MultiLineListView listViewThird;
	private MultiLineListView listViewFourth;
	private RadioButton userWorks;
	private RadioButton userCompetition;
	private RadioButton userUploadManagement;
	private RadioButton userExperience;
	private ImageView userManagementInfo; // 我的设置
	private ImageView userAvatarImageView;
	private ImageView newGuidelinesImageView; // 新手向导
	private TextView userNickName;
	private TextView userFansCountInfoTextView;
	private TextView userConcernCountInfoTextView;
	private TextView identityTextView; // 身份:用户、评委老师
	private TextView regionTextView; // 所属地区
	private View userCenterFragmentView;
	// 我的作品、作品上传管理、我的比赛作品红点
	private ImageView userWorksRedDotImageView;
	private ImageView userUploadRedDotImageView;
	private ImageView userCompetitionDotImageView;

	private LinearLayout userCenterCompetitionLinearLayout; // 我的比赛
	private LinearLayout userCenterExperienceLinearLayout; // 我的体验

	/**
	 * Row data for the four list views. Each row is a map with the keys item_title, item_icon,
	 * item_message and item_message_count. The same list object goes to both the adapter and the
	 * click listener, so a clicked position points at the matching map.
	 */
	private List<Map<String, Object>> listFirst;
	private List<Map<String, Object>> listSecond;
	private List<Map<String, Object>> listThird;
	private List<Map<String, Object>> listFourth;

	/**
	 * Reassigned once for each list in initView, so afterwards it only refers to the last adapter
	 * built.
	 */
	private UserCenterInfoAdapter adapter;

	private DisplayImageOptions avatarDisplayOption;
	/**
	 * Every avatar load goes through this listener, which fades an image in only the first time
	 * its URI is shown.
	 */
	private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();
	/**
	 * Set by refreshView from the cached "avatar" field and sent to the modify-info screen when
	 * the avatar is tapped; it stays null until refreshView has read cached data.
	 */
	private String avatarUrl;
	/**
	 * Both flags must be true before lazyLoad refreshes. isVisible follows the pager's visibility
	 * hint, and isPrepared becomes true once the view exists.
	 */
	private boolean isVisible;
	private boolean isPrepared;
	/**
	 * Icon resource arrays, filled in initView in the same order as the title arrays they are
	 * paired with.
	 */
	private int[] imageViewIconSecond;
	private int[] imageViewIconFirst;

	protected Context mContext;

	/**
	 * Fetches the profile off the main thread and passes the result to handler as a GET_USER_INFO
	 * message.
	 */
	private Runnable getUserInfoRunnable;
	private Handler handler;
	/**
	 * Holds at most one entry, keyed "userdata", while a fetch is pending. The handler clears it
	 * once it has handled the response.
	 */
	private Map<String, Thread> threadMap;

	/**
	 * Message code that the fetch runnable sends and the handler switches on.
	 */
	private final int GET_USER_INFO = 16;
	/**
	 * Page name handed to the analytics page start/end calls in onResume and onPause, so both
	 * calls report the same page.
	 */
	private final String mPageName = "UCenterFragment";

	/**
	 * threadMap is created here so that getFromCache can check it however early a refresh runs.
	 */
	public UserCenterFragment() {
		super();
		mContext = null;
		threadMap = new HashMap<String, Thread>();
	}

	/**
	 * The pager may call this before onCreateView. In that case isPrepared is still false, so
	 * lazyLoad does nothing, and the lazyLoad at the end of onCreateView does the refresh instead.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	/**
	 * mContext is taken from the host activity here; initView uses it for the unknown-role toast.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		super.setLogTag(LOG_TAG);

	}

	/**
	 * isPrepared is set first so that lazyLoad can refresh when the page is already visible.
	 * initThread must come before initView and lazyLoad, because refreshView starts the fetch
	 * runnable.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		userCenterFragmentView = inflater.inflate(R.layout.fragment_center,
				container, false);
		isPrepared = true;
		initThread();
		initView();
		lazyLoad();
		return userCenterFragmentView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName); // 统计页面结束
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		// The three red-dot flags are read again on every resume. A dot cleared in onClick
		// therefore disappears when the user comes back from the opened screen.
		Log.d(LOG_TAG + "onResume boolean ",
				"RED_DOT_KEY_MY_WORK = " + appContext.getRedDot("my_work"));
		Log.d(LOG_TAG + "onResume boolean ",
				"RED_DOT_KEY_UPLOAD_MANAGEMENT = "
						+ appContext.getRedDot("upload_management"));
		// 根据标识设置我的作品是否显示红点
		if (appContext.getRedDot("my_work")) {
			userWorksRedDotImageView.setVisibility(View.VISIBLE);
		} else {
			userWorksRedDotImageView.setVisibility(View.GONE);
		}
		// 根据标识设置我的上传管理是否显示红点
		if (appContext.getRedDot("upload_management")) {
			userUploadRedDotImageView.setVisibility(View.VISIBLE);
		} else {
			userUploadRedDotImageView.setVisibility(View.GONE);
		}

		if (appContext.getRedDot("my_competition")) {
			userCompetitionDotImageView.setVisibility(View.VISIBLE);
		} else {
			userCompetitionDotImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Pairs with the registerReceiver call at the end of initView.
	 */
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(globalRedDotReceiver);
		super.onDestroy();
	}

	/**
	 * Each time the page becomes visible it refreshes from the cache, which also starts a fetch if
	 * none is pending.
	 */
	protected void onVisible() {
		lazyLoad();
	}

	protected void onInvisible() {
	}

	/**
	 * isPrepared blocks refreshes before the views exist, and isVisible stops off-screen pages
	 * from refreshing.
	 */
	protected void lazyLoad() {
		if (isPrepared && isVisible) {
			refreshView();
		}
	}

	/**
	 * Looks up every view, hides entries whose switch config is off, builds the rows for the
	 * user's role, attaches adapters and listeners, and registers the red-dot receiver.
	 */
	@SuppressLint("CutPasteId")
	private void initView() {

		newGuidelinesImageView = (ImageView) userCenterFragmentView
				.findViewById(R.id.user_new_guidelines_ImageView);
		// Tapping the guide hides it and saves "1", so the role-"1" check further down will not
		// show it again.
		newGuidelinesImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				newGuidelinesImageView.setVisibility(View.GONE);
				appContext.getAppConfigSharedPreference().putString(
						"user_new_guidelines", "1");
			}
		});

		userWorksRedDotImageView = (ImageView) userCenterFragmentView
				.findViewById(R.id.user_work_red_dot_ImageView);
		userUploadRedDotImageView = (ImageView) userCenterFragmentView
				.findViewById(R.id.user_upload_red_dot_ImageView);
		userCompetitionDotImageView = (ImageView) userCenterFragmentView
				.findViewById(R.id.user_competition_red_dot_ImageView);

		regionTextView = (TextView) userCenterFragmentView
				.findViewById(R.id.user_region_info_TextView);
		userFansCountInfoTextView = (TextView) userCenterFragmentView
				.findViewById(R.id.user_fans_count_info_TextView);
		userConcernCountInfoTextView = (TextView) userCenterFragmentView
				.findViewById(R.id.user_concern_count_info_TextView);
		identityTextView = (TextView) userCenterFragmentView
				.findViewById(R.id.user_identity_TextView);

		userCenterCompetitionLinearLayout = (LinearLayout) userCenterFragmentView
				.findViewById(R.id.user_center_competition_LinearLayout);
		userCenterExperienceLinearLayout = (LinearLayout) userCenterFragmentView
				.findViewById(R.id.user_center_experience_LinearLayout);

		userAvatarImageView = (ImageView) userCenterFragmentView
				.findViewById(R.id.user_avatar);
		userNickName = (TextView) userCenterFragmentView
				.findViewById(R.id.user_nickname);

		listViewFirst = (MultiLineListView) userCenterFragmentView
				.findViewById(R.id.listview_first);
		listViewSecond = (MultiLineListView) userCenterFragmentView
				.findViewById(R.id.listview_second);
		listViewThird = (MultiLineListView) userCenterFragmentView
				.findViewById(R.id.listview_third);
		listViewFourth = (MultiLineListView) userCenterFragmentView
				.findViewById(R.id.listview_fourth);

		userWorks = (RadioButton) userCenterFragmentView
				.findViewById(R.id.user_center_works);
		// A switch that is off hides the entry for the rest of this view's life; the check is made
		// only here.
		if (!appContext.getSwitchConfig("my_work")) {
			userWorks.setVisibility(View.GONE);
		}
		userCompetition = (RadioButton) userCenterFragmentView
				.findViewById(R.id.user_center_competition);
		userUploadManagement = (RadioButton) userCenterFragmentView
				.findViewById(R.id.user_center_upload_management);
		if (!appContext.getSwitchConfig("my_uploadmanagement")) {
			userUploadManagement.setVisibility(View.GONE);
		}
		userExperience = (RadioButton) userCenterFragmentView
				.findViewById(R.id.user_center_experience);

		userManagementInfo = (ImageView) userCenterFragmentView
				.findViewById(R.id.title_bar_setting_ImageView);
		if (!appContext.getSwitchConfig("my_setting")) {
			userManagementInfo.setVisibility(View.GONE);
		}
		// Role type "1" is treated as a normal user, "2" as judge, "3" as teacher and "4" as both;
		// any other value sends the user to login.
		String roleType = appContext.getLoginUser().getRoleType();
		Log.d(LOG_TAG + "initView", "roleType " + roleType);

		listFirst = new ArrayList<Map<String, Object>>();
		listSecond = new ArrayList<Map<String, Object>>();
		listThird = new ArrayList<Map<String, Object>>();
		listFourth = new ArrayList<Map<String, Object>>();
		// A normal user gets four groups: messages, friends/teacher, points and settings, and each
		// switch-controlled row is added only when its switch is on.
		if (roleType.equals("1")) { // 普通用户
			
			// A missing preference reads as "0", so the guide image shows until it has been tapped
			// once.
			String user_new_guidelines=appContext.getAppConfigSharedPreference().getString("user_new_guidelines", "0");
			if (user_new_guidelines.equals("0")) {
				newGuidelinesImageView.setVisibility(View.VISIBLE);
			}
			// When the message switch is on, this is row 0 of the first list, the position the
			// red-dot receiver marks for role "1".
			if (appContext.getSwitchConfig("my_message")) { // 我的消息配置开关开始
				Map<String, Object> mapFirst = new HashMap<String, Object>();
				mapFirst.put("item_title", "消息");
				mapFirst.put("item_icon", R.drawable.user_message_icon);
				mapFirst.put("item_message", false);
				mapFirst.put("item_message_count", 0);
				listFirst.add(mapFirst);
			}

			adapter = new UserCenterInfoAdapter(getActivity(), listFirst);
			listViewFirst.setAdapter(adapter);

			// Titles, icons and switches share their index. With both switches on, friends is row
			// 0 and teacher is row 1; with only the teacher switch on, teacher becomes row 0.
			boolean[] istSwitchConfigSecond = {
					appContext.getSwitchConfig("my_friend"), // 我的好友配置开关
					appContext.getSwitchConfig("my_teacher") }; // 我的老师配置开关
			String[] title = { "我的好友", "我的老师" };
			imageViewIconSecond = new int[] { R.drawable.user_friend_icon,
					R.drawable.user_teacher_icon };
			for (int i = 0; i < 2; i++) {
				if (istSwitchConfigSecond[i]) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("item_title", title[i]);
					map.put("item_icon", imageViewIconSecond[i]);
					map.put("item_message", false);
					map.put("item_message_count", 0);
					listSecond.add(map);
				}
			}

			adapter = new UserCenterInfoAdapter(getActivity(), listSecond);
			listViewSecond.setAdapter(adapter);

			// Only role "1" fills the third list. For the other roles it stays empty but still
			// gets a click listener below.
			Map<String, Object> mapThird = new HashMap<String, Object>();
			mapThird.put("item_title", "我的积分");
			mapThird.put("item_icon", R.drawable.user_jf_icon);
			mapThird.put("item_message", false);
			mapThird.put("item_message_count", 0);
			listThird.add(mapThird);

			adapter = new UserCenterInfoAdapter(getActivity(), listThird);
			listViewThird.setAdapter(adapter);

			Map<String, Object> mapFourth = new HashMap<String, Object>();

			mapFourth.put("item_title", "设置");
			mapFourth.put("item_icon", R.drawable.user_config_icon);
			mapFourth.put("item_message", false);
			mapFourth.put("item_message_count", 0);
			listFourth.add(mapFourth);

			adapter = new UserCenterInfoAdapter(getActivity(), listFourth);
			listViewFourth.setAdapter(adapter);

			identityTextView.setVisibility(View.VISIBLE);

		} else {
			// Judges and teachers never see the guide. Their first list depends on the role, and
			// the competition and experience sections are hidden.
			newGuidelinesImageView.setVisibility(View.GONE);
			// Judge: two rows, hosts joined and work scoring.
			if (roleType.equals("2")) { // 评委
				imageViewIconFirst = new int[] {
						R.drawable.user_institutions_icon,
						R.drawable.user_works_score };
				String[] title = { "加入过的主办方", "作品评分" };
				for (int i = 0; i < 2; i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("item_title", title[i]);
					map.put("item_icon", imageViewIconFirst[i]);
					map.put("item_message", false);
					map.put("item_message_count", 0);
					listFirst.add(map);

				}
				userCenterCompetitionLinearLayout.setVisibility(View.GONE);
				userCenterExperienceLinearLayout.setVisibility(View.GONE);
				identityTextView.setText("评委");
				identityTextView.setVisibility(View.VISIBLE);
			} else if (roleType.equals("3")) { // 老师
				imageViewIconFirst = new int[] { R.drawable.user_student_icon };
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("item_title", "我的学生");
				map.put("item_icon", imageViewIconFirst[0]);
				map.put("item_message", false);
				map.put("item_message_count", 0);
				listFirst.add(map);

				userCenterCompetitionLinearLayout.setVisibility(View.GONE);
				userCenterExperienceLinearLayout.setVisibility(View.GONE);
				identityTextView.setText("老师");
				identityTextView.setVisibility(View.VISIBLE);
			} else if (roleType.equals("4")) { // 老师兼评委
				imageViewIconFirst = new int[] { R.drawable.user_student_icon,
						R.drawable.user_institutions_icon,
						R.drawable.user_works_score };
				String[] title = { "我的学生", "加入过的主办方", "作品评分" };
				for (int i = 0; i < 3; i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("item_title", title[i]);
					map.put("item_icon", imageViewIconFirst[i]);
					map.put("item_message", false);
					map.put("item_message_count", 0);
					listFirst.add(map);

				}
				userCenterCompetitionLinearLayout.setVisibility(View.GONE);
				userCenterExperienceLinearLayout.setVisibility(View.GONE);
				identityTextView.setText("评委&老师");
				identityTextView.setVisibility(View.VISIBLE);
			} else {
				// With an unknown role the first list stays empty, and the code below still builds
				// the second and fourth lists before the login screen takes over.
				Toast.makeText(mContext, "roleType异常", Toast.LENGTH_SHORT)
						.show();
				breakToLogin();
			}

			// Friends is row 0 and messages row 1 only when both switches are on. If only messages
			// is on, it becomes row 0, and then the receiver's getChildAt(1) finds no row.
			imageViewIconSecond = new int[] { R.drawable.user_friend_icon,
					R.drawable.user_message_icon };
			boolean[] istSwitchConfig = { appContext.getSwitchConfig("my_friend"), // 我的好友配置开关
					appContext.getSwitchConfig("my_message") }; // 我的消息配置开关
			String[] title = { "我的好友", "消息" };
			for (int i = 0; i < 2; i++) {
				if (istSwitchConfig[i]) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("item_title", title[i]);
					map.put("item_icon", imageViewIconSecond[i]);
					map.put("item_message", false);
					map.put("item_message_count", 0);
					listSecond.add(map);
				}
			}

			adapter = new UserCenterInfoAdapter(getActivity(), listFirst);
			listViewFirst.setAdapter(adapter);

			adapter = new UserCenterInfoAdapter(getActivity(), listSecond);
			listViewSecond.setAdapter(adapter);

			Map<String, Object> mapFourth = new HashMap<String, Object>();

			mapFourth.put("item_title", "设置");
			mapFourth.put("item_icon", R.drawable.user_config_icon);
			mapFourth.put("item_message", false);
			mapFourth.put("item_message_count", 0);
			listFourth.add(mapFourth);

			adapter = new UserCenterInfoAdapter(getActivity(), listFourth);
			listViewFourth.setAdapter(adapter);
		}

		// Each listener gets the list behind its own view, so it can resolve a clicked position to
		// its row map.
		listViewFirst
				.setOnItemClickListener(new FragmentCenterListViewOnItemClickListener(
						listFirst, getActivity(), appContext));
		listViewSecond
				.setOnItemClickListener(new FragmentCenterListViewOnItemClickListener(
						listSecond, getActivity(), appContext));
		listViewThird
				.setOnItemClickListener(new FragmentCenterListViewOnItemClickListener(
						listThird, getActivity(), appContext));
		listViewFourth
				.setOnItemClickListener(new FragmentCenterListViewOnItemClickListener(
						listFourth, getActivity(), appContext));
		userWorks.setOnClickListener(this);
		userCompetition.setOnClickListener(this);
		userUploadManagement.setOnClickListener(this);
		userExperience.setOnClickListener(this);
		userManagementInfo.setOnClickListener(this);
		userAvatarImageView.setOnClickListener(this);
		// The default avatar drawable covers loading, an empty URI and a failed load. Results are
		// cached in memory and on disk, and the displayer rounds the corners with a 1080-pixel
		// radius.
		avatarDisplayOption = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_avatar_tx)
				.showImageForEmptyUri(R.drawable.user_avatar_tx)
				.showImageOnFail(R.drawable.user_avatar_tx).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(1080)).build();

		// Listens for red-dot broadcasts for as long as the fragment is alive; onDestroy
		// unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("global.receiver.red_dot");
		getActivity().registerReceiver(globalRedDotReceiver, filter);
	}

	/**
	 * The Handler is created on the thread that calls onCreateView, which is the main thread, so
	 * handleMessage can touch views safely.
	 */
	@SuppressLint("HandlerLeak")
	private void initThread() {

		getUserInfoRunnable = new Runnable() {
			@Override
			public void run() {
				// Runs on a worker thread. Normal users (role "1") get the full user info request
				// and every other role gets the judge/teacher request, both with the stored uid
				// and login key.
				UserInfoHttpLogic userInfoHttpLogic = new UserInfoHttpLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				Map<String, String> responseData;
				if (appContext.getLoginUser().getRoleType().equals("1")) { // 普通用户
					responseData = userInfoHttpLogic.getUserAllInfo(uid,
							loginkey);
				} else {
					responseData = userInfoHttpLogic.getJudgeTeacherInfo(uid,
							loginkey);
				}
				// The response map, which may be null, travels in msg.obj to handleMessage on the
				// main thread.
				Message msg = new Message();
				msg.what = GET_USER_INFO;
				msg.obj = responseData;
				handler.sendMessage(msg);
			}
		};

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case GET_USER_INFO:
					Map<String, String> responseMap = (Map<String, String>) msg.obj;
					// On a network-level error the pending entry is cleared, so the next refresh
					// can start a new fetch.
					if (!onHttpResponse(responseMap)) { // 判断网络链接，返回是否有错误
						Log.d(LOG_TAG + "handleMessage", "Error happend!");
						threadMap.clear();
						break;
					}
					// Only a response that passes checkGetResult is cached and shown.
					if (checkGetResult(responseMap)) {
						updateCache(responseMap);

						// threadMap still holds "userdata" at this point, so the getFromCache
						// inside refreshView does not start another fetch. Clearing the map only
						// after this call stops a loop of refresh and fetch.
						refreshView();
					}
					// 清空线程列表
					threadMap.clear();
					break;
				}
			}
		};
	}

	/**
	 * Fills the header from the cached profile and leaves any widget whose field is missing or
	 * empty unchanged. Because getFromCache returns what is already stored, the first run on an
	 * empty cache shows nothing, and the handler calls this again once data arrives.
	 */
	private void refreshView() {
		// Reads the "userdata" object that updateCache wrapped and stored under "user_center".
		JSONObject userData = (JSONObject) getFromCache("userdata", true);

		if (userData == null) {
			Log.d(LOG_TAG + "refreshView", "userData is null");
			return;
		}

		String username = userData.optString("username");

		// optString gives an empty string for a missing key, so every empty check below also
		// covers absent fields.
		avatarUrl = userData.optString("avatar");

		String levelName = userData.optString("level_name");
		String level = userData.optString("level");
		String userFansCount = userData.optString("count_user_fan");
		String userConcernCount = userData.optString("count_user_concern");
		String region = userData.optString("region");

		// Skipping empty URLs leaves the current avatar in place rather than asking the loader for
		// an empty URI.
		if (!StringUtil.isEmpty(avatarUrl)) {
			Log.i(LOG_TAG + "refreshView", "avatar==" + avatarUrl);
			ImageLoader.getInstance().displayImage(avatarUrl,
					userAvatarImageView, avatarDisplayOption,
					animateImageListener);
		}

		if (!StringUtil.isEmpty(username)) {
			userNickName.setText(username);
		}

		// Overwrites the role label set in initView. For example, level "3" with level_name "Pro"
		// shows "LV.3Pro".
		if (!StringUtil.isEmpty(levelName) && (!StringUtil.isEmpty(level))) {
			identityTextView.setText("LV." + level + levelName);
		}

		if (!StringUtil.isEmpty(region)) {
			regionTextView.setText(region);
		}

		if (!StringUtil.isEmpty(userConcernCount)) {
			userConcernCountInfoTextView.setText(userConcernCount);
		}

		if (!StringUtil.isEmpty(userFansCount)) {
			userFansCountInfoTextView.setText(userFansCount);
		}
	}

	/**
	 * Wraps the profile string as {"userdata": {...}} and stores it under "user_center". That is
	 * the pair of keys getFromCache and refreshView read back. It returns false for a null or
	 * empty map or a missing profile.
	 */
	private boolean updateCache(Map<String, String> map) {
		if (map == null || map.isEmpty()) {
			return false;
		}
		boolean updated = false;
		String userData;
		// The profile sits under a different response key for each role, matching the request the
		// runnable chose.
		if (appContext.getLoginUser().getRoleType().equals("1")) { // 普通用户
			userData = map.get("obj_user");
		} else {
			userData = map.get("obj_judge_teacher");
		}
		if (StringUtil.isEmpty(userData)) {
			Log.d(LOG_TAG + "updateCache", "userData is empty");
			return false;
		}

		// If the profile string is not valid JSON, the exception is only printed and an empty
		// object is stored. getFromCache then finds no "userdata" key and returns null.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userdata", new JSONObject(userData));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			String key = "user_center";
			String value = jsonObject.toString();
			Log.d(LOG_TAG + "updateCache",
					String.format("%s : %s", key, jsonObject.toString()));
			// Stored as one string, so each new response replaces the previous profile completely.
			appContext.getUserCacheSharedPreference().putString(key, value);

			updated = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return updated;

	}

	/**
	 * Returns whatever is cached right now and may start a background fetch as a side effect. At
	 * most one fetch runs while threadMap holds "userdata"; the entry is removed once the
	 * handler has processed the response. On the first run the cache is empty, so this returns null
	 * and the view is filled later by the handler.
	 */
	private Object getFromCache(String key, boolean isObject) {
		JSONObject cacheDataJSONObject = null;
		Object result = null;
		// 若还没有刷新线程，开启线程刷新缓存

		String cacheName = "userdata";
		Thread thread = threadMap.get(cacheName);
		if (thread == null) {
			Thread newThread = new Thread(getUserInfoRunnable);
			newThread.start();
			threadMap.put(cacheName, newThread);
		}
		// 用 user_center 从 AppContext 取出 缓存字符串
		String cacheJsonString = appContext.getUserCacheSharedPreference()
				.getString("user_center", "");

		// An empty or missing cache string gives a null result, while the fetch started above
		// fills the cache later.
		if (StringUtil.isEmpty(cacheJsonString)) {
			Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null");
		} else {

			try {
				cacheDataJSONObject = new JSONObject(cacheJsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (cacheDataJSONObject == null
					|| cacheDataJSONObject.length() == 0
					|| !cacheDataJSONObject.has(key)) {
			} else {
				// isObject picks optJSONObject or optJSONArray. Either returns null when the
				// stored value is not of that type.
				if (isObject) {
					result = cacheDataJSONObject.optJSONObject(key);
				} else {
					result = cacheDataJSONObject.optJSONArray(key);
				}
			}
		}
		return result;
	}

	/**
	 * Maps the server status to a yes/no result. "1", or a response with no "code" key, counts as
	 * success. "-1" and "9000"–"9002" show a toast and fail, and every other code sends the user
	 * to login.
	 */
	protected boolean checkGetResult(Map<String, String> map) {
		boolean result = false;

		if (map == null) {

			// Uses the inherited context field, not mContext.
			Toast.makeText(context, "响应数据为空", Toast.LENGTH_SHORT).show();

		} else if (map.containsKey("code")) {

			String code = map.get("code");
			switch (code) {
			case "-1":

				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();

				break;
			case "1":

				result = true;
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
			// Codes "9003" to "9007" and any code not listed all lead to breakToLogin.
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
			// A response without a "code" entry is accepted as is.
			result = true;
		}
		return result;

	}

	/**
	 * Fades an image in on its first successful load during the life of the process. Later loads
	 * of the same URI appear without animation.
	 */
	private static class AnimateImageDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so every instance of this listener shares it and it outlives the fragment. It is
		 * wrapped as synchronized because the image loader may call back from more than one place.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed load passes a null bitmap, and then no URI is recorded, so a later success
			// still animates.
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

	/**
	 * Request code for the modify-info screen started from the avatar click.
	 */
	private static final int TYPE_INFO = 1;

	/**
	 * When that screen returns RESULT_OK, the header is redrawn from the cache, which also starts
	 * a fetch if none is pending.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) { // 子Activity以RESULT_OK返回时
			switch (requestCode) {
			case TYPE_INFO:
				refreshView();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Row indexes here assume the order built in initView. "my_friend" is row 0 of the second list
	 * when its switch is on. For role "1", "my_message" is row 0 of the first. For roles 2–4,
	 * "my_message" is row 1 of the second list only when the friend switch is also on.
	 * getChildAt returns null when that row does not exist, and then nothing is marked.
	 */
	public BroadcastReceiver globalRedDotReceiver = new BroadcastReceiver() {
		// Expects a "red_dot_key" string extra. Each case finds the row view, then sets the red
		// dot in the holder that the adapter stored as the view's tag.
		@Override
		public void onReceive(Context context, Intent intent) {

			Log.d("LOG_TAG", "globalRedDotReceiver run");

			String redDotKey = intent.getExtras().getString("red_dot_key");
			String roleType = appContext.getLoginUser().getRoleType();
			View view = null;
			switch (redDotKey) {
			case "my_friend":
				Log.d("LOG_TAG GlobalRedDotReceiver", redDotKey);
				if (roleType.equals("1") && appContext.getSwitchConfig("my_friend")) { // 普通用户
					// Both role branches pick row 0 of the second list, because friends comes
					// first there whenever its switch is on.
					view = listViewSecond.getChildAt(0);
				} else if ((roleType.equals("2") || roleType.equals("3")
						|| roleType.equals("4")) && appContext.getSwitchConfig("my_friend")) {
					view = listViewSecond.getChildAt(0);
				}
				if (view != null) {
					UserCenterInfoAdapter.HolderView holder=(UserCenterInfoAdapter.HolderView) view.getTag();
					holder.redDotImageView.setVisibility(View.VISIBLE);
				}
				break;
			case "my_message":
				Log.d("LOG_TAG GlobalRedDotReceiver", redDotKey);
				if (roleType.equals("1")) { // 普通用户
					// getChildAt counts only the row views currently attached, so the index
					// matches the row position only while the list shows from its first row.
					view = listViewFirst.getChildAt(0);
				} else if (roleType.equals("2") || roleType.equals("3")
						|| roleType.equals("4")) {
					view = listViewSecond.getChildAt(1);
				}
				if (view != null) {
					UserCenterInfoAdapter.HolderView holder=(UserCenterInfoAdapter.HolderView) view.getTag();
					holder.redDotImageView.setVisibility(View.VISIBLE);
				}
				break;
				// Only normal users have the competition section; for other roles the broadcast
				// changes nothing.
				case "my_competition":
					if (roleType.equals("1")) { // 普通用户
						userCompetitionDotImageView.setVisibility(View.VISIBLE);
					}
			}
		}
	};

	/**
	 * Each button opens its screen. The three buttons that have a red-dot flag clear it first, so
	 * the dot is gone when onResume next reads the flags.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_setting_ImageView:
			Intent intentConfig = new Intent(getActivity(), ConfigActivity.class);
			startActivity(intentConfig);
			break;
		case R.id.user_avatar:
			Intent intentUserModifyInfo = new Intent(getActivity(),
					UserCenterModifyInfoActivity.class);
			// The modify-info screen gets the avatar URL as last read from the cache, which may
			// still be null.
			intentUserModifyInfo.putExtra("avatar", avatarUrl);
			startActivityForResult(intentUserModifyInfo, TYPE_INFO);
			break;
		case R.id.user_center_works:
			appContext.clearRedDot("my_work"); // 查看作品后清除我的作品添加的红点
			Intent intentWorks = new Intent(getActivity(),
					UserWorksActivity.class);
			startActivity(intentWorks);
			break;
		case R.id.user_center_competition:
			appContext.clearRedDot("my_competition");
			Intent intentCompetition = new Intent(getActivity(),
					UserCompetitionActivity.class);
			startActivity(intentCompetition);
			break;
		// Experience has no red-dot flag, so nothing is cleared.
		case R.id.user_center_experience:
			Intent intent = new Intent(getActivity(),
					UserExperienceActivity.class);
			startActivity(intent);
			break;
		case R.id.user_center_upload_management:
			appContext.clearRedDot("upload_management"); // 查看上传管理后清除红点
			Intent intentUploadManagement = new Intent(getActivity(),
					UserCenterUploadManagementActivity.class);
			startActivity(intentUploadManagement);
			break;
		default:
			break;
		}
	}
}
