/*
 * Carries one entrant's display data as strings, plus a list of LItem name entries and a free-form
 * tag object. Setters store values as given. Three getters, for the name, the work title and the
 * group name, return "无" when StringUtil.isBlank reports the stored value blank, so display code
 * reading them gets text instead of a blank. Every other getter returns the raw field.
 */
package com.torletia.video.entity;

import com.torletia.video.utils.StringUtil;

import java.util.List;

//私有参数不展示任何基本数据类型
public class Student {
    private String img;
    private String qikey;
    private String uid;
    private String name;
    private String crid;
    private String wid;//作品id
    private String wtitle;//作品名称
    private String wimg;//作品图片
    private String percent;//投票比例
    private String cid;
    private String upstatus;//审核状态
    private String isr;//选手或者新秀
    private String cgname;//分组名称
    private String fist;
    /**
     * Starts as the boxed Integer 0 rather than null, so getTag returns 0 until setTag replaces
     * it; a caller casting the tag to another type must first check what it holds.
     */
    private Object mTag = 0;
    private List<LItem> lItem;

    public void setIsr(String isr) {
        this.isr = isr;
    }

    public String getIsr() {
        return isr;
    }


    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setWtitle(String wtitle) {
        this.wtitle = wtitle;
    }

    public void setWimg(String wimg) {
        this.wimg = wimg;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setUpstatus(String upstatus) {
        this.upstatus = upstatus;
    }

    public void setQikey(String qikey) {
        this.qikey = qikey;
    }

    public void setCgname(String cgname) {
        this.cgname = cgname;
    }

    public void setFist(String fist) {
        this.fist = fist;
    }

    public String getWid() {
        return wid;
    }

    public String getWtitle() {
        // The substitution happens on read only and the field keeps its blank value, so getWtitle
        // cannot tell a caller whether a title was ever supplied.
        return StringUtil.isBlank(wtitle) ? "无" : wtitle;
    }


    public String getWimg() {
        return wimg;
    }

    public String getPercent() {
        return percent;
    }

    public String getUpstatus() {
        return upstatus;
    }

    public String getQikey() {
        return qikey;
    }

    public String getCgname() {
        return StringUtil.isBlank(cgname) ? "无" : cgname;
    }


    public String getFist() {
        return fist;
    }

    public void setlItem(List<LItem> lItem) {
        this.lItem = lItem;
    }

    public List<LItem> getlItem() {
        return lItem;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public String getCid() {
        return cid;
    }

    public String getUid() {
        return uid;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return StringUtil.isBlank(name) ? "无" : name;
    }

    public String getCrid() {
        return crid;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * Inner, not static, class: creating one needs an enclosing Student instance, as in
     * student.new LItem(), and each instance keeps a reference to that Student.
     */
    public class LItem {
        private String lname;

        public void setLname(String lname) {
            this.lname = lname;
        }

        public String getLname() {
            return lname;
        }

    }
}
