// Stand-in for the XG push SDK's XGPushClickedResult (com.tencent.android.tpush).
package com.tencent.android.tpush;

/** A notification the user has tapped. */
public class XGPushClickedResult {
    private final String customContent;

    public XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
