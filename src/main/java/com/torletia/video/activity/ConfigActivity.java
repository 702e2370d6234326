/*
 * Builds a settings screen of four short lists plus a comment-switch toggle, and carries out the
 * action behind each row. initView fills the lists with maps keyed by item_id and item_title,
 * shows them through ConfigItemListAdapter, and sends clicks to cache clearing, web pages,
 * feedback or logout according to item_id. For users whose role type is "1", the toggle and a
 * video-clearing row are added. For those users, initThread's two runnables read and write the
 * switch on worker threads and post results to a Handler, which updates the stored preference and
 * the toggle on the UI thread. Clearing videos binds UploadTaskService, and onDestroy releases
 * that binding.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.torletia.video.R;
import com.torletia.video.app.AppConfig;
import com.torletia.video.logic.UserConfigSwitchLogic;
import com.torletia.video.service.UploadTaskService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigActivity extends BaseActivity {
	
    /**
     * Takes the simple class name from this anonymous class's name. For
     * "com.torletia.video.activity.ConfigActivity$1", the text between the last '.' and the last
     * '$' is "ConfigActivity", so the tag becomes "ConfigActivity:".
     */
    private final static String LOG_TAG = new Object() {
                public String getClassName() {
                    String clazzName = this.getClass().getName();
                    return clazzName.substring(clazzName.lastIndexOf('.') + 1,
                            clazzName.lastIndexOf('$'));
                }

            }.getClassName() + ":";
    
	private RelativeLayout commentsStateRelativeLayout;
	private ToggleButton commentsStateToggleButton;
	private ListView topListView;
	private ListView bottomListView;
	private ListView middleTopListView;
	private ListView middleBottomListView;
	/**
	 * Each list holds one map per row: item_id, which the click handlers use to choose an action,
	 * and item_title, which the adapter shows. The adapters keep references to these same lists
	 * instead of copies.
	 */
	private List<Map<String, String>> topList = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> bottomList = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> middleTopList = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> middleBottomList = new ArrayList<Map<String, String>>();
	private ImageView returnImageView;
	
	protected Context mContext;
	/**
	 * Created only when video clearing is confirmed, and dismissed by the service connection after
	 * cleanup has run.
	 */
	private ProgressDialog pd;
	
	private ServiceConnection serviceConnection;

	private UploadTaskService uploadTaskService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config);
		
		mContext = this;
        this.setLogTag(LOG_TAG);
		
		// initThread assigns the handler and both runnables, so the fetch below has to be started
		// after it.
		initView();
		initThread();
		// Only role type "1" has the comment toggle, so only that role fetches the current switch
		// value; the reply comes back through the handler built by initThread.
		if(appContext.getLoginUser().getRoleType().equals("1")){
			new Thread(getSwitchInfoRunnable).start();
		}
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
    protected void onDestroy() {
    	// Unbinding before super.onDestroy keeps a connection made for video clearing from
    	// outliving the activity.
    	unbindService();
        super.onDestroy();
    }
	
	private void initView(){	
		// insert views
		commentsStateRelativeLayout = (RelativeLayout) findViewById(R.id.config_item_conceal_comments_RelativeLayout);
		commentsStateToggleButton = (ToggleButton) findViewById(R.id.config_item_comments_state_ToggleButton);
		topListView = (ListView) findViewById(R.id.config_item_top_ListView);
		returnImageView = (ImageView) findViewById(R.id.title_bar_return_ImageView);
		bottomListView = (ListView) findViewById(R.id.config_item_bottom_ListView);
		middleTopListView = (ListView) findViewById(R.id.config_item_middle_top_ListView);
		middleBottomListView = (ListView) findViewById(R.id.config_item_middle_bottom_ListView);
		// comments state
		if(appContext.getLoginUser().getRoleType().equals("1")){
			commentsStateToggleButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked sends "0" and unchecked sends "1"; the handler maps a sent "0"
						// back to a stored true.
						if (isChecked) {
							state = "0";
							new Thread(setSwitchInfoRunnable).start();
						} else {
							state = "1";
							new Thread(setSwitchInfoRunnable).start();
						}
					}
				});
		
			// The stored value restores the toggle before the server reply arrives; a
			// GET_SWITCH_INFO reply then overwrites both the preference and the toggle.
			if(appContext.getUserDataSharedPreference().getBoolean("switch_comments_state", false)){
				commentsStateToggleButton.setChecked(true);
			}else{
				commentsStateToggleButton.setChecked(false);
			}
		}else{
			// For other roles the toggle row is hidden and the top list gets a 10-pixel top
			// padding instead.
			commentsStateRelativeLayout.setVisibility(View.GONE);
			topListView.setPadding(0, 10, 0, 0);
		}
		
		// top list
		Map<String, String> itemMap = new HashMap<String, String>();
		itemMap.put("item_id", "clear_cache");
		itemMap.put("item_title", context.getResources().getString(R.string.config_item_title_clear_cache));
		topList.add(itemMap);
		
		if(appContext.getLoginUser().getRoleType().equals("1")){
			Map<String, String> clearVideoItem = new HashMap<String, String>();
			clearVideoItem.put("item_id", "clear_video");
			clearVideoItem.put("item_title", context.getResources().getString(R.string.config_item_title_clear_video));
			topList.add(clearVideoItem);
		}
		
		ConfigItemListAdapter topListAdapter = new ConfigItemListAdapter(context, topList);
		topListView.setAdapter(topListAdapter);
		topListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					Map<String, String> itemMap = topList.get(position);
					// Matching on item_id rather than position keeps the handler correct whether
					// or not the clear_video row exists.
					if(itemMap.get("item_id").equals("clear_cache")){
						new AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否清理缓存数据").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								// Empties both the user and app cache preferences; the user data
								// preference that holds switch_comments_state is a separate store
								// and is left untouched.
								appContext.getUserCacheSharedPreference().removeAll();
								appContext.getAppCacheSharedPreference().removeAll();
								Toast.makeText(mContext, "清理缓存数据完毕", Toast.LENGTH_SHORT).show();
							}
						}).setNegativeButton("取消", null).show();
					}
					
					if(itemMap.get("item_id").equals("clear_video")){
						
						new AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否清理缓存视频，这将删除已完成上传的视频文件！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								// The dialog stays up until onServiceConnected dismisses it; Back
								// can cancel it, but a touch outside cannot.
								pd = ProgressDialog.show(mContext, "清理缓存视频", "正在清理");
								pd.setCanceledOnTouchOutside(false);
								pd.setCancelable(true);
								bindService();
							}
						}).setNegativeButton("取消", null).show();
					}
					
			}
		});
		
		// bottom list
		Map<String, String> logoutItem = new HashMap<String, String>();
		logoutItem.put("item_id", "logout");
		logoutItem.put("item_title", context.getResources().getString(R.string.config_item_title_logout));
		bottomList.add(logoutItem);
	
		ConfigItemListAdapter bottomListAdapter = new ConfigItemListAdapter(context, bottomList);
		bottomListView.setAdapter(bottomListAdapter);
		
		// middle top list
		Map<String, String> contactUsItem = new HashMap<String, String>();
		contactUsItem.put("item_id", "contact_us");
		contactUsItem.put("item_title", context.getResources().getString(R.string.config_item_title_contactus));
		middleTopList.add(contactUsItem);
		
		Map<String, String> aboutItem = new HashMap<String, String>();
		aboutItem.put("item_id", "about_torletia");
		aboutItem.put("item_title", context.getResources().getString(R.string.config_item_title_aboutesai));
		middleTopList.add(aboutItem);
	
		ConfigItemListAdapter middleTopListAdapter = new ConfigItemListAdapter(context, middleTopList);
		middleTopListView.setAdapter(middleTopListAdapter);
		middleTopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The url stays null unless the id matches; each of the two rows in this list
				// matches exactly one branch.
				String url = null;
				Map<String, String> itemMap = middleTopList.get(position);
				if(itemMap.get("item_id").equals("contact_us")) {
					url = AppConfig.webViewHost + "contact/contact.html";
				}
				if(itemMap.get("item_id").equals("about_torletia")) {
					url = AppConfig.webViewHost + "about/about.html";
				}
				
				Intent intent = new Intent(mContext, H5WebActivity.class);
				intent.putExtra("url", url);
				mContext.startActivity(intent);
			}
		
		});
		
		// middle bottom list
		Map<String, String> feedbackItem = new HashMap<String, String>();
		feedbackItem.put("item_id", "feedback");
		feedbackItem.put("item_title", context.getResources().getString(R.string.config_item_title_feedback));
		middleBottomList.add(feedbackItem);
	
		ConfigItemListAdapter middleBottomListAdapter = new ConfigItemListAdapter(context, middleBottomList);
		middleBottomListView.setAdapter(middleBottomListAdapter);
		middleBottomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				String url = null;
				Map<String, String> itemMap = middleBottomList.get(position);
				if(itemMap.get("item_id").equals("feedback")) {
					String uid = appContext.getLoginUser().getUid();
					String loginkey = appContext.getLoginUser().getLoginkey();
					// The signed-in user's uid and loginkey travel to the page as query
					// parameters.
					url = AppConfig.webViewHost + "feedback/feedback.html?uid=" + uid + "&loginkey=" + loginkey;
					Intent intent = new Intent(mContext, H5WebActivity.class);
					intent.putExtra("url", url);
					mContext.startActivity(intent);
				}
			}
		
		});
		
		
		bottomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Map<String, String> itemMap = bottomList.get(position);
				if(itemMap.get("item_id").equals("logout")) {
					
					new AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否退出当前用户").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clears the login, broadcasts the "global.receiver.exit" action to
							// any registered receivers, opens role selection, then closes this
							// screen.
							appContext.userLogout();
							Intent exitIntent = new Intent();
							exitIntent.setAction("global.receiver.exit");
							sendBroadcast(exitIntent);
							Intent intent = new Intent(context, RoleSelectActivity.class);
							startActivity(intent);
							finish();
						}
					}).setNegativeButton("取消", null).show();
				}
			}
			
		});
	
	
		// Click event - return
		returnImageView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				finish();
			}
		});

	}
		
	/**
	 * This is written on the UI thread by the toggle listener. It is read by setSwitchInfoRunnable
	 * on a worker thread, which passes the value it sent on to the handler.
	 */
	private volatile String state;

	@SuppressLint("HandlerLeak")
	private void initThread() {
		// Runs on the thread that created it, the UI thread here. msg.what tells which request
		// replied, and msg.obj carries the response map.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// api return info map
				Map<String, String> data = (Map<String, String>) msg.obj;
				Log.d(LOG_TAG + "handleMessage", "responseMap" + data.toString());
				// When onHttpResponse rejects the reply, the handler only logs, and neither the
				// preference nor the toggle changes.
				if (!onHttpResponse(data)) {
					
					Log.d(LOG_TAG + "handleMessage", "Error happend!");	
					// error happened
				} else {
					
					// 处理成功返回结果
					if (msg.what == SET_SWITCH_INFO) {
						// For a set request, the preference is written only when checkGetResult
						// accepts the reply, so a failed write leaves the stored value as it was.
						if (checkGetResult(data)) {
							
							// This uses the value that was sent with this request.
							if(msg.arg1 == 1){
								appContext.getUserDataSharedPreference().putBoolean("switch_comments_state", true);
							}
							else{
								appContext.getUserDataSharedPreference().putBoolean("switch_comments_state", false);
							}
						}
					}
					if (msg.what == GET_SWITCH_INFO) {
						if (checkGetResult(data)) {
												
							// A status of "0" means checked, matching the "0" the toggle sends.
							// setChecked notifies the listener when the checked state changes, so
							// a reply that differs from the toggle also starts a set request
							// carrying that same value.
							if(data.get("work_judge_teacher_comment_status").equals("0")){
								appContext.getUserDataSharedPreference().putBoolean("switch_comments_state", true);
								commentsStateToggleButton.setChecked(true);
							}else{
								appContext.getUserDataSharedPreference().putBoolean("switch_comments_state", false);
								commentsStateToggleButton.setChecked(false);
							}
							
						}
		
					}	
				}
		}};

		// One Runnable instance serves every toggle thread, so synchronizing on it makes set
		// requests run one at a time. Each request reads state only after the previous one has
		// sent its message.
		setSwitchInfoRunnable = new Runnable() {

			@Override
			public void run() {
				
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				UserConfigSwitchLogic configSwitchLogic = new UserConfigSwitchLogic();
				synchronized (this) {
					// State is read once, so the value sent to the server and the arg1 passed to
					// the handler always agree, even if the toggle flips mid-request.
					String sentState = state;
					Map<String, String> data = configSwitchLogic.setUserSwitchInfo(uid, loginkey, sentState);
					Message msg = new Message();
					msg.what = SET_SWITCH_INFO;
					// Example: state "0" gives arg1 1, and the handler then stores true; any other
					// state gives 0 and stores false.
					msg.arg1 = sentState.equals("0") ? 1 : 0;
					msg.obj = data;
					handler.sendMessage(msg);
				}
			}
		};
		
		getSwitchInfoRunnable = new Runnable() {

			@Override
			public void run() {
				
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				UserConfigSwitchLogic configSwitchLogic = new UserConfigSwitchLogic();
				Map<String, String> data = configSwitchLogic.getUserSwitchInfo(uid, loginkey);
				Message msg = new Message();
				msg.what = GET_SWITCH_INFO;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
	}

	/**
	 * Connects to UploadTaskService so its cleanFinishedUploaded can run. The connection callback
	 * finishes the job by dismissing pd and showing a toast, so pd must be shown before this is
	 * called.
	 */
	private void bindService() {

		Intent intent = new Intent(mContext, UploadTaskService.class);
		// Releasing the previous connection first means repeated confirmations leave at most one
		// binding.
		unbindService();
		// If the service is not running, BIND_AUTO_CREATE starts it. Otherwise the binding
		// attaches to the running instance, which BIND_AUTO_CREATE is not needed for.
		if (!isServiceRunning()) {
			serviceConnection = new ServiceConnection() {
				@Override
				public void onServiceDisconnected(ComponentName name) {
					Log.i(LOG_TAG + "onServiceDisconnected", "ComponentName = " + name.toString());
				}

				@Override
				public void onServiceConnected(ComponentName name,
						IBinder service) {
					Log.i(LOG_TAG + "onServiceConnected", "service = " + service.toString());
					// The binder is cast to UploadTaskService.MsgBinder to reach the service
					// instance directly, so this works only for a service in the same process.
					uploadTaskService = ((UploadTaskService.MsgBinder)service).getService();
					uploadTaskService.cleanFinishedUploaded();
					pd.dismiss();
					Toast.makeText(mContext, "清理成功", Toast.LENGTH_SHORT).show();
				}
			};
			mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		} else {
			serviceConnection = new ServiceConnection() {
				@Override
				public void onServiceDisconnected(ComponentName name) {
					Log.i(LOG_TAG + "onServiceDisconnected", "ComponentName = " + name.toString());
				}

				@Override
				public void onServiceConnected(ComponentName name,
						IBinder service) {
					// 这里接收服务返回的binder对象.
					uploadTaskService = ((UploadTaskService.MsgBinder)service).getService();
					uploadTaskService.cleanFinishedUploaded();
					pd.dismiss();
					Toast.makeText(mContext, "清理成功", Toast.LENGTH_SHORT).show();
				}
			};
			// Without BIND_AUTO_CREATE, this connects only because isServiceRunning just found the
			// service running.
			mContext.bindService(intent, serviceConnection, Context.BIND_DEBUG_UNBIND);
		}
	}

	public void unbindService() {
		// serviceConnection is set only after "clear video" has been confirmed. Each confirmation
		// unbinds the previous one before replacing it, so only the latest remains to unbind here.
		if (serviceConnection != null) {
			mContext.unbindService(serviceConnection);
		}
	}
	
	private boolean isServiceRunning() {
		
		ActivityManager manager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);// 获取系统的进程管理器
		// Integer.MAX_VALUE asks for every running service. The loop returns on the first exact
		// class-name match and returns false if the list is empty or has no match.
		for (ActivityManager.RunningServiceInfo runningServiceInfo : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			// 遍历运行中的服务，如果服务类名等于指定的类名，就返回true
			if ("com.torletia.video.service.UploadTaskService"
					.equals(runningServiceInfo.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Maps a response to accepted or not. A null map shows a toast and gives false. A map without
	 * "code" gives true. Code "1" gives true. Codes "9003" to "9007" give false and call
	 * breakToLogin. Every other code, listed or not, gives false. For example, {"code":"9004"}
	 * gives false and calls breakToLogin, while {"status":"0"} gives true.
	 */
	protected boolean checkGetResult(Map<String, String> map){
		
    	boolean result = false;
    	if(map == null){
    	
    		Toast.makeText(mContext, "响应数据为空", Toast.LENGTH_SHORT).show();
		}else if(map.containsKey("code")){

			String code = map.get("code");
			switch (code) {
			case "0":					

				break;
			case "1":					
				
        		result = true;
				break;
			case "9000":					
				
        		result = false;
				break;
			case "9001":					
				
        		result = false;
				break;
			case "9002":					

        		result = false;
				break;
			case "9003":					

        		result = false;
				breakToLogin();
				break;
			case "9004":					
					
        		result = false;
				breakToLogin();
				break;
				case "9005":					
				
        		result = false;
				breakToLogin();
				break;
				case "9006":					
				
        		result = false;
				breakToLogin();
				break;
				case "9007":					
				
        		result = false;
				breakToLogin();
				break;
			case "1001":					
				

        		result = false;
        		break;
			case "-1":					
				
        		result = false;


        		break;
			default:
				break;
			}
		}else{

    		result = true;
		}
		
		return result;
	}

	/*
	 * 单个列表适配器实现
	 * */
	public class ConfigItemListAdapter extends BaseAdapter{
		
		private List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		private LayoutInflater inflater;
		
		public ConfigItemListAdapter(Context context, List<Map<String, String>> dataList) {
			
		    // The field's initial empty list is replaced by the caller's list, so rows the
		    // activity adds to that list are what getCount and getView see.
		    this.dataList = dataList;
		    inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			
		    return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			
		    return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			
		    // A row's position doubles as its id; the click handlers look rows up by position in
		    // their own lists.
		    return position;
		}
		
		@SuppressLint("InflateParams") 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
		    ConfigItemViewHolder holder;
		    Map<String, String> itemMap = dataList.get(position);
		    // A row view is inflated only when none is available for reuse. Its TextView is cached
		    // in a holder stored as the view's tag, so recycled rows skip findViewById and only
		    // need their title reset.
		    if (convertView == null) {
		    	
			    // Build holder view
		    	holder = new ConfigItemViewHolder();
		                    
		        convertView = inflater.inflate(R.layout.config_list_item, null);

		        holder.titleTextView = (TextView) convertView.findViewById(R.id.config_item_title_TextView);

		        convertView.setTag(holder); 
		    } else {
		    	
		    	holder = (ConfigItemViewHolder) convertView.getTag();
		    }
		    
		    // Fill view with data	   
		    holder.titleTextView.setText(itemMap.get("item_title"));  
		    	    
		    return convertView;
		}			 
	}
		
	/*
	 * holder view
	 * */
	private class ConfigItemViewHolder {
	        
	    public TextView titleTextView;
	}
	
	private Handler handler;
	/**
	 * These values only distinguish the two kinds of reply in handleMessage; any two different
	 * ints would do.
	 */
	private final int SET_SWITCH_INFO = 1285;
	private final int GET_SWITCH_INFO = 1286;
	/**
	 * Both runnables stay null until initThread assigns them.
	 */
	private Runnable setSwitchInfoRunnable;
	private Runnable getSwitchInfoRunnable;

}
