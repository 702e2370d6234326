package com.torletia.video.entity;

/**
 * A competition a work can be submitted to. start and end are epoch milliseconds.
 */
public class GameChoose {
    private String cpid;
    private String title;
    private String img;
    private String cp;
    private long start;
    private long end;
    private String livefg;

    public String getCpid() {
        return cpid;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getCp() {
        return cp;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public String getLivefg() {
        return livefg;
    }
}
