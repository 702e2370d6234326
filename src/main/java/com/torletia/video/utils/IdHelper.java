package com.torletia.video.utils;

import android.content.Context;

/**
 * Looks resource ids up by name in this app's package (0 when there is none).
 */
public class IdHelper {

    public static int getViewID(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getLayout(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getStyle(Context context, String name) {
        return getId(context, name, "style");
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
