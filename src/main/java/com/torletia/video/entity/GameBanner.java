package com.torletia.video.entity;

/**
 * A banner of the competition pages; it opens competition cpid.
 */
public class GameBanner {
    private String img;
    private String name;
    private String cpid;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getCpid() {
        return cpid;
    }
}
