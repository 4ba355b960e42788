package com.lanvovia.viewmodel.user.presenter;

/**
 * 查询用户是否已注册 (旧接口)
 */
public interface IsRegisterPresenter {
    /**
     * Receives only a flag, not a bean.
     */
    void getIsRegister(boolean isRegister);
}
