package com.lanvovia.viewmodel.user.presenter;

import com.lanvovia.data.user.model.UpEnterpriceUserPyBean;

/**
 * 修改企业信息
 */
public interface UpdateEnterpriceUserPyPresenter {
    /**
     * Receives the first item of the answer, which carries the company id.
     */
    void UpdateEnterpriseUserInfo(UpEnterpriceUserPyBean enterpriceUserPyBean);
}
