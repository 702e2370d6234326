package com.torletia.video.entity;

/**
 * One school offered while typing the school in a sign-up form.
 */
public class SchoolList {
    private String name;

    public String getName() {
        return name;
    }
}
