// Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics): nothing is sent,
// the event ids are only recorded.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.socialize.utils.DeviceConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Records each event id in {@link #events}; sessions and pages are accepted and dropped. */
public final class MobclickAgent {
    /** Event ids in the order they were reported. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private MobclickAgent() {
    }

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static class UMAnalyticsConfig {
        public UMAnalyticsConfig(Context context, String appKey, String channel, EScenarioType type, boolean catchCrash) {
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    /** The Umeng SDKs share the current context; the resumed screen is it. */
    public static void onResume(Context context) {
        DeviceConfig.context = context;
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        events.add(eventId);
    }

    public static void onEvent(Context context, List<String> keyPath, int value, String label) {
        events.add(label);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        events.add(eventId);
    }
}
