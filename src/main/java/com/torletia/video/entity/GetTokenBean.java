package com.torletia.video.entity;

/**
 * Qiniu upload token and the full URL the uploaded file will have.
 */
public class GetTokenBean {
    private String token;
    private String fullurl;

    public String getToken() {
        return token;
    }

    public String getFullurl() {
        return fullurl;
    }
}
