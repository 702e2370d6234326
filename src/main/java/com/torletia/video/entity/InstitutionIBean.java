package com.torletia.video.entity;

/**
 * An organisation a sign-up can name as its registration point.
 */
public class InstitutionIBean {
    private String iid;
    private String IName;
    private String IAvatar;
    private String IAddress;

    public String getIid() {
        return iid;
    }

    public String getIName() {
        return IName;
    }

    public String getIAvatar() {
        return IAvatar;
    }

    public String getIAddress() {
        return IAddress;
    }
}
