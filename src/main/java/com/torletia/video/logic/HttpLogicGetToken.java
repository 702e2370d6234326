/*
 * Asks the app server, through BaseLogic's setApi and httpRequest flow, for a Qiniu upload token
 * for one file; the map from getResult or onError is returned, or null when setApi returns false.
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求七牛token的接口  
 */
public class HttpLogicGetToken extends BaseLogic{
	private static String LOG_TAG = "HttpLogicGetToken:";
	
	
	/*
	 * a=getUpTokenWithKeyAndType
	 * 根据文件名和类型请求七牛云存储的上传token
	 * */
	public Map<String, String> getQNiuToken(String uid, String loginkey,String fileName,String type,String status){
		Map<String, String> resultData = null;
		if(setApi("qiNiu")){
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("uid",uid);
			paramsMap.put("loginkey",loginkey);
			paramsMap.put("a","getUpTokenWithKeyAndType");
			paramsMap.put("type",type);
			// fileName is sent under the parameter key, and status is passed as given.
			paramsMap.put("key",fileName);
			paramsMap.put("status",status);
			if (httpRequest("post", url, paramsMap)) {
				resultData = getResult();
			} else {
				resultData = onError();
			}
		}else{
			Log.d(LOG_TAG+"getQNiuToken", "url is empty");
		}
		return resultData;
	}

}
