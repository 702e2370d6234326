/*
 * Each method looks up an API URL through setApi and POSTs a form whose "a" field names the
 * action. An accepted response is flattened from its JSON "data" object by getResult, and a
 * rejected one is read back by onError from what the base class stored.
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppCongfigInfoHttpLogic extends BaseLogic {

    private static String LOG_TAG = "AppCongfigInfoHttpLogic:";

    /**
     * 获取app版本
     */
    public Map<String, String> getAppVersion() {
        if (!setApi("")) {
            Log.d(LOG_TAG + "getAppVersion", "url is empty");
            return null;
        }
        Map<String, String> requestData = new HashMap<>();
        requestData.put("a", "");
        if (httpRequest(HTTP_POST_METHOD, url, requestData)) {
            return getResult();
        }
        return onError();
    }

    /**
     * 获取app配置文件
     */
    public Map<String, String> getAppConfigInfo() {
        if (!setApi("conf")) {
            Log.d(LOG_TAG + "getAppConfigInfo", "url is empty");
            return null;
        }
        Map<String, String> requestData = new HashMap<>();
        requestData.put("a", "conf");
        // On failure, onError returns the stored HTTP_SIGNAL record as a map, or null when that
        // text is not a JSON object.
        if (httpRequest(HTTP_POST_METHOD, url, requestData)) {
            return getResult();
        }
        return onError();
    }
}
