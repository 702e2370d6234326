/*
 * Fetches the student list for a session: after setApi("student") succeeds, it posts uid, loginkey
 * and action "list" and returns getResult. It returns onError on a failed request and null when
 * setApi is false.
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class UserStudentsInfoLogic extends BaseLogic {
	private static String LOG_TAG = "UserStudentsInfoLogic:";
	
	public Map<String, String> getStudentInfo(String uid,String loginkey) {
		if (!setApi("student")) {
			Log.d(LOG_TAG + "getStudentInfo", "url is empty");
			return null;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("a", "list");
		
		
		if (httpRequest("post", url, params)) {
			return getResult();
		}else {
			return onError();
		}
		
	}
}
