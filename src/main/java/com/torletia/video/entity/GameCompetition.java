/*
 * Holds one competition's details as seventeen String fields with getters and setters, plus a
 * toString for logging. It implements Serializable without declaring a serialVersionUID, so the
 * runtime derives one from the class shape, and adding, removing or retyping a field makes earlier
 * serialized forms fail to load. Flags such as isfinal, hasfinal, cp and isgratest are text, so
 * callers compare them as strings.
 */
package com.torletia.video.entity;

import java.io.Serializable;

public class GameCompetition implements Serializable {
    private String cpid;
    private String img;
    private String name;
    private String cname;
    private String start;
    /**
     * countDownDays is kept as text; nothing here computes it from start or end.
     */
    private String countDownDays;

    public String getCountDownDays() {
        return countDownDays;
    }

    public void setCountDownDays(String countDownDays) {
        this.countDownDays = countDownDays;
    }

    public String getFincp() {
        return fincp;
    }

    public String getFinstart() {
        return finstart;
    }

    public void setFinstart(String finstart) {
        this.finstart = finstart;
    }

    public String getFinend() {
        return finend;
    }

    public void setFinend(String finend) {
        this.finend = finend;
    }

    public void setFincp(String fincp) {
        this.fincp = fincp;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * finstart, finend and fincp are independent of start, end and cp; setting one group leaves
     * the other unchanged.
     */
    private String finstart;
    private String finend;
    private String fincp;
    private String rank;

    public String getIsfinal() {
        return isfinal;
    }

    public void setIsfinal(String isfinal) {
        this.isfinal = isfinal;
    }

    public String getHasfinal() {
        return hasfinal;
    }

    public void setHasfinal(String hasfinal) {
        this.hasfinal = hasfinal;
    }

    public String getVotecp() {
        return votecp;
    }

    public void setVotecp(String votecp) {
        this.votecp = votecp;
    }

    /**
     * Because these are Strings, the zero test in the notes has to be written as a text
     * comparison, e.g. "0".equals(isfinal); under that test a null value counts as non-zero.
     */
    private String isfinal;//0 非0为投票赛
    private String hasfinal;//非0为总决赛 0为初赛
    private String votecp;//投票赛 投票功能入口

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    private String mtype;//mtype 无用

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getCp() {
        return cp;
    }

    private String cp;//0 代表无上传

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCname() {
        return cname;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String getCpid() {
        return cpid;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getStart() {
        return start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getEnd() {
        return end;
    }

    public String getIsgratest() {
        return isgratest;
    }

    public void setIsgratest(String isgratest) {
        this.isgratest = isgratest;
    }

    private String end;
    /**
     * isgratest is matched by text too, so "1" and " 1" are different values.
     */
    private String isgratest;//是不是最新赛事1为最新

    /**
     * Prints fifteen fields in the order listed, each quoted, with unset ones shown as 'null';
     * finstart and finend are not included in the output.
     */
    @Override
    public String toString() {
        return "GameCompetition{" +
                "cpid='" + cpid + '\'' +
                ", img='" + img + '\'' +
                ", name='" + name + '\'' +
                ", cname='" + cname + '\'' +
                ", start='" + start + '\'' +
                ", countDownDays='" + countDownDays + '\'' +
                ", cp='" + cp + '\'' +
                ", isgratest='" + isgratest + '\'' +
                ", mtype='" + mtype + '\'' +
                ", votecp='" + votecp + '\'' +
                ", hasfinal='" + hasfinal + '\'' +
                ", isfinal='" + isfinal + '\'' +
                ", rank='" + rank + '\'' +
                ", fincp='" + fincp + '\'' +
                ", end='" + end + '\'' +
                '}';
    }
}
