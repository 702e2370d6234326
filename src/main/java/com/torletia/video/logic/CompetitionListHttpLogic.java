/*
 * Builds POST requests for competition listing, scoring, registration, ranking, detail and video
 * submission, and sends them through helpers inherited from BaseLogic. Every method follows one
 * pattern. setApi picks an endpoint name (competition_info, competition_score, work or
 * competition_registration), and a fresh map gets uid, loginkey, the action key "a" and the call's
 * own fields. httpRequest then posts that map to the inherited url. A successful request returns
 * the map from getResult and a failed one the map from onError, while a false setApi logs a debug
 * line and returns null, so callers must check for null. The unpaged list methods only forward to
 * their paged versions with start 0 and num AppConstantUtil.PAGE_COUNT_INT.
 */
package com.torletia.video.logic;

import android.util.Log;

import com.torletia.video.constants.AppConstantUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 比赛列表接口
 * 
 */
public class CompetitionListHttpLogic  extends BaseLogic{
	private static String LOG_TAG = "CompetitionListHttpLogic:";
	//全部比赛列表接口
	public Map<String, String> getAllCompetitionsList(String uid, String loginkey,String type){
		// Forwards with start 0 and num PAGE_COUNT_INT, so only the first page is fetched; any
		// other page needs the paged method with start and num chosen by the caller.
		return getAllCategoryCompetitionsList(uid,loginkey,type,0,AppConstantUtil.PAGE_COUNT_INT);
	}
	
	//分页全部比赛列表接口
	public Map<String, String> getAllCategoryCompetitionsList(String uid, String loginkey,String type,int start,int num){
			// Stays null unless setApi returns true; that null is the only result callers see when
			// no request is made.
			Map<String, String> resultData = null;
		if(setApi("competition_info")){
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("uid",uid);
			paramsMap.put("loginkey",loginkey);
			// start and num go out as decimal text, e.g. 0 and 20 become "0" and "20"; no range
			// check is made, so negative or zero values reach the server unchanged.
			paramsMap.put("start",String.valueOf(start));
			paramsMap.put("num",String.valueOf(num));
			paramsMap.put("type",type);
			// The "a" value picks the action on competition_info; "list", "listWithWcidAndType"
			// and "listWithWcid" are three list queries on the same endpoint that differ by the
			// filter keys sent.
			paramsMap.put("a","list");
			// The boolean from httpRequest only chooses which inherited helper builds the returned
			// map: getResult on true, onError on false.
			if (httpRequest("post", url, paramsMap)) {
				resultData = getResult();
			} else {
				resultData = onError();
			}
		}else{
			Log.d(LOG_TAG+"getCategoryCompetitionsList", "url is empty");
		}
		return resultData;
	}
	
	//比赛类型下比赛状态列表接口
	public Map<String, String> getCompetitionStateList(String uid, String loginkey,String wcid,String type){
		// Same first-page forwarding as getAllCompetitionsList, with wcid and type passed through
		// to the paged state list.
		return getCategoryCompetitionStateList(uid,loginkey,wcid,type,0,AppConstantUtil.PAGE_COUNT_INT);
	}
	
	//分页比赛状态列表接口
		public Map<String, String> getCategoryCompetitionStateList(String uid, String loginkey,String wcid,String type,int start,int num){
				Map<String, String> resultData = null;
			if(setApi("competition_info")){
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("uid",uid);
				paramsMap.put("loginkey",loginkey);
				paramsMap.put("start",String.valueOf(start));
				paramsMap.put("num",String.valueOf(num));
				paramsMap.put("wcid",wcid);
				// This action is sent with both wcid and type, unlike listWithWcid, which sends no
				// type key.
				paramsMap.put("a","listWithWcidAndType");
				paramsMap.put("type",type);
				if (httpRequest("post", url, paramsMap)) {
					resultData = getResult();
				} else {
					resultData = onError();
				}
			}else{
				Log.d(LOG_TAG+"getCategoryCompetitionStateList", "url is empty");
			}
			return resultData;
		}
		
