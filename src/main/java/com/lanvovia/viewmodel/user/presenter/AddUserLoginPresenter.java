package com.lanvovia.viewmodel.user.presenter;

/**
 * 登录信息记录 / 上传地理位置的结果
 */
public interface AddUserLoginPresenter {
    /**
     * Receives the answer of the location or login-record call as text.
     */
    void addUserLogin(String id);
}
