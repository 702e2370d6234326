/*
 * Groups the comments on a work into two separately typed lists: ItemJudge entries carry teacher
 * name and avatar fields, and ItemNormal entries carry user name, avatar, audio and uid fields.
 * Both entry types also carry wid, mtype and wtype. Every field is a String filled through a
 * setter, and no method derives, checks or combines values. The entry classes are inner classes of
 * WorkComment, so constructing one needs an enclosing WorkComment instance.
 */
package com.torletia.video.entity;

import java.util.List;

public class WorkComment {
    private List<ItemJudge> itemJudge;
    private List<ItemNormal> itemNormal;

    /**
     * Builds its text from the two lists' own toString, so each entry prints with the toString
     * that ItemJudge and ItemNormal inherit, since neither overrides it here; a list that was
     * never set prints as null.
     */
    @Override
    public String toString() {
        return "WorkComment{" +
                "itemJudge=" + itemJudge +
                ", itemNormal=" + itemNormal +
                '}';
    }

    public void setItemJudge(List<ItemJudge> itemJudge) {
        this.itemJudge = itemJudge;
    }

    public void setItemNormal(List<ItemNormal> itemNormal) {
        this.itemNormal = itemNormal;
    }

    /**
     * Returns the stored list reference, or null when setItemJudge was never called, so callers
     * that iterate need a null check first.
     */
    public List<ItemJudge> getItemJudge() {
        return itemJudge;
    }

    public List<ItemNormal> getItemNormal() {
        return itemNormal;
    }

    public class ItemJudge extends DataType {
        private String contentJudge;
        private String updateTime;
        /**
         * tid sits beside the teacher fields here, while ItemNormal uses uid for its author; by
         * name the two classes share only updateTime, wid, mtype and wtype.
         */
        private String tid;
        private String tUserName;
        private String tRealName;
        private String teacherAvatar;
        private String wid;
        private String mtype;
        private String wtype;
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
        public void setWid(String wid) {
            this.wid = wid;
        }

        public String getWid() {
            return wid;
        }



        public void setContentJudge(String contentJudge) {
            this.contentJudge = contentJudge;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        /**
         * Accessor names follow the field name tUserName exactly, hence settUserName and
         * gettUserName; the same holds for tRealName.
         */
        public void settUserName(String tUserName) {
            this.tUserName = tUserName;
        }

        public void settRealName(String tRealName) {
            this.tRealName = tRealName;
        }

        public void setTeacherAvatar(String teacherAvatar) {
            this.teacherAvatar = teacherAvatar;
        }

        public String getContentJudge() {
            return contentJudge;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getTid() {
            return tid;
        }

        public String gettUserName() {
            return tUserName;
        }

        public String gettRealName() {
            return tRealName;
        }

        public String getTeacherAvatar() {
            return teacherAvatar;
        }
    }

    /**
     * Mirrors ItemJudge with user-side fields in place of the teacher ones, and adds audioNormal
     * and uid, whose accessors sit at the end of the class.
     */
    public class ItemNormal extends DataType {
        private String contentNormal;
        private String updateTime;
        private String userName;
        private String realName;
        private String userAvatar;
        private String audioNormal;
        private String uid;
        private String wid;
        private String mtype;
        private String wtype;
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
        public void setWid(String wid) {
            this.wid = wid;
        }

        public String getWid() {
            return wid;
        }

        public void setContentNormal(String contentNormal) {
            this.contentNormal = contentNormal;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getContentNormal() {
            return contentNormal;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserName() {
            return userName;
        }

        public String getRealName() {
            return realName;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getAudioNormal() {
            return audioNormal;
        }

        public void setAudioNormal(String audioNormal) {
            this.audioNormal = audioNormal;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
