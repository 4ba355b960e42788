package com.lanvovia.viewmodel.Wallet.presenter;

import com.lanvovia.data.wallet.model.SetPayPwdBean;

public interface PayPyViewPresenter {
    /**
     * Receives the pay-password state; getSet() is "1" when one is set.
     */
    void getHasPwd(SetPayPwdBean bean);
}
