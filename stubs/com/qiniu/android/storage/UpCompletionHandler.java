// Stand-in for the Qiniu Android SDK's UpCompletionHandler (com.qiniu.android.storage).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/** Told once, on the main thread, how an upload ended; response is the server's JSON reply or null. */
public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
