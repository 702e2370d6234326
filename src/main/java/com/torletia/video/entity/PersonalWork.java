/*
 * Holds one work shown on a personal page: wid, title and uname name it, wtype, imgurl and vimg
 * describe its media, cpname, cgname and awname go with its competition and award, and mtype, cp,
 * votecp and hasfinal carry stage and round flags. Every field, numeric ones included, is a string
 * left null until filled from outside.
 */
package com.torletia.video.entity;

/**
 * One of the works on a personal page, with its competition and award.
 */
public class PersonalWork {
    private String wid;
    private String uname;
    private String title;
    private String wtype;
    private String imgurl;
    private String vimg;
    private String cpname;
    private String cgname;
    private String awname;
    private String mtype;
    /**
     * Text, so a plain string sort puts "10" before "9.5"; parse it before ordering.
     */
    private String score;
    private String cp;
    private String votecp;
    private String hasfinal;
    private String type;
    private String fist;

    public String getWid() {
        return wid;
    }

    public String getUname() {
        return uname;
    }

    public String getTitle() {
        return title;
    }

    public String getWtype() {
        return wtype;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getVimg() {
        return vimg;
    }

    public String getCpname() {
        return cpname;
    }

    public String getCgname() {
        return cgname;
    }

    public String getAwname() {
        return awname;
    }

    public String getMtype() {
        return mtype;
    }

    public String getScore() {
        return score;
    }

    public String getCp() {
        return cp;
    }

    public String getVotecp() {
        return votecp;
    }

    public String getHasfinal() {
        return hasfinal;
    }

    public String getType() {
        return type;
    }

    public String getFist() {
        return fist;
    }
}
