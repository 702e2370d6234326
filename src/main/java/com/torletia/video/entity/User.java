package com.torletia.video.entity;

/**
 * The logged-in account; a new one, as after logout, is logged out: empty uid, login key and role.
 */
public class User {
    private String uid = "";
    private String loginkey = "";
    private String roleType = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLoginkey() {
        return loginkey;
    }

    public void setLoginkey(String loginkey) {
        this.loginkey = loginkey;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }
}
