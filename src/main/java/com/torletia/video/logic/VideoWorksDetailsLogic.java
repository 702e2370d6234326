/*
 * Calls the work endpoint for one work, identified by wid: counting a view, praising with a
 * caller-chosen action, adding a comment, and loading details. The first three follow the shared
 * pattern: setApi("work"), null if it is false, then getResult or onError after the post. The
 * detail call does not use getResult or onError. It parses the response itself with org.json into
 * a list that holds a single map. Every failure, including a missing endpoint, a failed request or
 * an unusable reply, comes back as null.
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoWorksDetailsLogic extends BaseLogic {
	private static String LOG_TAG = "VideoWorksDetailsLogic:";
	
	
	/**
	 * Posts action addWorkVideoView for wid. A missing endpoint is logged under the worksPraise
	 * tag.
	 */
	public Map<String, String> videoPlayCount(String uid,String loginkey,String wid) {
		if (!setApi("work")) {
            Log.d(LOG_TAG + "worksPraise", "url is empty");
            return null;
        }
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("a", "addWorkVideoView");
		params.put("wid", wid);
		
		if (httpRequest("post", url, params)) {
			return getResult();
		} else {
			return onError();
		}
	}
	
	/**
	 * action is sent as "a" itself, so the caller chooses the server operation; nothing
	 * here checks it.
	 */
	public Map<String, String> worksPraise(String uid,String loginkey,String wid, String action) {
        if (!setApi("work")) {
            Log.d(LOG_TAG + "worksPraise", "url is empty");
            return null;
        }
        Map<String, String> params = new HashMap<String, String>();
        
        params.put("uid", uid);
        params.put("loginkey", loginkey);
        params.put("a", action);
        params.put("wid", wid);
        
        if (httpRequest("post", url, params)) {
            return getResult();
        } else {
            return onError();
        }
    }

    /**
     * Posts content under action addComment for wid; the text is sent as given.
     */
    public Map<String, String> addWorksCommentsContext(String uid,String loginkey,String wid, String content) {
        if (!setApi("work")) {
            Log.d(LOG_TAG + "addWorksCommentsContext", "url is empty");
            return null;
        }
        Map<String, String> params = new HashMap<String, String>();
        
        params.put("uid", uid);
        params.put("loginkey", loginkey);
        params.put("a", "addComment");
        params.put("wid", wid);
        params.put("content", content);
        
        if (httpRequest("post", url, params)) {
            return getResult();
        } else {
            return onError();
        }
    }

	/**
	 * Returns null in three cases: setApi is false, httpRequest fails, or ResponseData rejects the
	 * reply. Callers must check for null, since onError is never used here. Only the rejected
	 * reply is logged after a request.
	 */
	public List<Map<String, String>> getUserWorksDetails(String uid,String loginkey,String wid) {
		List<Map<String, String>> responseMap = null;
		if (!setApi("work")) {
			Log.d(LOG_TAG + "getUserWorksDetails", "url is empty");
		}else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("loginkey", loginkey);
			params.put("a", "detail");
			params.put("wid", wid);
			
			if (httpRequest("post", url, params)) {
				responseMap = ResponseData();
				if (responseMap == null) {
					Log.d("VideoWorksDetailsLogic-post", "responseMap is null");
				}
			}
		}
		
		return responseMap;
	}
	
	
	
	/**
	 * Walks code, then data, then obj_work_detail. Any level that is absent or empty makes the
	 * whole result null. Otherwise it returns a list holding one map with code, both comment lists
	 * and the work's scalar fields.
	 */
	private List<Map<String, String>> ResponseData() {
        List<Map<String, String>> responseList = null;
        
        try {
        	JSONObject dataJson = new JSONObject(getResponseString());
			responseList = new ArrayList<Map<String,String>>();
			// optString gives an empty string when code is absent, so the length test treats a
			// missing code like an empty one.
			String code = dataJson.optString("code");
			
			if (code == null || code.length()==0) {
				responseList = null;
			}else {
				Map<String, String> responseMap = new HashMap<String, String>();
				responseMap.put("code", code);
				
				JSONObject dataBody = dataJson.optJSONObject("data");
				if (dataBody == null || dataBody.length() == 0) {
					responseList = null;
				}else {
					JSONObject objWorksDetails = dataBody.optJSONObject("obj_work_detail");
					if (objWorksDetails == null || objWorksDetails.length() == 0) {
						responseList = null;
					}else {
						JSONArray commentNormal = objWorksDetails.optJSONArray("lst_comment_normal");
						JSONArray commentJudgeTeacher = objWorksDetails.optJSONArray("lst_comment_judge_teacher");
						
						// Comment arrays are stored as JSON text, and an absent array becomes
						// "[]", so the value can always be parsed as an array. For example,
						// [{"content":"hi"}] is stored as that exact string.
						responseMap.put("lst_comment_normal", commentNormal == null ? "[]" : commentNormal.toString());
						responseMap.put("lst_comment_judge_teacher", commentJudgeTeacher == null ? "[]" : commentJudgeTeacher.toString());
						
						// optString turns a missing field into an empty string and a number into
						// its text, so praise_count 12 becomes "12" and no value in the map is
						// null.
						responseMap.put("video_url", objWorksDetails.optString("video_url"));
						responseMap.put("video_img_url", objWorksDetails.optString("video_img_url"));
						responseMap.put("username",objWorksDetails.optString("username"));
						responseMap.put("praise_count", objWorksDetails.optString("praise_count"));
						responseMap.put("uid", objWorksDetails.optString("uid"));
						responseMap.put("uid_status", objWorksDetails.optString("uid_status"));
						responseMap.put("avatar", objWorksDetails.optString("avatar"));
						responseMap.put("title", objWorksDetails.optString("title"));
						responseMap.put("wid", objWorksDetails.optString("wid"));
						responseMap.put("praise_status", objWorksDetails.optString("praise_status"));
						responseMap.put("video_view", objWorksDetails.optString("video_view"));
						responseMap.put("category_name", objWorksDetails.optString("category_name"));
						responseMap.put("update_time", objWorksDetails.optString("update_time"));
						
						System.out.println("-- map " + responseMap.toString());
						responseList.add(responseMap);
					}
					
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed response text makes the JSONObject constructor throw, and that ends in
			// null just like a missing level.
			responseList = null;
		}
        
        
        return responseList;
    }
}
