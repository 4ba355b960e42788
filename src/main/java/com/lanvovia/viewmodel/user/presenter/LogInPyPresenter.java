/*
 * Callback that receives the LoginInPyBean produced by a login.
 */
package com.lanvovia.viewmodel.user.presenter;

import com.lanvovia.data.user.model.LoginInPyBean;

/**
 * 登录
 */
public interface LogInPyPresenter {
    void logInUserInfo(LoginInPyBean loginInBean);
}
