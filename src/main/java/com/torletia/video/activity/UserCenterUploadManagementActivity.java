/*
 * Shows the user's saved upload tasks as a list and lets each row start or pause its upload
 * through a bound UploadTaskService. At creation the activity reads the stored JSON list from user
 * preferences, reverses it so the newest task comes first, and keeps a SparseIntArray from row to
 * stored index, because the service calls and broadcasts carry the stored index. A row click sends
 * the stored index to the service and updates the row's status right away. Progress and status
 * broadcasts flow through UploadTaskReceiver into uploadList and then into the row if it is on
 * screen. The receiver is registered in onCreate and released, together with the service binding,
 * in onDestroy.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.app.AppContext;
import com.torletia.video.service.UploadTaskService;
import com.lanmenex.library.util.BitmapUtil;
import com.lanmenex.library.util.ScreenUtil;
import com.lanmenex.library.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterUploadManagementActivity extends BaseActivity {
	/**
	 * The activity itself, used for inflating rows and for analytics calls; context below is the
	 * application context, used for binding, system services, resources and toasts.
	 */
	protected Context mContext;
	private Context context;

	private ImageButton returnImageButton;
	private ListView uploadListView;
	private UserCenterUploadManagementAdapter adapter;
	/**
	 * Static and assigned only in onServiceConnected, so startUpload and stopUpload depend on a
	 * connection having been made.
	 */
	private static UploadTaskService uploadTaskService;
	/**
	 * Rows in display order, newest first; the adapter holds this same array, so edits made here
	 * show up the next time getView binds a row.
	 */
	private JSONArray uploadList = new JSONArray();

	/**
	 * The anonymous class is named like UserCenterUploadManagementActivity$1, and the text between
	 * the last '.' and the last '$' gives "UserCenterUploadManagementActivity", which is then
	 * followed by ":".
	 */
	private static final String LOG_TAG = new Object() {
		public String getClassName() {
			String clazzName = getClass().getName();
			return clazzName.substring(clazzName.lastIndexOf('.') + 1,
					clazzName.lastIndexOf('$'));
		}
	}.getClassName() + ":";

	private AppContext appContext = null;
	/**
	 * Maps a list row to its index in the stored preference list, with keys appended as 0..n-1 in
	 * order; with three stored tasks, row 0 maps to 2, row 1 to 1 and row 2 to 0.
	 */
	private SparseIntArray uploadListRelationArray = new SparseIntArray();
	private ServiceConnection serviceConnection;
	private UploadTaskReceiver uploadTaskReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_upload_management);
		mContext = this;
		context = getApplicationContext();
		appContext = (AppContext) getApplication();
		this.setLogTag(LOG_TAG);

		initView();

		// Registered on the activity here and unregistered in unbindService; the action string has
		// to match the one the broadcasts use or onReceive never runs.
		uploadTaskReceiver = new UploadTaskReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.torletia.video.activity.UPLOAD_TASK_RECEIVER");

		this.registerReceiver(uploadTaskReceiver, intentFilter);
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
		// Releases the receiver and the service binding made during creation; skipping this would
		// leak both past the activity's life.
		this.unbindService();
		super.onDestroy();
	}

	private void initView() {
		uploadListView = (ListView) findViewById(R.id.upload_management_ListView);

		returnImageButton = (ImageButton) findViewById(R.id.title_bar_left_ImageButton);
		returnImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserCenterUploadManagementActivity.this.finish();
			}
		});

		uploadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		// The binding is started before the list is built, and its connection callback arrives
		// later, asynchronously.
		this.bindService();
		this.initListData();
	}

	private void initListData() {
		// Defaults to an empty JSON array text, so a user with no stored uploads gets an empty
		// list.
		String uploadedList = appContext.getUserDataSharedPreference()
				.getString("upload_list_data", "[]");
		Log.d("uploadedList", uploadedList);
		if (!StringUtil.isEmpty(uploadedList)) {
			JSONArray uploadedJSONArray = new JSONArray();
			// A malformed stored string leaves uploadedJSONArray as the empty array made above, so
			// the list shows no rows.
			try {
				uploadedJSONArray = new JSONArray(uploadedList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if ((uploadedJSONArray != null)
					&& (uploadedJSONArray.length() != 0)) {
				// newest entries first; remember each row's index in the stored list
				int count = 0;
				for (int i = uploadedJSONArray.length() - 1; i >= 0; i--) {
					uploadList.put(uploadedJSONArray.optJSONObject(i));
					// Example: a stored length of 4 gives the pairs (0,3), (1,2), (2,1), (3,0);
					// append is cheap here because the keys arrive in ascending order.
					uploadListRelationArray.append(count, i);
					count++;
				}
			}
		}
		adapter = new UserCenterUploadManagementAdapter(mContext, uploadList);
		uploadListView.setAdapter(adapter);
	}

	private void bindService() {

		Intent intent = new Intent(context, UploadTaskService.class);
		// A service that is already running is bound with BIND_NOT_FOREGROUND, which does not
		// create it; otherwise BIND_AUTO_CREATE creates the service for this binding.
		if (!isServiceRunning()) {
			serviceConnection = new ServiceConnection() {

				@Override
				public void onServiceDisconnected(ComponentName name) {
					Log.i(LOG_TAG + "onServiceDisconnected",
							"ComponentName = " + name.toString());

				}

				@Override
				public void onServiceConnected(ComponentName name,
						IBinder service) {
					Log.i(LOG_TAG + "onServiceConnected", "service = "
							+ service.toString());
					// Casts to the service's MsgBinder to reach the service object directly, which
					// works only for a binder returned in the same process.
					uploadTaskService = ((UploadTaskService.MsgBinder) service).getService();
				}

			};
			// Binds through the application context, so the unbind in unbindService must use that
			// same context rather than the activity.
			context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		} else {
			serviceConnection = new ServiceConnection() {

				@Override
				public void onServiceDisconnected(ComponentName name) {
					Log.i(LOG_TAG + "onServiceDisconnected",
							"ComponentName = " + name.toString());

				}

				@Override
				public void onServiceConnected(ComponentName name,
						IBinder service) {

					uploadTaskService = ((UploadTaskService.MsgBinder) service).getService();

				}

			};
			context.bindService(intent, serviceConnection, Context.BIND_NOT_FOREGROUND);
		}

	}

	public void unbindService() {
		// The receiver was registered on the activity, so it is unregistered on the activity.
		if (uploadTaskReceiver != null)
			this.unregisterReceiver(uploadTaskReceiver);
		context.unbindService(serviceConnection);
		Log.d(LOG_TAG + "unbindService", "unbindService run");
	}

	private boolean isServiceRunning() {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) (context
				.getSystemService(Context.ACTIVITY_SERVICE));
		// Integer.MAX_VALUE asks for every running service; each entry is matched by fully
		// qualified class name.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(
					"com.torletia.video.service.UploadTaskService") == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * Binds each JSON task object to a recycled row view, choosing the action icon and label from
	 * the task's status and progress.
	 */
	public class UserCenterUploadManagementAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private JSONArray uploadList;
		/**
		 * True shows the upload control and hides the delete control; setManage changes it, but a
		 * row only follows the new value the next time getView binds it.
		 */
		private boolean isManagement = true;

		public UserCenterUploadManagementAdapter(Context context,
				JSONArray uploadList) {
			this.uploadList = uploadList;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return uploadList.length();
		}

		@Override
		public Object getItem(int position) {
			return uploadList.opt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JSONObject uploadFile = uploadList.optJSONObject(position);

			HolderView holderView;
			// Child views are looked up once per inflated row and kept in a HolderView tag, so
			// recycled views skip findViewById.
			if (convertView == null) {
				holderView = new HolderView();
				convertView = inflater.inflate(
						R.layout.user_upload_management_item, null);

				holderView.uploadDeleteRl = (RelativeLayout) convertView
						.findViewById(R.id.upload_management_delete_rl);
				holderView.uploadUploadRl = (RelativeLayout) convertView
						.findViewById(R.id.upload_management_upload_rl);
				holderView.uploadDeleteImageButton = (ImageButton) convertView
						.findViewById(R.id.upload_management_delete_ImageButton);
				holderView.uploadUploadImageButton = (ImageButton) convertView
						.findViewById(R.id.upload_management_upload_ImageButton);
				holderView.uploadControlTextView = (TextView) convertView
						.findViewById(R.id.upload_management_upload_TextView);
				holderView.uploadFileNameTextView = (TextView) convertView
						.findViewById(R.id.upload_video_name);
				holderView.uploadProgesssBar = (ProgressBar) convertView
						.findViewById(R.id.upload_video_progress);
				holderView.uploadProgressTextView = (TextView) convertView
						.findViewById(R.id.upload_current_progress);
				holderView.videoThumbnailImageView = (ImageView) convertView
						.findViewById(R.id.upload_management_video_thumbnail);
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}

			File videoThumbnail = new File(
					uploadFile.optString("videoThumbnail"));
			// Decodes the thumbnail scaled to about 86 by 65 dp converted to pixels; a missing
			// file falls back to the default image, which also clears a thumbnail left on a
			// recycled row.
			if (videoThumbnail.exists()) {
				Bitmap bitmap = BitmapUtil.fileToCompressBitmap(
						uploadFile.optString("videoThumbnail"),
						ScreenUtil.dipToPx(context, 86),
						ScreenUtil.dipToPx(context, 65));
				holderView.videoThumbnailImageView.setImageBitmap(bitmap);

			} else {
				holderView.videoThumbnailImageView
						.setImageDrawable(context.getResources().getDrawable(
								R.drawable.list_video_image_default));
			}
			if (isManagement) {
				holderView.uploadDeleteRl.setVisibility(View.GONE);
				holderView.uploadUploadRl.setVisibility(View.VISIBLE);
			} else {
				holderView.uploadDeleteRl.setVisibility(View.VISIBLE);
				holderView.uploadUploadRl.setVisibility(View.GONE);
			}

			holderView.uploadFileNameTextView
					.setText(uploadFile.optString("title"));
			holderView.uploadProgesssBar.setMax(100);
			// Progress is a percentage and intValue truncates, so 42.7 puts the bar at 42 while
			// the text shows 42.7%; a missing progress is NaN, which intValue turns into 0.
			holderView.uploadProgesssBar.setProgress(Double.valueOf(
					uploadFile.optDouble("progress")).intValue());
			holderView.uploadProgressTextView.setText("当前进度："
					+ uploadFile.optDouble("progress") + "%");
			// status: 0 normal, 1 paused, 2 uploading, 3 finished,
			// 4 waiting for a free upload slot, 5 error
			switch (uploadFile.optInt("status")) {
			case UploadTaskService.UPLOAD_STATE_NORMAL:

				holderView.uploadUploadImageButton
						.setImageResource(R.drawable.upload_management_upload);
				holderView.uploadControlTextView
						.setText(R.string.upload_control_doupload);
				break;
			case UploadTaskService.UPLOAD_STATE_TASK_ERROR:
			case UploadTaskService.UPLOAD_STATE_PAUSE:
				holderView.uploadUploadImageButton
						.setImageResource(R.drawable.upload_management_upload);
				holderView.uploadControlTextView
						.setText(R.string.upload_control_docontinue);
				break;
			case UploadTaskService.UPLOAD_STATE_UPLOADING:
				holderView.uploadUploadImageButton
						.setImageResource(R.drawable.upload_management_stop);
				holderView.uploadControlTextView
						.setText(R.string.upload_control_dopause);
				break;
			case UploadTaskService.UPLOAD_STATE_FINISH:
				holderView.uploadUploadImageButton
						.setImageResource(R.drawable.upload_management_upload);
				holderView.uploadControlTextView
						.setText(R.string.upload_control_complete);
				break;
			// A waiting task reads as continue once some progress exists and as upload when it has
			// none.
			case UploadTaskService.UPLOAD_STATE_WAITING:
				holderView.uploadUploadImageButton
						.setImageResource(R.drawable.upload_management_upload);

				if (uploadFile.optDouble("progress") > 0) {
					holderView.uploadControlTextView
							.setText(R.string.upload_control_docontinue);
				} else {
					holderView.uploadControlTextView
							.setText(R.string.upload_control_doupload);
				}
				break;
			}
			// A new listener on every bind keeps the captured position in line with the row a
			// recycled view now shows.
			holderView.uploadUploadImageButton
					.setOnClickListener(new OperateOnClickListener(position));
			holderView.uploadDeleteImageButton
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});

			return convertView;
		}

		public void setManage(boolean isManager) {
			this.isManagement = isManager;
		}
	}

	/**
	 * Takes progress, status and realPosition (a stored-list index) from the service's broadcast,
	 * turns the index into a row and updates that row's JSON object in place.
	 */
	public class UploadTaskReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(LOG_TAG + "UploadTaskReceiver", "onReceive run");
			String action = intent.getAction();
			if (action.equals("com.torletia.video.activity.UPLOAD_TASK_RECEIVER")) {
				Log.d(LOG_TAG + "UploadTaskReceiver",
						"action == UPLOAD_TASK_RECEIVER");
				double progress = intent.getDoubleExtra("progress",
						0.0f);
				int status = intent.getIntExtra("status", 0);
				int realPosition = intent.getIntExtra("realPosition", 0);
				// indexOfValue returns the slot holding realPosition, and since the keys are
				// 0..n-1 in order that slot equals the row; with three tasks, realPosition 0 gives
				// row 2.
				int listPosition = uploadListRelationArray.indexOfValue(realPosition);
				try {
					JSONObject uploadFile = uploadList.optJSONObject(listPosition);
					uploadFile.put("status", status);
					uploadFile.put("progress", progress);
					updateView(listPosition, uploadFile);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.i(LOG_TAG + "UploadTaskReceiver", "action = " + action);
			}
		}
	}

	/**
	 * Writes the changed task back into uploadList and, if its row is on screen, redraws only the
	 * progress and status parts of that row instead of reloading the whole list.
	 */
	private void updateView(int position, JSONObject uploadFile) {
		if (uploadFile != null) {
			try {
				uploadList.put(position, uploadFile);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			int visiblePos = uploadListView.getFirstVisiblePosition();
			int lastVisiblePos = uploadListView.getLastVisiblePosition();
			Log.i(LOG_TAG + "updateView", "position = " + position
					+ " visiblePos = " + visiblePos);
			// Only an on-screen row has a child view; with first visible 3 and position 5, child 2
			// is updated. Rows off screen get the new data from uploadList when getView next binds
			// them.
			if ((visiblePos <= position) && (position <= lastVisiblePos)) {
				View view = uploadListView.getChildAt(position - visiblePos);
				HolderView holder = (HolderView) view.getTag();
				holder.uploadProgesssBar.setProgress(Double.valueOf(
						uploadFile.optDouble("progress")).intValue());
				holder.uploadProgressTextView.setText("当前进度："
						+ uploadFile.optDouble("progress") + "%");
				switch (uploadFile.optInt("status")) {
				case UploadTaskService.UPLOAD_STATE_NORMAL:
					holder.uploadUploadImageButton
							.setImageResource(R.drawable.upload_management_upload);
					holder.uploadControlTextView
							.setText(R.string.upload_control_doupload);
					break;
				case UploadTaskService.UPLOAD_STATE_FINISH:
					holder.uploadUploadImageButton
							.setImageResource(R.drawable.upload_management_upload);
					holder.uploadControlTextView
							.setText(R.string.upload_control_complete);
					// The analytics result events and the toasts below fire only when the row is
					// visible, since they sit inside this branch.
					Map<String, String> mapFinish = new HashMap<String, String>();
					mapFinish.put("result", "成功");
					MobclickAgent.onEvent(mContext, "upload_result", mapFinish);
					break;
				case UploadTaskService.UPLOAD_STATE_PAUSE:
					holder.uploadUploadImageButton
							.setImageResource(R.drawable.upload_management_upload);
					holder.uploadControlTextView
							.setText(R.string.upload_control_docontinue);
					break;
				case UploadTaskService.UPLOAD_STATE_UPLOADING:
					holder.uploadUploadImageButton
							.setImageResource(R.drawable.upload_management_stop);
					holder.uploadControlTextView
							.setText(R.string.upload_control_dopause);
					break;
				case UploadTaskService.UPLOAD_STATE_WAITING:
					holder.uploadUploadImageButton
							.setImageResource(R.drawable.upload_management_upload);

					if (uploadFile.optDouble("progress") > 0) {
						holder.uploadControlTextView
								.setText(R.string.upload_control_docontinue);
					} else {
						holder.uploadControlTextView
								.setText(R.string.upload_control_doupload);
					}
					// The toast tells the user that at most two files may upload at once.
					Toast.makeText(context, "最多允许同时上传2个文件，请待其他文件上传完毕再操作",
							Toast.LENGTH_SHORT).show();

					break;
				case UploadTaskService.UPLOAD_STATE_TASK_ERROR:
					holder.uploadUploadImageButton
							.setImageResource(R.drawable.upload_management_upload);
					holder.uploadControlTextView
							.setText(R.string.upload_control_docontinue);
					Toast.makeText(context, "上传任务错误，请重试", Toast.LENGTH_SHORT)
							.show();
					Map<String, String> map = new HashMap<String, String>();
					map.put("result", "失败");
					MobclickAgent.onEvent(mContext, "upload_result", map);
					break;
				}

			}
		}
	}

	/**
	 * Caches one row's child views and is stored as the row view's tag, so getView, updateView and
	 * the click listener all reach the same widgets.
	 */
	public class HolderView {
		public RelativeLayout uploadDeleteRl;
		public RelativeLayout uploadUploadRl;
		public ImageButton uploadUploadImageButton;
		public ImageButton uploadDeleteImageButton;
		public TextView uploadControlTextView;

		public TextView uploadFileNameTextView;
		public ProgressBar uploadProgesssBar;
		public TextView uploadProgressTextView;
		public ImageView videoThumbnailImageView;
	}

	/**
	 * Handles the row's upload button: it reads the task's current status, sends the stored index
	 * to the service, and switches the row between uploading and paused.
	 */
	private class OperateOnClickListener implements View.OnClickListener {

		private int position;
		private JSONObject uploadFile;

		public OperateOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Log.d(LOG_TAG + "OperateOnClick", "position = " + position);
			// The task is read from uploadList at click time, so it reflects any status a
			// broadcast has written since the row was bound.
			uploadFile = uploadList.optJSONObject(position);
			int visiblePos = uploadListView.getFirstVisiblePosition();
			int offset = position - visiblePos;
			Log.i(LOG_TAG + "onClick", "position=" + position + "visiblePos="
					+ visiblePos + "offset=" + offset);

			// The clicked row is on screen, so the offset from the first visible position points
			// at a live child.
			View view = uploadListView.getChildAt(offset);
			HolderView holder = (HolderView) view.getTag();
	
			// The service is addressed by stored-list index, not by list row.
			int realPosition = uploadListRelationArray.get(position);

			switch (uploadFile.optInt("status")) {
			case UploadTaskService.UPLOAD_STATE_NORMAL:
				Log.i(LOG_TAG + "onClick", "position = " + position
						+ ", status = UPLOAD_STATE_NORMAL");
				startUpload(realPosition);
				try {
					// The status is set to uploading before any broadcast confirms it; a later
					// broadcast from the service overwrites it through UploadTaskReceiver.
					uploadFile.put("status", UploadTaskService.UPLOAD_STATE_UPLOADING);
					uploadList.put(position, uploadFile);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				holder.uploadControlTextView
						.setText(R.string.upload_control_dopause);
				holder.uploadUploadImageButton
						.setImageResource(R.drawable.upload_management_stop);
				break;
			case UploadTaskService.UPLOAD_STATE_FINISH:

				// A finished task only gets a toast and is not sent to the service again.
				Toast.makeText(context, "亲，视频已经上传完成", Toast.LENGTH_SHORT).show();

				break;
			case UploadTaskService.UPLOAD_STATE_TASK_ERROR:
			case UploadTaskService.UPLOAD_STATE_WAITING:
			case UploadTaskService.UPLOAD_STATE_PAUSE:
				Log.i(LOG_TAG + "onClick", "position = " + position
						+ ", status = UPLOAD_STATE_PAUSE");
				startUpload(realPosition);
				try {
					uploadFile.put("status", UploadTaskService.UPLOAD_STATE_UPLOADING);
					uploadList.put(position, uploadFile);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				holder.uploadControlTextView
						.setText(R.string.upload_control_dopause);
				holder.uploadUploadImageButton
						.setImageResource(R.drawable.upload_management_stop);
				break;
			case UploadTaskService.UPLOAD_STATE_UPLOADING:
				Log.i(LOG_TAG + "onClick", "position = " + position
						+ ", status = UPLOAD_STATE_UPLOADING");
				stopUpload(realPosition);
				try {
					// The status changes to paused right away; the service's next broadcast then
					// replaces it with the real status.
					uploadFile.put("status", UploadTaskService.UPLOAD_STATE_PAUSE);
					uploadList.put(position, uploadFile);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				holder.uploadControlTextView
						.setText(R.string.upload_control_docontinue);
				holder.uploadUploadImageButton
						.setImageResource(R.drawable.upload_management_upload);
				break;
			}
		}
	}

	/**
	 * Forwards the stored-list index to the service's actionHandler with CLIENT_MSG, and needs
	 * uploadTaskService to have been set by onServiceConnected.
	 */
	public void startUpload(int position) {
		uploadTaskService.actionHandler(position, UploadTaskService.CLIENT_MSG);
	}

	/**
	 * Sends the stored-list index with CLIENT_MSG, the same message startUpload sends, and
	 * likewise needs uploadTaskService to be set.
	 */
	public void stopUpload(int position) {
		uploadTaskService.actionHandler(position, UploadTaskService.CLIENT_MSG);
	}
}
