/*
 * Callback contract that hands a UserInfoDataBean to its implementer.
 */
package com.lanvovia.viewmodel.user.presenter;

import com.lanvovia.data.user.model.UserInfoDataBean;

/**
 * 用户信息 (旧接口)
 */
public interface UserInfoPresenter {
    void userInfoData(UserInfoDataBean userInfoDataBean);
}
