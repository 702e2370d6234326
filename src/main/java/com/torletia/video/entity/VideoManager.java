/*
 * Holds the data for one uploaded work and the people and results around it: uploader fields, work
 * and video fields, review and award fields, and a list of MItemBean members. Every field is
 * written and read through plain accessors with no checks or derived values. The mItem list is
 * reachable through two accessor pairs, getMItem/setMItem and getItem/setItem, which all read and
 * write the same field.
 */
package com.torletia.video.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, and so is MItemBean, so mItem may hold entries when this object is serialized.
 */
public class VideoManager extends DataType implements Serializable {
    /**
     * Apart from hasfinal, every scalar field is a String, so ids, scores and percentages are
     * stored as text and need parsing before any arithmetic.
     */
    private String uid;
    /**
     * A primitive int that reads 0 when never assigned; this class declares a getter for it but no
     * setter.
     */
    private int hasfinal;
    private String uname;
    private String uimg;
    private String wid;
    private String title;
    private String realname;

    /**
     * title and wtitle are separate fields with separate accessors; setting one leaves the other
     * unchanged.
     */
    public String getWtitle() {
        return wtitle;
    }

    public void setWtitle(String wtitle) {
        this.wtitle = wtitle;
    }

    private String wtitle;
    private String cpname;
    private String time;
    private String mtype;
    private String wtype;


