/*
 * Runs an HTTP request and turns its text response into a flat string map. Callers first call
 * setApi to store the URL in url, then httpRequest, which fetches into the shared responseString
 * field and passes the text to checkResponse. On a failure or a status string, checkResponse calls
 * a handle method that overwrites responseString with a small JSON object keyed HTTP_SIGNAL, which
 * onError later reads back. On success, getResult or getAllResult parse responseString instead.
 * Since url and responseString live on the instance, each step depends on the state the previous
 * step left.
 */
package com.torletia.video.logic;

import android.util.Log;

import com.torletia.video.app.AppConfig;
import com.lanmenex.library.http.BaseHttpClient;
import com.lanmenex.library.util.SharedPreferenceUtil;
import com.lanmenex.library.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 以下是基本流程的一些解释：
 *
 *
 * 1、先调用setApi方法，获得接口链接
 *
 *
 * 2、调用httpRequest方法设置get或post方式的http请求
 *
 *
 * 3、根据接口返回的数据对其check结果和进行处理，如果检验通过则调用解析方法返回处理后的数据
 *
 *
 */
public class BaseLogic implements BaseLogicInterface {

    private static String LOG_TAG = "BaseLogic:";

    private BaseHttpClient httpClient;
    /**
     * Holds the latest raw body, or the HTTP_SIGNAL JSON a handle method wrote after a rejected
     * check; every parser reads this field rather than taking a parameter.
     */
    private String responseString;
    /**
     * Set by setApi even when the lookup yields an empty URL.
     */
    protected String url;
    protected final String HTTP_POST_METHOD = "post";
    protected final String HTTP_GET_METHOD = "get";

    protected SharedPreferenceUtil sharedPreference;

    public BaseLogic() {

    }

    /**
     * 设置返回值
     *
     * @param str
     */
    public String setResponseString(String str) {
        responseString = str;
        return responseString;
    }

    /**
     * 得到http请求的返回值
     */
    public String getResponseString() {
        return responseString;
    }

    /**
     * Http请求，设置请求方式
     *
     * @param type
     * @param api
     * @param requestMap
     * @return 如果返回false，需要调用handle函数处理
     */
    public boolean httpRequest(String type, String api, Map<String, String> requestMap) {
        // Stays null for a type other than the two method constants, and checkResponse then
        // records HTTP_SIGNAL "null".
        String responseStr = null;
        if (type.equals(HTTP_POST_METHOD)) {
            responseStr = postHttpData(api, requestMap);
        } else if (type.equals(HTTP_GET_METHOD)) {
            responseStr = getHttpData(api, requestMap);
        }
        // True only means the body was non-empty and not a recognised status or timeout string;
        // whether it is JSON is not checked until a parser runs.
        if (checkResponse(responseStr)) {
            Log.d(LOG_TAG + "httpRequest", "checkResponse true");
            return true;
        }
        return false;
    }

