/*
 * A header row that carries a list of city names. Its fixed group title serves as both target and
 * suspension tag, and the index-bar tag passed to the constructor is stored directly rather than
 * derived from pinyin.
 */
package com.lanvovia.appdlg.view.IndexBar.bean;

import java.util.List;

/**
 * 城市列表的头部（当前定位、热门城市）：一组城市名，分组标题为 suspensionTag，右侧索引条上显示 indexBarTag。
 */
public class CityHeaderBean extends BaseIndexPinyinBean {

    private List<String> cityList;
    private final String suspensionTag;

    public CityHeaderBean(List<String> cityList, String suspensionTag, String indexBarTag) {
        this.cityList = cityList;
        this.suspensionTag = suspensionTag;
        setBaseIndexTag(indexBarTag);
    }

    public List<String> getCityList() {
        return cityList;
    }

    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String getTarget() {
        return suspensionTag;
    }

    @Override
    public boolean isNeedToPinyin() {
        // Returning false makes sortSourceDatas skip this bean when assigning tags, so the tag set
        // in the constructor survives sorting.
        return false;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTag;
    }
}
