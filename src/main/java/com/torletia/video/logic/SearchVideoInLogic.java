/*
 * Posts search requests to the "search" endpoint: one for a keyword list and one for hot search
 * fields. Each method picks the endpoint, builds a new parameter map, posts it to the inherited
 * url, and returns getResult() on success or onError() otherwise.
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频搜索页面内的网络请求Logic
 *
 */
public class SearchVideoInLogic extends BaseLogic {
	/**
	 * Joined with the method name to form each Log.d tag, giving for example
	 * "SearchVideoInLogic:getSearchListInfo".
	 */
	private static String LOG_TAG = "SearchVideoInLogic:";

	/**
	 * 获取视频搜索列表的信息
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @param keyword			查询视频名称
	 * @return 					搜索视频列表信息结果集
	 */
	public Map<String, String> getSearchListInfo(String uid, String loginkey, String keyword) {
		// A false setApi result ends the call with null and sends no request, so callers must
		// treat null separately from what onError() returns.
		if (!setApi("search")) {
			Log.d(LOG_TAG + "getSearchListInfo", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("a", "list");
		params.put("keyword", keyword);
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}

	/**
	 * 获取热门搜索字段的信息
	 * @param uid				用户id
	 * @param loginkey		用户是否登陆信息
	 * @return 					热门搜索字段的信息结果集
	 */
	public Map<String, String> getHotSearchField(String uid, String loginkey) {
		if (!setApi("search")) {
			Log.d(LOG_TAG + "getHotSearchField", "url is empty");
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("loginkey", loginkey);
		params.put("a", "hot");
		if (httpRequest("post", this.url, params)) {
			return getResult();
		}
		return onError();
	}
}
