package com.lanvovia.viewmodel.user.presenter;

import com.lanvovia.data.user.model.UserUpHeadPyBean;

import java.util.List;

/**
 * 企业用户换LOGO
 */
public interface UpEnterpriseHeadPyPresenter {
    /**
     * Receives the whole result list, which may be empty.
     */
    void upUserHead(List<UserUpHeadPyBean> result);
}
