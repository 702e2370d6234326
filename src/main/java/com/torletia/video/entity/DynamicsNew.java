/*
 * Holds one dynamics record in a single flat shape: twenty-six String fields on top of DataType,
 * each with its own getter and setter and none derived from another. The type field is stored like
 * the rest; nothing here reads it to select, check or clear the other fields.
 */
package com.torletia.video.entity;

public class DynamicsNew extends DataType {
    private String type;

    /**
     * getStdate appears before the stdate field is declared, which Java permits; the field itself
     * sits with the other declarations below.
     */
    public String getStdate() {
        return stdate;
    }

    public void setStdate(String stdate) {
        this.stdate = stdate;
    }

    private String crid;
    private String cp;
    private String cpid;
    private String cpimg;
    private String cpname;
    private String chname;
    private String chuid;

    /**
     * rank is text as well, so ordering records by rank compares characters, not numbers.
     */
    private String rank;
    private String score;
    private String awid;
    private String awname;
    private String time;
    /**
     * praises, favorites, students, teachers, fans and concerns are Strings, so increments or
     * totals need parsing first; for example "12" + 1 gives "121", not 13.
     */
    private String praises;
    private String favorites;
    private String students;
    private String teachers;
    private String fans;
    private String concerns;
    private String mtype;
    private String stdate;
    //“comflag”:0 未添加
    private String comflag;

    /**
     * teauid and teaname form a separate pair from chuid and chname; setting one pair leaves the
     * other untouched.
     */
    private String teauid;
    private String teaname;
    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public void setTeauid(String teauid) {
        this.teauid = teauid;
    }

    public void setTeaname(String teaname) {
        this.teaname = teaname;
    }

    public String getTeauid() {
        return teauid;
    }

    public String getTeaname() {
        return teaname;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * setTdid is declared before its field tdid, and cdid likewise follows its accessors; both are
     * ordinary fields with a getter and setter like the rest.
     */
    public void setTdid(String tdid) {
        this.tdid = tdid;
    }

    private String tdid;

    public String getCdid() {
        return cdid;
    }

    public void setCdid(String cdid) {
        this.cdid = cdid;
    }

    private String cdid;

    public void setTime(String time) {
        this.time = time;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public void setCpimg(String cpimg) {
        this.cpimg = cpimg;
    }

    public void setChuid(String chuid) {
        this.chuid = chuid;
    }

    public void setChname(String chname) {
        this.chname = chname;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setAwid(String awid) {
        this.awid = awid;
    }

    public void setAwname(String awname) {
        this.awname = awname;
    }

    public String getType() {
        return type;
    }

    public String getTdid() {
        return tdid;
    }

    public String getTime() {
        return time;
    }

    public String getCrid() {
        return crid;
    }

    public String getCpid() {
        return cpid;
    }

    public String getCp() {
        return cp;
    }

    public String getRank() {
        return rank;
    }

    public String getCpname() {
        return cpname;
    }

    public String getCpimg() {
        return cpimg;
    }

    public String getChuid() {
        return chuid;
    }

    public String getChname() {
        return chname;
    }

    public String getScore() {
        return score;
    }

    public String getAwid() {
        return awid;
    }

    public String getAwname() {
        return awname;
    }

    public String getPraises() {
        return praises;
    }

    public void setPraises(String praises) {
        this.praises = praises;
    }

    public String getFavorites() {
        return favorites;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public String getStudents() {
        return students;
    }

    public void setStudents(String students) {
        this.students = students;
    }

    public String getTeachers() {
        return teachers;
    }

    public void setTeachers(String teachers) {
        this.teachers = teachers;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getConcerns() {
        return concerns;
    }

    public void setConcerns(String concerns) {
        this.concerns = concerns;
    }

    public String getComflag() {
        return comflag;
    }

    public void setComflag(String comflag) {
        this.comflag = comflag;
    }
}
