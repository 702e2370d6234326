// Stand-in for the Umeng social SDK's DeviceConfig (com.umeng.socialize.utils).
package com.umeng.socialize.utils;

import android.content.Context;

/** The context the Umeng SDKs work in; set by UMShareAPI.get and MobclickAgent.onResume. */
public final class DeviceConfig {
    public static Context context;

    private DeviceConfig() {
    }
}
