// Stand-in for the Qiniu Android SDK's ResponseInfo (com.qiniu.android.http): the outcome of one upload.
package com.qiniu.android.http;

/** Status of an upload: 200 is success, -1 a broken network, -2 a cancelled upload, 5xx a server fault. */
public final class ResponseInfo {
    public static final int NETWORK_ERROR = -1;
    public static final int CANCELLED = -2;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    public boolean isCancelled() {
        return statusCode == CANCELLED;
    }

    public boolean isNetworkBroken() {
        return statusCode == NETWORK_ERROR;
    }

    public boolean isServerError() {
        return statusCode >= 500 && statusCode < 600;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
    }
}
