/*
 * Holds a student profile whose every field has both a getter and a setter, so an edit screen can
 * change any of them on the same object before sending it. Unlike PersonalInfo, sex here is an
 * int.
 */
package com.torletia.video.entity;

/**
 * Profile of a student, read and sent back by the profile screens.
 * insaddr is "province_city".
 */
public class PersonalInfoStudent {
    private String username;
    private String realname;
    private int sex;
    private String insaddr;
    private String resume;
    private String qualifications;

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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getInsaddr() {
        return insaddr;
    }

    /**
     * Expects the already joined form, e.g. province "A" and city "B" give "A_B"; the setter does
     * no joining or checking.
     */
    public void setInsaddr(String insaddr) {
        this.insaddr = insaddr;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getQualifications() {
        return qualifications;
    }

    public void setQualifications(String qualifications) {
        this.qualifications = qualifications;
    }
}
