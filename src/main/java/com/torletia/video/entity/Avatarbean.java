package com.torletia.video.entity;

/**
 * The URL of a newly uploaded avatar.
 */
public class Avatarbean {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
