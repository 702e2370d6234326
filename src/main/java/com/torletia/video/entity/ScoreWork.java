/*
 * Plain data holder: a top-level record with string fields, two int flags and a list of SItem
 * entries. Each SItem is a Serializable record of strings plus a list of Work.MItemBean. Getters
 * return the stored objects directly, so a list obtained from getsItem or getItem is the same
 * instance the holder keeps, and changes to it show through both.
 */
package com.torletia.video.entity;

import java.io.Serializable;
import java.util.List;

public class ScoreWork {
    private String cpid;
    private String cpname;
    private String cpsc;
    /**
     * Kept as int, so a value that was never set reads 0 rather than null; the same holds for
     * isfinal.
     */
    private int wtype;
    private int isfinal;
    /**
     * ScoreWork and each SItem carry their own hidestu; setting one does not change the other.
     */
    private String hidestu;
    /**
     * Null until setsItem is called, so callers iterating it must check for null.
     */
    private List<SItem> sItem;

    public int getWtype() {
        return wtype;
    }

    public void setWtype(int wtype) {
        this.wtype = wtype;
    }

    public int getIsfinal() {
        return isfinal;
    }

    public void setIsfinal(int isfinal) {
        this.isfinal = isfinal;
    }

    public String getHidestu() {
        return hidestu;
    }

    public void setHidestu(String hidestu) {
        this.hidestu = hidestu;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public void setCpsc(String cpsc) {
        this.cpsc = cpsc;
    }

    public void setsItem(List<SItem> sItem) {
        this.sItem = sItem;
    }

    public String getCpid() {
        return cpid;
    }

    public String getCpname() {
        return cpname;
    }

    public String getCpsc() {
        return cpsc;
    }

    public List<SItem> getsItem() {
        return sItem;
    }

    /**
     * Non-static inner class, so every instance holds a reference to an enclosing ScoreWork and
     * can only be created through one, as in scoreWork.new SItem().
     */
    public class SItem implements Serializable {
        private String wid;
        private String wtitle;
        private String vimg;
        private String vurl;
        private String hidestu;
        private String uid;
        private String username;
        private String avatar;
        private String teaname;
        /**
         * Stored as text; any numeric use requires parsing by the caller.
         */
        private String point;
        private String content;
        private String type;

        /**
         * Listed as Work.MItemBean, a type separate from SearchWork.MItemBean even though the
         * names match.
         */
        private List<Work.MItemBean> mItem;
        private String cgid;
        private String cgname;
        /**
         * SItem has its own cpid alongside the outer ScoreWork's; nothing here keeps the two
         * equal.
         */
        private String cpid;
        private String imgurl;

        private String voiceAddress;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }


        public String getHidestu() {
            return hidestu;
        }

        public void setHidestu(String hidestu) {
            this.hidestu = hidestu;
        }

        public String getVoiceAddress() {
            return voiceAddress;
        }

        public void setVoiceAddress(String voiceAddress) {
            this.voiceAddress = voiceAddress;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCpid(String cpid) {
            this.cpid = cpid;
        }

        public String getCpid() {
            return cpid;
        }

        public void setWid(String wid) {
            this.wid = wid;
        }

        public void setWtitle(String wtitle) {
            this.wtitle = wtitle;
        }

        public void setVimg(String vimg) {
            this.vimg = vimg;
        }

        public void setVurl(String vurl) {
            this.vurl = vurl;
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

        public void setCgid(String cgid) {
            this.cgid = cgid;
        }

        public void setCgname(String cgname) {
            this.cgname = cgname;
        }

        public String getWid() {
            return wid;
        }

        public String getWtitle() {
            return wtitle;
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

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCgid() {
            return cgid;
        }

        public String getCgname() {
            return cgname;
        }

        public String getTeaname() {
            return teaname;
        }

        public void setTeaname(String teaname) {
            this.teaname = teaname;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * The accessors are named item while the field is mItem; getItem and setItem both work on
         * the same list reference.
         */
        public List<Work.MItemBean> getItem() {
            return mItem;
        }

        public void setItem(List<Work.MItemBean> item) {
            mItem = item;
        }
    }
}
