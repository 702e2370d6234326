/*
 * Converts between JSON and objects through one shared Gson instance. Any exception is printed and
 * turned into a null result, so every caller must handle null.
 */
package com.torletia.video.customview.cityPicker.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 说明: 解析JSON，可根据实体类解析返回对象
 */
public class JsonUtil {

    /**
     * Reused by all three methods.
     */
    private static Gson gson = new Gson();


    public static <T> T parseJson(String json, Class<T> claz) {
        T result = null;

        try {
            result = gson.fromJson(json, claz);

        } catch (Exception e) {
           e.printStackTrace();
        }

        return result;
    }

    /**
     * Takes a Type so that generic targets such as lists keep their element type.
     */
    public static <T> T parseJson(String json, Type type) {
        T result = null;

        try {

            result = gson.fromJson(json, type);
        } catch (Exception e) {
          e.printStackTrace();
        }

        return result;
    }

    public static String toJson(Object obj) {

        String json = null;
        try {

            json = gson.toJson(obj);
        } catch (Exception e) {
           e.printStackTrace();
        }

        return json;
    }
}
