package com.lanvovia.viewmodel.user.presenter;

import com.lanvovia.data.user.model.UserInfoDataPyBean;

/**
 * 企业用户信息
 */
public interface EnterpriseUserInfoPyPresenter {
    /**
     * Receives the first company record of the answer.
     */
    void getEnterpriceUserInfo(UserInfoDataPyBean userInfoDataBean);
}
