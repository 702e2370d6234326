package com.torletia.video.entity;

/**
 * Current app version number and its announcement image.
 */
public class Version {
    private String animg;
    private String annum;

    public String getAnimg() {
        return animg;
    }

    public String getAnnum() {
        return annum;
    }
}
