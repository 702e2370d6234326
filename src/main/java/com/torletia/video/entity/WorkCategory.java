/*
 * Holds a list of work categories in which each WorkGroup keeps the identifiers and the ordering,
 * display and visibility attributes of one category as plain Strings with matching setters and
 * getters; nothing is derived or checked.
 */
package com.torletia.video.entity;

import java.util.List;

public class WorkCategory {
    /**
     * Field and accessor names keep their underscores, giving
     * setLst_work_category/getLst_work_category; the getter returns the stored list itself, or
     * null if it was never set.
     */
    private List<WorkGroup> lst_work_category;

    public void setLst_work_category(List<WorkGroup> lst_work_category){
        this.lst_work_category = lst_work_category;
    }
    public List<WorkGroup> getLst_work_category(){
        return this.lst_work_category;
    }
    /**
     * Not static, so a WorkGroup can only be constructed through an existing WorkCategory
     * instance, as in category.new WorkGroup().
     */
    public class WorkGroup{
        private String wcid;
        private String pid;
        /**
         * Kept as text, so ordering by it needs parsing; compared as Strings, "10" sorts before
         * "9".
         */
        private String sort_number;
        private String category_logo;
        private String level;
        private String update_time;
        private String is_show;
        private String category_name;

        public void setWcid(String wcid){
            this.wcid = wcid;
        }
        public void setPid(String pid){
            this.pid = pid;
        }
        public void setSort_number(String sort_number){
            this.sort_number = sort_number;
        }
        public void setCategory_logo(String category_logo){
            this.category_logo = category_logo;
        }
        public void setLevel(String level){
            this.level = level;
        }
        public void setUpdate_time(String update_time){
            this.update_time = update_time;
        }
        public void setIs_show(String is_show){
            this.is_show = is_show;
        }
        public void setCategory_name(String category_name){
            this.category_name = category_name;
        }
        public String getWcid(){
            return this.wcid;
        }
        public String getPid(){
            return this.pid;
        }
        public String getSort_number(){
            return this.sort_number;
        }
        public String getCategory_logo(){
            return this.category_logo;
        }
        public String getLevel(){
            return this.level;
        }
        public String getUpdate_time(){
            return this.update_time;
        }
        public String getIs_show(){
            return this.is_show;
        }
        public String getCategory_name(){
            return this.category_name;
        }

    }
}
