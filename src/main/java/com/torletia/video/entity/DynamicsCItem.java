/*
 * Stores one entry of the type used by both cItem and ccItem in Dynamics, as eleven String fields
 * on top of DataType with a getter and setter each.
 */
package com.torletia.video.entity;

public class DynamicsCItem extends DataType {
    private String time;
    private String crid;
    /**
     * cp is kept apart from cpid; setting one leaves the other unchanged.
     */
    private String cp;
    private String cpid;
    private String cimg;
    private String cname;
    /**
     * cstart and cend are independent text values; nothing here checks that one precedes the other
     * or that either parses as a time.
     */
    private String cstart;
    private String cend;
    private String cid;
    private String chname;
    /**
     * mtype is set only through setMtype and, like every field, stays null until then.
     */
    private String mtype;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    public String getChname() {
        return chname;
    }

    public void setChname(String chname) {
        this.chname = chname;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public void setCimg(String cimg) {
        this.cimg = cimg;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCstart(String cstart) {
        this.cstart = cstart;
    }

    public void setCend(String cend) {
        this.cend = cend;
    }

    public String getTime() {
        return time;
    }

    public String getCrid() {
        return crid;
    }

    public String getCpid() {
        return cpid;
    }

    public String getCp() {
        return cp;
    }

    public String getCimg() {
        return cimg;
    }

    public String getCname() {
        return cname;
    }

    public String getCstart() {
        return cstart;
    }

    public String getCend() {
        return cend;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }
}
