// Stand-in for the XG push SDK's XGPushShowedResult (com.tencent.android.tpush).
package com.tencent.android.tpush;

/** A notification the push service has shown. */
public class XGPushShowedResult {
    private final long msgId;
    private final String title;
    private final String content;
    private final int notificationActionType;
    private final String activity;
    private final String customContent;

    public XGPushShowedResult(long msgId, String title, String content, int notificationActionType,
                              String activity, String customContent) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.notificationActionType = notificationActionType;
        this.activity = activity;
        this.customContent = customContent;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public String getActivity() {
        return activity;
    }

    public String getCustomContent() {
        return customContent;
    }
}
