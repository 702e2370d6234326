/*
 * Holds a teacher or judge profile as eight strings. Only username, realname, sex, birth and city
 * have setters, so an edit screen can change just these five on this object, while identityCard,
 * region and resume keep whatever values they were filled with.
 */
package com.torletia.video.entity;

/**
 * Profile of a teacher or judge, read and sent back by the profile screens. sex is "1" or "0".
 */
public class PersonalInfo {
    private String username;
    private String realname;
    private String sex;
    private String birth;
    private String identityCard;
    private String region;
    private String city;
    private String resume;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Takes the same "1" or "0" text the getter returns; nothing here checks the value.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getRegion() {
        return region;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getResume() {
        return resume;
    }
}
