package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户个人信息模块的网络请求处理类
 *
 */
public class UserInfoHttpLogic extends BaseLogic {
	private static String LOG_TAG = "UserInfoHttpLogic:";

	/**
	 * 获取孩子的详细资料和父母的详细资料信息
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @return 					孩子的详细资料和父母的详细资料信息结果集
	 */
	public Map<String, String> getUserAllInfo(String uid, String loginkey) {
		// getUserAllInfo and getJudgeTeacherInfo both send "myHomePage". The setApi key, "user" or
		// "judge_teacher", decides which endpoint answers.
		if (!setApi("user")) {
			Log.d(LOG_TAG + "getUserAllInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("a", "myHomePage");
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}

	/**
	 * 更新评委的头像
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @param fileName		头像文件的名字
	 * @return 					更新评委头像信息的结果集
	 */
	public Map<String, String> updateJudgeTeacherAvatarInfo(String uid, String loginkey, String fileName) {
		// Judge and child avatars use the same "update" action and "filename" key, so only the
		// endpoint key differs.
		if (!setApi("judge_teacher_avatar")) {
			Log.d(LOG_TAG + "updateJudgeTeacherAvatarInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("a", "update");
		params.put("filename", fileName);
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}

	/**
	 * 上传评委的资料
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @param sexString		性别
	 * @param birthString		评委出生年月日
	 * @param nickNameString	评委昵称
	 * @param nameString		评委姓名
	 * @param idCard			评委身份证号
	 * @param region			所在地区
	 * @return 	评委提交自己资料信息的结果集
	 */
	public Map<String, String> updateJudgeTeacherInfo(String uid, String loginkey, String sexString, String birthString, 
			String nickNameString, String nameString, String idCard, String region) {
		if (!setApi("judge_teacher_info")) {
			Log.d(LOG_TAG + "updateJudgeTeacherInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("username", nickNameString);
		params.put("realname", nameString);
		params.put("sex", sexString);
		params.put("birth", birthString);
		// This update uses "action" instead of "a" and does not post the map directly. The map is
		// wrapped into the single "data" field.
		params.put("action", "updateAll");
		params.put("identity_card", idCard);
		params.put("region", region);
		
		// For example, uid "7" and sex "1" become one field, data={"uid":"7","sex":"1",...}. Key
		// order in that string follows HashMap iteration, not the order of the put calls.
		JSONObject jsonObject = new JSONObject(params);
		Map<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("data", jsonObject.toString());
		if (httpRequest("post", this.url, dataParams)) {
			return getResult();
		}
		return onError();
	}

	/**
	 * 获取评委的基本信息
	 * @param uid			用户id
	 * @param loginkey		用户是否登陆信息
	 * @return 				评委基本信息结果集
	 */
	public Map<String, String> getJudgeTeacherInfo(String uid, String loginkey) {
		if (!setApi("judge_teacher")) {
			Log.d(LOG_TAG + "getJudgeTeacherInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("a", "myHomePage");
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}

	/**
	 * 更新宝贝头像
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @param fileName		头像文件的名字
	 * @return 					更新宝贝头像信息的结果集
	 */
	public Map<String, String> updateUserAvatarInfo(String uid, String loginkey, String fileName) {
		// "user_avatar" is the child's avatar endpoint. Judges go through
		// updateJudgeTeacherAvatarInfo instead.
		if (!setApi("user_avatar")) {
			Log.d(LOG_TAG + "updateUserAvatarInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("a", "update");
		params.put("filename", fileName);
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}

	/**
	 * 上传宝贝的资料
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @param sexString		性别
	 * @param birthString		宝贝出生年月日
	 * @param nickNameString	宝贝昵称
	 * @param nameString		宝贝姓名
	 * @param idCard			宝贝身份证号
	 * @param region			所在地区
	 * @return 	宝贝提交自己资料信息的结果集
	 */
	public Map<String, String> updateUserInfo(String uid, String loginkey, String sexString, String birthString, 
			String nickNameString, String nameString, String idCard, String region) {
		if (!setApi("user_info")) {
			Log.d(LOG_TAG + "updateUserInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("username", nickNameString);
		params.put("realname", nameString);
		params.put("sex", sexString);
		params.put("birth", birthString);
		params.put("action", "updateAll");
		params.put("identity_card", idCard);
		params.put("region", region);
		
		// Same JSON "data" wrapping as updateJudgeTeacherInfo. The two methods differ only in the
		// setApi key, so keep their keys in step.
		JSONObject jsonObject = new JSONObject(params);
		Map<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("data", jsonObject.toString());
		if (httpRequest("post", this.url, dataParams)) {
			return getResult();
		}
		return onError();
	}

	/**
	 * 获取宝贝的基本信息
	 * @param uid			用户id
	 * @param loginkey		用户是否登陆信息
	 * @return 				用户基本信息结果集
	 */
	public Map<String, String> getUserInfo(String uid, String loginkey) {
		if(!setApi("user_info")) {
			Log.d(LOG_TAG + "getUserInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		// Of the reads in this class, only this one uses the "data" wrapper with action "getAll".
		// It also returns getAllResult, where the other methods return getResult.
		params.put("action", "getAll");
		JSONObject jsonObject = new JSONObject(params);

		Map<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("data", jsonObject.toString());

		if (httpRequest("post", this.url, dataParams)) {
			return getAllResult();
		}
		return onError();
	}
}
