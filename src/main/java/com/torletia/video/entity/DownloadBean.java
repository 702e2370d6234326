package com.torletia.video.entity;

/**
 * State of the download of a new app version. state: 0 loading, 1 done, 2 paused, 3 failed;
 * enable false asks the download to stop.
 */
public class DownloadBean {
    private String url;
    private String filePath;
    public String name;
    public int state;
    public int size;
    public int loadedSize;
    public boolean enable;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
