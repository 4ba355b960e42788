/*
 * Callback contract that delivers the UserUpHeadBean result list whole.
 */
package com.lanvovia.viewmodel.user.presenter;

import com.lanvovia.data.user.model.UserUpHeadBean;

import java.util.List;

/**
 * 换头像
 */
public interface UpHeadPresenter {
    void upUserHead(List<UserUpHeadBean> result);
}
