/*
 * Holds one draft work. Only percent and pause have setters, so they are the state the holder
 * changes; the other seven fields are read-only. Serializable lets the whole object be passed
 * along, for example inside an Android Bundle.
 */
package com.torletia.video.entity;

import java.io.Serializable;

/**
 * A draft work. qikey is the Qiniu key of its video; uploadStatus is 0 while it uploads.
 * percent and pause are the upload state kept by the app.
 */
public class DraftBean implements Serializable {
    private String wid;
    private String title;
    private String qikey;
    private String videoUrl;
    private String videoImgUrl;
    /**
     * An int defaults to 0, so a draft whose status was never filled reads as uploading.
     */
    private int uploadStatus;
    private int qiniuStatus;
    /**
     * percent is a String, so a progress number must be formatted before setPercent and parsed
     * after getPercent.
     */
    private String percent;
    private String pause;

    public String getWid() {
        return wid;
    }

    public String getTitle() {
        return title;
    }

    public String getQikey() {
        return qikey;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public int getQiniuStatus() {
        return qiniuStatus;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getPause() {
        return pause;
    }

    public void setPause(String pause) {
        this.pause = pause;
    }

    @Override
    public String toString() {
        // Lists all nine fields; string fields are quoted, and a null one prints as 'null'.
        return "DraftBean{" +
            "wid='" + wid + '\'' +
            ", title='" + title + '\'' +
            ", qikey='" + qikey + '\'' +
            ", videoUrl='" + videoUrl + '\'' +
            ", videoImgUrl='" + videoImgUrl + '\'' +
            ", uploadStatus=" + uploadStatus +
            ", qiniuStatus=" + qiniuStatus +
            ", percent='" + percent + '\'' +
            ", pause='" + pause + '\'' +
            '}';
    }
}
