package com.lanvovia.viewmodel.Wallet.presenter;

import com.lanvovia.data.wallet.model.invoice.WalletPyBean;

public interface WalletPyPresenter {
    /**
     * Receives the first balance entry.
     */
    void toMap(WalletPyBean bean);
}
