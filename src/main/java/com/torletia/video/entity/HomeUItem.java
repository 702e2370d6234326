package com.torletia.video.entity;

/**
 * A person or organisation of the home page; type names the group it is shown under.
 */
public class HomeUItem extends DataType {
    private String uid;
    private String img;
    private String name;
    private String type;

    public String getUid() {
        return uid;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
