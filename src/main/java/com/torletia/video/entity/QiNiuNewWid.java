package com.torletia.video.entity;

/**
 * Qiniu upload token handed out together with a new work id.
 */
public class QiNiuNewWid {
    private String token;

    public String getToken() {
        return token;
    }
}
