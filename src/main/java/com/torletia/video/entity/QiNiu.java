package com.torletia.video.entity;

/**
 * Qiniu upload token for one upload.
 */
public class QiNiu {
    private String token;

    public String getToken() {
        return token;
    }
}
