/*
 * Groups the competitions with news: joincount is their number, clist holds one name per
 * competition, and notice is the single one to announce, with its stage and round flags as ints.
 * No field is assigned inside the class, so each getter returns null or 0 until the object is
 * filled from outside.
 */
package com.torletia.video.entity;

import java.util.List;

/**
 * Competitions I entered that have news: the count, their names, and the one to announce.
 */
public class GameNotify {
    /**
     * Kept as text, unlike the int count on the next line.
     */
    private String timeinterval;
    private int joincount;
    private NoticeBean notice;
    private List<ClistBean> clist;

    public String getTimeinterval() {
        return timeinterval;
    }

    public int getJoincount() {
        return joincount;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public List<ClistBean> getClist() {
        return clist;
    }

    /**
     * The competition to announce; cp is its stage.
     */
    public static class NoticeBean {
        private String cpid;
        private String name;
        private int isfinal;
        private int mtype;
        private int cp;

        public String getCpid() {
            return cpid;
        }

        public String getName() {
            return name;
        }

        public int getIsfinal() {
            return isfinal;
        }

        public int getMtype() {
            return mtype;
        }

        public int getCp() {
            return cp;
        }
    }

    public static class ClistBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
