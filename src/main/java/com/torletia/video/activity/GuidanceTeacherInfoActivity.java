/*
 * Shows a guidance teacher's profile (name, avatar, role, follow state, award counts and a grid of
 * students), first from a SharedPreferences cache and then from a network reply. onCreate builds
 * the Handler and both Runnables before initView reads the target id from the intent and calls
 * refreshView. The first getFromCache call starts a background fetch; its reply reaches the
 * Handler on the main thread, which checks it, rewrites the cache through updateCache and calls
 * refreshView again. The follow button runs a second Runnable that adds or cancels the follow
 * according to userConcernStatus, and its reply flips that field and the button label. fuid,
 * userConcernStatus and threadMap are shared by these paths.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.adapter.GuidanceTeacherInfoAdapter;
import com.torletia.video.logic.GeneralConcernHttpLogic;
import com.torletia.video.logic.GuidanceTeacherInfoLogic;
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
 * 辅导老师信息
 */

public class GuidanceTeacherInfoActivity extends BaseActivity implements View.OnClickListener {

	// 类名数据
	private static final String LOG_TAG = new Object() {
		// The anonymous class is named with a "$1" suffix, so cutting at the last '$' leaves the
		// outer class name; "com.torletia.video.activity.GuidanceTeacherInfoActivity$1" gives
		// "com.torletia.video.activity.GuidanceTeacherInfoActivity", and ":" is added after it.
		public String getClassName() {
			String clazzName = this.getClass().getName();
			return clazzName.substring(0, clazzName.lastIndexOf('$'));
		}
	}.getClassName() + ":";

	// 上下文
	protected Context mContext = null;
	/**
	 * Cache store from the app context; this screen's entry is keyed by fuid plus
	 * "guidance_teacher_info".
	 */
	private SharedPreferenceUtil sharedPreferenceUtil;

	/**
	 * Holds the running fetch thread under the single key "guidance_teacher_list". While an entry
	 * is present, getFromCache starts no new fetch, and the Handler clears the map once the fetch
	 * reply is handled.
	 */
	private Map<String, Thread> threadMap = new HashMap<String, Thread>();

	// 控件
	private TextView championCountTextView, runnerUpCountTextView, bronzeCountTextView, rearGuardCountTextView, concernStateTextView,
			studentCountTextView, teacherNameTextView, identityTextView;
	private ImageView returnImageView, teacherAcatarImageView;
	private LinearLayout linearLayoutFSX, linearLayoutGZ, seniorityLinearLayout, studentAwardLinearLayout;
	private MultiLineGridView guidanceStufentGridView;

	// 适配器
	private GuidanceTeacherInfoAdapter adapter;

	// 消息类型
	/** 获取辅导老师信息 */
	private final int GET_GUIDANCE_TEACHER_INFO = 18;
	/** 一般人关注状态信息 */
	private final int GENERAL_CONCERN_STATE_INFO = 32;

	// 线程任务
	/** 获取辅导老师信息 */
	private Runnable getGuidanceTeacherInfoRunnable;
	/** 一般人关注状态信息 */
	private Runnable generalConcernStateRunnable;

	// 数据变量
	/** fuid */
	private String fuid;

	/** 头像 */
	private String avatar;
	/** 用户名 */
	private String username;
	/** 用户关注状态（0/未关注 1/已关注） */
	private String userConcernStatus = "-1";
	// 学生uid数据
	private String[] uids;

	// 图片加载格式
	private DisplayImageOptions avatarDisplayOption;
	// 监听
	private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();

