/*
 * Describes one competition group: its ids, title, level and age rules, all kept as strings.
 * Numeric values such as the age-limit flag and the start age must be parsed by callers, because
 * comparing them as text would put "10" before "9". toString lists all seven fields, with the
 * values in quotes, for logging.
 */
package com.torletia.video.entity;

/**
 * 比赛组别
 */

public class CompetitionGroup {

    private String pid;
    /**
     * 独一无二，会自动生成
     */
    private String cgid;
    /**
     * 比赛组别名称:如钢琴A组，钢琴B组什么的
     */
    private String title;
    //年龄限制(0不限制，1限制)
    private String agestatus;
    //比赛级别
    private String level;
    //年龄开始
    private String sage;
    private String bage;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setCgid(String cgid) {
        this.cgid = cgid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAgestatus(String agestatus) {
        this.agestatus = agestatus;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setSage(String sage) {
        this.sage = sage;
    }

    public void setBage(String bage) {
        this.bage = bage;
    }

    public String getPid() {
        return pid;
    }

    public String getCgid() {
        return cgid;
    }

    public String getTitle() {
        return title;
    }

    public String getAgestatus() {
        return agestatus;
    }

    public String getLevel() {
        return level;
    }

    public String getSage() {
        return sage;
    }

    public String getBage() {
        return bage;
    }


    @Override
    public String toString() {
        return "CompetitionGroup{" +
                "pid='" + pid + '\'' +
                ", cgid='" + cgid + '\'' +
                ", title='" + title + '\'' +
                ", agestatus='" + agestatus + '\'' +
                ", level='" + level + '\'' +
                ", sage='" + sage + '\'' +
                ", bage='" + bage + '\'' +
                '}';
    }
}
