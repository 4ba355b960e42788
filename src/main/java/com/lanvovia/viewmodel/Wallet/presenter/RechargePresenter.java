/*
 * Hands the result of a recharge to its listener as one bean.
 */
package com.lanvovia.viewmodel.Wallet.presenter;

import com.lanvovia.data.wallet.model.RechargeBean;

public interface RechargePresenter {
    void toMap(RechargeBean bean);
}
