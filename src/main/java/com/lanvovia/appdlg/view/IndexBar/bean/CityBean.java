/*
 * A city row whose name is returned as its target, the text the data helper compares when sorting
 * and, when pinyin is wanted, turns into an index letter.
 */
package com.lanvovia.appdlg.view.IndexBar.bean;

/**
 * 城市列表中的一个城市，按城市名的拼音分组。
 */
public class CityBean extends BaseIndexPinyinBean {

    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getTarget() {
        return city;
    }
}