		//作品评分
		public Map<String, String> sendWorksGradeInfo(String uid, String loginkey,String crid,String point,String content){
			Map<String, String> resultData = null;
			// Scoring posts to competition_score with action "add", the only method here on that
			// endpoint.
			if(setApi("competition_score")){
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("uid",uid);
				paramsMap.put("loginkey",loginkey);
				paramsMap.put("a","add");
				paramsMap.put("crid",crid);
				// point and content are sent as given; no parsing or range check of point happens
				// before the request.
				paramsMap.put("point",point);
				paramsMap.put("content",content);
				if (httpRequest("post", url, paramsMap)) {
					resultData = getResult();
				} else {
					resultData = onError();
				}
			}else{
				Log.d(LOG_TAG+"sendWorksGradeInfo", "url is empty");
			}
			return resultData;
		}
		
		//评分详情
		public Map<String, String> getWorksGradeDetailsInfo(String uid, String loginkey,String crid){
			Map<String, String> resultData = null;
			if(setApi("competition_info")){
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("uid",uid);
				paramsMap.put("loginkey",loginkey);
				// Scoring detail is requested from competition_info keyed only by crid, while the
				// score itself is written through competition_score.
				paramsMap.put("a","competitionScorePage");
				paramsMap.put("crid",crid);
				if (httpRequest("post", url, paramsMap)) {
					resultData = getResult();
				} else {
					resultData = onError();
				}
			}else{
				Log.d(LOG_TAG+"getWorksGradeListInfo", "url is empty");
			}
			return resultData;
		}
		
		//评分列表
		public Map<String, String> getWorksGradeListInfo(String uid, String loginkey){
			Map<String, String> resultData = null;
			if(setApi("competition_info")){
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("uid",uid);
				paramsMap.put("loginkey",loginkey);
				// Sends only the session fields, with no paging or filter keys.
				paramsMap.put("a","scoreList");
				if (httpRequest("post", url, paramsMap)) {
					resultData = getResult();
				} else {
					resultData = onError();
				}
			}else{
				Log.d(LOG_TAG+"getWorksGradeListInfo", "url is empty");
			}
			return resultData;
		}
		//获取比赛排行榜信息
		public Map<String, String> getCompetitionRankInfo(String uid, String loginkey,String cpid,String cgid){
			Map<String, String> resultData = null;
			if(setApi("competition_info")){
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("uid",uid);
				paramsMap.put("loginkey",loginkey);
				paramsMap.put("cpid",cpid);
				paramsMap.put("cgid",cgid);
				// Ranking sends both cpid and cgid; a null argument still puts its key in the map,
				// since HashMap accepts null values.
				paramsMap.put("a","competitionRank");

				if (httpRequest("post", url, paramsMap)) {
					resultData = getResult();
				} else {
					resultData = onError();
				}
			}else{
				Log.d(LOG_TAG+"getParticipatedCompetition", "url is empty");
			}
			return resultData;
		}
		//获取我参与的比赛
		public Map<String, String> getParticipatedCompetition(String uid, String loginkey){
			Map<String, String> resultData = null;
			if(setApi("competition_info")){
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("uid",uid);
				paramsMap.put("loginkey",loginkey);
				// Like scoreList, the request carries only uid, loginkey and the action.
				paramsMap.put("a","participatedCompetition");

				if (httpRequest("post", url, paramsMap)) {
					resultData = getResult();
				} else {
					resultData = onError();
				}
			}else{
				Log.d(LOG_TAG+"getParticipatedCompetition", "url is empty");
			}
			return resultData;
		}
		
	//提交视频接口
	public Map<String, String> submitVideoInfo(String uid, String loginkey,String title,String videoName,String teacherName, String teacherPhone,String crid){
		Map<String, String> resultData = null;
		// Submission posts to the work endpoint; the video is referred to by name under file_name,
		// and the map holds only these string fields.
		if(setApi("work")){
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("uid",uid);
			paramsMap.put("loginkey",loginkey);
			paramsMap.put("a","addCompetitionWork");
			paramsMap.put("title",title);
			paramsMap.put("file_name",videoName);
			paramsMap.put("teacher_name",teacherName);
			paramsMap.put("teacher_phone",teacherPhone);
			paramsMap.put("crid",crid);
			if (httpRequest("post", url, paramsMap)) {
				resultData = getResult();
			} else {
				resultData = onError();
			}
		}else{
			Log.d(LOG_TAG+"submitVideoInfo", "url is empty");
		}
		return resultData;
	}

