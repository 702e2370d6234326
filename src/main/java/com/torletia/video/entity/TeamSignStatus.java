/*
 * Holds the registration status of one team entry as a flat set of fields, filled through setters
 * and read through getters, with no logic beyond storage. Status, payment and type codes are kept
 * as strings, so callers compare them by text, for example "6".equals(getWstatus()) for a
 * successful registration as the field comment lists it. toString reports only a subset of the
 * fields.
 */
package com.torletia.video.entity;

public class TeamSignStatus {
    private String comtype;//comtype:1照片，2视频
    private String code;

    private String name;
    /**
     * unum and cunum are primitive ints, so a value never set reads 0 and cannot be told apart
     * from an explicit zero.
     */
    private int unum;
    private int cunum;

    private String paytype;//报名方式
    private String ruid; //报名人uid

    private String tphone;
    private String tname;
    private String wid;
    private String wtitle;

    /**
     * Codes are plain text, so a value outside the listed 0 to 6, or an empty string, passes
     * through unchanged; nothing here checks it.
     */
    private String wstatus;//0无1初审中2初审拒绝3未支付4待开课5初审通过6报名成功

    private String paystatus;//0线下支付1在线支付
    /**
     * fee is a double with default 0.0; binary floating point holds most decimal amounts only
     * approximately, for example 0.1 + 0.2 yields 0.30000000000000004, so sums should be rounded
     * before display.
     */
    private double fee;
    private String rest;
    private String trest;
    private String snum;
    private String imgstatus;//确认报名

    private String fist;

    public String getComtype() {
        return comtype;
    }

    public void setComtype(String comtype) {
        this.comtype = comtype;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUnum() {
        return unum;
    }

    public void setUnum(int unum) {
        this.unum = unum;
    }

    public int getCunum() {
        return cunum;
    }

    public void setCunum(int cunum) {
        this.cunum = cunum;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getRuid() {
        return ruid;
    }

    public void setRuid(String ruid) {
        this.ruid = ruid;
    }

    public String getTphone() {
        return tphone;
    }

    public void setTphone(String tphone) {
        this.tphone = tphone;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getWtitle() {
        return wtitle;
    }

    public void setWtitle(String wtitle) {
        this.wtitle = wtitle;
    }

    public String getWstatus() {
        return wstatus;
    }

    public void setWstatus(String wstatus) {
        this.wstatus = wstatus;
    }

    public String getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getRest() {
        return rest;
    }

    public void setRest(String rest) {
        this.rest = rest;
    }

    public String getTrest() {
        return trest;
    }

    public void setTrest(String trest) {
        this.trest = trest;
    }

    public String getSnum() {
        return snum;
    }

    public void setSnum(String snum) {
        this.snum = snum;
    }

    public String getImgstatus() {
        return imgstatus;
    }

    public void setImgstatus(String imgstatus) {
        this.imgstatus = imgstatus;
    }

    public String getFist() {
        return fist;
    }

    public void setFist(String fist) {
        this.fist = fist;
    }

    @Override
    public String toString() {
        // Prints only code, name, unum, cunum, ruid, tphone, tname, paystatus and fee. comtype,
        // paytype, the work fields, wstatus, rest, trest, snum, imgstatus and fist are left out,
        // so a log line of this object shows no status or work.
        return "TeamSignStatus{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", unum=" + unum +
                ", cunum=" + cunum +
                ", ruid='" + ruid + '\'' +
                ", tphone='" + tphone + '\'' +
                ", tname='" + tname + '\'' +
                ", paystatus='" + paystatus + '\'' +
                ", fee=" + fee +
                '}';
    }
}
