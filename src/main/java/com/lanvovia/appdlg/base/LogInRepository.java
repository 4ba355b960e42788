package com.lanvovia.appdlg.base;

/**
 * 描述: 需要登录的操作, 已登录时回调
 */
public interface LogInRepository {

    void logInSuccess();
}