    /**
     * http请求的方法
     *
     * @param url
     * @param params
     */
    protected String postHttpData(String url, Map<String, String> params) {
        try {
            // A new client is made per request, and the body is stored in responseString as well
            // as returned. Any exception yields null, which checkResponse reports as HTTP_SIGNAL
            // "null".
            httpClient = new BaseHttpClient();
            responseString = httpClient.postRequest(url, params);
            return responseString;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * http请求的方法
     *
     * @param url
     * @param params
     */
    protected String getHttpData(String url, Map<String, String> params) {
        try {
            httpClient = new BaseHttpClient();
            responseString = httpClient.getRequest(url);
            return responseString;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析JSON数据,返回JSON数据解析后的Map信息
     *
     * @return Map
     */
    public Map<String, String> getAllResult() {
        // Unlike getResult, this copies every top-level key as a string, with nested objects
        // becoming their JSON text, and returns null when code is missing or empty.
        String code;
        Map<String, String> map = null;
        JSONObject dataJson = new JSONObject();

        try {
            dataJson = new JSONObject(getResponseString());
        } catch (Exception e) {
            Log.d(LOG_TAG + "getAllResult", "JSON format wrong");
            e.printStackTrace();
            // Malformed JSON is wrapped as {"HTTP_SIGNAL":"000","HTTP_RESPONSE":raw text}, so
            // onError can return it as a map.
            handle(getResponseString());
            return onError();
        }

        // check code
        if (!dataJson.has("code")) {
            Log.d(LOG_TAG + "getAllResult", "code is not exists");
            return map;
        }
        code = dataJson.optString("code");
        if (StringUtil.isEmpty(code)) {
            Log.d(LOG_TAG + "getAllResult", "code is empty");
            return map;
        }
        map = new HashMap<>();
        Iterator<String> iterator = dataJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = dataJson.optString(key);
            map.put(key, value);
        }
        return map;
    }

    /**
     * 解析JSON数据,返回JSON数据解析后的Map信息
     *
     * @return Map
     */
    public Map<String, String> getResult() {
        // Puts code and the keys of the data object into one map. Example:
        // {"code":"1","data":{"v":"2"}} gives {code=1, v=2}. A data key named code would replace
        // the outer code.
        String code;
        JSONObject dataJson;
        JSONObject jsonObject;
        Map<String, String> map = null;
        dataJson = new JSONObject();

        try {
            dataJson = new JSONObject(getResponseString());
        } catch (Exception e) {
            Log.d(LOG_TAG + "getResult", "JSON format wrong");
            e.printStackTrace();
            handle(getResponseString());
            return onError();
        }

        // check code
        if (!dataJson.has("code")) {
            Log.d(LOG_TAG + "getResult", "code is not exists");
            return map;
        }
        code = dataJson.optString("code");
        if (StringUtil.isEmpty(code)) {
            Log.d(LOG_TAG + "getResult", "code is empty");
            return map;
        }
        map = new HashMap<>();
        map.put("code", code);

        // check data
        if (!dataJson.has("data")) {
            Log.d(LOG_TAG + "getResult", "data is not exists");
            return map;
        }
        // An object value yields its JSON text here, so only a data value that StringUtil.isEmpty
        // reports empty takes this branch; callers then see data as "{}".
        if (StringUtil.isEmpty(dataJson.optString("data"))) {
            Log.d(LOG_TAG + "getResult", "data is empty");
            map.put("data", "{}");
            return map;
        }

        // optJSONObject gives null for arrays, numbers or strings, so "data":[1] or "data":"x"
        // also end with data="{}".
        jsonObject = dataJson.optJSONObject("data");
        if (jsonObject != null) {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.optString(key);
                map.put(key, value);
            }
        } else {
            Log.d(LOG_TAG + "getResult", "data to json failed");
            map.put("data", "{}");
        }

        return map;
    }

    /**
     * 根据接口名设置接口链接
     *
     * @param apiName
     * @return boolean
     */
    protected boolean setApi(String apiName) {
        // An empty name returns false before any lookup. Otherwise url is overwritten with the
        // configured URL, and the result tells whether that URL is non-empty.
        if (StringUtil.isEmpty(apiName)) {
            Log.d(LOG_TAG + "getApiUrl", "apiName is null");
            return false;
        }

        url = AppConfig.getInstance().getApiUrl(apiName);
        Log.d(LOG_TAG + "setApi", "Api url = " + url);
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        return true;
    }

    public SharedPreferenceUtil getSharedPreference() {
        return sharedPreference;
    }

    public void setSharedPreference(SharedPreferenceUtil sharedPreference) {
        this.sharedPreference = sharedPreference;
    }

    /**
     * 检查http接口返回的数据准确性
     *
     * @param str
     * @return boolean
     */
    public boolean checkResponse(String str) {
        Log.d("checkResponse", "responseData:" + str);
        // Checks run in order: null, empty, the two timeout strings, the exact statuses, then
        // first-character prefixes. Example: "503" misses 500, 502 and 504, falls to the "5"
        // prefix and stores {"HTTP_SIGNAL":"503"}. Any body whose first character is 4 or 5 is
        // treated as a status, while a body starting with { passes.
        if (str == null) {
            Log.d(LOG_TAG + "checkResponse", "数据处理失败");
            handleNull();
            return false;
        }

        if (StringUtil.isEmpty(str)) {
            Log.d(LOG_TAG + "checkResponse", "响应数据为空");
            handleEmpty();
            return false;
        }

        if (str.equals("ConnectTimeout")) {
            handleConnectTimeout();
            return false;
        } else if (str.equals("SocketTimeout")) {
            handleSocketTimeout();
            return false;
        } else if (str.equals("400")) {
            handle400();
            return false;
        } else if (str.equals("403")) {
            // This has the same outcome as the "4" prefix branch below: {"HTTP_SIGNAL":"403"}.
            handle4xx(str);
            return false;
        } else if (str.equals("404")) {
            handle404();
            return false;
        } else if (str.indexOf("4") == 0) {
            handle4xx(str);
            return false;
        } else if (str.equals("500")) {
            handle500();
            return false;
        } else if (str.equals("502")) {
            handle502();
            return false;
        } else if (str.equals("504")) {
            handle504();
            return false;
        } else if (str.indexOf("5") == 0) {
            handle5xx(str);
            return false;
        } else {
            return true;
        }

    }

    /**
     * Turns the current responseString into a map of its top-level keys, usually the record a
     * handle method stored, e.g. {HTTP_SIGNAL=404}. Returns null when the text is not a JSON
     * object.
     */
    public Map<String, String> onError() {
        JSONObject dataJson = new JSONObject();

        try {
            dataJson = new JSONObject(getResponseString());
        } catch (Exception e) {
            Log.d(LOG_TAG + "onError", "JSON format wrong");
            e.printStackTrace();
            return null;
        }

        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> iterator = dataJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = dataJson.optString(key);
            map.put(key, value);
        }
        return map;
    }

    /**
     * 连接超时
     *
     * @return void
     */
    public void handleConnectTimeout() {
        // Each handler replaces responseString with a one-key JSON object, and only the
        // HTTP_SIGNAL value differs between them.
        Map<String, String> map = new HashMap<String, String>();
        map.put("HTTP_SIGNAL", "Connect_Timeout");
        JSONObject json = new JSONObject(map);
        setResponseString(json.toString());
    }

    /**
     * socket超时
     *
     * @return void
     */
    public void handleSocketTimeout() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("HTTP_SIGNAL", "Socket_Timeout");
        JSONObject json = new JSONObject(map);
        setResponseString(json.toString());
    }

