/*
 * Callback that receives the RegisterPyBean returned by a registration.
 */
package com.lanvovia.viewmodel.user.presenter;

import com.lanvovia.data.user.model.RegisterPyBean;

/**
 * 注册
 */
public interface RegisterPyPresenter {
    void getRegister(RegisterPyBean registerBean);
}
