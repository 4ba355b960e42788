package com.lanvovia.viewmodel.user.presenter;

import com.lanvovia.data.user.model.UserIsBindingBean;

import java.util.List;

/**
 * 三方账号 / 手机号是否已绑定
 */
public interface IsBindingPresenter {
    /**
     * Receives the whole result list; the first item carries the flag.
     */
    void isBinding(List<UserIsBindingBean> result);
}
