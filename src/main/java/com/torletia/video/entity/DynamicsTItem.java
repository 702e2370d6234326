package com.torletia.video.entity;

/**
 * A student added by a teacher, in the dynamics list.
 */
public class DynamicsTItem extends DataType {
    private String tid;
    private String chname;

    public String getTid() {
        return tid;
    }

    public String getChname() {
        return chname;
    }
}
