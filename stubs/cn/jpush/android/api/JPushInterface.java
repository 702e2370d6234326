// Stand-in for the JPush Android SDK's JPushInterface (cn.jpush.android.api): no push service;
// the alias and tags are only recorded.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/** Keeps the alias and tags the app registers; receives nothing. */
public final class JPushInterface {
    public static String alias;
    public static final Set<String> tags = new HashSet<>();

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags.addAll(tags);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
