/*
 * Receives one list of wallet records in a single callback.
 */
package com.lanvovia.viewmodel.Wallet.presenter;

import com.lanvovia.data.wallet.model.WalletListBean;

import java.util.List;

public interface WalletDetailPresenter {
    void getDataList(List<WalletListBean> bean);
}
