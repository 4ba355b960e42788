package com.lanvovia.viewmodel.user.presenter;

/**
 * 修改密码
 */
public interface ModifyPwdPyPresenter {
    /**
     * Receives true when the answer code is "SUCCESS".
     */
    void getIsModifyPwd(boolean isModifyPwd);
}
