package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注、取消关注
 * 
 */
public class GeneralConcernHttpLogic extends BaseLogic{
	private static String LOG_TAG = "UserConcernInfoHttpLogic:";
	
	/**
	 * The caller supplies the action name itself in action, so this one method serves both follow
	 * and unfollow against the same fuid.
	 */
	public Map<String, String> generalConcernState(String uid, String loginkey,String fuid,String action){
		Map<String, String> resultData = null;
		if(setApi("user_concern")){
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("uid",uid);
			paramsMap.put("loginkey",loginkey);
			paramsMap.put("a",action);
			paramsMap.put("fuid",fuid);
			if (httpRequest("post", url, paramsMap)) {
				resultData = getResult();
			} else {
				resultData = onError();
			}
		}else{
			Log.d(LOG_TAG+"generalConcernState", "url is empty");
		}
		return resultData;
	}
}
