/*
 * Splits the raw text on ';' and keeps the braced values of the resultStatus and result parts; any
 * other part, such as memo, is dropped.
 */
package com.torletia.video.entity;

import android.text.TextUtils;

/**
 * Alipay's pay result text "resultStatus={..};memo={..};result={..}", read for its status and result.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;

    public AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            // Empty or null input leaves both fields null.
            return;
        }
        for (String part : rawResult.split(";")) {
            // This test must come first because "resultStatus" also starts with "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            }
        }
    }

    private static String getValue(String content, String key) {
        String prefix = key + "={";
        // For "result={abc}" with key "result", the prefix "result={" ends at index 8 and the last
        // '}' is at 11, which gives "abc".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
