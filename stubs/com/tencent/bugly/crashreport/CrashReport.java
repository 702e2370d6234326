// Stand-in for the Bugly crash-reporting SDK's CrashReport (com.tencent.bugly.crashreport): no
// reports are sent; user data and caught exceptions are only recorded.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the user data and the caught exceptions the app reports. */
public final class CrashReport {
    public static final Map<String, String> userData = new ConcurrentHashMap<>();
    public static final List<Throwable> caught = Collections.synchronizedList(new ArrayList<>());

    private CrashReport() {
    }

    /** Start-up options of crash reporting. */
    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public UserStrategy setAppVersion(String version) {
            return this;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }

    public static void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static void postCatchedException(Throwable t) {
        caught.add(t);
    }
}
