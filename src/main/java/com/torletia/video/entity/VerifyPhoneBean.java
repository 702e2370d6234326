package com.torletia.video.entity;

/**
 * Whether the phone number given for a WeChat log-in is already bound.
 */
public class VerifyPhoneBean {
    private int phstatus;

    public int getPhstatus() {
        return phstatus;
    }
}
