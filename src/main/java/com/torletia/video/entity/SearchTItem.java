/*
 * Data holder for one entry of SearchInfo's tItem list: four strings with getters and setters,
 * extending DataType.
 */
package com.torletia.video.entity;

public class SearchTItem extends DataType {
    private String tid;//老师id
    private String tname;//老师姓名
    private String timg;//老师图片
    private String role;//身份

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public void setTimg(String timg) {
        this.timg = timg;
    }

    public String getTid() {
        return tid;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRole() {
        return role;
    }

    public String getTname() {
        return tname;
    }

    public String getTimg() {
        return timg;
    }

    @Override
    public String toString() {
        // Unlike SearchChItem.toString, this one includes role.
        return "SearchTItem{" +
                "tid='" + tid + '\'' +
                ", tname='" + tname + '\'' +
                ", timg='" + timg + '\'' +
                ", role='" + role + '\'' +
                '}';
    }
}
