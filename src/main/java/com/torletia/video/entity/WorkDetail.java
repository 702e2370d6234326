/*
 * Holds the full detail of one work and carries it between Android components as a Parcelable.
 * Values arrive through setters: mostly Strings, plus the int fields isfinal and wtype and three
 * lists, team members as Work.MItemBean and two lists of JnItem entries. writeToParcel flattens
 * every instance field into a Parcel in a fixed order. The protected Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two must always be changed together.
 * Getters return the stored values and list references unchanged.
 */
package com.torletia.video.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkDetail extends DataType implements Parcelable {
    private String code;
    private String wid;//作品ID
    private String vurl;//作品地址
    private String imgurl;//作品的图片url
    private String vimg;//作品截图
    private String title;//作品标题
    private String pracount;//作品热度
    private String uptime;//上传时间
    private String uid;//作者用户ID
    /**
     * Held as a String here, while Work.MItemBean.role is an int, so values moving between them
     * need conversion.
     */
    private String role;
    /**
     * isfa, praiseStatus, votecp and iscom are yes/no states stored as Strings; nothing in this
     * class compares or interprets them.
     */
    private String isfa;//是否已收藏当前作品
    /**
     * An int, unlike the String flags beside it. It is written to the Parcel with writeInt and
     * read back with readInt.
     */
    private int isfinal;//是否进入终评
    private String type;//作品类型
    private String username;//用户昵称
    private String teaname;//老师名称
    private String adatar;//作者头像
    private String catename;//作品所属组别
    private String wcid;//作品组别
    private String viewcount;//作品被浏览量
    private String cpname;//作品所属赛场
    private String cgname;//作品所属赛事
    private String awname;//奖项名称
    private String score;//作品得分情况
    /**
     * Text, not a number, like the other count and score fields in this class.
     */
    private String rank;//作品在所属赛场内排名
    private String cp;//作品所属赛场编号
    private String snum;//作品所属赛事编号
    private String crid;//作品所属赛区ID
    private String cgid;//作品所属赛事ID
    private String cpid;//作品所属赛场ID
    private String school;//所属学校
    private String prevrank;//作品上一次热度值
    private String fvcount;//作品收藏数
    private String votecp;//作品是否可投票
    private String iscom;//作品是否可评论

    private String praiseStatus;//是否已点灯
    /**
     * Reuses Work.MItemBean for team members and is exposed through getItem/setItem rather than
     * accessors named after the field.
     */
    private List<Work.MItemBean> mItem;
    /**
     * cnItem and jnItem share the JnItem type but are written and read as separate Parcel lists,
     * cnItem first.
     */
    private List<JnItem> cnItem;
    private List<JnItem> jnItem;

    /**
     * Covers the String fields and the three lists but leaves out the int fields isfinal and
     * wtype.
     */
    @Override
    public String toString() {
        return "WorkDetail{" +
                "code='" + code + '\'' +
                ", wid='" + wid + '\'' +
                ", vurl='" + vurl + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", vimg='" + vimg + '\'' +
                ", title='" + title + '\'' +
                ", pracount='" + pracount + '\'' +
                ", uptime='" + uptime + '\'' +
                ", uid='" + uid + '\'' +
                ", role='" + role + '\'' +
                ", isfa='" + isfa + '\'' +
                ", type='" + type + '\'' +
                ", username='" + username + '\'' +
                ", teaname='" + teaname + '\'' +
                ", adatar='" + adatar + '\'' +
                ", catename='" + catename + '\'' +
                ", wcid='" + wcid + '\'' +
                ", viewcount='" + viewcount + '\'' +
                ", cpname='" + cpname + '\'' +
                ", cgname='" + cgname + '\'' +
                ", awname='" + awname + '\'' +
                ", score='" + score + '\'' +
                ", rank='" + rank + '\'' +
                ", cp='" + cp + '\'' +
                ", snum='" + snum + '\'' +
                ", crid='" + crid + '\'' +
                ", cgid='" + cgid + '\'' +
                ", cpid='" + cpid + '\'' +
                ", school='" + school + '\'' +
                ", prevrank='" + prevrank + '\'' +
                ", fvcount='" + fvcount + '\'' +
                ", votecp='" + votecp + '\'' +
                ", iscom='" + iscom + '\'' +
                ", mItem=" + mItem +
                ", praiseStatus='" + praiseStatus + '\'' +
                ", cnItem=" + cnItem +
                ", jnItem=" + jnItem +
                '}';
    }

    /**
     * wtype is an int in this class, unlike the String wtype in Work and in the comment entries,
     * and it is declared below its accessors rather than with the other fields.
     */
    public int getWtype() {
        return wtype;
    }

    public void setWtype(int wtype) {
        this.wtype = wtype;
    }

    private int wtype;

    public int getIsfinal() {
        return isfinal;
    }

    public void setIsfinal(int isfinal) {
        this.isfinal = isfinal;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getIscom() {
        return iscom;
    }

    public String getVotecp() {
        return votecp;
    }

    public void setVotecp(String votecp) {
        this.votecp = votecp;
    }

    public String getPrevrank() {
        return prevrank;
    }

    public void setPrevrank(String prevrank) {
        this.prevrank = prevrank;
    }

    public String getFvcount() {
        return fvcount;
    }

    public void setFvcount(String fvcount) {
        this.fvcount = fvcount;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public List<Work.MItemBean> getItem() {
        return mItem;
    }

    public void setItem(List<Work.MItemBean> item) {
        mItem = item;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTeaname(String teaname) {
        this.teaname = teaname;
    }

    public String getTeaname() {
        return teaname;
    }

    public void setWcid(String wcid) {
        this.wcid = wcid;
    }

    public String getWcid() {
        return wcid;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setIsfa(String isfa) {
        this.isfa = isfa;
    }

    public String getRole() {
        return role;
    }

    public String getIsfa() {
        return isfa;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getWid() {
        return wid;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public String getVurl() {
        return vurl;
    }

    public void setVimg(String vimg) {
        this.vimg = vimg;
    }

    public String getVimg() {
        return vimg;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setPracount(String pracount) {
        this.pracount = pracount;
    }

    public String getPracount() {
        return pracount;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getUptime() {
        return uptime;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setAdatar(String adatar) {
        this.adatar = adatar;
    }

    public String getAdatar() {
        return adatar;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public String getCatename() {
        return catename;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public String getViewcount() {
        return viewcount;
    }

    public void setPraiseStatus(String praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public String getPraiseStatus() {
        return praiseStatus;
    }

    /**
     * Stores the given list reference without copying, so later edits by the caller show up here
     * and in the next writeToParcel.
     */
    public void setCnItem(List<JnItem> cnItem) {
        this.cnItem = cnItem;
    }

    public List<JnItem> getCnItem() {
        return cnItem;
    }

    public void setJnItem(List<JnItem> jnItem) {
        this.jnItem = jnItem;
    }

    public List<JnItem> getJnItem() {
        return jnItem;
    }

    public String getCpname() {
        return cpname;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public String getCgname() {
        return cgname;
    }

    public void setCgname(String cgname) {
        this.cgname = cgname;
    }

    public String getAwname() {
        return awname;
    }

    public void setAwname(String awname) {
        this.awname = awname;
    }

    public String getSnum() {
        return snum;
    }

    public void setSnum(String snum) {
        this.snum = snum;
    }

    public String getCrid() {
        return crid;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public String getCgid() {
        return cgid;
    }

    public void setCgid(String cgid) {
        this.cgid = cgid;
    }

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    /**
     * Returning 0 declares that the flattened data contains no file descriptors needing special
     * handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 28 String fields from code to school, then mItem, praiseStatus, cnItem and
     * jnItem, followed by isfinal, type, prevrank, fvcount, votecp, iscom and wtype.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel carries no field names, so each value is matched purely by position against the
        // readString calls in the constructor.
        dest.writeString(this.code);
        dest.writeString(this.wid);
        dest.writeString(this.vurl);
        dest.writeString(this.imgurl);
        dest.writeString(this.vimg);
        dest.writeString(this.title);
        dest.writeString(this.pracount);
        dest.writeString(this.uptime);
        dest.writeString(this.uid);
        dest.writeString(this.role);
        dest.writeString(this.isfa);
        dest.writeString(this.username);
        dest.writeString(this.teaname);
        dest.writeString(this.adatar);
        dest.writeString(this.catename);
        dest.writeString(this.wcid);
        dest.writeString(this.viewcount);
        dest.writeString(this.cpname);
        dest.writeString(this.cgname);
        dest.writeString(this.awname);
        dest.writeString(this.score);
        dest.writeString(this.rank);
        dest.writeString(this.cp);
        dest.writeString(this.snum);
        dest.writeString(this.crid);
        dest.writeString(this.cgid);
        dest.writeString(this.cpid);
        dest.writeString(this.school);
        // writeList writes the size followed by each element through Parcel.writeValue; a null
        // list is written as size -1.
        dest.writeList(this.mItem);
        dest.writeString(this.praiseStatus);
        dest.writeList(this.cnItem);
        dest.writeList(this.jnItem);
        // Switches to writeInt for the int field; the reader must call readInt at this same point,
        // or every following value is read from the wrong bytes.
        dest.writeInt(this.isfinal);
        dest.writeString(this.type);
        dest.writeString(this.prevrank);
        dest.writeString(this.fvcount);
        dest.writeString(this.votecp);
        dest.writeString(this.iscom);
        // The final value in the Parcel; any field appended after it must also be read after the
        // readInt for wtype in the constructor.
        dest.writeInt(this.wtype);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so this empty
     * one keeps new WorkDetail() available for building instances through setters.
     */
    public WorkDetail() {
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. If a new field were written
     * right after code but read elsewhere, wid would receive that field's value and every later
     * readString would shift by one. Being protected, it is reached from outside the package
     * through CREATOR.
     */
    protected WorkDetail(Parcel in) {
        this.code = in.readString();
        this.wid = in.readString();
        this.vurl = in.readString();
        this.imgurl = in.readString();
        this.vimg = in.readString();
        this.title = in.readString();
        this.pracount = in.readString();
        this.uptime = in.readString();
        this.uid = in.readString();
        this.role = in.readString();
        this.isfa = in.readString();
        this.username = in.readString();
        this.teaname = in.readString();
        this.adatar = in.readString();
        this.catename = in.readString();
        this.wcid = in.readString();
        this.viewcount = in.readString();
        this.cpname = in.readString();
        this.cgname = in.readString();
        this.awname = in.readString();
        this.score = in.readString();
        this.rank = in.readString();
        this.cp = in.readString();
        this.snum = in.readString();
        this.crid = in.readString();
        this.cgid = in.readString();
        this.cpid = in.readString();
        this.school = in.readString();
        // readList appends into the list it is given, so a fresh ArrayList must exist first, and
        // passing the element class's loader lets it resolve Work.MItemBean; a list written as
        // null (size -1) comes back empty rather than null.
        this.mItem = new ArrayList<Work.MItemBean>();
        in.readList(this.mItem, Work.MItemBean.class.getClassLoader());
        this.praiseStatus = in.readString();
        // Same pattern for both JnItem lists, cnItem then jnItem, matching the write order.
        this.cnItem = new ArrayList<JnItem>();
        in.readList(this.cnItem, JnItem.class.getClassLoader());
        this.jnItem = new ArrayList<JnItem>();
        in.readList(this.jnItem, JnItem.class.getClassLoader());
        // Pairs with writeInt(this.isfinal); isfinal and wtype are the only values read with
        // readInt.
        this.isfinal = in.readInt();
        this.type = in.readString();
        this.prevrank = in.readString();
        this.fvcount = in.readString();
        this.votecp = in.readString();
        this.iscom = in.readString();
        this.wtype = in.readInt();
    }

    /**
     * Android locates this public static field by the name CREATOR when unparceling;
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * array of nulls.
     */
    public static final Creator<WorkDetail> CREATOR = new Creator<WorkDetail>() {
        @Override
        public WorkDetail createFromParcel(Parcel source) {
            return new WorkDetail(source);
        }

        @Override
        public WorkDetail[] newArray(int size) {
            return new WorkDetail[size];
        }
    };

    /**
     * One entry in cnItem or jnItem. It is non-static, so it can only be constructed through an
     * existing WorkDetail, as in detail.new JnItem(), and each instance keeps a reference to that
     * WorkDetail.
     */
    public class JnItem implements Serializable {
        private String content;
        private String time;
        private String username;
        private String uid;
        private String avatar;
        private String role;
        private String audio;
        /**
         * voiceLength is text like every other field here, so using it as a duration needs parsing
         * first.
         */
        private String voiceLength;

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getAudio() {
            return audio;
        }

        public void setVoiceLength(String voiceLength) {
            this.voiceLength = voiceLength;
        }

        public String getVoiceLength() {
            return voiceLength;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRole() {
            return role;
        }
    }
}
