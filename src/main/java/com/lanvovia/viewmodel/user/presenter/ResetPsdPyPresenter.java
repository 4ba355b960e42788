package com.lanvovia.viewmodel.user.presenter;

/**
 * 重置密码
 */
public interface ResetPsdPyPresenter {
    /**
     * Receives the answer text of a successful reset.
     */
    void resetPsd(String result);
}
