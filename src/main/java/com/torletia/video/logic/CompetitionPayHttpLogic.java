/*
 * Requests payment data for a registration and reports payment outcomes back to the server, for
 * two channels chosen by the action value "tenpay" or "alipay". getWXPayInfo and getAlipayInfo
 * post crid to the "pay" endpoint, while the two callback methods post an order id oid and the
 * outcome to "pay_callback". Each uses the shared BaseLogic flow of setApi, then httpRequest, then
 * getResult or onError, and returns null after a debug log when setApi returns false.
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 支持支付宝、微信支付接口
 * 
 */
public class CompetitionPayHttpLogic extends BaseLogic{
	private static String LOG_TAG = "CompetitionPayHttpLogic:";
	
	//微信支付结果回调接口
		public Map<String, String> sendWXPayCallBack(String uid, String loginkey,String oid,String result){
			Map<String, String> resultData = null;
			if(setApi("pay_callback")){
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("uid",uid);
				paramsMap.put("loginkey",loginkey);
				paramsMap.put("a","tenpay");
				paramsMap.put("oid",oid);
				// This callback sends only result, while sendAlipayCallBackInfo also sends
				// result_status, both as the caller's strings.
				paramsMap.put("result",result);
				if (httpRequest("post", url, paramsMap)) {
					resultData = getResult();
				} else {
					resultData = onError();
				}
			}else{
				Log.d(LOG_TAG+"sendWXPayCallBack", "url is empty");
			}
			return resultData;
		}
		
	/*
	 * 获取微信支付所需的信息
	 * */
	public Map<String, String> getWXPayInfo(String uid, String loginkey,String crid){
		Map<String, String> resultData = null;
		if(setApi("pay")){
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("uid",uid);
			paramsMap.put("loginkey",loginkey);
			// The action "tenpay" is shared with sendWXPayCallBack; the endpoint, pay versus
			// pay_callback, tells the two requests apart.
			paramsMap.put("a","tenpay");
			paramsMap.put("crid",crid);
			if (httpRequest("post", url, paramsMap)) {
				resultData = getResult();
			} else {
				resultData = onError();
			}
		}else{
			Log.d(LOG_TAG+"getWXPayInfo", "url is empty");
		}
		return resultData;
	}
	
	//支付宝支付结果回调接口
		public Map<String, String> sendAlipayCallBackInfo(String uid, String loginkey,String oid,String resultStatus,String result){
			Map<String, String> resultData = null;
			if(setApi("pay_callback")){
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("uid",uid);
				paramsMap.put("loginkey",loginkey);
				paramsMap.put("a","alipay");
				paramsMap.put("oid",oid);
				paramsMap.put("result_status",resultStatus);
				paramsMap.put("result",result);
				if (httpRequest("post", url, paramsMap)) {
					resultData = getResult();
				} else {
					resultData = onError();
				}
			}else{
				Log.d(LOG_TAG+"sendAlipayCallBackInfo", "url is empty");
			}
			return resultData;
		}
	
	/*
	 * 获取支付宝支付所需的信息
	 * */
	public Map<String, String> getAlipayInfo(String uid, String loginkey,String crid){
		Map<String, String> resultData = null;
		if(setApi("pay")){
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("uid",uid);
			paramsMap.put("loginkey",loginkey);
			// Same request shape as getWXPayInfo, differing only in the action value.
			paramsMap.put("a","alipay");
			paramsMap.put("crid",crid);
			if (httpRequest("post", url, paramsMap)) {
				resultData = getResult();
			} else {
				resultData = onError();
			}
		}else{
			Log.d(LOG_TAG+"getAlipayInfo", "url is empty");
		}
		return resultData;
	}
}
