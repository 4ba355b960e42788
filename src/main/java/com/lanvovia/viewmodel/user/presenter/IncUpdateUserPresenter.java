/*
 * Callback contract that delivers a request's result as plain text.
 */
package com.lanvovia.viewmodel.user.presenter;

/**
 * 企业用户补充信息 (旧接口)
 */
public interface IncUpdateUserPresenter {
    void incUpdateUserInfo(String result);
}