	//获取比赛的crid
	public Map<String, String> getCompetitionCrid(String uid, String loginkey,String cpid){
		Map<String, String> resultData = null;
		// Looks up by cpid alone on competition_registration, the endpoint that
		// submitCompetitionChildInfo also posts to with action "add".
		if(setApi("competition_registration")){
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("uid",uid);
			paramsMap.put("loginkey",loginkey);
			paramsMap.put("cpid",cpid);
			paramsMap.put("a","getCrid");
			if (httpRequest("post", url, paramsMap)) {
				resultData = getResult();
			} else {
				resultData = onError();
			}
		}else{
			Log.d(LOG_TAG+"getCompetitionCrid", "url is empty");
		}
		return resultData;
	}

	//报名比赛子选手
	public Map<String, String> submitCompetitionChildInfo(String uid, String loginkey,String cpid,String cgid,String realname,String phone, String birth,String identityCard,String region,String schoolInstitution){
		Map<String, String> resultData = null;
		if(setApi("competition_registration")){
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("uid",uid);
			paramsMap.put("loginkey",loginkey);
			paramsMap.put("cpid",cpid);
			paramsMap.put("cgid",cgid);
			// Camel-case arguments map to snake_case keys, identityCard to identity_card and
			// schoolInstitution to school_institution; birth and phone are sent exactly as the
			// caller formatted them.
			paramsMap.put("a","add");
			paramsMap.put("realname",realname);
			paramsMap.put("phone",phone);
			paramsMap.put("birth",birth);
			paramsMap.put("identity_card",identityCard);
			paramsMap.put("region",region);
			paramsMap.put("school_institution",schoolInstitution);
			if (httpRequest("post", url, paramsMap)) {
				resultData = getResult();
			} else {
				resultData = onError();
			}
		}else{
			Log.d(LOG_TAG+"submitCompetitionChildInfo", "url is empty");
		}
		return resultData;
	}
	//比赛报名详情
	public Map<String, String> getRegistrationConfirmationInfo(String uid, String loginkey,String cpid){
		Map<String, String> resultData = null;
		if(setApi("competition_info")){
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("uid",uid);
			paramsMap.put("loginkey",loginkey);
			paramsMap.put("cpid",cpid);
			// Keyed by cpid like getCompetitionDetails below; the two requests differ only in the
			// action value.
			paramsMap.put("a","registrationConfirmationPage");
			if (httpRequest("post", url, paramsMap)) {
				resultData = getResult();
			} else {
				resultData = onError();
			}
		}else{
			Log.d(LOG_TAG+"getRegistrationConfirmationInfo", "url is empty");
		}
		return resultData;
	}
	//比赛详情
	public Map<String, String> getCompetitionDetails(String uid, String loginkey,String cpid){
		Map<String, String> resultData = null;
		if(setApi("competition_info")){
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("uid",uid);
			paramsMap.put("loginkey",loginkey);
			paramsMap.put("cpid",cpid);
			paramsMap.put("a","detail");
			if (httpRequest("post", url, paramsMap)) {
				resultData = getResult();
			} else {
				resultData = onError();
			}
		}else{
			Log.d(LOG_TAG+"getCategoryCompetitionsList", "url is empty");
		}
		return resultData;
	}
	
	//依据比赛类型比赛列表接口
		public Map<String, String> getCompetitionsList(String uid, String loginkey,String wcid){
			// Forwards with start 0 and num PAGE_COUNT_INT to the wcid-only paged list.
			return getCategoryCompetitionsList(uid,loginkey,wcid,0,AppConstantUtil.PAGE_COUNT_INT);
		}
		
		//依据比赛类型分页比赛列表接口
		public Map<String, String> getCategoryCompetitionsList(String uid, String loginkey,String wcid,int start,int num){
				Map<String, String> resultData = null;
			if(setApi("competition_info")){
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("uid",uid);
				paramsMap.put("loginkey",loginkey);
				paramsMap.put("start",String.valueOf(start));
				paramsMap.put("num",String.valueOf(num));
				paramsMap.put("wcid",wcid);
				// Unlike the state list, this request carries wcid without a type key.
				paramsMap.put("a","listWithWcid");
				if (httpRequest("post", url, paramsMap)) {
					resultData = getResult();
				} else {
					resultData = onError();
				}
			}else{
				Log.d(LOG_TAG+"getCategoryCompetitionsList", "url is empty");
			}
			return resultData;
		}
}
