/*
 * Holds one invitation record as seven strings, filled through setters and read back through
 * getters with no checks or conversion; every field starts null until its setter runs, and there
 * is no constructor, equals or toString.
 */
package com.torletia.video.entity;

public class InstitutionMessage {
    private String iid; //邀请信id
    /**
     * Kept as a raw string; nothing here parses or validates its format, so callers comparing or
     * sorting by time must convert it themselves.
     */
    private String inviteTime; //邀请时间
    private String cpid;//获奖信息id
    private String tname;//赛事名称
    private String institutionName; //机构名称
    private String institutionLogo; //机构logo
    private String matchName;   //获奖名称

    public void setIid(String iid) {
        this.iid = iid;
    }

    public void setInviteTime(String inviteTime) {
        this.inviteTime = inviteTime;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public void setInstitutionLogo(String institutionLogo) {
        this.institutionLogo = institutionLogo;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getIid() {

        return iid;
    }

    public String getInviteTime() {
        return inviteTime;
    }

    public String getCpid() {
        return cpid;
    }

    public String getTname() {
        return tname;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public String getInstitutionLogo() {
        return institutionLogo;
    }

    public String getMatchName() {
        return matchName;
    }
}
