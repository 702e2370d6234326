/*
 * Flat record of string fields with matching getters and setters, plus a list of
 * ExtendInfoFilledBean entries, each holding a key, a value, a filled value and a flag as strings.
 * Nothing is validated or converted: every setter stores its argument as given and every getter
 * returns it, so formats are whatever the source supplied. Only the nested bean implements
 * Serializable; SignInfo itself does not.
 */
package com.torletia.video.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 报名信息
 */
public class SignInfo {

    private String cgname;
    private String cpid;
    private String cgid;
    private String phone;
    private String realname;
    private String idcard;
    /**
     * birth is kept as text, so no date format is checked or enforced here.
     */
    private String birth;
    private String region;
    private String school;
    private String perphoto;
    private String idphoto;
    private String peridphoto;
    private String sex;
    private String teaname;
    private String teaphone;
    private String preworkname;
    private String finworkname;
    private String note;

    /**
     * Declared among the methods rather than with the other fields; Java ignores that order, so it
     * behaves like any other field.
     */
    private String registerPointIname;

    public String getRegisterPointIname() {
        return registerPointIname;
    }

    public void setRegisterPointIname(String registerPointIname) {
        this.registerPointIname = registerPointIname;
    }

    /**
     * Null until setExtendInfoFilled runs; the getter returns this list itself, so edits through
     * it change the record.
     */
    private List<ExtendInfoFilledBean> extendInfoFilled;

    public List<ExtendInfoFilledBean> getExtendInfoFilled() {
        return extendInfoFilled;
    }

    public void setExtendInfoFilled(List<ExtendInfoFilledBean> extendInfoFilled) {
        this.extendInfoFilled = extendInfoFilled;
    }

    public void setCgname(String cgname) {
        this.cgname = cgname;
    }

    public String getCgname() {
        return cgname;
    }

    /**
     * Static nested, so entries can be created and serialized without an enclosing SignInfo.
     */
    public static class ExtendInfoFilledBean implements Serializable{


        /**
         * extNameFilledValue sits beside extNameKey and extNameValue, but this class ties none of
         * them together, so pairing them is left to the code that fills the list.
         */
        private String extNameFilledValue;
        private String extNameKey;
        private String extNameValue;
        /**
         * flag is free text; no set of values is checked here.
         */
        private String flag;

        public String getExtNameFilledValue() {
            return extNameFilledValue;
        }

        public void setExtNameFilledValue(String extNameFilledValue) {
            this.extNameFilledValue = extNameFilledValue;
        }

        public String getExtNameKey() {
            return extNameKey;
        }

        public void setExtNameKey(String extNameKey) {
            this.extNameKey = extNameKey;
        }

        public String getExtNameValue() {
            return extNameValue;
        }

        public void setExtNameValue(String extNameValue) {
            this.extNameValue = extNameValue;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public void setCgid(String cgid) {
        this.cgid = cgid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setPerphoto(String perphoto) {
        this.perphoto = perphoto;
    }

    public void setIdphoto(String idphoto) {
        this.idphoto = idphoto;
    }

    public void setPeridphoto(String peridphoto) {
        this.peridphoto = peridphoto;
    }

    public void setTeaname(String teaname) {
        this.teaname = teaname;
    }

    public void setTeaphone(String teaphone) {
        this.teaphone = teaphone;
    }

    public String getCpid() {
        return cpid;
    }

    public String getCgid() {
        return cgid;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealname() {
        return realname;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getBirth() {
        return birth;
    }

    public String getRegion() {
        return region;
    }

    public String getSchool() {
        return school;
    }

    public String getPerphoto() {
        return perphoto;
    }

    public String getIdphoto() {
        return idphoto;
    }

    public String getPeridphoto() {
        return peridphoto;
    }

    public String getTeaname() {
        return teaname;
    }

    public String getTeaphone() {
        return teaphone;
    }

    /**
     * note, sex, preworkname and finworkname are set only through these accessors, since the class
     * has only the default constructor.
     */
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPreworkname() {
        return preworkname;
    }

    public void setPreworkname(String preworkname) {
        this.preworkname = preworkname;
    }

    public String getFinworkname() {
        return finworkname;
    }

    public void setFinworkname(String finworkname) {
        this.finworkname = finworkname;
    }
}
