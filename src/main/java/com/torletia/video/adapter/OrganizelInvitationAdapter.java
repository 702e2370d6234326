/*
 * Shows organizer invitations as list rows, each with a logo, name, time, content and two image
 * buttons that refuse or accept. A click stores the choice in state ("2" refuse, "1" accept) and
 * the row position in index, sets requesting, and starts a thread that runs
 * judgeSelectOrganizelRunnable. That runnable sends the login user's uid and loginkey with the
 * row's iid and cpid through UserOrganizerInfoLogic, then posts the result map to handler. The
 * handler clears requesting and checks the map with checkResponseData, then checkGetResult. On
 * success it removes the row, shows a toast and finishes the hosting Activity.
 */
package com.torletia.video.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.app.AppContext;
import com.torletia.video.logic.UserOrganizerInfoLogic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OrganizelInvitationAdapter extends BaseAdapter {

	private List<Map<String, String>> list;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener();
	private Context context;
	private AppContext appContext;
	private String state;
	private Handler handler;
	private int index; // 点击的列表项位置
	/**
	 * Set true by either button's click and cleared only in handler when the response message
	 * arrives. While it is true, clicks on any row's buttons return at once, so state and index
	 * keep the values of the request in flight.
	 */
	private boolean requesting;

	/**
	 * The what code that ties the runnable's Message to the branch in handler; other message codes
	 * are ignored.
	 */
	private final int JUDGE_SELECT_ORGANIZEL_INFO = 0x115;
	private Runnable judgeSelectOrganizelRunnable;

	@SuppressLint("HandlerLeak")
	public OrganizelInvitationAdapter(Context context,
			List<Map<String, String>> list) {
		// The cast requires the application object to be an AppContext, which the runnable uses to
		// read the login user.
		appContext = (AppContext) context.getApplicationContext();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		// Logos fall back to the default list image when the URI is empty or loading fails, and
		// are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.list_video_image_default)
				.showImageOnFail(R.drawable.list_video_image_default)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisk(true).build();

		// Created with no Looper argument, so messages are handled on the thread that built the
		// adapter, normally the UI thread, where toasts and list changes are allowed.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == JUDGE_SELECT_ORGANIZEL_INFO) {
					requesting = false;
					Map<String, String> responseMap = (Map<String, String>) msg.obj;
					Log.d("OrganizelInvitationAdapter handleMessage",
							"responseMap" + responseMap);
					// The transport-level check runs first and the server code check second, so
					// checkGetResult only sees maps without HTTP_SIGNAL. Both failure paths add a
					// generic failure toast to whatever toast the check already showed.
					if (checkResponseData(responseMap)) {
						if (checkGetResult(responseMap)) {
							// index still names the clicked row because requesting blocked other
							// clicks until this message arrived.
							list.remove(index);
							notifyDataSetChanged();
							if (state.equals("2")) {
								Toast.makeText(OrganizelInvitationAdapter.this.context, "拒绝加入主办方", Toast.LENGTH_SHORT).show();
							} else if (state.equals("1")) {
								Toast.makeText(OrganizelInvitationAdapter.this.context, "成功加入主办方", Toast.LENGTH_SHORT).show();
							}
							((Activity)OrganizelInvitationAdapter.this.context).finish();
						}else{
							Toast.makeText(OrganizelInvitationAdapter.this.context, "加入主办方失败", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(OrganizelInvitationAdapter.this.context, "加入主办方失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};

		// Runs off the main thread and reads index and state when it runs, so the click listeners
		// set both before starting it.
		judgeSelectOrganizelRunnable = new Runnable() {
			public void run() {
				UserOrganizerInfoLogic userOrganizerInfoLogic = new UserOrganizerInfoLogic();
				String uid = appContext.getLoginUser().getUid();
				String loginkey = appContext.getLoginUser().getLoginkey();
				String iid = list.get(index).get("iid");
				String cpid = list.get(index).get("cpid");
				// Whatever map comes back, including null, is handed to handler unchanged; the
				// checks there handle the null case.
				Map<String, String> responseMap = userOrganizerInfoLogic
						.judgeSelectOrganizel(uid, loginkey, iid, cpid, state);
				Message msg = new Message();
				msg.what = JUDGE_SELECT_ORGANIZEL_INFO;
				msg.obj = responseMap;
				handler.sendMessage(msg);
			}
		};
	}

	/**
	 * Returns true when code is "1" or when the map has no code key at all. A null map or any
	 * other code returns false after a toast or a breakToLogin call. For example {"code":"2002"}
	 * shows the PIID error toast, breaks out of the switch and reaches the final return false.
	 */
	protected boolean checkGetResult(Map<String, String> responseMap) {
		if (responseMap == null) {
			Toast.makeText(context, "响应数据为空", Toast.LENGTH_SHORT).show();
		} else if (responseMap.containsKey("code")) {
			// code 不为1,说明请求失败
			String code = responseMap.get("code");
			switch (code) {
			case "1":
				return true;
			case "-1":
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			case "1001":
				Toast.makeText(context, "请求IID出错", Toast.LENGTH_SHORT).show();
				break;
			case "1002":
				Toast.makeText(context, "请求IID出错", Toast.LENGTH_SHORT).show();
				break;
			case "2002":
				Toast.makeText(context, "请求加入主办方赛事PIID出错",
						Toast.LENGTH_SHORT).show();
				break;
			case "2003":
				Toast.makeText(context, "请求加入主办方赛事PIID出错",
						Toast.LENGTH_SHORT).show();
				break;
			case "3002":
				Toast.makeText(context, "选择类型不错", Toast.LENGTH_SHORT).show();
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
			// Codes 9003 to 9007 and any code not listed go to breakToLogin instead of a toast.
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
			return true;
		}
		return false;
	}

	private void breakToLogin() {
		
	}

	/**
	 * Returns false for a null map or any map carrying HTTP_SIGNAL, each after a toast chosen by
	 * the signal value. Any other map returns true, whether or not it has a code key, leaving code
	 * handling to checkGetResult.
	 */
	protected boolean checkResponseData(Map<String, String> responseMap) {
		if (responseMap == null) {
			Toast.makeText(context, "抱歉，网络连接开小差去了 ", Toast.LENGTH_SHORT).show();
			Log.d("OrganizelInvitationAdapter checkResponseData", "请求数据为空");
		} else if (responseMap.containsKey("HTTP_SIGNAL")) {
			String HTTP_SIGNAL = responseMap.get("HTTP_SIGNAL");
			switch (HTTP_SIGNAL) {
			// 服务器问题
			case "null":
				Toast.makeText(context, "服务器空返回[" + HTTP_SIGNAL + "]",
						Toast.LENGTH_SHORT).show();
				break;
			case "400":
				Toast.makeText(context, "请求错误[" + HTTP_SIGNAL + "]",
						Toast.LENGTH_SHORT).show();
				break;
			case "404":
				Toast.makeText(context, "请求URL不存在[" + HTTP_SIGNAL + "]",
						Toast.LENGTH_SHORT).show();
				break;
			case "4xx":
				Toast.makeText(context, "请求失败[" + HTTP_SIGNAL + "]",
						Toast.LENGTH_SHORT).show();
				break;
			case "500":
				Toast.makeText(context, "服务器错误[" + HTTP_SIGNAL + "]",
						Toast.LENGTH_SHORT).show();
				break;
			case "502":
				Toast.makeText(context, "服务器错误[" + HTTP_SIGNAL + "]",
						Toast.LENGTH_SHORT).show();
				break;
			case "504":
				Toast.makeText(context, "服务器响应超时[" + HTTP_SIGNAL + "]",
						Toast.LENGTH_SHORT).show();
				break;
			case "5xx":
				Toast.makeText(context, "服务器错误[" + HTTP_SIGNAL + "]",
						Toast.LENGTH_SHORT).show();
				break;
			// Signal values not listed above, for example "503", all show the generic
			// unknown-error toast.
			default:
				Toast.makeText(context, "未知的服务器错误[000]", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			return false;
		} else if (responseMap.containsKey("code")) {
			return true;
		} else {
			Log.d("OrganizelInvitationAdapter checkResponseData", "JSON="
					+ responseMap);
			return true;
		}
		// Reached only from the null-map branch; every other branch returns inside its own block.
		return false;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids of later rows shift down by one after a row is removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			// Inflates a new row and caches its child views in a HolderView tag only when no
			// recycled view is supplied.
			convertView = inflater.inflate(R.layout.organizel_invitation_item,
					null);
			holderView.refusedImageView = (ImageView) convertView
					.findViewById(R.id.organizel_invitation_refused_ImageView);
			holderView.consentImageView = (ImageView) convertView
					.findViewById(R.id.organizel_invitation_consent_ImageView);
			holderView.organizelLogoImageView = (ImageView) convertView
					.findViewById(R.id.organizel_invitation_logo_ImageView);
			holderView.organizelNameTextView = (TextView) convertView
					.findViewById(R.id.organizel_invitation_name_TextView);
			holderView.timeTextView = (TextView) convertView
					.findViewById(R.id.organizel_invitation_time_TextView);
			holderView.contentTextView = (TextView) convertView
					.findViewById(R.id.organizel_invitation_content_TextView);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// The logo loads asynchronously; the listener fades it in only on the first completed load
		// of that URI.
		ImageLoader.getInstance()
				.displayImage(list.get(position).get("institution_logo"),
						holderView.organizelLogoImageView, options,
						animateImageListener);
		holderView.organizelNameTextView.setText(list.get(position).get(
				"institution_name"));
		holderView.timeTextView.setText(list.get(position).get("update_time"));
		holderView.contentTextView.setText(list.get(position).get("content"));

		// Listeners are replaced on every bind, so a recycled view always acts on the position it
		// currently shows.
		holderView.refusedImageView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (requesting) {
							return;
						}
						requesting = true;
						state = "2";
						// index is set before the thread starts, because the runnable reads it on
						// that thread.
						index = position;
						new Thread(OrganizelInvitationAdapter.this.judgeSelectOrganizelRunnable).start();
					}
				});

		holderView.consentImageView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (requesting) {
							return;
						}
						requesting = true;
						state = "1";
						index = position;
						new Thread(OrganizelInvitationAdapter.this.judgeSelectOrganizelRunnable).start();
					}
				});

		return convertView;
	}

	private class HolderView {
		ImageView organizelLogoImageView, refusedImageView, consentImageView;
		TextView organizelNameTextView, contentTextView, timeTextView;
	}

	/**
	 * Fades a loaded image in over 500 ms only the first time its URI completes, then records the
	 * URI. displayedImages is static and synchronized, so every instance of this listener shares
	 * it, and entries are never removed in the shown code.
	 */
	private static class AnimateImageDisplayListener extends
			SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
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
}
