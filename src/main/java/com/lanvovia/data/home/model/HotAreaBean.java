/*
 * Holds one area's name and an int hot flag; the flag reads 0 when the response leaves it out, and
 * the name stays null.
 */
package com.lanvovia.data.home.model;

/**
 * 热点地区
 */
public class HotAreaBean {
    private int isHot;
    private String areaName;

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
