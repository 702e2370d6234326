package com.torletia.video.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torletia.video.app.AppConstants;
import com.torletia.video.app.AppContext;

/**
 * Click on a push notification: opens the screen of the notification type and clears its red dot,
 * as opening that screen from the user centre does.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle notification = intent.getBundleExtra("notification");
        String key = notification == null ? null : notification.getString("key");
        if (key == null) {
            return;
        }
        Class<?> target = AppConstants.notificationClassMap.get(key);
        if (target != null) {
            Intent open = new Intent(context, target);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(open);
        }
        String redDotKey = AppConstants.notificationRedDotMap.get(key);
        if (redDotKey != null) {
            ((AppContext) context.getApplicationContext()).clearRedDot(redDotKey);
        }
    }
}
