package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.AccountCorderBean;

/**
 * 结算订单接口回调
 */
public interface AccountCorderPresenter {
    //结算单生成
    void getAccountCorder(AccountCorderBean accountCorderBean);

    //结算返回的状态码 (如 BATCHCONFIRM, WAITING_PAYMENT)
    void getAccountCorderCode(Object code);
}
