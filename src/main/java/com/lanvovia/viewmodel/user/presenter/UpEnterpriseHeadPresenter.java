/*
 * Callback contract that delivers a list of UserUpHeadBean results at once.
 */
package com.lanvovia.viewmodel.user.presenter;

import com.lanvovia.data.user.model.UserUpHeadBean;

import java.util.List;

/**
 * 企业用户换头像 (旧接口)
 */
public interface UpEnterpriseHeadPresenter {
    void upUserHead(List<UserUpHeadBean> result);
}
