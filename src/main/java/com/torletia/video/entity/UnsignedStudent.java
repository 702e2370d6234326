/*
 * Holds one entrant's profile and work data as strings, with a list of LItem id and name pairs,
 * all stored and returned as given. Unlike Student, no getter here substitutes a placeholder, so
 * name, wtitle and cgname may come back null or blank and callers must handle that themselves. The
 * type field marks single or team entries and tmid holds the team id; nothing here ties the two
 * together.
 */
package com.torletia.video.entity;

import java.util.List;

public class UnsignedStudent {

    private String upstatus;
    private String qikey;
    private String uid;
    private String name;
    private String sex;
    private String crid;
    private String wid;//作品id
    private String wtitle;//作品名称
    private String vimg;//作品图片
    private String vurl;
    /**
     * Kept as a string although the field comment calls it an age, so sorting or comparing by it
     * is textual unless the caller parses it; as text, "9" sorts after "10".
     */
    private String order;//年龄
    private String fist;
    private String isr;//选手或者新秀
    private String realname;//真实姓名
    private String percent;//投票比例
    private String cgname;//分组名称
    /**
     * Compared as text; a value other than "1" or "2" is stored without complaint.
     */
    private String type;//1 单人； 2团队。
    private String tmid;//团队id
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Null until setlItem is called; getlItem returns the same list reference it was given, so
     * later changes the caller makes to that list show through here.
     */
    private List<LItem> lItem;
    //秀艺
    private String rest;
    private String work;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCrid() {
        return crid;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public String getRest() {
        return rest;
    }

    public void setRest(String rest) {
        this.rest = rest;
    }

    public String getCgname() {
        return cgname;
    }

    public void setCgname(String cgname) {
        this.cgname = cgname;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getUpstatus() {
        return upstatus;
    }

    public void setUpstatus(String upstatus) {
        this.upstatus = upstatus;
    }

    public String getQikey() {
        return qikey;
    }

    public void setQikey(String qikey) {
        this.qikey = qikey;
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

    public String getVimg() {
        return vimg;
    }

    public void setVimg(String vimg) {
        this.vimg = vimg;
    }

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getFist() {
        return fist;
    }

    public void setFist(String fist) {
        this.fist = fist;
    }


    public void setlItem(List<LItem> lItem) {
        this.lItem = lItem;
    }

    public String getIsr() {
        return isr;
    }

    public void setIsr(String isr) {
        this.isr = isr;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTmid() {
        return tmid;
    }

    public void setTmid(String tmid) {
        this.tmid = tmid;
    }

    public List<LItem> getlItem() {
        return lItem;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    @Override
    public String toString() {
        // Covers every field except isr, type and tmid. lItem is printed through List.toString,
        // and because LItem does not override toString, each entry appears as its class name and
        // hash code rather than its lid and lname.
        return "UnsignedStudent{" +
                "percent='" + percent + '\'' +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", realname='" + realname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", crid='" + crid + '\'' +
                ", rest='" + rest + '\'' +
                ", cgname='" + cgname + '\'' +
                ", work='" + work + '\'' +
                ", upstatus='" + upstatus + '\'' +
                ", qikey='" + qikey + '\'' +
                ", wid='" + wid + '\'' +
                ", wtitle='" + wtitle + '\'' +
                ", vimg='" + vimg + '\'' +
                ", vurl='" + vurl + '\'' +
                ", order='" + order + '\'' +
                ", fist='" + fist + '\'' +
                ", sex='" + sex + '\'' +
                ", lItem=" + lItem +
                '}';
    }

    /**
     * Inner, not static, class, so an instance needs an enclosing UnsignedStudent to be created;
     * it pairs an id with a name and has no other behaviour.
     */
    public class LItem {
        private String lname;
        private String lid;

        public void setLid(String lid) {
            this.lid = lid;
        }

        public void setLname(String lname) {
            this.lname = lname;
        }

        public String getLid() {
            return lid;
        }


        public String getLname() {
            return lname;
        }

    }

}
