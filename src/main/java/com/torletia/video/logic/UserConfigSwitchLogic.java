/*
 * Reads and writes one on/off setting through the "work" endpoint. The getter and setter send the
 * same uid and loginkey entries, and the setter adds status. Both return null when setApi fails,
 * and otherwise the result of getResult() or onError().
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户设置中按钮开关
 *
 */
public class UserConfigSwitchLogic extends BaseLogic {
	private static String LOG_TAG = "UserConfigSwitchLogic:";

	/**
	 * 获取用户按钮开关的信息
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @return 					用户按钮开关信息结果集
	 */
	public Map<String, String> getUserSwitchInfo(String uid, String loginkey) {
		if (!setApi("work")) {
			Log.d(LOG_TAG + "getUserSwitchInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("a", "getWorkJudgeTeacherCommentStatus");
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}

	/**
	 * 设置用户的开关
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @param status			开关标记
	 * @return 					设置用户的开关的结果集
	 */
	public Map<String, String> setUserSwitchInfo(String uid, String loginkey, String status) {
		if (!setApi("work")) {
			Log.d(LOG_TAG + "setUserSwitchInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("a", "setWorkJudgeTeacherCommentStatus");
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		// status is put into the map exactly as passed; no value, including null, is checked or
		// rejected here.
		params.put("status", status);
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}
}
