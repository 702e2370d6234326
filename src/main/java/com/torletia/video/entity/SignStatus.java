/*
 * Flat record of sign-up status values, all stored as strings, including the 0/1 switches
 * described on the fields. Because flags such as isre, comtype, paytype and fist are strings,
 * callers compare them as text ("0" or "1"). A flag that was never set is null rather than either
 * value. No conversion or checking happens here.
 */
package com.torletia.video.entity;

public class SignStatus {

    private String cgname;//组别名称
    private String isgratest;//年级是否选择0不需要选择年级 1需要选择年级
    private String cpimg;//比赛图片
    private String wid;//作品id
    private String crid;//报名记录id
    private String cpname;//比赛名称
    /**
     * price is text, so any arithmetic needs parsing by the caller; bprice is a separate string
     * and is not combined with it.
     */
    private String price;//费用
    private String bprice;//备注
    private String isre;//是否提交作品0无需提交作品 1需要提交作品
    private String comtype;//是否线上挑战0线下挑战 1线上挑战
    private String paytype;//是否支付0需支付 1无需支付
    /**
     * rest is text and is not counted down here; it holds whatever value was last set.
     */
    private String rest;//剩余时间
    private String work;//我的作品0我的作品列表 1上传作品
    private String order;//订单号
    private String fist;//是否跳转支付0跳转到支付 1不跳转支付
    private String cgid;//组别id
    /**
     * snum is text as well, so a caller checking for free places has to parse it first.
     */
    private String snum;//剩余名额
    /**
     * img is only stored and returned, never loaded or checked in this class.
     */
    private String img;//报名链接

    public void setCgname(String cgname) {
        this.cgname = cgname;
    }

    public String getCgname() {
        return cgname;
    }

    public void setIsgratest(String isgratest) {
        this.isgratest = isgratest;
    }

    public String getIsgratest() {
        return isgratest;
    }

    public void setCpimg(String cpimg) {
        this.cpimg = cpimg;
    }

    public String getCpimg() {
        return cpimg;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getWid() {
        return wid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setBprice(String bprice) {
        this.bprice = bprice;
    }

    public String getPrice() {
        return price;
    }

    public String getBprice() {
        return bprice;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public String getCpname() {
        return cpname;
    }

    public String getCrid() {
        return crid;
    }

    public void setIsre(String isre) {
        this.isre = isre;
    }

    public void setComtype(String comtype) {
        this.comtype = comtype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setRest(String rest) {
        this.rest = rest;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setFist(String fist) {
        this.fist = fist;
    }

    public String getIsre() {
        return isre;
    }

    public String getComtype() {
        return comtype;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getRest() {
        return rest;
    }

    public String getWork() {
        return work;
    }

    public String getOrder() {
        return order;
    }

    public String getFist() {
        return fist;
    }

    public String getCgid() {
        return cgid;
    }

    public void setCgid(String cgid) {
        this.cgid = cgid;
    }

    public String getSnum() {
        return snum;
    }

    public void setSnum(String snum) {
        this.snum = snum;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

}
