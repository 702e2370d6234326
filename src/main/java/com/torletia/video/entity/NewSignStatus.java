/*
 * Carries one sign-up status record made of int flags, string ids and names, and two fee values,
 * filled through setters and read back through getters; nothing checks that the flags hold the
 * values listed beside them. toString prints every field in declaration order, with strings in
 * single quotes.
 */
package com.torletia.video.entity;

public class NewSignStatus {
    /*判断报名状态*/
    private int code;
    /**
     * An int field reads 0 when never set, and 0 is also the first listed meaning here, so an
     * unset isre cannot be told apart from one that says 0; the same holds for comtype, paytype
     * and isgratest.
     */
    private int isre;//0 已报名 1未报名
    private String cpname;//比赛名称
    private String cpimg;//图片地址
    private int comtype;//0先发 1后发
    private int paytype;//0 是免费 1不免费
    /**
     * The standard fee is a double while bprice is an int, so code combining them, for example
     * 99.5 plus 20, gets the double 119.5, and a fractional bprice cannot be stored.
     */
    private double price;//标准费用
    private int bprice;//加急费用
    private String crid;//报名id
    /**
     * Four stages map to 0 through 3; any other int is stored as given, so callers switching on
     * this value need a default branch.
     */
    private int isgratest;//报名阶段 0初赛 1复赛 2半决赛 3决赛
    private String cgid;//组别id
    /**
     * Whether an absent group arrives as null or as an empty string is not settled here, so a
     * check for the no-group case should accept both.
     */
    private String cgname;//组别名称 组别为空代表不分组
    private int rest;
    private String wid;   //作品id
    private String work;
    private String order;
    private int fist;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getIsre() {
        return isre;
    }

    public void setIsre(int isre) {
        this.isre = isre;
    }

    public String getCpname() {
        return cpname;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public String getCpimg() {
        return cpimg;
    }

    public void setCpimg(String cpimg) {
        this.cpimg = cpimg;
    }

    public int getComtype() {
        return comtype;
    }

    public void setComtype(int comtype) {
        this.comtype = comtype;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getBprice() {
        return bprice;
    }

    public void setBprice(int bprice) {
        this.bprice = bprice;
    }

    public String getCrid() {
        return crid;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public int getIsgratest() {
        return isgratest;
    }

    public void setIsgratest(int isgratest) {
        this.isgratest = isgratest;
    }

    public String getCgid() {
        return cgid;
    }

    public void setCgid(String cgid) {
        this.cgid = cgid;
    }

    public String getCgname() {
        return cgname;
    }

    public void setCgname(String cgname) {
        this.cgname = cgname;
    }

    public int getRest() {
        return rest;
    }

    public void setRest(int rest) {
        this.rest = rest;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getFist() {
        return fist;
    }

    public void setFist(int fist) {
        this.fist = fist;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    @Override
    public String toString() {
        return "NewSignStatus{" +
                "code=" + code +
                ", isre=" + isre +
                ", cpname='" + cpname + '\'' +
                ", cpimg='" + cpimg + '\'' +
                ", comtype=" + comtype +
                ", paytype=" + paytype +
                ", price=" + price +
                ", bprice=" + bprice +
                ", crid='" + crid + '\'' +
                ", isgratest=" + isgratest +
                ", cgid='" + cgid + '\'' +
                ", cgname='" + cgname + '\'' +
                ", rest=" + rest +
                ", wid='" + wid + '\'' +
                ", work='" + work + '\'' +
                ", order='" + order + '\'' +
                ", fist=" + fist +
                '}';
    }
}
