/*
 * Wraps two calls on the work endpoint: listing the session user's works under listWithUid, and
 * changing one work's status under updateFoundStatus. Both call setApi("work") first and return
 * null if it is false. They post uid and loginkey with the action, then return getResult on
 * success or onError on failure.
 */
package com.torletia.video.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class UserWorksHttpLogic extends BaseLogic {
	private static String LOG_TAG = "UserWorksHttpLogic:";
	
    public Map<String, String> getUserWorksInfo(String uid,String loginkey) {
        if (!setApi("work")) {
            Log.d(LOG_TAG + "getUserWorksInfo", "url is empty");
            return null;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("loginkey", loginkey);
        params.put("a", "listWithUid");
        
        if (httpRequest("post", url, params)) {
            return getResult();
        } else {
            return onError();
        }
    }
    
    /**
     * Posts wid and state under action updateFoundStatus. state is sent unchanged, so the caller's
     * string alone sets the new status value.
     */
    public Map<String, String> forwardWorkToDiscovery(String uid,String loginkey,String wid,String state) {
        if (!setApi("work")) {
            Log.d(LOG_TAG + "forwardWorkToDiscovery", "url is empty");
            return null;
        }
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("loginkey", loginkey);
        params.put("a", "updateFoundStatus");
        params.put("wid", wid);
        params.put("state", state);
        
        if (httpRequest("post", url, params)) {
            return getResult();
        } else {
            return onError();
        }
    }
    
}
