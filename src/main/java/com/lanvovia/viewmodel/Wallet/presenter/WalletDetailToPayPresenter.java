package com.lanvovia.viewmodel.Wallet.presenter;

import com.lanvovia.data.wallet.model.invoice.WalletPyListBean;

import java.util.List;

public interface WalletDetailToPayPresenter {
    /**
     * Receives the to-pay detail of a bill; called only with a non-empty list.
     */
    void getDataToPayList(List<WalletPyListBean> bean);
}
