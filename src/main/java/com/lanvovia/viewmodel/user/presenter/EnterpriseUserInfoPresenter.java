/*
 * Callback contract that hands a loaded UserInfoDataBean to its implementer.
 */
package com.lanvovia.viewmodel.user.presenter;

import com.lanvovia.data.user.model.UserInfoDataBean;

/**
 * 企业用户信息 (旧接口)
 */
public interface EnterpriseUserInfoPresenter {
    void getEnterpriceUserInfo(UserInfoDataBean userInfoDataBean);
}
