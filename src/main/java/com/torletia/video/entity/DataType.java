package com.torletia.video.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Base of the items of mixed lists. homeType is the view type the app gives an item and sortKey
 * the date it sorts and groups by; neither comes from the server.
 */
public class DataType implements Serializable {
    private int homeType;
    private Date sortKey;

    public int getHomeType() {
        return homeType;
    }

    public void setHomeType(int homeType) {
        this.homeType = homeType;
    }

    public Date getSortKey() {
        return sortKey;
    }

    public void setSortKey(Date sortKey) {
        this.sortKey = sortKey;
    }
}
