/*
 * Data holder for one work in search results, the element type of SearchInfo's uwItem and cwItem
 * lists. Every field is a String except mItem, a list of the nested MItemBean records. Only
 * getChname alters what it returns, replacing a blank name with a fixed text; all other getters
 * and setters pass values through unchanged.
 */
package com.torletia.video.entity;

import com.torletia.video.utils.StringUtil;

import java.util.List;

public class SearchWork extends DataType {
    private String wid;//作品id
    private String title;//作品名称
    private String vimg;//作品图片
    private String vurl;//作品链接
    private String uid;//用户id
    private String uname;//用户姓名
    private String uimg;//用户图片
    private String school;//学校信息
    private String cid;//频道id
    private String chname;//频道名称
    private String chimg;//频道图片
    private String cpid;//赛事id
    /**
     * score is text, and no parsing happens in this class.
     */
    private String score;//成绩
    private String aname;//参赛身份
    private String cname;//参赛单位
    private String cgname;//赛事组别
    /**
     * wtype and mtype are strings here, while ScoreWork keeps its own wtype as an int, so values
     * are compared as text.
     */
    private String wtype;//作品类型
    private String mtype;//合作类型
    private String imgurl;
    /**
     * Null until setItem is called; getItem returns this same list, not a copy.
     */
    private List<MItemBean> mItem;

    /**
     * The accessor is named item while the field is mItem; both refer to the same list.
     */
    public List<MItemBean> getItem() {
        return mItem;
    }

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

    public String getCgname() {
        return cgname;
    }

    public void setCgname(String cgname) {
        this.cgname = cgname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCname() {
        return cname;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVimg(String vimg) {
        this.vimg = vimg;
    }
    
    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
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

    public void setSchool(String school) {
        this.school = school;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setChname(String chname) {
        this.chname = chname;
    }

    public void setChimg(String chimg) {
        this.chimg = chimg;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public String getWid() {
        return wid;
    }

    public String getTitle() {
        return title;
    }

    public String getVimg() {
        return vimg;
    }

    public String getVurl() {
        return vurl;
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

    public String getSchool() {
        return school;
    }

    public String getCid() {
        return cid;
    }

    public String getChname() {
        // Returns the literal "无" whenever StringUtil.isBlank(chname) holds, so display code never
        // gets null or an empty name. A caller cannot tell a real name of "无" from a missing one,
        // and toString still prints the raw field.
        return StringUtil.isBlank(chname)?"无":chname;
    }

    public String getChimg() {
        return chimg;
    }

    public String getCpid() {
        return cpid;
    }

    public String getScore() {
        return score;
    }

    public String getAname() {
        return aname;
    }

    /**
     * Static nested, so it can be built without a SearchWork; role is an int here, so an unset
     * role reads 0.
     */
    public static class MItemBean {
        private String uid;
        private int role;
        private String username;
        private String avatar;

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

    @Override
    public String toString() {
        // Leaves out cgname, wtype, mtype, imgurl and mItem, so these never show in logged output.
        return "SearchWork{" +
                "wid='" + wid + '\'' +
                ", title='" + title + '\'' +
                ", vimg='" + vimg + '\'' +
                ", vurl='" + vurl + '\'' +
                ", uid='" + uid + '\'' +
                ", uname='" + uname + '\'' +
                ", uimg='" + uimg + '\'' +
                ", school='" + school + '\'' +
                ", cid='" + cid + '\'' +
                ", chname='" + chname + '\'' +
                ", chimg='" + chimg + '\'' +
                ", cpid='" + cpid + '\'' +
                ", score='" + score + '\'' +
                ", aname='" + aname + '\'' +
                ", cname='" + cname + '\'' +
                '}';
    }
}
