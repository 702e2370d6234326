/*
 * Groups six lists of dynamics entries: aItem, jItem, and the pairs cItem/ccItem and
 * tItem/stuItem, where each pair shares one element type. Every list is stored by reference, and
 * any of them may be null if never set.
 */
package com.torletia.video.entity;

import java.util.List;

public class Dynamics {
    private List<DynamicsAItem> aItem;
    private List<DynamicsCItem> cItem;
    /**
     * ccItem uses the same DynamicsCItem type as cItem, so the two lists can only be told apart by
     * which field holds them.
     */
    private List<DynamicsCItem> ccItem;
    private List<DynamicsTItem> tItem;
    private List<DynamicsJItem> jItem;
    private List<DynamicsTItem> stuItem;

    public void setStuItem(List<DynamicsTItem> stuItem) {
        this.stuItem = stuItem;
    }

    public void setCcItem(List<DynamicsCItem> ccItem) {
        this.ccItem = ccItem;
    }

    public List<DynamicsTItem> getStuItem() {
        return stuItem;
    }

    public List<DynamicsCItem> getCcItem() {
        return ccItem;
    }

    public void setjItem(List<DynamicsJItem> jItem) {
        this.jItem = jItem;
    }

    public List<DynamicsJItem> getjItem() {
        return jItem;
    }

    public void setaItem(List<DynamicsAItem> aItem) {
        this.aItem = aItem;
    }

    public void setcItem(List<DynamicsCItem> cItem) {
        this.cItem = cItem;
    }

    public void settItem(List<DynamicsTItem> tItem) {
        this.tItem = tItem;
    }

    public List<DynamicsAItem> getaItem() {
        return aItem;
    }

    public List<DynamicsCItem> getcItem() {
        return cItem;
    }

    public List<DynamicsTItem> gettItem() {
        return tItem;
    }
}
