package com.torletia.video.entity;

import java.util.List;

/**
 * A user in my circle or among my fans. type is the numeric role, sex "0" is female,
 * lItem the user's tags.
 */
public class UserCircle {
    private String uid;
    private String cid;
    private String name;
    private String avatar;
    private String sex;
    private String type;
    private List<LItemBean> lItem;

    public String getUid() {
        return uid;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getType() {
        return type;
    }

    public List<LItemBean> getlItem() {
        return lItem;
    }

    public static class LItemBean {
        private String lname;

        public String getLname() {
            return lname;
        }
    }
}
