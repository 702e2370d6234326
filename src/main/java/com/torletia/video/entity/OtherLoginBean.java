/*
 * Holds one login result: an int code with a message, several identity strings, a key, and a group
 * of jim_ strings, all set and read through plain accessors. It is Serializable, so the whole
 * object, every field included, can be passed through Java serialization.
 */
package com.torletia.video.entity;

import java.io.Serializable;

public class OtherLoginBean implements Serializable {
    /**
     * Reads 0 when never set, so a caller cannot tell a missing code from a code of 0; loginstatus
     * behaves the same way.
     */
    private int code;
    private String msg;
    private String unionid;
    private int loginstatus;
    /**
     * Role is a string here rather than a number, so comparisons must use equals, not ==.
     */
    private String role;
    private String loginkey;
    private String uid;
    private String jim_alias;
    private String jim_tags;
    private String jim_uname;
    private String jim_psw;
    private String jim_nickn;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public int getLoginstatus() {
        return loginstatus;
    }

    public void setLoginstatus(int loginstatus) {
        this.loginstatus = loginstatus;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getLoginkey() {
        return loginkey;
    }

    public void setLoginkey(String loginkey) {
        this.loginkey = loginkey;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getJim_alias() {
        return jim_alias;
    }

    public void setJim_alias(String jim_alias) {
        this.jim_alias = jim_alias;
    }

    public String getJim_tags() {
        return jim_tags;
    }

    public void setJim_tags(String jim_tags) {
        this.jim_tags = jim_tags;
    }

    public String getJim_uname() {
        return jim_uname;
    }

    public void setJim_uname(String jim_uname) {
        this.jim_uname = jim_uname;
    }

    public String getJim_psw() {
        return jim_psw;
    }

    public void setJim_psw(String jim_psw) {
        this.jim_psw = jim_psw;
    }

    public String getJim_nickn() {
        return jim_nickn;
    }

    public void setJim_nickn(String jim_nickn) {
        this.jim_nickn = jim_nickn;
    }
}
