/*
 * Holds a user's role type, login key and uid as plain strings; each field stays null until its
 * setter runs, and no method checks or changes the values.
 */
package com.torletia.video.entity;

public class BaseInfo {
   private String role_type;//1讲师 2学生

    public void setRole_type(String role_type) {
        this.role_type = role_type;
    }

    public void setLoginkey(String loginkey) {
        this.loginkey = loginkey;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String loginkey;
    private String uid;

    public String getRole_type() {
        return role_type;
    }

    public String getLoginkey() {
        return loginkey;
    }

    public String getUid() {
        return uid;
    }
}
