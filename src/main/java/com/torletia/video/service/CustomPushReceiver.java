/*
 * Turns push events from the Tencent XG push SDK into system notifications, red-dot broadcasts and
 * stored notification records. A text message carries a JSON object in its custom content. Each
 * key except "count" becomes one notification; tapping it broadcasts the key to
 * NotificationReceiver. Keys listed in AppConstants.notificationRedDotMap also send a
 * "global.receiver.red_dot" broadcast when the application context accepts the red dot. When the
 * SDK reports a shown notification, its fields and the current time are saved through
 * NotificationService; the other callbacks only print or do nothing.
 */
package com.torletia.video.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.torletia.video.app.AppConstants;
import com.torletia.video.app.AppContext;
import com.torletia.video.common.NotificationService;
import com.torletia.video.common.XGNotification;
import com.lanmenex.library.util.StringUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom message receiver.
 */
public class CustomPushReceiver extends XGPushBaseReceiver{
	/**
	 * Set from the callback's application context at each text or shown callback, so it holds
	 * whatever the latest of those callbacks assigned.
	 */
	private AppContext appContext;
	/**
	 * 自定义消息到达通知栏呈现接口
	 * @param msg 消息的详细信息
	 */
	@Override
	public void onTextMessage(Context context, XGPushTextMessage msg) {
		// Either argument being null ends handling with nothing shown and appContext left as it
		// was.
		if(context == null || msg == null){
		    return;
		}
		appContext  = (AppContext) context.getApplicationContext();
		String text = "收到消息:" + msg.toString();
		System.out.println(text);
		String customContent = msg.getCustomContent();
		if (!StringUtil.isEmpty(customContent)) {
		    try {
                JSONObject jsonObject = new JSONObject(customContent);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // The "count" entry is skipped, so it never yields a notification or a red-dot
                    // broadcast.
                    if (key.equals("count")) {
                        continue;
                    }
                    Intent broadcastIntent = new Intent(context, NotificationReceiver.class);
                    
                    Bundle notificationData = new Bundle();
                    notificationData.putString("key", key);
                    broadcastIntent.putExtra("notification", notificationData);
                    
                    // The key's hash code is both the request code and, below, the notification
                    // id. A second message with the same key replaces the earlier notification,
                    // and FLAG_UPDATE_CURRENT refreshes the existing pending intent's extras
                    // instead of adding another.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, key.hashCode(), broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    builder.setContentTitle(msg.getTitle())
                    .setContentText(msg.getContent())
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setSmallIcon(android.R.drawable.ic_lock_idle_charging);
                    
                    
                    Log.i("repeat", "showNotification");
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.notify(key.hashCode(), builder.build());


                  //红点通知
                    if (AppConstants.notificationRedDotMap.containsKey(key)) {
                        String redDotKey = AppConstants.notificationRedDotMap.get(key);
                        Log.i("onTextMessage", "Red dot handler, redDotKey = " + redDotKey);
                        // The broadcast goes out only when setRedDot returns true for the mapped
                        // red-dot key.
                        if (appContext.setRedDot(redDotKey)) {
                            // optInt falls back to 1 when the value is not a number. For example,
                            // {"chat":3} gives a count of 3, while {"chat":"x"} gives 1.
                            int count = jsonObject.optInt(key, 1);
                            Intent globalRedDotBroadcastIntent = new Intent();
                            globalRedDotBroadcastIntent.putExtra("red_dot_key", redDotKey);
                            globalRedDotBroadcastIntent.putExtra("red_dot_count", count);
                            globalRedDotBroadcastIntent.setAction("global.receiver.red_dot");
                            context.sendBroadcast(globalRedDotBroadcastIntent);
                        }
                    }


                }
            } catch (JSONException e) {
                // Only the JSONObject constructor throws here, so a custom content string that is
                // not valid JSON lands here before any notification is posted.
                e.printStackTrace();
            }
		    
		}
	}
	
	/**
	 * 手机通知栏呈现时的回调接口
	 */
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		
		XGNotification notific = new XGNotification();
		notific.setMsg_id(notifiShowedRlt.getMsgId());
		notific.setTitle(notifiShowedRlt.getTitle());
		notific.setContent(notifiShowedRlt.getContent());
		notific.setNotificationActionType(notifiShowedRlt.getNotificationActionType());
		notific.setActivity(notifiShowedRlt.getActivity());
		
		// The update time is stored as wall-clock text in the default locale and time zone, not as
		// epoch milliseconds.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());//     将系统当前时间格式化为yyyy-MM-dd HH:mm:ss
		Calendar ca = Calendar.getInstance();
		String time = formatter.format(ca.getTime());

		notific.setUpdate_time(time);
		// Saves the record through the NotificationService instance obtained from this context.
		NotificationService.getInstance(context).save(notific);

		String customContent = notifiShowedRlt.getCustomContent();
		System.out.println("-----customContent = "+customContent);
		
        appContext  = (AppContext) context.getApplicationContext();
	}
	/**
	 * 反注册的回调接口
	 */
	@Override
	public void onUnregisterResult(Context arg0, int arg1) {

	}
	
	/**
	 * 注册的回调接口
	 */
	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {

	}

	/**
	 * 手机点击通知栏消息时的回调接口
	 */
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult cliRlt) {
		if (context == null || cliRlt == null) {
			return;
		}
		
		// The clicked result is only printed; no navigation or state change happens in this
		// callback.
		String customContent = cliRlt.getCustomContent();
		System.out.println("onNotifactionClickedResult--customContent = "+customContent);
	}

	
	/**
	 * 针对特定标签的注册的回调接口
	 */
	@Override
	public void onSetTagResult(Context arg0, int arg1, String arg2) {

	}

	/**
	 * 针对特定标签的反注册的回调接口
	 */
	@Override
	public void onDeleteTagResult(Context arg0, int arg1, String arg2) {

	}
}
