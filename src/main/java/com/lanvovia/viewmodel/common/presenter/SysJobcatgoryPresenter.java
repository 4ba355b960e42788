/*
 * Delivers the job category list to its listener wrapped in one bean.
 */
package com.lanvovia.viewmodel.common.presenter;

import com.lanvovia.data.common.model.SysJobcatgoryBean;

/**
 * 获取job分类列表
 */
public interface SysJobcatgoryPresenter {

    void getSysJobcatgoryList(SysJobcatgoryBean sysJobcatgoryBean);
}
