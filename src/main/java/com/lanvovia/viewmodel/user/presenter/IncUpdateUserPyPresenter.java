package com.lanvovia.viewmodel.user.presenter;

/**
 * 企业用户认证信息
 */
public interface IncUpdateUserPyPresenter {
    /**
     * Receives the first text of the answer list.
     */
    void incUpdateUserInfo(String result);
}
