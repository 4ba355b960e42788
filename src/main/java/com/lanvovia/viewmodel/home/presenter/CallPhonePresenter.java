/*
 * Two callbacks, each passed a CallPhoneBean: one after a call, one after cancelling.
 */
package com.lanvovia.viewmodel.home.presenter;

import com.lanvovia.data.user.model.CallPhoneBean;

/**
 * 描述：拨打 / 取消电话的接口回调
 */
public interface CallPhonePresenter {
    void CallPhoneSuccess(CallPhoneBean callPhoneBean);

    void CancelPhoneSuccess(CallPhoneBean callPhoneBean);
}
