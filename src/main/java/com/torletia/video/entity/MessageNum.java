/*
 * Holds three message-count values as strings, set and read through plain accessors.
 */
package com.torletia.video.entity;

public class MessageNum {
    /**
     * Counts are strings, so a caller adding them or testing for zero must parse each one and
     * handle null, since a field is null until set.
     */
    private String messageNum;      // 站内信
    private String directMessageNum;    // 直接私信
    private String workCommentNum;  // 作品评论

    public void setMessageNum(String messageNum) {
        this.messageNum = messageNum;
    }

    public void setDirectMessageNum(String directMessageNum) {
        this.directMessageNum = directMessageNum;
    }

    public void setWorkCommentNum(String workCommentNum) {
        this.workCommentNum = workCommentNum;
    }

    public String getMessageNum() {

        return messageNum;
    }

    public String getDirectMessageNum() {
        return directMessageNum;
    }

    public String getWorkCommentNum() {
        return workCommentNum;
    }
}
