/*
 * Fetches paged work data for the discovery module from the find_module endpoint through
 * BaseLogic's setApi, httpRequest and getResult or onError flow, returning null when setApi
 * returns false.
 */
package com.torletia.video.logic;

import android.util.Log;

import com.torletia.video.constants.AppConstantUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 发现模块
 * 
 */
public class DiscoveryHttpLogic extends BaseLogic{
	private static String LOG_TAG = "DiscoveryHttpLogic:";
	
	/*
	 * 获取发现模块首页数据
	 * */
	public Map<String, String> getFirstPageData(String uid, String loginkey){
		// The first page is start 0 with num PAGE_COUNT_INT; any other start and num values go
		// through getWorkList directly.
		return getWorkList(uid, loginkey,0,AppConstantUtil.PAGE_COUNT_INT);
	}
	
	public Map<String, String> getWorkList(String uid, String loginkey,int start,int num){
		Map<String, String> resultData = null;
		if(setApi("find_module")){
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("uid",uid);
			paramsMap.put("loginkey",loginkey);
			paramsMap.put("start",String.valueOf(start));
			paramsMap.put("num",String.valueOf(num));
			paramsMap.put("a","findModuleData");
			if (httpRequest("post", url, paramsMap)) {
				resultData = getResult();
			} else {
				resultData = onError();
			}
		}else{
			Log.d(LOG_TAG+"getWorkList", "url is empty");
		}
		return resultData;
	}
}
