/*
 * Wraps a list of PreferenceBean entries under the name pagelist; the getter returns that same
 * list, which stays null until set.
 */
package com.lanvovia.data.home.model;

import java.util.List;

/**
 * 用户偏好: 全部分类及其选中状态
 */
public class PreferencePyBean {
    private List<PreferenceBean> pagelist;

    public List<PreferenceBean> getPagelist() {
        return pagelist;
    }

    public void setPagelist(List<PreferenceBean> pagelist) {
        this.pagelist = pagelist;
    }
}
