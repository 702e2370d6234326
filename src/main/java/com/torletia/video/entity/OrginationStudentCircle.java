/*
 * Holds one student of an organisation: uid, avatar and username as strings and sex as an int,
 * which reads 0 until filled from outside the class.
 */
package com.torletia.video.entity;

/**
 * A student of an organisation.
 */
public class OrginationStudentCircle {
    private String uid;
    private String avatar;
    private String username;
    private int sex;

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public int getSex() {
        return sex;
    }
}
