/*
 * Fetches work categories for a session: after setApi("work_category") succeeds, it posts uid,
 * loginkey and action "list", returning getResult on success, onError on failure, or null when
 * setApi is false.
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class VideoWorkCategoryLogic extends BaseLogic {
	private static String LOG_TAG = "VideoWorkCategoryLogic:";
	
	public Map<String, String> getWorkCategoryInfo(String uid,String loginkey) {
		if (!setApi("work_category")) {
			Log.d(LOG_TAG + "getWorkCategoryInfo", "url is empty");
			return null;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("a", "list");
		
		if(httpRequest("post", url, params)) {
			return getResult();
		}else {
			return onError();
		}
	}
}
