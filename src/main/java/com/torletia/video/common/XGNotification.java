/*
 * Plain holder of one notification, with a getter and a setter for each field.
 * NotificationService.save copies every field into the column of the same name.
 */
package com.torletia.video.common;

/**
 * One shown push notification, as NotificationService stores it.
 */
public class XGNotification {
    /**
     * Goes into the INTEGER column msg_id, and SQLite integers hold the full range of a long.
     */
    private long msg_id;
    private String title;
    private String content;
    private String activity;
    private int notificationActionType;
    private String update_time;

    public long getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public void setNotificationActionType(int notificationActionType) {
        this.notificationActionType = notificationActionType;
    }

    public String getUpdate_time() {
        return update_time;
    }

    /**
     * @param update_time "yyyy-MM-dd HH:mm:ss"
     */
    public void setUpdate_time(String update_time) {
        // Stored as given: nothing here parses the text or checks it against this format.
        this.update_time = update_time;
    }
}
