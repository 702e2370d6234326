package com.torletia.video.entity;

/**
 * A tag; needBeChecked marks the tags the user already has.
 */
public class Label {
    private String lid;
    private String name;
    private boolean needBeChecked;

    public String getLid() {
        return lid;
    }

    public String getName() {
        return name;
    }

    public boolean isNeedBeChecked() {
        return needBeChecked;
    }

    public void setNeedBeChecked(boolean needBeChecked) {
        this.needBeChecked = needBeChecked;
    }
}
