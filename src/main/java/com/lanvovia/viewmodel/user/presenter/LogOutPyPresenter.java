package com.lanvovia.viewmodel.user.presenter;

import com.lanvovia.data.user.model.LoginOutBean;

/**
 * 退出登录
 */
public interface LogOutPyPresenter {
    /**
     * Receives the logout answer; the screens clear the session here.
     */
    void logOut(LoginOutBean loginOutBean);
}
