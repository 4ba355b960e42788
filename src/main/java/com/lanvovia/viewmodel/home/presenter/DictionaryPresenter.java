/*
 * Callback receiving the list of data dictionary entries once loaded.
 */
package com.lanvovia.viewmodel.home.presenter;

import com.lanvovia.data.home.model.DictionaryBean;

import java.util.List;

/**
 * 描述：数据字典的接口回调
 */
public interface DictionaryPresenter {
    void getDictionary(List<DictionaryBean> dictionaryBean);
}
