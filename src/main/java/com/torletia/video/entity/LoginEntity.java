/*
 * Carries the log-in answer in two parts: uid, loginkey and role identify the session, while the
 * four jim_ fields hold the chat account. There are getters only, so every field is null or 0
 * until filled from outside.
 */
package com.torletia.video.entity;

/**
 * Log-in answer: the session and the JMessage account of the user.
 */
public class LoginEntity {
    private String uid;
    private String loginkey;
    private int role;
    private String jim_uname;
    private String jim_psw;
    private String jim_nickn;
    private String jim_alias;

    public String getUid() {
        return uid;
    }

    public String getLoginkey() {
        return loginkey;
    }

    public int getRole() {
        return role;
    }

    public String getJim_uname() {
        return jim_uname;
    }

    public String getJim_psw() {
        return jim_psw;
    }

    public String getJim_nickn() {
        return jim_nickn;
    }

    public String getJim_alias() {
        return jim_alias;
    }
}
