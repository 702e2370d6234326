/*
 * Handles direct messages through the "direct_message" endpoint: listing conversations, loading
 * one conversation, sending a message and marking messages received. Each method calls setApi,
 * builds a new HashMap with uid, loginkey and its own a value, posts it, and returns getResult()
 * on success or onError() on failure. A null return means setApi failed and nothing was posted.
 * Beyond that, only the fuid and content entries vary between methods.
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心私信模块的网络请求处理类
 *
 */
public class UserDirectMessageLogic extends BaseLogic {
	private static String LOG_TAG = "UserDirectMessageLogic:";

	/**
	 * 获取私信聊天内容
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @param fuid				私信id
	 * @return 					私信聊天内容结果集
	 */
	public Map<String, String> getDirectMessageContentInfo(String uid, String loginkey, String fuid) {
		// Each method repeats this check because setApi runs per request; without it, a post could
		// go out even after setApi reported failure.
		if (!setApi("direct_message")) {
			Log.d(LOG_TAG + "getDirectMessageContentInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("a", "listWithUidAndFuid");
		params.put("fuid", fuid);
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}

	/**
	 * 发送私信
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @param fuid				私信id
	 * @param content		私信内容
	 * @return 					发送私信的结果集
	 */
	public Map<String, String> sendDirectMessage(String uid, String loginkey, String fuid, String content) {
		if (!setApi("direct_message")) {
			Log.d(LOG_TAG + "sendDirectMessage", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("a", "send");
		params.put("fuid", fuid);
		// The message text is sent as given, so an empty or null content is not refused locally.
		params.put("content", content);
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}

	/**
	 * 更新私信消息的接收状态
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @param fuid				私信id
	 * @return 					更新私信消息的接收状态的结果集
	 */
	public Map<String, String> updateReceivedState(String uid, String loginkey, String fuid) {
		if (!setApi("direct_message")) {
			Log.d(LOG_TAG + "updateReceivedState", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("a", "received");
		params.put("fuid", fuid);
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}

	/**
	 * 获取用户私信列表的信息
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @return 					用户私信列表信息结果集
	 */
	public Map<String, String> getDirectMessageListInfo(String uid, String loginkey) {
		if (!setApi("direct_message")) {
			Log.d(LOG_TAG + "getDirectMessageListInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		// Unlike the other three methods, no fuid entry is sent, because the request is scoped to
		// uid alone.
		params.put("a", "listWithUid");
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}
}
