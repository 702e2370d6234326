/*
 * Sends login requests and returns the parsed reply as a string map. Each method first calls
 * setApi with an endpoint name: user_login for the phone, saved-session and WeChat user logins,
 * judge_teacher_login for the two teacher logins. When setApi returns false, the method logs and
 * returns null without sending anything. Otherwise it puts the form fields into a new HashMap,
 * where "a" names the server action. It then posts them with httpRequest to the inherited url,
 * read only after setApi succeeded, and returns getAllResult on success or onError on failure.
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class UserLoginHttpLogic extends BaseLogic {
    private static String LOG_TAG = "UserLoginHttpLogic:";
    /**
     * Phone-and-password login under action "phone", with roleType passed as role_type.
     * doJudgeTeacherLogin uses the same action and fields, minus role_type, on the teacher
     * endpoint.
     */
    public Map<String, String> doUserLogin(String phone, String passwd, String roleType) {
        if (!setApi("user_login")) {
            Log.d(LOG_TAG + "doUserLogin", "url is empty");
            return null;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("passwd", passwd);
        params.put("a", "phone");
        params.put("role_type", roleType);

        if (httpRequest("post", url, params)) {
            return getAllResult();
        } else {
            return onError();
        }
    }
    
    /**
     * Logs in again from a saved uid and loginkey instead of a phone and password, using action
     * "dologin" on the same user_login endpoint as doUserLogin.
     */
    public Map<String, String> doSecondLogin(String uid,String loginkey){
    	 if (!setApi("user_login")) {
             Log.d(LOG_TAG + "doSecondLogin", "url is empty");
             return null;
         }
    	 Map<String, String> params = new HashMap<String, String>();
         params.put("uid", uid);
         params.put("loginkey", loginkey);

         params.put("a", "dologin");
         if (httpRequest("post", url, params)) {
             return getAllResult();
         } else {
             return onError();
         }
    }
    
    /**
     * Same action and parameter as doUserLoginForWeChat, but sent to the judge teacher endpoint.
     */
    public Map<String, String> doTeacherLoginForWeChat(String openid) {
    	if (!setApi("judge_teacher_login")) {
    		// A failure here is logged under the doUserLogin tag, so log output alone does not
    		// tell the teacher and user WeChat paths apart.
    		Log.d(LOG_TAG + "doUserLogin", "url is empty");
    		return null;
    	}
    	
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("openid", openid);
    	params.put("a", "dologinWithWX");
    	
    	
    	if (httpRequest("post", url, params)) {
    		return getAllResult();
    	}else {
			return onError();
		}
    }
    public Map<String, String> doUserLoginForWeChat(String openid) {
    	if (!setApi("user_login")) {
    		Log.d(LOG_TAG + "doUserLogin", "url is empty");
    		return null;
    	}
    	
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("openid", openid);
    	params.put("a", "dologinWithWX");
    	
    	
    	if (httpRequest("post", url, params)) {
    		return getAllResult();
    	}else {
			return onError();
		}
    }
    
    /**
     * Takes no role argument, so no role_type key is posted. The endpoint, not a field, sets the
     * teacher role.
     */
    public Map<String, String> doJudgeTeacherLogin(String phone, String passwd) {
        if (!setApi("judge_teacher_login")) {
            Log.d(LOG_TAG + "doJudgeTeacherLogin", "url is empty");
            return null;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("passwd", passwd);
        params.put("a", "phone");
      
        if (httpRequest("post", url, params)) {
            return getAllResult();
        } else {
            return onError();
        }
    }
}
