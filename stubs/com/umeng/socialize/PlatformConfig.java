// Stand-in for the Umeng social SDK's PlatformConfig (com.umeng.socialize): keeps the platform keys.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/** The app keys of each platform, by platform name. */
public final class PlatformConfig {
    public static final Map<String, String[]> keys = new HashMap<>();

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        keys.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        keys.put("SINA", new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setQQZone(String appId, String appKey) {
        keys.put("QQ", new String[]{appId, appKey});
    }
}
