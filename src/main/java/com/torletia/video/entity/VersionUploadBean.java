package com.torletia.video.entity;

/**
 * Server answer to the version check: its status and the tip to show.
 */
public class VersionUploadBean {
    private String serverstatus;
    private String tips;

    public String getServerstatus() {
        return serverstatus;
    }

    public String getTips() {
        return tips;
    }
}
