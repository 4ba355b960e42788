/*
 * Callback contract that hands a UserInfoDataPyBean to its implementer.
 */
package com.lanvovia.viewmodel.user.presenter;

import com.lanvovia.data.user.model.UserInfoDataPyBean;

/**
 * 用户信息
 */
public interface UserInfoPyPresenter {
    void userInfoData(UserInfoDataPyBean userInfoDataBean);
}