    /**
     * 空数据
     *
     * @return void
     */
    public void handleEmpty() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("HTTP_SIGNAL", "empty");
        JSONObject json = new JSONObject(map);
        setResponseString(json.toString());
    }

    /**
     * 数据处理失败
     *
     * @return void
     */
    public void handleNull() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("HTTP_SIGNAL", "null");
        JSONObject json = new JSONObject(map);
        setResponseString(json.toString());
    }

    /**
     * 400 bad request
     *
     * @return void
     */
    public void handle400() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("HTTP_SIGNAL", "400");
        JSONObject json = new JSONObject(map);
        setResponseString(json.toString());
    }

    /**
     * 404 未找到资源
     *
     * @return void
     */
    public void handle404() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("HTTP_SIGNAL", "404");
        JSONObject json = new JSONObject(map);
        setResponseString(json.toString());
    }

    /**
     * 400系列错误
     *
     * @return void
     */
    public void handle4xx(String httpStatus) {
        // The status text is stored as given, so the prefix branch keeps the real code, such as
        // 401.
        Map<String, String> map = new HashMap<String, String>();
        map.put("HTTP_SIGNAL", httpStatus);
        JSONObject json = new JSONObject(map);
        setResponseString(json.toString());
    }

    /**
     * 500错误
     *
     * @return void
     */
    public void handle500() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("HTTP_SIGNAL", "500");
        JSONObject json = new JSONObject(map);
        setResponseString(json.toString());
    }

    /**
     * 502错误
     *
     * @return void
     */
    public void handle502() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("HTTP_SIGNAL", "502");
        JSONObject json = new JSONObject(map);
        setResponseString(json.toString());
    }

    /**
     * 504
     *
     * @return void
     */
    public void handle504() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("HTTP_SIGNAL", "504");
        JSONObject json = new JSONObject(map);
        setResponseString(json.toString());
    }

    /**
     * 5XX错误
     *
     * @return void
     */
    public void handle5xx(String httpStatus) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("HTTP_SIGNAL", httpStatus);
        JSONObject json = new JSONObject(map);
        setResponseString(json.toString());
    }

    /**
     * 其他错误
     *
     * @return void
     */
    public void handle(String str) {
        // "000" marks a failure that is not a status, and HTTP_RESPONSE keeps the raw text for
        // callers of onError.
        Map<String, String> map = new HashMap<String, String>();
        map.put("HTTP_SIGNAL", "000");
        map.put("HTTP_RESPONSE", str);
        JSONObject json = new JSONObject(map);
        setResponseString(json.toString());
    }
}
