/*
 * Callback contract that reports a password change as one flag.
 */
package com.lanvovia.viewmodel.user.presenter;

/**
 * 修改密码 (旧接口)
 */
public interface ModifyPwdPresenter {
    void getIsModifyPwd(boolean isModifyPwd);
}
