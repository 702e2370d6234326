/*
 * Carries one competition entry's data as a flat bag of String fields, from the video and author
 * details to event, group, score and award names, plus a list of team members held as MItemBean
 * objects. Callers fill it through setters and read it back through getters. Only getTeaname and
 * getSchool change what they return: they substitute the placeholder "无" when StringUtil.isBlank
 * reports the stored value blank. MItemBean is Serializable too, so member beans can be serialized
 * along with a Work whose list implementation allows it.
 */
package com.torletia.video.entity;

import com.torletia.video.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

public class Work extends DataType implements Serializable {
    private String wid;//作品Id
    private String type;//作品类型
    private String title;//作品标题
    private String vimg;//作品截图
    private String vurl;//视频地址
    private String rank;//作品热度
    private String uid;//用户Id
    private String uname;//用户名
    private String uimg;//用户头像
    private String school;//学校或机构名称
    private String tid;//赛事ID
    private String tname;//赛事名称
    private String teaname;//指导老师名称
    private String cname;//组别名称
    private String cpid;//赛场ID
    private String score;//学生得分
    private String aname;//奖项名称
    private String adatar;//奖项图片
    private String username;
    private String cgname;
    private String cpname;
    private String awname;
    /**
     * Two accessor pairs, getItem/setItem and getMItem/setMItem, both read and write this one
     * field, so a list set through one pair is returned by the other.
     */
    private List<MItemBean> mItem;//团队作品成员
    private String fvcount;//收藏数
    private String cp;//作品参赛编号
    private String imgurl;
    private String crid;//赛区ID
    private String prevrank;//上次热度
    private String mtype;//类型
    private String wtype;//投票类型
    private String etrFinStr;//赛事是否进行终评
    public String getEtrFinStr() {
        return etrFinStr;
    }
    public void setEtrFinStr(String etrFinStr) {
        this.etrFinStr = etrFinStr;
    }

    public String getPrevrank() {
        return prevrank;
    }

    public String getCrid() {
        return crid;
    }

    public void setCrid(String crid) {
        this.crid = crid;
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

    /**
     * Alias of getMItem: hands back the same list reference, not a copy.
     */
    public List<MItemBean> getItem() {
        return mItem;
    }

    public void setItem(List<MItemBean> item) {
        mItem = item;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    /**
     * rank holds the heat value as text, so comparing two works needs parsing first; compared as
     * Strings, "9" sorts after "100".
     */
    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setCgname(String cgname) {
        this.cgname = cgname;
    }

    public void setAwname(String awname) {
        this.awname = awname;
    }

    public String getAwname() {
        return awname;
    }

    public String getCgname() {
        return cgname;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public String getCpname() {
        return cpname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAdatar(String adatar) {
        this.adatar = adatar;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getAdatar() {
        return adatar;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public void setTeaname(String teaname) {
        this.teaname = teaname;
    }

    /**
     * Returns "无" instead of the stored name whenever StringUtil.isBlank(teaname) is true, so
     * callers get the placeholder rather than the raw blank value; the field itself keeps whatever
     * was set.
     */
    public String getTeaname() {
        return StringUtil.isBlank(teaname) ? "无" : teaname;
    }

    public String getCpid() {
        return cpid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCname() {
        return cname;
    }

    public String getAname() {
        return aname;
    }

    public String getScore() {
        return score;
    }

    public String getFvcount() {
        return fvcount;
    }

    public void setFvcount(String fvcount) {
        this.fvcount = fvcount;
    }

    public String getTid() {
        return tid;
    }

    public String getTname() {
        return tname;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getWid() {
        return wid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setVimg(String vimg) {
        this.vimg = vimg;
    }

    public String getVimg() {
        return vimg;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public String getVurl() {
        return vurl;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUname() {
        return uname;
    }

    public void setUimg(String uimg) {
        this.uimg = uimg;
    }

    public String getUimg() {
        return uimg;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSchool() {
        // Same substitution as getTeaname: a value that StringUtil.isBlank judges blank comes back
        // as "无", while the field keeps what was set.
        return StringUtil.isBlank(school) ? "无" : school;
    }

    /**
     * Returns the list reference itself, so edits to the returned list change this Work's members.
     */
    public List<MItemBean> getMItem() {
        return mItem;
    }

    public void setMItem(List<MItemBean> mItem) {
        this.mItem = mItem;
    }

    /**
     * Prints the fields from wid through awname and then mItem; fvcount, cp, imgurl, crid,
     * prevrank, mtype, wtype and etrFinStr are not part of the output, and teaname and school
     * appear raw, without the "无" substitution their getters apply.
     */
    @Override
    public String toString() {
        return "Work{" +
                "wid='" + wid + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", vimg='" + vimg + '\'' +
                ", vurl='" + vurl + '\'' +
                ", rank='" + rank + '\'' +
                ", uid='" + uid + '\'' +
                ", uname='" + uname + '\'' +
                ", uimg='" + uimg + '\'' +
                ", school='" + school + '\'' +
                ", tid='" + tid + '\'' +
                ", tname='" + tname + '\'' +
                ", teaname='" + teaname + '\'' +
                ", cname='" + cname + '\'' +
                ", cpid='" + cpid + '\'' +
                ", score='" + score + '\'' +
                ", aname='" + aname + '\'' +
                ", adatar='" + adatar + '\'' +
                ", username='" + username + '\'' +
                ", cgname='" + cgname + '\'' +
                ", cpname='" + cpname + '\'' +
                ", awname='" + awname + '\'' +
                ", mItem=" + mItem +
                '}';
    }

    /**
     * One team member. It is static nested, so it can be created without an enclosing Work, and it
     * is Serializable on its own so the entries in mItem can be serialized with their Work.
     */
    public static class MItemBean implements Serializable {
        private String uid;
        /**
         * An int, unlike the String fields around it, so a role that was never set reads as 0.
         */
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
}
