/*
 * Callback that receives the registration check result as a plain boolean.
 */
package com.lanvovia.viewmodel.user.presenter;

/**
 * 查询用户是否已注册
 */
public interface IsRegisterPyPresenter {
    void getIsRegister(boolean isRegister);
}
