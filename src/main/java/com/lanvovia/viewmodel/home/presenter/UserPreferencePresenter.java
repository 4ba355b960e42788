/*
 * Callback receiving the user preference entries as a list of PreferenceBean.
 */
package com.lanvovia.viewmodel.home.presenter;

import com.lanvovia.data.home.model.PreferenceBean;

import java.util.List;

/**
 * 描述：用户偏好列表的接口回调
 */
public interface UserPreferencePresenter {
    void getDictionary(List<PreferenceBean> dictionaryBean);
}
