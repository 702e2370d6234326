/*
 * Shows the user's family screen: two parent avatars and a list of family posts, all read from one
 * JSON cache in shared preferences. refreshView reads that cache through getFromCache, which also
 * starts a background fetch when threadMap has no entry. The fetch thread posts the server's map
 * to the handler, which checks it, rewrites the cache with updateCache, calls refreshView again
 * and then clears threadMap. Tapping a parent avatar opens an edit screen, and the title bar
 * button opens a popup for video, camera or photo posts. Long-pressing that button opens a text
 * post editor, and its result is put at the top of the list.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.adapter.UserCenterFamilyDynamicAdapter;
import com.torletia.video.choice.Res;
import com.torletia.video.logic.UserFamilyDynamicInfoLogic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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

public class UserFamilyActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Reads the name of the anonymous class and cuts at the last '$', e.g.
	 * "com.torletia.video.activity.UserFamilyActivity$1" gives
	 * "com.torletia.video.activity.UserFamilyActivity", then ":" is added.
	 */
	private static final String LOG_TAG = new Object() {
		public String getClassName() {
			String clazzName = getClass().getName();
			return clazzName.substring(0, clazzName.lastIndexOf('$'));
		}
	}.getClassName() + ":";
	/**
	 * Set to this in onCreate and used for the Toasts and for the list-click Intent.
	 */
	protected Context mContext = null;

	/**
	 * The only key ever used is LST_FAMILY_DYNAMIC. An entry means a fetch thread was started and
	 * its response has not been handled yet.
	 */
	private Map<String, Thread> threadMap = new HashMap<String, Thread>();
	/**
	 * Both list keys name entries in the server's response map and fields of the JSON object
	 * cached under USER_FAMILY_DYNAMIC_INFO.
	 */
	private static final String LST_FAMILY_DYNAMIC = "lst_family_dynamic";
	private static final String LST_PARENT_INFO = "lst_parent_info";
	private static final String USER_FAMILY_DYNAMIC_INFO = "user_family_dynamic_info";
	private final int GET_FAMILY_DYNAMIC_INFO = 22;
	private Runnable getFamilyInfoRunnable;
	private Handler handler;
	private SharedPreferenceUtil sharedPreferenceUtil;
	
	private LinearLayout linearLayoutPop;
	
	private ImageView avatarFatherImageView;
	private ImageView avatarMotherImageView;
	private ListView listView;
	private ImageView exitImageView;
	private ImageView editorImageView;
	
	private String avatarFatherUrl;
	private String fatherUserName;
	private String fatherBornDate;
	private String fatherPiid;
	
	private String motherUserName;
	private String motherBornDate;
	private String avatarMotherUrl;
	private String motherPiid;
	
	private DisplayImageOptions avatarDisplayOption;
	/**
	 * One listener instance is shared by both avatar loads, so they share its record of URIs
	 * already shown.
	 */
	private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();
	
	/**
	 * Request codes for startActivityForResult, checked again in onActivityResult.
	 */
	private final int FATHER_INFO = 0;
	private final int MOTHER_INFO = 1;
	private final int EDITOR_PLAIN_TEXT = 2;
	/**
	 * Set when a post screen is opened with plain startActivity, which returns no result, so
	 * onRestart can re-read the cache once.
	 */
	private boolean refreshOnRestart = false;
	private boolean familyDataMissing = false;
	
	/**
	 * Rows for the adapter, each with "type", "time" and "centent" and extra keys that depend on
	 * the type. onItemClick indexes into this same list.
	 */
	private List<Map<String,String>> list;
	private UserCenterFamilyDynamicAdapter adapter;
	private View parentView;
	
	private PopupWindow pop;
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Res.init(this);
		
		parentView = getLayoutInflater().inflate(
				R.layout.user_family, null);
		setContentView(parentView);
		
		IntentFilter filter = new IntentFilter();		
		filter.addAction("global.receiver.exit");
		registerReceiver(exitBroadcastReceiver, filter);
		
		mContext = this;
		setLogTag(LOG_TAG);

		// Must be set before initView, whose closing refreshView reads the cache through this
		// object.
		sharedPreferenceUtil = appContext.getUserCacheSharedPreference();

		// initThread must run first: initView ends in refreshView, and that starts a Thread on
		// getFamilyInfoRunnable, which posts to the handler.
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {		
			if (requestCode == FATHER_INFO) {
				// refreshView runs before the returned name and date are stored, so these values
				// override the ones it just read from a possibly stale cache. Because onClick
				// removed the threadMap entry, this refresh also starts a new fetch.
				refreshView();
				fatherUserName = data.getExtras().getString("userName");
				fatherBornDate = data.getExtras().getString("bornDate");
				System.out.println("----father name " + fatherUserName);
			}
			if (requestCode == MOTHER_INFO) {
				refreshView();
				motherUserName = data.getExtras().getString("userName");
				motherBornDate = data.getExtras().getString("bornDate");
				System.out.println("----month name " + motherUserName);
			}
			// Uses list and adapter from an earlier refresh that found cached data; without one
			// they are built empty here. The new text entry goes to the top with type "0", the
			// same shape refreshView builds.
			if (requestCode == EDITOR_PLAIN_TEXT) {
				if (list == null || adapter == null) {
					list = new ArrayList<Map<String,String>>();
					adapter = new UserCenterFamilyDynamicAdapter(this, list);
					listView.setAdapter(adapter);
				}
				Map<String, String> map= new HashMap<String, String>();
				map.put("type", "0");
				map.put("time", data.getExtras().getString("time"));
				map.put("centent", data.getExtras().getString("content"));

				list.add(0, map);
				
				adapter.notifyDataSetChanged();
			}
		}
		
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (refreshOnRestart) {
			// The flag is cleared before refreshing, so only the first restart after a post screen
			// triggers a refresh.
			refreshOnRestart = false;
			refreshView();
		}
		
	}
	
	@SuppressLint("HandlerLeak")
	private void initThread() {		

		// A Handler created without a Looper binds to the creating thread, here the UI thread. The
		// view work in handleMessage therefore runs there, while the runnable only sends messages
		// to it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == GET_FAMILY_DYNAMIC_INFO) {
					// msg.obj is whatever getFamilyDynamicInfo returned and may be null. A null
					// map goes to onHttpResponse first, and checkGetResult answers it with a
					// Toast.
					Map<String, String> responseMap = (Map<String, String>) msg.obj;
					Log.d(LOG_TAG + "handleMessage", "responseMap");
					if (onHttpResponse(responseMap)) {
						if (checkGetResult(responseMap)) {
							// The result of updateCache is ignored. If the write is skipped,
							// refreshView still runs and shows the previous cache.
							updateCache(responseMap);
							refreshView();
							
						}
					}
					// The entry is cleared only after refreshView, so that refresh finds the
					// running entry and does not start another fetch. Later refreshes do start
					// one. It is cleared after a failed response as well.
					threadMap.clear();
				}
			}
		};
		
		getFamilyInfoRunnable = new Runnable() {
			@Override
			public void run() {
				// Runs on the worker thread and reads uid and loginkey again on every run, so each
				// fetch uses the login state current at that moment.
				UserFamilyDynamicInfoLogic userFamilyDynamicInfoLogic=new UserFamilyDynamicInfoLogic();
				String uid= appContext.getLoginUser().getUid();
				String loginkey=appContext.getLoginUser().getLoginkey();
				Map<String, String> data=userFamilyDynamicInfoLogic.getFamilyDynamicInfo(uid, loginkey);

				Message msg = new Message();
				msg.what = GET_FAMILY_DYNAMIC_INFO;
				msg.obj = data;
				handler.sendMessage(msg);	
			}
		};
	}
	/**
	 * Both cache reads go through getFromCache, but only the first can start a fetch, because it
	 * stores the thread under the shared key. When nothing is cached, the list and adapter are
	 * left as they were.
	 */
	private void refreshView() {
		JSONArray familyDynamicData =null;
		JSONArray parentData =null;
		familyDynamicData = (JSONArray) getFromCache(LST_FAMILY_DYNAMIC,false);
		parentData = (JSONArray) getFromCache(LST_PARENT_INFO,false);
		JSONObject parentJson=null;
		JSONObject dynamicJson=null;
			// No cached dynamics means nothing has been fetched yet; familyDataMissing then blocks the
			// avatar edit screens.
			if (familyDynamicData == null) {
				familyDataMissing = true;
				Log.d(LOG_TAG + "refreshView", "familyDynamicData is null");
			} else {
				familyDataMissing = false;
				list = new ArrayList<Map<String,String>>();	
				try {
					
					// A parent with type "0" fills the father fields and avatar, and any other
					// type fills the mother's. For example [{"type":"0",...},{"type":"1",...}]
					// sets both. If two entries have the same type, the later one wins.
					for (int i = 0; i < parentData.length(); i++) {
						parentJson = parentData.getJSONObject(i);
						Map<String, String> mapInfo = new HashMap<String, String>();
						mapInfo.put("status", parentJson.optString("status"));
						mapInfo.put("uid", parentJson.optString("uid"));
						mapInfo.put("birth", parentJson.optString("birth"));
						mapInfo.put("avatar", parentJson.optString("avatar"));
						mapInfo.put("realname", parentJson.optString("realname"));
						mapInfo.put("piid", parentJson.optString("piid"));
						mapInfo.put("type", parentJson.optString("type"));
						// getString throws when "type" is missing. The catch below then skips the
						// adapter rebuild, so the list view keeps its old rows.
						if (parentJson.getString("type").equals("0")) {							
							fatherUserName = parentJson.optString("realname");
							fatherBornDate = parentJson.optString("birth");
							fatherPiid = parentJson.optString("piid");
							ImageLoader.getInstance().displayImage(parentJson.optString("avatar"), avatarFatherImageView, avatarDisplayOption, animateImageListener);
							avatarFatherUrl = parentJson.optString("avatar");
						}else {
							motherBornDate = parentJson.optString("birth");
							motherUserName = parentJson.optString("realname");
							motherPiid = parentJson.optString("piid");
							ImageLoader.getInstance().displayImage(parentJson.optString("avatar"), avatarMotherImageView, avatarDisplayOption, animateImageListener);
							avatarMotherUrl = parentJson.optString("avatar");
						}
					}
					for (int i = 0; i < familyDynamicData.length(); i++) {
						dynamicJson = familyDynamicData.getJSONObject(i);
						Map<String, String> mapInfo = new HashMap<String, String>();
						// The status picks the row shape. "0" is text only, "1" adds the video URL
						// and cover image, and "2" adds lst_picture as a JSON string. Any other
						// status adds an empty map. The status is stored as "type".
						String status = dynamicJson.optString("status");
						if (status.equals("0")) {
							mapInfo.put("type", dynamicJson.optString("status"));
							mapInfo.put("time", dynamicJson.optString("update_time"));
							mapInfo.put("centent", dynamicJson.optString("content"));
							
						}else if (status.equals("1")) {
							mapInfo.put("type", dynamicJson.optString("status"));
							mapInfo.put("time", dynamicJson.optString("update_time"));
							mapInfo.put("centent", dynamicJson.optString("content"));
							mapInfo.put("video_url", dynamicJson.optString("video_url"));
							mapInfo.put("video_img_url", dynamicJson.optString("video_img_url"));
							
						}else if (status.equals("2")) {
							mapInfo.put("type", dynamicJson.optString("status"));
							mapInfo.put("time", dynamicJson.optString("update_time"));
							mapInfo.put("centent", dynamicJson.optString("content"));
							// getJSONArray throws if lst_picture is missing, and that aborts the
							// whole refresh.
							mapInfo.put("lst_picture", dynamicJson.getJSONArray("lst_picture").toString());
						}
						list.add(mapInfo);
					}

					// A new adapter is built on each refresh. The list field now holds these rows,
					// so clicks and text posts added in onActivityResult act on them.
					adapter = new UserCenterFamilyDynamicAdapter(this,list);
					listView.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
					
			}
	}
	/**
	 * Both entries must be non-empty strings. They are parsed into arrays and stored together as
	 * one JSON object, replacing the old cache. If parsing fails, the object written holds only
	 * what was put before the failure. For example, a malformed dynamics string gives "{}" and
	 * still returns true, and getFromCache then reads that as no data.
	 */
	private boolean updateCache(Map<String, String> map) {
		boolean result = false;

		if (map != null && !map.isEmpty()) {
			String familyDynamicData = map.get(LST_FAMILY_DYNAMIC);
			if(StringUtil.isEmpty(familyDynamicData))
			{
				Log.d(LOG_TAG + "updateCache", "familyDynamicData is empty");
				return result;
			}
			String parentData = map.get(LST_PARENT_INFO);
			if(StringUtil.isEmpty(parentData))
			{
				Log.d(LOG_TAG + "updateCache", "parentData is empty");
				return result;
			}

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(LST_FAMILY_DYNAMIC, new JSONArray(familyDynamicData));
				jsonObject.put(LST_PARENT_INFO, new JSONArray(parentData));
				
			} catch (JSONException jsonException) {
				jsonException.printStackTrace();
			}
			
			try {
				final String name = USER_FAMILY_DYNAMIC_INFO;
				final String value = jsonObject.toString();
				Log.d(LOG_TAG + "updateCache", String.format("%s : %s", name, value));
				sharedPreferenceUtil.putString(name, value);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	/**
	 * Besides reading, this starts a fetch when threadMap has no entry. It returns null when the
	 * cache string is empty or unparsable, when the object is empty, when the key is absent, or
	 * when the value is not of the kind isObject asks for. Both callers pass false.
	 */
	private Object getFromCache(String key,boolean isObject) {
		Object result = null;
		Thread thread = null;
		// The thread is keyed on LST_FAMILY_DYNAMIC whatever key is asked for, so the two reads in
		// refreshView share one fetch.
		thread = threadMap.get(LST_FAMILY_DYNAMIC);
		if (thread == null) {
			thread = new Thread(getFamilyInfoRunnable);
			thread.start();
			threadMap.put(LST_FAMILY_DYNAMIC,thread);
		}

		String cacheJsonString = sharedPreferenceUtil.getString(
				USER_FAMILY_DYNAMIC_INFO, "");
		if (!StringUtil.isEmpty(cacheJsonString)) {
			JSONObject cacheDataJSONObject = null;
			try {
				cacheDataJSONObject = new JSONObject(cacheJsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (cacheDataJSONObject != null
					&& cacheDataJSONObject.length() != 0) {
				if (cacheDataJSONObject.has(key)) {
					if (isObject) {
						result = cacheDataJSONObject.optJSONObject(key);
					} else {
						result = cacheDataJSONObject.optJSONArray(key);
					}
				}
			}
		} else {
			Log.d(LOG_TAG + "getFromCache", "CacheJsonString is null");
		}

		return result;
	}

	private static class AnimateImageDisplayListener extends SimpleImageLoadingListener {
		/**
		 * The list is static, so a URI fades in over 500 ms only the first time any instance
		 * finishes loading it while the process lives. Later loads of the same URI show without
		 * the animation.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
	@SuppressLint("InflateParams")
	private void initView(){
		// A full-screen, focusable popup holding the post options. A background drawable is set so
		// that touches outside and the back key can dismiss it.
		pop = new PopupWindow(UserFamilyActivity.this);	
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,null);
		linearLayoutPop = (LinearLayout)view.findViewById(R.id.ll_popup);
		
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		Button video = (Button) view.findViewById(R.id.item_popupwindows_video);
		// Clicks on the area around the option buttons go to onClick, which dismisses the popup.
		parent.setOnClickListener(this);
		camera.setOnClickListener(this);
		photo.setOnClickListener(this);
		cancel.setOnClickListener(this);
		video.setOnClickListener(this);
		exitImageView = (ImageView) findViewById(R.id.title_bar_channel_ImageView);
		editorImageView = (ImageView) findViewById(R.id.title_bar_setting_ImageView);
		avatarFatherImageView = (ImageView) findViewById(R.id.user_center_family_father);
		avatarMotherImageView = (ImageView) findViewById(R.id.user_center_family_month);
		listView = (ListView) findViewById(R.id.user_center_family_dynamic_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only video rows, with type "1", open the player. The row's video and cover URLs
				// are passed on to it.
				if ("1".equals(list.get(position).get("type"))) {
					Intent intent = new Intent(mContext, UserFamilyDynamicVideoPayActivity.class);
					intent.putExtra("url", list.get(position).get("video_url"));
					intent.putExtra("video_img_url", list.get(position).get("video_img_url"));
					startActivity(intent);
				}
			}
		});
		avatarFatherImageView.setOnClickListener(this);
		avatarMotherImageView.setOnClickListener(this);
		exitImageView.setOnClickListener(this);
		editorImageView.setOnClickListener(this);
		
		// The same placeholder is used while loading, for an empty URI and on failure. The 1080
		// corner radius makes the avatars round. These options must exist before the refreshView
		// below, which passes them to displayImage.
		avatarDisplayOption = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.user_avatar_tx)
		.showImageForEmptyUri(R.drawable.user_avatar_tx)
		.showImageOnFail(R.drawable.user_avatar_tx)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(1080))
		.build();
		
		// The same button opens the popup on a click and the text editor on a long press.
		// Returning false leaves the long press unconsumed.
		editorImageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Intent intent = new Intent(UserFamilyActivity.this, UserFamilyDynamicIncreaseActivity.class);
				intent.putExtra("type", "0");
				startActivityForResult(intent, EDITOR_PLAIN_TEXT);
				
				return false;
			}
		});
		// The first refresh shows whatever is cached and starts the first fetch.
		refreshView();
	}
	
	/**
	 * Example codes: "1" returns true. "-1", "1001" and "9000"–"9002" show a Toast and return
	 * false. "9003"–"9007" call breakToLogin and return false. A map with no "code" key returns
	 * true.
	 */
	protected boolean checkGetResult(Map<String, String> map) {
		boolean result = false;

		if (map == null) {
			Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
		} else if (map.containsKey("code")) {
			String code = map.get("code");

			switch (code) {
			case "1":
				return true;
			case "-1":
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
				return result;
			case "1001":
				Toast.makeText(mContext, "请求参数出错", Toast.LENGTH_SHORT).show();
				return result;
			case "9000":
				Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
				return result;
			case "9001":
				Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
				return result;
			case "9002":
				Toast.makeText(mContext, "请求格式错误", Toast.LENGTH_SHORT).show();
				return result;
			case "9003":
				breakToLogin();
				return result;
			case "9004":
				breakToLogin();
				return result;
			case "9005":
				breakToLogin();
				return result;
			case "9006":
				breakToLogin();
				return result;
			case "9007":
				breakToLogin();
				return result;
			default:
				break;
			}
			// Unknown codes also send the user back to login
			breakToLogin();
		} else {
			result = true;
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_channel_ImageView:
			finish();
			break;
		case R.id.title_bar_setting_ImageView:
			linearLayoutPop.startAnimation(AnimationUtils.loadAnimation(UserFamilyActivity.this, R.anim.activity_translate_in));  
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			
			break;
		case R.id.parent:
			pop.dismiss();
			linearLayoutPop.clearAnimation();
			break;
		case R.id.item_popupwindows_video:
			// Set before the post screen starts, so that returning to this screen refreshes the
			// list.
			refreshOnRestart = true;
			Intent intentVideo = new Intent(this, UserFamilyDynamicRecordVideo.class);
			startActivity(intentVideo);
			pop.dismiss();
			linearLayoutPop.clearAnimation();
			break;
		case R.id.item_popupwindows_camera:
			refreshOnRestart = true;
			
			Intent openCameraIntent = new Intent(this,UserFamilyDynamicPhotoActivity.class);
			openCameraIntent.putExtra("start_camera_type","1");
			startActivity(openCameraIntent);
			pop.dismiss();
			linearLayoutPop.clearAnimation();
			break;
		case R.id.item_popupwindows_Photo:
			refreshOnRestart = true;
			
			Intent openPhotoIntent = new Intent(this,UserFamilyDynamicPhotoActivity.class);
			openPhotoIntent.putExtra("start_photo_type","2");
			startActivity(openPhotoIntent);
			// Of the three post options, only the photo one overrides the transition.
			overridePendingTransition(R.anim.activity_translate_in,R.anim.activity_translate_out);
			pop.dismiss();
			linearLayoutPop.clearAnimation();
			break;
		case R.id.item_popupwindows_cancel:
			pop.dismiss();
			linearLayoutPop.clearAnimation();
			break;
		case R.id.user_center_family_father:
			if (!familyDataMissing) {
				threadMap.remove(LST_FAMILY_DYNAMIC);
				Intent intentFather = new Intent(this, UserFamilyInfoModifyActivity.class);
				intentFather.putExtra("family", "0");
				intentFather.putExtra("born_date", fatherBornDate);
				intentFather.putExtra("user_name", fatherUserName);
				intentFather.putExtra("piid", fatherPiid);
				intentFather.putExtra("avatar", avatarFatherUrl);
				// Request codes 0 and 1 match FATHER_INFO and MOTHER_INFO in onActivityResult.
				startActivityForResult(intentFather, FATHER_INFO);
			}else
				Toast.makeText(mContext, "网络异常，获取数据失败", Toast.LENGTH_SHORT).show();
			
			break;
		case R.id.user_center_family_month:
			if(!familyDataMissing){
				// Removing the entry makes the refresh in onActivityResult start a new fetch, even
				// if one is still running.
				threadMap.remove(LST_FAMILY_DYNAMIC);
				Intent intentMonth = new Intent(this, UserFamilyInfoModifyActivity.class);
				intentMonth.putExtra("family", "1");
				intentMonth.putExtra("born_date", motherBornDate);
				intentMonth.putExtra("user_name", motherUserName);
				intentMonth.putExtra("piid", motherPiid);
				intentMonth.putExtra("avatar", avatarMotherUrl);
				startActivityForResult(intentMonth, MOTHER_INFO);
			}else
				Toast.makeText(mContext, "网络异常，获取数据失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
