package com.torletia.video.entity;

/**
 * Result of a sign-up: the server message and the new registration id.
 */
public class SignFlag {
    private String msg;
    private String crid;

    public String getMsg() {
        return msg;
    }

    public String getCrid() {
        return crid;
    }
}
