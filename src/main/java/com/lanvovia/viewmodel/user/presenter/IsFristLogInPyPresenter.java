/*
 * Callback contract that hands a LoginInPyBean result to its implementer.
 */
package com.lanvovia.viewmodel.user.presenter;

import com.lanvovia.data.user.model.LoginInPyBean;

/**
 * 是否第一次登录
 */
public interface IsFristLogInPyPresenter {
    void isFristLogin(LoginInPyBean loginInPyBean);
}
