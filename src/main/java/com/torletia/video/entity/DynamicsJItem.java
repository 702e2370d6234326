/*
 * Stores one jItem entry of Dynamics as four String fields on top of DataType, each reached
 * through one getter and one setter with no conversion.
 */
package com.torletia.video.entity;

public class DynamicsJItem extends DataType{
    private String time;
    private String cpid;
    private String cname;
    private String cimg;

    public void setTime(String time) {
        this.time = time;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCimg(String cimg) {
        this.cimg = cimg;
    }

    public String getTime() {
        return time;
    }

    public String getCpid() {
        return cpid;
    }

    public String getCname() {
        return cname;
    }

    public String getCimg() {
        return cimg;
    }
}
