/*
 * Carries one third-party account binding: the app user id, a numeric bind type, the nickname on
 * that account and the id returned after third-party login. It implements Serializable so it can
 * be put into a Bundle or an Intent extra. toString prints all four fields, quoting the strings
 * and leaving the int bare.
 */
package com.torletia.video.entity;

import java.io.Serializable;

public class BindThridBean implements Serializable{
    private String appuserId;//app用户id
    private int bindType;//1微信，2QQ，3新浪微博
    private String nickName;//登录的微信，qq，新浪微博的账号昵称
    private String ubindId;//ubindId，这个是三方登录后回调返回的数据authResult.toUserId

    public String getAppuserId() {
        return appuserId;
    }

    public void setAppuserId(String appuserId) {
        this.appuserId = appuserId;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUbindId() {
        return ubindId;
    }

    public void setUbindId(String ubindId) {
        this.ubindId = ubindId;
    }

    @Override
    public String toString() {
        return "BindThridBean{" +
                "appuserId='" + appuserId + '\'' +
                ", bindType=" + bindType +
                ", nickName='" + nickName + '\'' +
                ", ubindId='" + ubindId + '\'' +
                '}';
    }
}
