/*
 * Lists, updates and exports competition-experience data through the "child_competition_info"
 * endpoint. All three methods post uid and loginkey with a method-specific a value. They return
 * null if setApi fails, getResult() if httpRequest succeeds, or onError() otherwise. exportPDFInfo
 * returns the same result map as the others, and no code in this class writes or reads a file.
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户资料里面比赛经验信息的网络请求处理类
 *
 */
public class UserExperienceInfoLogic extends BaseLogic {
	private static String LOG_TAG = "UserExperienceInfoLogic:";

	/**
	 * 导出用户资料里面的比赛经验信息为PDF
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @return 					导出PDF的结果集
	 */
	public Map<String, String> exportPDFInfo(String uid, String loginkey) {
		if (!setApi("child_competition_info")) {
			Log.d(LOG_TAG + "exportPDFInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("a", "exportPDF");
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}
	
	/**
	 * 获取用户资料里面的比赛经验信息
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @return 					用户资料里面的比赛经验信息结果集
	 */
	public Map<String, String> getExperienceInfo(String uid, String loginkey) {
		if (!setApi("child_competition_info")) {
			Log.d(LOG_TAG + "getExperienceInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("a", "list");
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}

	/**
	 * 更改用户资料里面的比赛经验信息
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @param content		比赛经验信息
	 * @return 					更改用户比赛经验信息的结果集
	 */
	public Map<String, String> updateChildInfo(String uid, String loginkey, String content) {
		if (!setApi("child_competition_info")) {
			Log.d(LOG_TAG + "updateChildInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("a", "add");
		// The content argument goes out under the key personal_profile, not content, so renaming
		// this key changes what the request carries.
		params.put("personal_profile", content);
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}
}
