/*
 * Holds one category entry with an id, a code, a display name, a selected flag and a sort key,
 * each read and written by plain accessors.
 */
package com.lanvovia.data.home.model;

/**
 * 偏好项(零工分类), selected "1" = 已选
 */
public class PreferenceBean {
    private String cid;
    private String ccode;
    private String cname;
    /**
     * Because this is a string and not a boolean, a null or empty value counts as unselected only
     * when the caller tests for equality with "1".
     */
    private String selected;
    /**
     * A primitive int, so an entry whose sort was never set sorts as 0.
     */
    private int sort;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
