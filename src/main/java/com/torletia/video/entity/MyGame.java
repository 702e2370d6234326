/*
 * Describes one competition of mine: cpid, cpname and img identify it, cp is the stage as an int,
 * and the rest are round flags. hasfinal is text while isFinal is an int, so compare each in its
 * own type. All values are null or 0 until filled from outside the class.
 */
package com.torletia.video.entity;

/**
 * A competition of mine, with its stage (cp) and round flags.
 */
public class MyGame {
    private String cpid;
    private String cpname;
    private String img;
    private int cp;
    private String mtype;
    private String votecp;
    private String hasfinal;
    private int isFinal;
    private String fincp;

    public String getCpid() {
        return cpid;
    }

    public String getCpname() {
        return cpname;
    }

    public String getImg() {
        return img;
    }

    public int getCp() {
        return cp;
    }

    public String getMtype() {
        return mtype;
    }

    public String getVotecp() {
        return votecp;
    }

    public String getHasfinal() {
        return hasfinal;
    }

    public int getIsFinal() {
        return isFinal;
    }

    public String getFincp() {
        return fincp;
    }
}
