// Stand-in for the Qiniu Android SDK's UrlSafeBase64 (com.qiniu.android.utils).
package com.qiniu.android.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** URL-safe Base64 of a string's UTF-8 bytes, on one line. */
public final class UrlSafeBase64 {
    private UrlSafeBase64() {
    }

    public static String encodeToString(String data) {
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
