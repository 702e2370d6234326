/*
 * Holds one award record behind getters only; no field is assigned in the class, so an absent
 * value reads as null, or 0 for time. The nested jItemBean carries one signature string per judge.
 */
package com.torletia.video.entity;

import java.util.List;

/**
 * An award of a work: the competition, the group, the prize and the images of the certificate.
 * time is epoch milliseconds; jItem holds the judges who signed it.
 */
public class AwardItem {
    private String uid;
    private String username;
    private String realname;
    private String wid;
    private String wname;
    private String title;
    private String imgurl;
    private String mtype;
    private String votecp;
    /**
     * score and votecp are strings, so callers must parse them before any arithmetic.
     */
    private String score;
    /**
     * A long, because millisecond values beyond about 24.8 days past the epoch exceed the int
     * maximum of 2,147,483,647.
     */
    private long time;
    private String crid;
    private String cpname;
    private String cgname;
    private String awname;
    private String awImgType;
    private String awardBg;
    private String awardScoreBg;
    private String awardDetailBg;
    private String awardDetailScoreBg;
    private String awardDetailDot;
    private String tname;
    private String iuid;
    private String ilog;
    /**
     * Null unless filled, so callers check it before iterating.
     */
    private List<jItemBean> jItem;
    private List<VideoManager.MItemBean> mItem;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getWid() {
        return wid;
    }

    public String getWname() {
        return wname;
    }

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getMtype() {
        return mtype;
    }

    public String getVotecp() {
        return votecp;
    }

    public String getScore() {
        return score;
    }

    public long getTime() {
        return time;
    }

    public String getCrid() {
        return crid;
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

    public String getAwImgType() {
        return awImgType;
    }

    public String getAwardBg() {
        return awardBg;
    }

    public String getAwardScoreBg() {
        return awardScoreBg;
    }

    public String getAwardDetailBg() {
        return awardDetailBg;
    }

    public String getAwardDetailScoreBg() {
        return awardDetailScoreBg;
    }

    public String getAwardDetailDot() {
        return awardDetailDot;
    }

    public String getTname() {
        return tname;
    }

    public String getIuid() {
        return iuid;
    }

    public String getIlog() {
        return ilog;
    }

    /**
     * getjItem keeps the field's lowercase j after "get".
     */
    public List<jItemBean> getjItem() {
        return jItem;
    }

    /**
     * getMItem capitalises the M, unlike getjItem.
     */
    public List<VideoManager.MItemBean> getMItem() {
        return mItem;
    }

    /**
     * A judge of the award with the image of the signature.
     */
    public static class jItemBean {
        private String signature;

        public String getSignature() {
            return signature;
        }
    }
}
