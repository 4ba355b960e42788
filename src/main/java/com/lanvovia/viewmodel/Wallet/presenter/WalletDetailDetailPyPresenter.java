package com.lanvovia.viewmodel.Wallet.presenter;

import com.lanvovia.data.wallet.model.WalletListDetailPyBean;

public interface WalletDetailDetailPyPresenter {
    /**
     * Receives the first record of the bill detail.
     */
    void getWalletDetailDetailBean(WalletListDetailPyBean bean);
}
