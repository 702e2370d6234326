/*
 * Holds one comment on one of my works: wid and wcid identify the work and the comment, avatar and
 * userName its author, content or audio its body. Every field, commentTime included, is a string
 * left null until filled from outside, so times must be parsed before comparing or sorting.
 */
package com.torletia.video.entity;

/**
 * A comment on one of my works; commentType tells a judge comment from a normal one.
 */
public class NewWorkComment {
    private String wid;
    private String wcid;
    private String avatar;
    private String userName;
    private String content;
    private String audio;
    private String commentType;
    private String commentTime;
    private String cpWtype;

    public String getWid() {
        return wid;
    }

    public String getWcid() {
        return wcid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getAudio() {
        return audio;
    }

    public String getCommentType() {
        return commentType;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getCpWtype() {
        return cpWtype;
    }
}
