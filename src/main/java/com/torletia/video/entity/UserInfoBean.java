/*
 * Holds my own profile with its counts: concern, fans, scoreworks, msgs and aides are ints,
 * reading 0 both when a count is zero and when it was never filled. role is a string while sex is
 * an int. There are getters only, so all values come from outside the class.
 */
package com.torletia.video.entity;

/**
 * My own profile with my counts.
 */
public class UserInfoBean {
    private String avatar;
    private String username;
    private int sex;
    private String role;
    private String resume;
    private String qualifications;
    private String insaddr;
    private int concern;
    private int fans;
    private int scoreworks;
    private int msgs;
    private int aides;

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

    public int getConcern() {
        return concern;
    }

    public int getFans() {
        return fans;
    }

    public int getScoreworks() {
        return scoreworks;
    }

    public int getMsgs() {
        return msgs;
    }

    public int getAides() {
        return aides;
    }

    /**
     * Strings are wrapped in single quotes and numbers are not, e.g. username x and fans 3 print
     * as username='x' and fans=3; a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
            "avatar='" + avatar + '\'' +
            ", username='" + username + '\'' +
            ", sex=" + sex +
            ", role='" + role + '\'' +
            ", resume='" + resume + '\'' +
            ", qualifications='" + qualifications + '\'' +
            ", insaddr='" + insaddr + '\'' +
            ", concern=" + concern +
            ", fans=" + fans +
            ", scoreworks=" + scoreworks +
            ", msgs=" + msgs +
            ", aides=" + aides +
            '}';
    }
}
