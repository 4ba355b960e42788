package com.lanvovia.viewmodel.user.presenter;

/**
 * 修改用户基本信息
 */
public interface UpUserInfoMainPresenter {
    /**
     * Receives the answer text of a successful update.
     */
    void upUserInfoMain(String result);
}