    public String getCpname() {
        return cpname;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCrid() {
        return crid;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    /**
     * Null until one of the two setters runs; the setters store the caller's list itself, so later
     * changes the caller makes to that list are seen here.
     */
    private List<MItemBean> mItem;
    private String qikey;//状态
    private String upstatus;//上传状态

    /**
     * pause, like qikey and upstatus, is held as text, so callers compare exact strings; nothing
     * here limits which values it takes.
     */
    private String pause;
    private String crid;
    private String cpid;

    /**
     * These five award values and the awImgType pair below are stored and returned exactly as set.
     */
    private String awardBg;
    private String awardScoreBg;
    private String awardDetailBg;
    private String awardDetailScoreBg;
    private String awardDetailDot;

    private String awImgTypeDesc;
    private String awImgType;
    private String tdid;
    private String cdid;
    private String chuid;
    private String chname;
    /**
     * score is text; sorting by it without parsing puts "100" before "95".
     */
    private String score;
    private String cp;
    private String teaname;
    private String qiperid;
    private String vimg;
    private String vurl;
    private String imgurl;
    /**
     * Held as text, so a value such as "12.5" must be parsed before calculating a share.
     */
    private String percent;//投票比例
    private String fist;
    private String cgname;
    private String school;
    /**
     * qihash and qiperid, like qikey, are stored as given; none of their accessors transform the
     * value.
     */
    private String qihash;
    private String awid;
    private String awname;
    private String comflag;
    private String votecp;


    public int getHasfinal() {
        return hasfinal;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
    public String getAwardBg() {
        return awardBg;
    }

    public void setAwardBg(String awardBg) {
        this.awardBg = awardBg;
    }

    public String getAwardScoreBg() {
        return awardScoreBg;
    }

    public void setAwardScoreBg(String awardScoreBg) {
        this.awardScoreBg = awardScoreBg;
    }

    public String getAwardDetailBg() {
        return awardDetailBg;
    }

    public void setAwardDetailBg(String awardDetailBg) {
        this.awardDetailBg = awardDetailBg;
    }

    public String getAwardDetailScoreBg() {
        return awardDetailScoreBg;
    }

    public void setAwardDetailScoreBg(String awardDetailScoreBg) {
        this.awardDetailScoreBg = awardDetailScoreBg;
    }

    public String getAwardDetailDot() {
        return awardDetailDot;
    }

    public void setAwardDetailDot(String awardDetailDot) {
        this.awardDetailDot = awardDetailDot;
    }

    public String getAwImgType() {
        return awImgType;
    }

    public void setAwImgType(String awImgType) {
        this.awImgType = awImgType;
    }

    public String getAwImgTypeDesc() {
        return awImgTypeDesc;
    }

    public void setAwImgTypeDesc(String awImgTypeDesc) {
        this.awImgTypeDesc = awImgTypeDesc;
    }

    public String getTdid() {
        return tdid;
    }

    public void setTdid(String tdid) {
        this.tdid = tdid;
    }

    public String getCdid() {
        return cdid;
    }

    public void setCdid(String cdid) {
        this.cdid = cdid;
    }

    public String getChuid() {
        return chuid;
    }

    public void setChuid(String chuid) {
        this.chuid = chuid;
    }

    public String getChname() {
        return chname;
    }

    public void setChname(String chname) {
        this.chname = chname;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAwid() {
        return awid;
    }

    public void setAwid(String awid) {
        this.awid = awid;
    }

    public String getAwname() {
        return awname;
    }

    public void setAwname(String awname) {
        this.awname = awname;
    }

    public String getComflag() {
        return comflag;
    }

    public void setComflag(String comflag) {
        this.comflag = comflag;
    }

    public String getVotecp() {
        return votecp;
    }

    public void setVotecp(String votecp) {
        this.votecp = votecp;
    }

    /**
     * getMItem and getItem return the same reference, and setMItem and setItem overwrite the same
     * field, so whichever setter ran last decides what both getters return.
     */
    public List<MItemBean> getMItem() {
        return mItem;
    }

    public void setMItem(List<MItemBean> mItem) {
        this.mItem = mItem;
    }


    public void setPause(String pause) {
        this.pause = pause;
    }

    public String getPause() {
        return pause;
    }


    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getPercent() {
        return percent;
    }


    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUimg(String uimg) {
        this.uimg = uimg;
    }


    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getUimg() {
        return uimg;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getWid() {
        return wid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * vimg, vurl and imgurl are three independent strings; setting one does not update the others.
     */
    public void setVimg(String vimg) {
        this.vimg = vimg;
    }

    public String getVimg() {
        return vimg;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public String getVurl() {
        return vurl;
    }

    /**
     * Any string is accepted; no rule between upload states is enforced here.
     */
    public void setUpstatus(String upstatus) {
        this.upstatus = upstatus;
    }

    public String getUpstatus() {
        return upstatus;
    }

    public void setQikey(String qikey) {
        this.qikey = qikey;
    }

    public String getQikey() {
        return qikey;
    }


    public void setQihash(String qihash) {
        this.qihash = qihash;
    }

    public String getQihash() {
        return qihash;
    }

    public void setQiperid(String qiperid) {
        this.qiperid = qiperid;
    }

    public String getQiperid() {
        return qiperid;
    }


    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getTeaname() {
        return teaname;
    }

    public void setTeaname(String teaname) {
        this.teaname = teaname;
    }

    public String getCgname() {
        return cgname;
    }

    public void setCgname(String cgname) {
        this.cgname = cgname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }


    public String getFist() {
        return fist;
    }

    public void setFist(String fist) {
        this.fist = fist;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    /**
     * Alias of getMItem over the same field; removing either pair breaks callers that use that
     * name.
     */
    public List<MItemBean> getItem() {
        return mItem;
    }

    /**
     * Same effect as setMItem; a null argument clears the list for both getters.
     */
    public void setItem(List<MItemBean> item) {
        mItem = item;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getWtype() {
        return wtype;
    }

    public void setWtype(String wtype) {
        this.wtype = wtype;
    }


    /**
     * Static nested class, so it can be built without a VideoManager instance, unlike the inner
     * LItem classes of Student and UnsignedStudent; it describes one member by uid, username,
     * avatar and role.
     */
    public static class MItemBean implements Serializable {
        private String uid;
        private String username;
        private String avatar;
        /**
         * An int, so a role never set reads 0, which callers cannot tell apart from an explicit 0.
         */
        private int role;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
