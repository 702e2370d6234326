/*
 * Fetches the teacher list for a session: after setApi("child_advisor") succeeds, it posts uid,
 * loginkey and action "list" and returns getResult. It returns onError on a failed request and
 * null when setApi is false.
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class UserTeachersInfoLogic extends BaseLogic {
	private static String LOG_TAG = "UserTeachersInfoLogic:";
	
	
	public Map<String, String> getTeacherInfo(String uid,String loginkey) {
		if (!setApi("child_advisor")) {
			Log.d(LOG_TAG + "getTeacherInfo", "url is empty");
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
