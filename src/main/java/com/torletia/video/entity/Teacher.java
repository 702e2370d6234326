/*
 * Holds one user card of the discover lists; every field is a string, role and sex included, so
 * checks on them compare strings with equals rather than ints with ==.
 */
package com.torletia.video.entity;

/**
 * A user card in the discover lists (teachers and stars).
 */
public class Teacher {
    private String uid;
    private String img;
    private String name;
    private String sex;
    private String city;
    private String resume;
    private String role;

    public String getUid() {
        return uid;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public String getResume() {
        return resume;
    }

    public String getRole() {
        return role;
    }
}
