/*
 * Holds one entry of a list of competition works: the match name, the video id, the work's title,
 * user name and avatar, several image strings, and the string codes cp, cpid, votecp, fincp, mtype
 * and wtype. There is no logic: every field is a String, null until set, and each getter returns
 * it unchanged. Fields are declared between the accessors in no fixed order, which has no effect
 * on behaviour. The class shares its simple name with java.util.Collection, so a file that uses
 * both must write one of them fully qualified.
 */
package com.torletia.video.entity;

public class Collection {
    private String votecp;
    private String fincp;
    /**
     * 比赛名称
     */
    private String matchName;

    /**
     * videoid
     */
    private String wid;

    /**
     * 比赛视频title
     */
    private String workTitle;

    private String workUsername;
    private String workVideoImgUrl;
    private String workAvatar;//图像
    private String cp;
    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getCp() {
        return cp;
    }

    /**
     * imgurl is separate from workVideoImgUrl and competitionCoverPlan; each of the three image
     * strings is set and read on its own.
     */
    private String imgurl;
    private String mtype;

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    private String cpid;


    public void setCompetitionCoverPlan(String competitionCoverPlan) {
        this.competitionCoverPlan = competitionCoverPlan;
    }

    private String competitionCoverPlan;

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setWorkTitle(String workTitle) {
        this.workTitle = workTitle;
    }

    public void setWorkUsername(String workUsername) {
        this.workUsername = workUsername;
    }

    public void setWorkVideoImgUrl(String workVideoImgUrl) {
        this.workVideoImgUrl = workVideoImgUrl;
    }

    public void setWorkAvatar(String workAvatar) {
        this.workAvatar = workAvatar;
    }

    public String getCpid() {
        return cpid;
    }

    public String getCompetitionCoverPlan() {
        return competitionCoverPlan;
    }

    public String getMatchName() {
        return matchName;
    }

    public String getWid() {
        return wid;
    }

    public String getWorkTitle() {
        return workTitle;
    }

    public String getWorkUsername() {
        return workUsername;
    }

    public String getWorkVideoImgUrl() {
        return workVideoImgUrl;
    }

    public String getWorkAvatar() {
        return workAvatar;
    }
    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getVotecp() {
        return votecp;
    }

    public void setVotecp(String votecp) {
        this.votecp = votecp;
    }

    public String getFincp() {
        return fincp;
    }

    public void setFincp(String fincp) {
        this.fincp = fincp;
    }

    public String getWtype() {
        return wtype;
    }

    public void setWtype(String wtype) {
        this.wtype = wtype;
    }

    private String wtype;


}
