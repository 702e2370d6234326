package com.lanmenex.library.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON setters that swallow JSONException.
 */
public final class JSONUtil {

    private JSONUtil() {
    }

    public static void put(JSONObject object, String key, int value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Sets the value at index, replacing what is there and padding with nulls if needed. */
    public static void add(JSONArray array, int index, JSONObject value) {
        try {
            array.put(index, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
