/*
 * Callback that receives its result as a List of UserNamePyBean rather than a single bean.
 */
package com.lanvovia.viewmodel.user.presenter;

import com.lanvovia.data.user.model.UserNamePyBean;

import java.util.List;

/**
 * 根据身份证获取姓名
 */
public interface NameVerifyByCardPyPresenter {
    void getName(List<UserNamePyBean> userNamePyBean);
}
