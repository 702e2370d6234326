package com.torletia.video.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows connectivity changes (android.net.conn.CONNECTIVITY_CHANGE) so that a running download
 * can see that the network type changed since it started.
 */
public class NetStateReceiver extends BroadcastReceiver {

    /** ConnectivityManager.TYPE_* of the connected network, -1 when none. */
    public static int currentNetType = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        currentNetType = NetworkUtils.currentType(context);
    }
}
