/*
 * Handles password recovery by phone for two account kinds, each with its own endpoint:
 * "judge_teacher_find_passwd" and "user_find_passwd". The verify methods post the phone with a
 * doVcode action. The reset methods post the phone, new_passwd and vcode with setPasswd, and
 * nothing here enforces calling them in that order. Unlike the other logic classes, no uid or
 * loginkey is sent, and success returns getAllResult() rather than getResult().
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户找回密码模块的网络请求处理类
 *
 */
public class UserFindPasswdLogic extends BaseLogic {
	private static String LOG_TAG = "UserFindPasswdLogic:";

	/**
	 * 评委发送验证码信息
	 */
	public Map<String, String> doJudgeTeacherVerifyPhone(String phone) {
		if(!setApi("judge_teacher_find_passwd")) {
			Log.d(LOG_TAG+"doJudgeTeacherVerifyPhone", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("a", "doVcode");
		if (httpRequest("post", this.url, params)) {
			return getAllResult();
		}
		return onError();
	}

	/**
	 * 用户发送验证码信息
	 */
	public Map<String, String> doUserVerifyPhone(String phone) {
		if(!setApi("user_find_passwd")) {
			Log.d(LOG_TAG+"doUserVerifyPhone", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("a", "doVcode");
		if (httpRequest("post", this.url, params)) {
			return getAllResult();
		}
		return onError();
	}

	/**
	 * 评委找回密码
	 */
	public Map<String, String> doJudgeTeacherResetPasswd(String phone, String passwd, String vcode) {
		if(!setApi("judge_teacher_find_passwd")) {
			Log.d(LOG_TAG+"doJudgeTeacherResetPasswd", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		// The password and code are sent as given; nothing here checks their length, format or
		// emptiness.
		params.put("new_passwd", passwd);
		params.put("vcode", vcode);
		params.put("a", "setPasswd");
		if (httpRequest("post", this.url, params)) {
			return getAllResult();
		}
		return onError();
	}

	/**
	 * 用户找回密码
	 */
	public Map<String, String> doUserResetPasswd(String phone, String passwd, String vcode) {
		if(!setApi("user_find_passwd")) {
			Log.d(LOG_TAG+"doUserResetPasswd", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("new_passwd", passwd);
		params.put("vcode", vcode);
		params.put("a", "setPasswd");
		if (httpRequest("post", this.url, params)) {
			return getAllResult();
		}
		return onError();
	}
}
