/*
 * Stores one aItem entry as seven String fields on top of DataType, each with a plain getter and
 * setter and no parsing.
 */
package com.torletia.video.entity;

public class DynamicsAItem extends DataType{
    private String time;
    private String cname;
    /**
     * score is a String, so sorting or comparing scores is textual unless a caller converts it;
     * for instance "9" sorts after "10".
     */
    private String score;
    private String aname;
    private String cpid;
    private String cid;
    private String chname;

    public void setChname(String chname) {
        this.chname = chname;
    }

    public String getChname() {
        return chname;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTime() {
        return time;
    }

    public String getCpid() {
        return cpid;
    }

    public String getCname() {
        return cname;
    }

    public String getScore() {
        return score;
    }

    public String getAname() {
        return aname;
    }

    public String getCid() {
        return cid;
    }
}
