package com.lanvovia.viewmodel.Wallet.presenter;

import com.lanvovia.data.wallet.model.NetRechargeValueBean;

public interface NetRechargeValuePresenter {
    /**
     * Receives the first item of the net-bank recharge answer.
     */
    void netRechare(NetRechargeValueBean bean);
}