	// Handler
	@SuppressLint("HandlerLeak")
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidance_teacher_info);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("global.receiver.exit");
		this.registerReceiver(exitBroadcastReceiver, intentFilter);// 注册广播

		mContext = this;
		setLogTag(LOG_TAG);
		sharedPreferenceUtil = appContext.getAppCacheSharedPreference();
		// initThread must run before initView. initView ends in refreshView, whose getFromCache
		// starts a Thread on getGuidanceTeacherInfoRunnable, and that thread's reply needs
		// handler. sharedPreferenceUtil is set first for the same cache read.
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
	 * 初始化线程等
	 */
	@SuppressLint("HandlerLeak")
	private void initThread() {
		// Created in onCreate with no Looper argument, so it runs on the main thread and can touch
		// views. It handles replies from both Runnables; msg.obj is the response map and may be
		// null.
		handler = new Handler() {

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 提取数据。
				Map<String, String> responseMap = (Map<String, String>) msg.obj;
				Log.d(LOG_TAG + "handleMessage", "responseMap" + responseMap);
				if (msg.what == GENERAL_CONCERN_STATE_INFO) {
					// Re-enabled before any check, so the follow button works again even when the
					// reply is an error.
					linearLayoutGZ.setEnabled(true);
				}
				// 统一的处理方式
				if (!onHttpResponse(responseMap)) {
					Log.d(LOG_TAG + "handleMessage", "Error happend!");
					if (msg.what == GET_GUIDANCE_TEACHER_INFO) {
						threadMap.clear();
					}
				}
				// 个别的处理结果
				else {
					if (msg.what == GET_GUIDANCE_TEACHER_INFO) {
						if (!checkGetResult(responseMap)) {
							// On failure the cache is left as is and threadMap is cleared too, so
							// a later refreshView call fetches again.
							threadMap.clear();
							return;
						}

						updateCache(responseMap);
						refreshView();
						// Cleared only after refreshView, because refreshView calls getFromCache,
						// which would otherwise see an empty threadMap and start another fetch for
						// the data just received.
						threadMap.clear();
					} else if (msg.what == GENERAL_CONCERN_STATE_INFO) {
						if (!checkGetResult(responseMap)) {
							return;
						}
						// userConcernStatus still holds the state from before the request. "0"
						// means an add succeeded, so the label becomes "取消关注" and the state flips
						// to "1"; "1" means a cancel succeeded and the state flips back to "0".
						if (userConcernStatus.equals("0")) {
							concernStateTextView.setText("取消关注");
							Drawable drawable = getResources().getDrawable(R.drawable.general_concern_state_qx);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							concernStateTextView.setCompoundDrawables(drawable, null, null, null);
							userConcernStatus = "1";

						} else if (userConcernStatus.equals("1")) {
							concernStateTextView.setText("关注");
							Drawable drawable = getResources().getDrawable(R.drawable.general_concern_state_gz);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							concernStateTextView.setCompoundDrawables(drawable, null, null, null);
							userConcernStatus = "0";
						} else if (userConcernStatus.equals("-1")) {
							Toast.makeText(mContext, "小易非常抱歉，关注状态出错了！", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		};

		// Runs on a worker thread started by getFromCache and passes whatever map the logic
		// returns to the Handler as GET_GUIDANCE_TEACHER_INFO.
		getGuidanceTeacherInfoRunnable = new Runnable() {
			public void run() {
				// 执行网络事务。
				GuidanceTeacherInfoLogic guidanceTeacherInfoLogic = new GuidanceTeacherInfoLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				// fuid is read when the thread runs, so the request uses the value set by initView
				// or by an earlier refreshView.
				Map<String, String> responseMap = guidanceTeacherInfoLogic.getGuidanceTeacherInfo(uid, loginkey, fuid);
				// 向Handler发送消息。
				Message msg = new Message();
				msg.what = GET_GUIDANCE_TEACHER_INFO;
				msg.obj = responseMap;
				handler.sendMessage(msg);
			}
		};
		// Started on a new thread by each follow click. With status "-1" no request is made, so
		// the button has to be re-enabled here; no message reaches the Handler in that case.
		generalConcernStateRunnable = new Runnable() {

			public void run() {
				if (userConcernStatus.equals("-1")) {
					// Toast只能在主线程显示
					runOnUiThread(new Runnable() {
						public void run() {
							linearLayoutGZ.setEnabled(true);
							Toast.makeText(mContext, "小易非常抱歉，关注状态出错了！", Toast.LENGTH_SHORT).show();
						}
					});
				} else {

					// 执行网络事务。
					GeneralConcernHttpLogic generalConcernHttpLogic = new GeneralConcernHttpLogic();
					String uid = appContext.getLoginUser().getUid();
					String loginkey = appContext.getLoginUser().getLoginkey();
					Map<String, String> responseMap = null;
					// A status other than "0" or "1", such as the empty string optString gives for
					// a missing field, leaves responseMap null. The null is still sent, so the
					// Handler re-enables the button.
					if (userConcernStatus.equals("0")) {
						responseMap = generalConcernHttpLogic.generalConcernState(uid, loginkey, fuid, "addUserConcern");
					} else if (userConcernStatus.equals("1")) {
						responseMap = generalConcernHttpLogic.generalConcernState(uid, loginkey, fuid, "cancelUserConcern");
					}
					Message msg = new Message();
					msg.what = GENERAL_CONCERN_STATE_INFO;
					msg.obj = responseMap;
					handler.sendMessage(msg);
				}
			}

		};

	}

	/***
	 * 刷新页面显示
	 */
	private void refreshView() {
		// updateCache writes the cache as one JSON object per teacher with three keys. Each of the
		// three reads here calls getFromCache, but while threadMap holds the thread, at most the
		// first of them starts a fetch.
		JSONObject userData = (JSONObject) getFromCache("guidance_teacher_list", true);

		JSONArray studentData = (JSONArray) getFromCache("lst_student", false);

		JSONObject awardCountData = (JSONObject) getFromCache("obj_student_comp_winning_statistics", true);
		// With no cached user data nothing is drawn yet; the fetch started above calls refreshView
		// again after its reply has been cached.
		if (userData == null) {
			Log.d(LOG_TAG + "refreshView", "userData is null");
			return;
		}
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		try {
			avatar = userData.optString("avatar");
			String realname = userData.optString("realname");
			// These fields are overwritten from the cache, so later clicks and the follow request
			// use the server's fuid and follow state. optString gives "" for a missing key, which
			// matches none of the role or follow branches below.
			userConcernStatus = userData.optString("user_concern_status");
			fuid = userData.optString("fuid");
			// Unlike the optString calls, getString throws JSONException when username is missing,
			// and that skips the rest of the view update.
			username = userData.getString("username");
			String roleType = userData.optString("role_type");
			if (roleType.equals("0")) {
				identityTextView.setText("评委");
				studentAwardLinearLayout.setVisibility(View.GONE);
				seniorityLinearLayout.setVisibility(View.VISIBLE);
			} else if (roleType.equals("1")) {
				identityTextView.setText("老师");
				seniorityLinearLayout.setVisibility(View.GONE);
				studentAwardLinearLayout.setVisibility(View.VISIBLE);
			} else if (roleType.equals("2")) {
				identityTextView.setText("评委&老师");
				seniorityLinearLayout.setVisibility(View.VISIBLE);
				studentAwardLinearLayout.setVisibility(View.VISIBLE);
			}
			teacherNameTextView.setText(realname);
			ImageLoader.getInstance().displayImage(avatar, teacherAcatarImageView, avatarDisplayOption, animateImageListener);

			// uids is rebuilt in the same order as dataList, so a grid position maps to the
			// matching student uid in the item click listener.
			uids = new String[studentData.length()];
			for (int i = 0; i < studentData.length(); i++) {
				JSONObject jsonStudents = studentData.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("avatar", jsonStudents.optString("avatar"));
				map.put("uid", jsonStudents.optString("uid"));
				map.put("realname", jsonStudents.optString("realname"));
				map.put("username", jsonStudents.optString("username"));
				uids[i] = jsonStudents.optString("uid");
				dataList.add(map);
			}

			// For example, three students show "(3)".
			studentCountTextView.setText("(" + dataList.size() + ")");

			adapter = new GuidanceTeacherInfoAdapter(mContext, dataList);
			guidanceStufentGridView.setAdapter(adapter);

			// The label names the action a tap will perform: "0" (not followed) shows "关注" and "1"
			// shows "取消关注". setBounds is required because setCompoundDrawables draws nothing
			// without bounds.
			if (userConcernStatus.equals("0")) {
				concernStateTextView.setText("关注");
				Drawable drawable = getResources().getDrawable(R.drawable.general_concern_state_gz);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				concernStateTextView.setCompoundDrawables(drawable, null, null, null);
			} else if (userConcernStatus.equals("1")) {
				concernStateTextView.setText("取消关注");
				Drawable drawable = getResources().getDrawable(R.drawable.general_concern_state_qx);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				concernStateTextView.setCompoundDrawables(drawable, null, null, null);
			} else if (userConcernStatus.equals("-1")) {
				concernStateTextView.setText("数据有误");
				Drawable drawable = getResources().getDrawable(R.drawable.general_concern_state_qx);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				concernStateTextView.setCompoundDrawables(drawable, null, null, null);
			}

			// Award counts are shown only when cached, each with the "次" suffix; a champion_count
			// of 2 shows "2次".
			if (awardCountData != null) {
				championCountTextView.setText(awardCountData.optString("champion_count") + "次");
				runnerUpCountTextView.setText(awardCountData.optString("runner_up_count") + "次");
				bronzeCountTextView.setText(awardCountData.optString("bronze_count") + "次");
				rearGuardCountTextView.setText(awardCountData.optString("rear_guard_count") + "次");
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}

	}

	/**
	 * 更新缓存
	 * 
	 * @param map
	 *            数据
	 * @return 更新状态
	 */
	private boolean updateCache(Map<String, String> map) {
		// Returns true only when all three parts are present and the combined string was written.
		// A null map, an empty map or an empty part returns false before anything is stored,
		// leaving the old cache in place.
		boolean result = false;
		if (map == null || map.isEmpty()) {
			return result;
		}
		// userData
		String userData = map.get("obj_judge_teacher");// 用户信息
		if (StringUtil.isEmpty(userData)) {
			Log.d(LOG_TAG + "updateCache", "userData is empty");
			return result;
		}

		String studentData = map.get("lst_student");// 学生信息
		if (StringUtil.isEmpty(studentData)) {
			Log.d(LOG_TAG + "updateCache", "studentData is empty");
			return result;
		}
		String awardCountData = map.get("obj_student_comp_winning_statistics");// 奖项统计
		if (StringUtil.isEmpty(awardCountData)) {
			Log.d(LOG_TAG + "updateCache", "awardCountData is empty");
			return result;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			// The teacher object arrives as "obj_judge_teacher" but is stored as
			// "guidance_teacher_list", the key refreshView reads.
			jsonObject.put("guidance_teacher_list", new JSONObject(userData));
			jsonObject.put("lst_student", new JSONArray(studentData));
			jsonObject.put("obj_student_comp_winning_statistics", new JSONObject(awardCountData));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			// With fuid "123" the key is "123guidance_teacher_info", the same key getFromCache
			// reads.
			String key = fuid + "guidance_teacher_info";
			Log.d(LOG_TAG + "updateCache", String.format("%s : %s", key, jsonObject.toString()));
			sharedPreferenceUtil.putString(key, jsonObject.toString());
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 从缓存中取数据
	 * 
	 * @param key
	 *            键值
	 * @param isObject
	 *            是否为json对象
	 * @return 结果
	 */
	private Object getFromCache(String key, boolean isObject) {
		Object object = null;
		// One fetch is started per screen until a reply clears threadMap. The map is
		// keyed by "guidance_teacher_list", whatever key is asked for.
		Thread thread = threadMap.get("guidance_teacher_list");
		if (thread == null) {
			thread = new Thread(getGuidanceTeacherInfoRunnable);
			thread.start();
			threadMap.put("guidance_teacher_list", thread);
		}
		// The cache is read right away, so the caller gets the previous cached data (or null)
		// while the fetch just started runs in the background.
		String cacheJsonString = sharedPreferenceUtil.getString(fuid + "guidance_teacher_info", "");
		if (StringUtil.isEmpty(cacheJsonString)) {
			Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null");
			return object;
		}
		JSONObject cacheDataJSONObject = null;
		try {
			cacheDataJSONObject = new JSONObject(cacheJsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null is returned for an unreadable, empty or keyless cache, so callers must check for
		// null.
		if (cacheDataJSONObject == null || cacheDataJSONObject.length() == 0 || !cacheDataJSONObject.has(key)) {
			return object;
		}
		// isObject picks optJSONObject or optJSONArray; a stored value of the other type yields
		// null.
		object = isObject ? cacheDataJSONObject.optJSONObject(key) : cacheDataJSONObject.optJSONArray(key);
		return object;

	}

	/**
	 * 初始化控件
	 */
	private void initView() {// 初始化控件
		Intent intent = this.getIntent();
		// Only the "aid" extra sets fuid here. Without it, fuid stays null until a cached or
		// fetched record supplies one.
		if (intent.getExtras().containsKey("aid")) {
			fuid = intent.getExtras().getString("aid");
		}
		championCountTextView = (TextView) findViewById(R.id.gudiance_teacher_info_champion_count);
		runnerUpCountTextView = (TextView) findViewById(R.id.gudiance_teacher_info_runner_up_count);
		bronzeCountTextView = (TextView) findViewById(R.id.gudiance_teacher_info_bronze_count);
		rearGuardCountTextView = (TextView) findViewById(R.id.gudiance_teacher_info_rear_guard_count);
		returnImageView = (ImageView) findViewById(R.id.title_bar_return_ImageView);
		linearLayoutFSX = (LinearLayout) findViewById(R.id.guidance_teacher_fsx);
		linearLayoutGZ = (LinearLayout) findViewById(R.id.guidance_teacher_gz);
		concernStateTextView = (TextView) findViewById(R.id.guidance_teacher_concern_state_TextView);
		studentAwardLinearLayout = (LinearLayout) findViewById(R.id.guidance_teacher_student_award);
		seniorityLinearLayout = (LinearLayout) findViewById(R.id.guidance_teacher_seniority);
		guidanceStufentGridView = (MultiLineGridView) findViewById(R.id.guidance_teacher_info_gird);
		studentCountTextView = (TextView) findViewById(R.id.gudiance_teacher_info_count);
		teacherAcatarImageView = (ImageView) findViewById(R.id.guidance_teacher_avatar);
		teacherNameTextView = (TextView) findViewById(R.id.guidance_teacher_name);
		identityTextView = (TextView) findViewById(R.id.guidance_teacher_identity);
		// Avatars use one placeholder for loading, an empty URI and failure, are cached in memory
		// and on disk, and are drawn with a corner radius of 1080.
		avatarDisplayOption = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_avatar_tx)
				.showImageForEmptyUri(R.drawable.user_avatar_tx).showImageOnFail(R.drawable.user_avatar_tx).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(1080)).build();
		returnImageView.setOnClickListener(this);
		linearLayoutFSX.setOnClickListener(this);
		linearLayoutGZ.setOnClickListener(this);
		studentAwardLinearLayout.setOnClickListener(this);
		seniorityLinearLayout.setOnClickListener(this);
		guidanceStufentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentPerson = new Intent(GuidanceTeacherInfoActivity.this, GeneralPersonalInfoActivity.class);
				intentPerson.putExtra("uid", uids[position]);
				startActivity(intentPerson);
			}
		});
		// Called last, once fuid, every view and every listener are set, because it fills those
		// views and starts the first fetch.
		refreshView();

	}

	/***
	 * 检查网络返回结果。
	 */
	protected boolean checkGetResult(Map<String, String> map) {
		// A reply counts as a success when it has no "code" key or its code is "1". A null map, or
		// the codes "0", "-1", 1001/1002, 2001/2002 and 9000/9001, shows a toast and returns
		// false. Codes 9002 to 9007 and every unlisted code call breakToLogin and also return
		// false.
		boolean isOK = false;
		if (map == null) {
			Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
		} else if (!map.containsKey("code")) {
			isOK = true;
		} else {
			String code = map.get("code");
			switch (code) {
			case "0":
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			case "1":
				isOK = true;
				break;
			case "-1":
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			case "1001":
				Toast.makeText(mContext, "请求fuid出错", Toast.LENGTH_SHORT).show();
				break;
			case "1002":
				Toast.makeText(mContext, "请求fuid出错", Toast.LENGTH_SHORT).show();
				break;
			case "2001":
				Toast.makeText(mContext, "亲，关注自己没意思哦", Toast.LENGTH_SHORT).show();
				break;
			case "2002":
				Toast.makeText(mContext, "亲，关注自己没意思哦", Toast.LENGTH_SHORT).show();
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
		}
		return isOK;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回键
		case R.id.title_bar_return_ImageView:
			finish();
			break;
		// 发私信
		case R.id.guidance_teacher_fsx:
			// Messaging yourself is refused by comparing fuid with the logged-in user's uid.
			if (fuid.equals(appContext.getLoginUser().getUid())) {
				Toast.makeText(mContext, "亲，和自己聊天可没意思哦", Toast.LENGTH_SHORT).show();
			} else {
				Intent intentSendDirectMessage = new Intent(GuidanceTeacherInfoActivity.this, UserPrivateChatActivity.class);
				intentSendDirectMessage.putExtra("fuid", fuid);
				intentSendDirectMessage.putExtra("userName", username);
				intentSendDirectMessage.putExtra("send_avatar", avatar);
				// role_type is sent as the fixed string "2", whatever role the cache gave this
				// teacher.
				intentSendDirectMessage.putExtra("role_type", "2");
				startActivity(intentSendDirectMessage);
			}
			break;
		// 关注
		case R.id.guidance_teacher_gz:
			// The button stays disabled until the reply is handled, so one request runs at a time.
			v.setEnabled(false);
			new Thread(generalConcernStateRunnable).start();
			break;
		// 学员获奖
		case R.id.guidance_teacher_student_award:
			Intent intentStudentAward = new Intent(GuidanceTeacherInfoActivity.this, StudentAwardActivity.class);
			// This screen receives the id under the "aid" extra, while the seniority screen below
			// receives it under "fuid".
			intentStudentAward.putExtra("aid", fuid);
			startActivity(intentStudentAward);
			break;
		// 资历
		case R.id.guidance_teacher_seniority:
			Intent intentSeniority = new Intent(GuidanceTeacherInfoActivity.this, JudgeQualificationActivity.class);
			intentSeniority.putExtra("fuid", fuid);
			startActivity(intentSeniority);
			break;

		default:
			break;

		}
	}

	/**
	 * 显示图片
	 * 
	 */
	private static class AnimateImageDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Shared by every listener instance, and nothing in this class removes entries, so each
		 * image URI fades in only on its first display in the process. synchronizedList makes each
		 * contains and add call synchronized.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);// 判断图片是否已经显示过
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);// 设置渐变时长
					displayedImages.add(imageUri);// 记录已显示的图片地址
				}
			}
		}
	}
}
