/*
 * Holds one hot work's wid, title and vimg with the uid and uname of its author; all are strings,
 * null until filled from outside the class.
 */
package com.torletia.video.entity;

/**
 * A hot work of the work circle.
 */
public class HotWork {
    private String wid;
    private String uname;
    private String uid;
    private String title;
    private String vimg;

    public String getWid() {
        return wid;
    }

    public String getUname() {
        return uname;
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getVimg() {
        return vimg;
    }
}
