/*
 * Fetches fan and concern lists for a user from the "user_concern" endpoint. Both methods send the
 * same four keys (uid, loginkey, a and fuid) and differ only in the value of a. Each returns null
 * if setApi fails, getResult() after a successful post, and onError() otherwise.
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心我的关注和粉丝模块的网络请求处理类
 *
 */
public class UserConcernInfoHttpLogic extends BaseLogic {
	private static String LOG_TAG = "UserConcernInfoHttpLogic:";

	/**
	 * 获取用户粉丝信息
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @param fuid				对方用户id
	 * @return 					用户粉丝信息结果集
	 */
	public Map<String, String> getUserFansInfo(String uid, String loginkey, String fuid) {
		// Checked before the map is built, so no post is made when setApi reports failure; that
		// null return differs from the onError() path.
		if (!setApi("user_concern")) {
			Log.d(LOG_TAG + "getUserFansInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("a", "userFanAndUserEachOtherConcernList");
		params.put("fuid", fuid);
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}

	/**
	 * 获取用户关注信息
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @param fuid				对方用户id
	 * @return 					用户关注信息结果集
	 */
	public Map<String, String> getUserConcernInfo(String uid, String loginkey, String fuid) {
		if (!setApi("user_concern")) {
			Log.d(LOG_TAG + "getUserConcernInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("a", "userConcernList");
		params.put("fuid", fuid);
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}
}
