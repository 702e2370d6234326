/*
 * Carries one organiser's id, name, logo and competition count, all as strings; compcount must be
 * parsed before any arithmetic, and every field stays null until filled from outside the class.
 */
package com.torletia.video.entity;

/**
 * An organiser with the number of its competitions.
 */
public class GameInstitution {
    private String iid;
    private String name;
    private String logo;
    private String compcount;

    public String getIid() {
        return iid;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getCompcount() {
        return compcount;
    }
}
