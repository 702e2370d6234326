/*
 * Posts judge_teacher requests that answer, list and withdraw from institution invitations and
 * memberships for the logged-in judge. Every method calls setApi("judge_teacher") first and
 * returns null if it is false. It then sends uid and loginkey plus an "a" action and any extra
 * ids. Unlike the login calls, a successful request returns getResult rather than getAllResult,
 * and a failed one returns onError.
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class UserOrganizerInfoLogic extends BaseLogic {
	private static String LOG_TAG = "UserOrganizerInfoLogic:";

    
    /**
     * Sends the reply to an invitation under action isInvitedWithJudge. iid, cpid and status are
     * posted unchanged, so the caller's status string alone carries the choice.
     */
    public Map<String, String> judgeSelectOrganizel(String uid,String loginkey,String iid,String cpid,String status) {
        if (!setApi("judge_teacher")) {
            Log.d(LOG_TAG + "judgeSelectOrganizel", "url is empty");
            return null;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("loginkey", loginkey);
        params.put("a", "isInvitedWithJudge");
        params.put("iid", iid);
        params.put("cpid", cpid);
        params.put("status", status);
        
        if (httpRequest("post", url, params)) {
            return getResult();
        }else {
			return onError();
		}
    }
    
    
    /**
     * Lists pending invitations with only the session fields. A missing endpoint is logged under
     * the getOrganizelInfo tag.
     */
    public Map<String, String> getOrganizelInvitationInfo(String uid,String loginkey) {
    	if (!setApi("judge_teacher")) {
    		Log.d(LOG_TAG + "getOrganizelInfo", "url is empty");
    		return null;
    	}
    	Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("loginkey", loginkey);
        params.put("a", "listWithInstitutionInvitation");
        
        if (httpRequest("post", url, params)) {
        	return getResult();
        }else {
        	return onError();
        }
    }
    
    /**
     * Withdraws from the institution identified by iid under action withdrawalInstitution. A
     * failure is logged under the getOrganizelInfo tag, as in getOrganizelInvitationInfo.
     */
    public Map<String, String> departureOrganizel(String uid,String loginkey,String iid) {
    	if (!setApi("judge_teacher")) {
    		Log.d(LOG_TAG + "getOrganizelInfo", "url is empty");
    		return null;
    	}
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("uid", uid);
    	params.put("loginkey", loginkey);
    	params.put("a", "withdrawalInstitution");
    	params.put("iid", iid);
    	
    	if (httpRequest("post", url, params)) {
    		return getResult();
    	}else {
    		return onError();
    	}
    }
    
    /**
     * Lists the judge's current institutions under action listWithJudge, using only uid and
     * loginkey.
     */
    public Map<String, String> getOrganizelInfo(String uid,String loginkey) {
        if (!setApi("judge_teacher")) {
            Log.d(LOG_TAG + "getOrganizelInfo", "url is empty");
            return null;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("loginkey", loginkey);
        params.put("a", "listWithJudge");
        
        if (httpRequest("post", url, params)) {
            return getResult();
        }else {
			return onError();
		}
    }
    
    
    
}
