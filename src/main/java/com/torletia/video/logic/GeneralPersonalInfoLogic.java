/*
 * Loads data about another user, identified by fuid, sent together with the caller's uid and
 * loginkey: that user's participated competitions from competition_info and their home page from
 * the user endpoint. Both methods post through BaseLogic's setApi and httpRequest, returning the
 * getResult or onError map, or null when setApi returns false.
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 普通用户个人信息接口
 * 
 */
public class GeneralPersonalInfoLogic extends BaseLogic{
	private static String LOG_TAG = "GeneralPersonalInfoLogic:";
	
	public Map<String, String> getGeneralPersonalCompetitionInfo(String uid, String loginkey,String fuid){
		Map<String, String> resultData = null;
		if(setApi("competition_info")){
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("uid",uid);
			paramsMap.put("loginkey",loginkey);
			// Unlike participatedCompetition in CompetitionListHttpLogic, this action also sends
			// fuid to name whose competitions are wanted.
			paramsMap.put("a","participatedCompetitionWithFuid");
			paramsMap.put("fuid",fuid);
			if (httpRequest("post", url, paramsMap)) {
				resultData = getResult();
			} else {
				resultData = onError();
			}
		}else{
			Log.d(LOG_TAG+"getGeneralPersonalCompetitionInfo", "url is empty");
		}
		return resultData;
	}
	public Map<String, String> getGeneralPersonalInfo(String uid, String loginkey,String fuid){
		Map<String, String> resultData = null;
		if(setApi("user")){
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("uid",uid);
			paramsMap.put("loginkey",loginkey);
			paramsMap.put("a","homePage");
			paramsMap.put("fuid",fuid);
			if (httpRequest("post", url, paramsMap)) {
				resultData = getResult();
			} else {
				resultData = onError();
			}
		}else{
			Log.d(LOG_TAG+"getGeneralPersonalInfo", "url is empty");
		}
		return resultData;
	}
}
