/*
 * Carries one other user's profile as read-only data: ten private fields, a getter for each, and a
 * toString that prints all ten in declaration order.
 */
package com.torletia.video.entity;

/**
 * Another user's profile; isconcern is 1 when I follow the user.
 */
public class UserInfoOtherBean {
    /**
     * No field here has a setter or a constructor argument, so an instance made with new returns
     * null strings and zero ints until its fields are filled some other way.
     */
    private String avatar;
    private String username;
    private int sex;
    private String role;
    private String resume;
    private String qualifications;
    private String insaddr;
    private int isconcern;
    private int teacher;
    private int student;

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public int getSex() {
        return sex;
    }

    public String getRole() {
        return role;
    }

    public String getResume() {
        return resume;
    }

    public String getQualifications() {
        return qualifications;
    }

    public String getInsaddr() {
        return insaddr;
    }

    public int getIsconcern() {
        return isconcern;
    }

    public int getTeacher() {
        return teacher;
    }

    public int getStudent() {
        return student;
    }

    @Override
    public String toString() {
        // Strings print inside single quotes and ints print bare, so a null string shows as
        // avatar='null' rather than as an empty value.
        return "UserInfoOtherBean{" +
            "avatar='" + avatar + '\'' +
            ", username='" + username + '\'' +
            ", sex=" + sex +
            ", role='" + role + '\'' +
            ", resume='" + resume + '\'' +
            ", qualifications='" + qualifications + '\'' +
            ", insaddr='" + insaddr + '\'' +
            ", isconcern=" + isconcern +
            ", teacher=" + teacher +
            ", student=" + student +
            '}';
    }
}
