/*
 * Callback that receives the binding check result as an IsBindingPhoneBean.
 */
package com.lanvovia.viewmodel.user.presenter;

import com.lanvovia.data.user.model.IsBindingPhoneBean;

/**
 * 查询用户是否已绑定
 */
public interface IsBindingPhonePresenter {
    void isBinding(IsBindingPhoneBean mIsBindingPhoneBean);
}
