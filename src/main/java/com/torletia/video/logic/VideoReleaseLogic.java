/*
 * Submits a new work's details to the work endpoint under action "add". After setApi("work")
 * succeeds it posts the session fields, category ids, title, file name and status, returning
 * getResult or onError, or null when setApi is false.
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class VideoReleaseLogic extends BaseLogic {
	private static String LOG_TAG = "VideoReleaseLogic:";
	
public Map<String, String> submitVideoInfo(String uid,String loginkey,String cid,String wcid,String title,String fileName,int foundStatus) {
		
		if (!setApi("work")) {
			Log.d(LOG_TAG + "submitVideoInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("cid", cid);
		params.put("wcid", wcid);
		params.put("title", title);
		params.put("file_name", fileName);
		// The parameter map holds only strings, so the int is concatenated to its decimal text;
		// for example, 1 is sent as "1".
		params.put("found_status", foundStatus+"");
		params.put("a", "add");
		
		if (httpRequest("post", url, params)) {
			return getResult();
		}else {
			return onError();
		}
	}
}
