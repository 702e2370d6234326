/*
 * Holds one page of search results in four lists: competitions, users, competition works and
 * circle works. Every item class extends DataType and has getters only, so each list and field is
 * null, 0 or false until the object is filled from outside.
 */
package com.torletia.video.entity;

import java.util.List;

/**
 * One page of search results; only the list of the searched kind is filled.
 */
public class SearchResult {
    /**
     * Each list is null until filled, so a caller must check the one it reads before iterating.
     */
    private List<CItemBean> cItem;
    private List<UserItemBean> userItem;
    private List<CwItemBean> cwItem;
    private List<UwItemBean> uwItem;

    public List<CItemBean> getCItem() {
        return cItem;
    }

    public List<UserItemBean> getUserItem() {
        return userItem;
    }

    public List<CwItemBean> getCwItem() {
        return cwItem;
    }

    public List<UwItemBean> getUwItem() {
        return uwItem;
    }

    /**
     * A competition. start and end are epoch milliseconds, finstart and finend too (as text).
     */
    public static class CItemBean extends DataType {
        private String cpid;
        private String cpname;
        private String img;
        /**
         * cp and hasfinal are ints while votecp and fincp are strings; compare each in its own
         * type.
         */
        private int cp;
        private int mtype;
        private String votecp;
        private String fincp;
        private int hasfinal;
        /**
         * Comparing start with finstart needs Long.parseLong on the string first, since one is a
         * long and the other text.
         */
        private long start;
        private long end;
        private String finstart;
        private String finend;
        /**
         * A string shown as received; this class computes nothing from start or end.
         */
        private String countDownDays;

        public String getCpid() {
            return cpid;
        }

        public String getCpname() {
            return cpname;
        }

        public String getImg() {
            return img;
        }

        public int getCp() {
            return cp;
        }

        public int getMtype() {
            return mtype;
        }

        public String getVotecp() {
            return votecp;
        }

        public String getFincp() {
            return fincp;
        }

        public int getHasfinal() {
            return hasfinal;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }

        public String getFinstart() {
            return finstart;
        }

        public String getFinend() {
            return finend;
        }

        public String getCountDownDays() {
            return countDownDays;
        }
    }

    /**
     * A user; role is the role code.
     */
    public static class UserItemBean extends DataType {
        private String uid;
        private String username;
        private String img;
        /**
         * role and sex are ints here, while UserCircle keeps type and sex as strings, so values
         * need converting between the two.
         */
        private int role;
        private int sex;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getImg() {
            return img;
        }

        public int getRole() {
            return role;
        }

        public int getSex() {
            return sex;
        }
    }

    /**
     * A competition work; wtype 2 is a painting, 3 a video.
     */
    public static class CwItemBean extends DataType {
        private String wid;
        private String title;
        private String username;
        /**
         * An int, so the test is wtype == 2 or wtype == 3; any other value matches neither.
         */
        private int wtype;
        private String imgurl;
        private String vimg;
        private String cpname;
        private String cgname;
        /**
         * Named aname, not awname as in PersonalWork and Recommend's competition work, so shared
         * code must call each getter by its own name.
         */
        private String aname;

        public String getWid() {
            return wid;
        }

        public String getTitle() {
            return title;
        }

        public String getUsername() {
            return username;
        }

        public int getWtype() {
            return wtype;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getVimg() {
            return vimg;
        }

        public String getCpname() {
            return cpname;
        }

        public String getCgname() {
            return cgname;
        }

        public String getAname() {
            return aname;
        }
    }

    /**
     * A work of the work circle.
     */
    public static class UwItemBean extends DataType {
        /**
         * Circle work results carry only wid, title, chname and vimg, fewer fields than
         * PersonWorkItemBean.
         */
        private String wid;
        private String title;
        private String chname;
        private String vimg;

        public String getWid() {
            return wid;
        }

        public String getTitle() {
            return title;
        }

        public String getChname() {
            return chname;
        }

        public String getVimg() {
            return vimg;
        }
    }
}
