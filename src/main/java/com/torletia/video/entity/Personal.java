/*
 * Holds one profile record, mostly as strings, plus a list of LItem entries that each hold a
 * single lname string. Values go in through setters and come back through getters unchanged, with
 * no checks. Two accessor pairs with different capitalisation read and write the same lItem list,
 * and toString prints the fields in declaration order except awards, which it leaves out.
 */
package com.torletia.video.entity;

import java.io.Serializable;
import java.util.List;

public class Personal implements Serializable {
    private String name;        //姓名（用户名） 可用
    private String img;          //头像 可用
    private String sex;         //性别 可用
    private String city;        //地区 可用
    private String resume;      //简介 可用
    private String intr;        //机构介绍 可用
    /**
     * Counts such as this and fans are strings, so arithmetic like adding 1 needs parsing first,
     * and a null value must be handled before parsing.
     */
    private String concern;     //关注数 可用
    private String fans;            //粉丝数
    private String teacher;     //机构老师 可用
    private String student;     //机构学生 可用
    private String qualifications;   //资质证书 可用
    private String logo;    //Logo 可用
    /**
     * A string flag rather than a boolean, so its values are compared as text; whatever the source
     * sends is stored as is.
     */
    private String isconcern;      //是否已经关注 可用
    private String role;            //用户角色 可用
    private String msgs;        //个人简历 可用
    private String nuscore;     //非比赛成绩 可用
    private String aides;       //教育辅助 可用
    private String awards;      //奖项 可用
    /**
     * Stored by reference and null until set; both setlItem and setLItem assign this same field.
     */
    private List<LItem> lItem;

    public String getAwards() {
        return awards;
    }

    public void setAwards(String awards) {
        this.awards = awards;
    }

    public void setIntr(String intr) {
        this.intr = intr;
    }

    public String getIntr() {

        return intr;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public void setQualifications(String qualifications) {
        this.qualifications = qualifications;
    }

    public String getQualifications() {
        return qualifications;
    }

    public void setIsconcern(String isconcern) {
        this.isconcern = isconcern;
    }

    public String getIsconcern() {
        return isconcern;
    }

    public void setStudent(String student) {
        this.student = student;
    }

    public String getStudent() {
        return student;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Lower-case l variant; it and setLItem write the same field, so whichever runs last wins, and
     * getlItem and getLItem always return the same list.
     */
    public void setlItem(List<LItem> lItem) {
        this.lItem = lItem;
    }

    public List<LItem> getlItem() {

        return lItem;
    }

    public String getRole() {

        return role;
    }

    /**
     * An inner, not static, class: each LItem holds a hidden reference to the Personal that
     * created it, so it can only be built from a Personal instance (personal.new LItem()), and
     * serializing an LItem also serializes that enclosing Personal.
     */
    public class LItem implements Serializable {
        private String lname;

        public void setLname(String lname) {
            this.lname = lname;
        }

        public String getLname() {
            return lname;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getResume() {
        return resume;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public String getConcern() {
        return concern;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getFans() {
        return fans;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setMsgs(String msgs) {
        this.msgs = msgs;
    }

    public String getMsgs() {
        return msgs;
    }

    public void setNuscore(String nuscore) {
        this.nuscore = nuscore;
    }

    public String getNuscore() {
        return nuscore;
    }

    public void setAides(String aides) {
        this.aides = aides;
    }

    public String getAides() {
        return aides;
    }

    public void setLItem(List<LItem> lItem) {
        this.lItem = lItem;
    }

    public List<LItem> getLItem() {
        return lItem;
    }

    /**
     * Strings are wrapped in single quotes, so a null name prints as name='null'; lItem prints
     * through List.toString, and since LItem has no toString of its own each entry shows as its
     * class name and hash code.
     */
    @Override
    public String toString() {
        return "Personal{" +
                "name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", sex='" + sex + '\'' +
                ", city='" + city + '\'' +
                ", resume='" + resume + '\'' +
                ", intr='" + intr + '\'' +
                ", concern='" + concern + '\'' +
                ", fans='" + fans + '\'' +
                ", teacher='" + teacher + '\'' +
                ", student='" + student + '\'' +
                ", qualifications='" + qualifications + '\'' +
                ", logo='" + logo + '\'' +
                ", isconcern='" + isconcern + '\'' +
                ", role='" + role + '\'' +
                ", msgs='" + msgs + '\'' +
                ", nuscore='" + nuscore + '\'' +
                ", aides='" + aides + '\'' +
                ", lItem=" + lItem +
                '}';
    }
}
