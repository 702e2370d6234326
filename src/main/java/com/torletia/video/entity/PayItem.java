package com.torletia.video.entity;

/**
 * One fee payment record.
 */
public class PayItem {
    private String uid;

    public String getUid() {
        return uid;
    }
}
