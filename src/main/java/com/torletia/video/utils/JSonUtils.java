package com.torletia.video.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torletia.video.entity.JsonBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Reads the bundled province/city/area JSON for the address picker.
 */
public class JSonUtils {

    /**
     * The text of the asset fileName, or "" when it cannot be read.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName), Charset.forName("UTF-8")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Parses a JSON array of provinces; empty or broken text gives an empty list.
     */
    public static ArrayList<JsonBean> parseData(String json) {
        try {
            ArrayList<JsonBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<JsonBean>>() {
            }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
