/*
 * Single-method callback delivering a company's employee search results as OddHirerBean items.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.OddHirerBean;

import java.util.List;

/**
 * 企业搜索零工回调
 */
public interface SearchEmployessPresenter {
    void getHirerOddList(List<OddHirerBean> job);
}
