package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 宝贝的家庭生活模块的网络请求处理类
 *
 */
public class UserFamilyDynamicInfoLogic extends BaseLogic {
	private static String LOG_TAG = "UserFamilyDynamicInfoLogic:";

	/**
	 * 添加家庭生活
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @param content		家庭生活内容
	 * @param videoFileName	视频文件的名字
	 * @param picOneFil			图片一地址
	 * @param picTwoFil		图片二地址
	 * @param picThreeFil	图片三地址
	 * @param picFourFil		图片四地址
	 * @param picFiveFil		图片五地址
	 * @param picSixFil		图片六地址
	 * @return 					添家庭生活的结果集
	 */
	public Map<String, String> addFamilyDynamicInfo(String uid, String loginkey, String content, String videoFileName, String picOneFil,
			String picTwoFil, String picThreeFil, String picFourFil, String picFiveFil, String picSixFil) {
		// Family posts use "family_dynamic", while the parent avatar and parent details use
		// "parent_info". This class therefore talks to two endpoints.
		if (!setApi("family_dynamic")) {
			Log.d(LOG_TAG + "addFamilyDynamicInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("a", "add");
		params.put("content", content);
		// videoFileName is sent under the key "videoFil", spelled like the pic*Fil keys.
		params.put("videoFil", videoFileName);
		// All six picture keys are always put, even when a caller passes null. HashMap accepts
		// null values, and httpRequest receives them as they are.
		params.put("picOneFil", picOneFil);
		params.put("picTwoFil", picTwoFil);
		params.put("picThreeFil", picThreeFil);
		params.put("picFourFil", picFourFil);
		params.put("picFiveFil", picFiveFil);
		params.put("picSixFil", picSixFil);
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}
	
	/**
	 * 更新父母的头像
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @param piid				父母id
	 * @param fileName		头像文件的名字
	 * @return 					更新父母头像信息的结果集
	 */
	public Map<String, String> updateParentsAvatarInfo(String uid, String loginkey, String piid, String fileName) {
		if (!setApi("parent_info")) {
			Log.d(LOG_TAG + "updateParentsAvatarInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("a", "updateAvatar");
		params.put("piid", piid);
		// The request key is lowercase "filename", not the parameter name fileName.
		params.put("filename", fileName);
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}
	
	/**
	 * 获取家庭生活信息
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @return 					家庭生活信息结果集
	 */
	public Map<String, String> getFamilyDynamicInfo(String uid, String loginkey) {
		if (!setApi("family_dynamic")) {
			Log.d(LOG_TAG + "getFamilyDynamicInfo", "url is empty");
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
	 * 修改父母信息
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @param name			修改名称
	 * @param born			出生年月日
	 * @param type		父母信息的类型
	 * @return 					修改父母信息的结果集
	 */
	public Map<String, String> updateParentInfo(String uid, String loginkey, String name, String born, String type) {
		if (!setApi("parent_info")) {
			Log.d(LOG_TAG + "updateParentInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("a", "update");
		// name and born go out as "realname" and "birth". type is passed through unchecked.
		params.put("realname", name);
		params.put("birth", born);
		params.put("type", type);
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}
}
