/*
 * Pairs a work id (wid) with a crid as two strings, each set and read through one plain accessor.
 */
package com.torletia.video.entity;

public class VideoUpload {
    private String wid;//  作品ID
    private String crid;

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public String getCrid() {
        return crid;
    }

    public String  getWid() {
        return wid;
    }
}
