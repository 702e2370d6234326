/*
 * Reads profile data for a teacher or judge named by fuid, and the competitions of a student named
 * by aid. Two methods post to judge_teacher with different actions, and getStudentCompetitionInfo
 * posts to child_competition_info. All of them use BaseLogic's setApi, httpRequest and getResult
 * or onError flow, and return null when setApi returns false.
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 指导老师个人、评委信息接口
 * 
 */
public class GuidanceTeacherInfoLogic extends BaseLogic{
	private static String LOG_TAG = "GuidanceTeacherInfoLogic:";
	
	public Map<String, String> getJudgeQualificationInfo(String uid, String loginkey,String fuid){
		Map<String, String> resultData = null;
		if(setApi("judge_teacher")){
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("uid",uid);
			paramsMap.put("loginkey",loginkey);
			// Shares the judge_teacher endpoint and fuid key with getGuidanceTeacherInfo; only the
			// action value differs.
			paramsMap.put("a","judgeQualification");
			paramsMap.put("fuid",fuid);
			if (httpRequest("post", url, paramsMap)) {
				resultData = getResult();
			} else {
				resultData = onError();
			}
		}else{
			Log.d(LOG_TAG+"getJudgeQualificationInfo", "url is empty");
		}
		return resultData;
	}
	public Map<String, String> getStudentCompetitionInfo(String uid, String loginkey,String aid){
		Map<String, String> resultData = null;
		if(setApi("child_competition_info")){
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("uid",uid);
			paramsMap.put("loginkey",loginkey);
			// This is the only request here keyed by aid instead of fuid, and it goes to a
			// separate endpoint.
			paramsMap.put("a","listWithAid");
			paramsMap.put("aid",aid);
			if (httpRequest("post", url, paramsMap)) {
				resultData = getResult();
			} else {
				resultData = onError();
			}
		}else{
			Log.d(LOG_TAG+"getStudentCompetitionInfo", "url is empty");
		}
		return resultData;
	}
	public Map<String, String> getGuidanceTeacherInfo(String uid, String loginkey,String fuid){
		Map<String, String> resultData = null;
		if(setApi("judge_teacher")){
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("uid",uid);
			paramsMap.put("loginkey",loginkey);
			// Same action name as the user home page in GeneralPersonalInfoLogic, but sent to
			// judge_teacher.
			paramsMap.put("a","homePage");
			paramsMap.put("fuid",fuid);
			if (httpRequest("post", url, paramsMap)) {
				resultData = getResult();
			} else {
				resultData = onError();
			}
		}else{
			Log.d(LOG_TAG+"getGuidanceTeacherInfo", "url is empty");
		}
		return resultData;
	}
}
