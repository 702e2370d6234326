/*
 * Handles verification-code and registration requests for two endpoints, user_register and
 * judge_teacher_register. The same vcode and phone actions are sent to each. Request methods
 * follow the shared pattern: setApi, then null if it is false, then a posted HashMap, then
 * getAllResult or onError. The two parsers take no argument and parse getResponseString with
 * net.sf.json, so they act on whatever response this object holds when they are called.
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.sf.json.JSONObject;

public class UserRegisterHttpLogic extends BaseLogic {
	private static String LOG_TAG = "UserRegisterHttpLogic:";
	
	
	/**
	 * Turns every top-level key of the response into a map entry whose value is getString of that
	 * key. Nested objects and arrays therefore arrive as JSON text. For example,
	 * {"code":0,"data":{"uid":"7"}} gives code to "0" and data to {"uid":"7"}. Without a "code"
	 * key the result is null, not an empty map.
	 */
	@Override
    public Map<String, String> getResult() {
        Map<String, String> responseMap = null;

        // Malformed response text makes fromObject throw net.sf.json.JSONException, which is
        // unchecked and not caught here, so it reaches the caller.
        JSONObject jsonData = JSONObject.fromObject(getResponseString());

        if (jsonData != null && jsonData.containsKey("code")) {
            responseMap = new HashMap<String, String>();

            Iterator<?> keys = jsonData.keys();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                String body = jsonData.getString(key);
                // Prints each value to standard output as it is copied.
                System.out.println("---- " + body);
                responseMap.put(key, body);
            }
        }

        return responseMap;
    }

    /**
     * Keeps only three values from a registration reply: code from the top level, and uid and
     * loginkey from the nested "data" object. A reply without "code" gives null. For example,
     * {"code":"0","data":{"uid":"5","loginkey":"k"}} gives code "0", uid "5" and loginkey "k".
     */
    public Map<String, String> ResponseRegisterData() {
        Map<String, String> responseMap = null;

        JSONObject jsonData = JSONObject.fromObject(getResponseString());

        if (jsonData != null && jsonData.containsKey("code")) {
            String code = jsonData.getString("code");
            responseMap = new HashMap<String, String>();
            responseMap.put("code", code);

            JSONObject jsonDataJson = jsonData.getJSONObject("data");

            String uid = jsonDataJson.getString("uid");
            String loginkey = jsonDataJson.getString("loginkey");

            System.out.println("uid " +  uid);
            responseMap.put("uid", uid);
            responseMap.put("loginkey", loginkey);
        }

        return responseMap;
    }
    /**
     * Requests a verification code under action "vcode" for phone and role_type on user_register.
     * Its failure is logged under the doVcode tag.
     */
    public Map<String, String> doUserVcode(String phone,String role) {
        if (!setApi("user_register")) {
            Log.d(LOG_TAG + "doVcode", "url is empty");
            return null;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("role_type", role);
        params.put("a", "vcode");
        
        if (httpRequest("post", url, params)) {
            return getAllResult();
        } else {
            return onError();
        }
    }
    
    /**
     * nickname is posted under the key username. vcode is the code the user received from
     * doUserVcode, and filename and openid are put into the map as given.
     */
    public Map<String, String> doUserRegister(String nickname,String phone,String passwd,String vcode,String role,String filename,String openid) {
        if (!setApi("user_register")) {
            Log.d(LOG_TAG + "doUserRegister", "url is empty");
            return null;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("username", nickname);
        params.put("phone", phone);
        params.put("passwd", passwd);
        params.put("vcode", vcode);
        params.put("role_type", role);
        params.put("a", "phone");
        params.put("filename",filename);
        params.put("openid", openid);
        
        if (httpRequest("post", url, params)) {
            return getAllResult();
        }else {
			return onError();
		}
    }
    
    /**
     * Same fields and action as doUserVcode, but sent to judge_teacher_register.
     */
    public Map<String, String> doTeacherVcode(String phone,String role) {
        if (!setApi("judge_teacher_register")) {
            Log.d(LOG_TAG + "doVcode", "url is empty");
            return null;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("role_type", role);
        params.put("a", "vcode");
        
        if (httpRequest("post", url, params)) {
            return getAllResult();
        } else {
            return onError();
        }
    }
    
    /**
     * Same eight fields and action as doUserRegister, but sent to judge_teacher_register. Its
     * failure is logged under the doUserRegister tag.
     */
    public Map<String, String> doTeacherRegister(String nickname,String phone,String passwd,String vcode,String role,String filename,String openid) {
        if (!setApi("judge_teacher_register")) {
            Log.d(LOG_TAG + "doUserRegister", "url is empty");
            return null;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("username", nickname);
        params.put("phone", phone);
        params.put("passwd", passwd);
        params.put("vcode", vcode);
        params.put("role_type", role);
        params.put("a", "phone");
        params.put("filename",filename);
        params.put("openid", openid);
        
        if (httpRequest("post", url, params)) {
            return getAllResult();
        }else {
			return onError();
		}
    }

    
}
