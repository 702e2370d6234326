/*
 * Fetches the two-way concern list for a user pair from the "user_concern" endpoint. It posts uid,
 * loginkey, fuid and an a value, and returns null, getResult() or onError() depending on whether
 * setApi and httpRequest succeed.
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户完成好友之间的我的关注的处理类
 *
 */
public class UserFriendsInfoLogic extends BaseLogic {
	private static String LOG_TAG = "UserFriendsInfoLogic:";

	/**
	 * 获取用户双向关注信息
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @param fuid				对方用户id
	 * @return 					用户双向关注信息结果集
	 */
	public Map<String, String> getUserConcernInfo(String uid, String loginkey, String fuid) {
		if (!setApi("user_concern")) {
			Log.d(LOG_TAG + "getUserConcernInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		// Uses the same endpoint and keys as UserConcernInfoHttpLogic.getUserConcernInfo; only
		// this a value differs.
		params.put("a", "userConcernAndUserEachOtherConcernList");
		params.put("fuid", fuid);
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}
}
