/*
 * Holds one row of the experience ranking; exp, lv and rank are all strings, so ordering them as
 * text puts "10" before "9" and they must be parsed to sort by number.
 */
package com.torletia.video.entity;

/**
 * One row of the experience ranking.
 */
public class GradingEntity {
    private String uid;
    private String avatar;
    private String userName;
    private String exp;
    private String lv;
    private String rank;

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getExp() {
        return exp;
    }

    public String getLv() {
        return lv;
    }

    public String getRank() {
        return rank;
    }
}
