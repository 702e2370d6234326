/*
 * Data holder for one entry of SearchInfo's chItem list, with string fields and plain getters and
 * setters on top of DataType.
 */
package com.torletia.video.entity;

public class SearchChItem extends DataType {
    private String cid;//频道id
    private String uid;//用户id
    private String chname;//频道名称
    private String chimg;//频道图片
    /**
     * role is a String here, while SearchWork.MItemBean keeps its role as an int.
     */
    private String role;//身份

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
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

    public String getCid() {
        return cid;
    }

    public String getChname() {
        return chname;
    }

    public String getChimg() {
        return chimg;
    }

    @Override
    public String toString() {
        // role is left out of this text, so two entries that differ only in role print the same.
        return "SearchChItem{" +
                "cid='" + cid + '\'' +
                ", uid='" + uid + '\'' +
                ", chname='" + chname + '\'' +
                ", chimg='" + chimg + '\'' +
                '}';
    }
}
