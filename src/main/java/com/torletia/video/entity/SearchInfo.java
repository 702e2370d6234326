/*
 * Groups the search result lists: chItem, tItem and cItem entries plus two separate lists of
 * SearchWork, uwItem and cwItem. Each list is null until its setter runs, and getters hand back
 * the stored list itself.
 */
package com.torletia.video.entity;

import java.util.List;

public class SearchInfo {

    private List<SearchChItem> chItem;
    private List<SearchTItem> tItem;
    private List<SearchCItem> cItem;
    private List<SearchWork> uwItem;//个人作品
    /**
     * Same element type as uwItem but a separate list; the two are never merged here.
     */
    private List<SearchWork> cwItem;

    public void setChItem(List<SearchChItem> chItem) {
        this.chItem = chItem;
    }

    public void settItem(List<SearchTItem> tItem) {
        this.tItem = tItem;
    }

    public void setcItem(List<SearchCItem> cItem) {
        this.cItem = cItem;
    }
    public void setUwItem(List<SearchWork> uwItem) {
        this.uwItem = uwItem;
    }

    public void setCwItem(List<SearchWork> cwItem) {
        this.cwItem = cwItem;
    }

    public List<SearchChItem> getChItem() {
        return chItem;
    }

    public List<SearchTItem> gettItem() {
        return tItem;
    }

    public List<SearchCItem> getcItem() {
        return cItem;
    }

    public List<SearchWork> getUwItem() {
        return uwItem;
    }

    public List<SearchWork> getCwItem() {
        return cwItem;
    }

    @Override
    public String toString() {
        // uwItem is printed under the label wItem, so log output does not match the field name.
        return "SearchInfo{" +
                "chItem=" + chItem +
                ", tItem=" + tItem +
                ", cItem=" + cItem +
                ", wItem=" + uwItem +
                ", cwItem=" + cwItem +
                '}';
    }
}
