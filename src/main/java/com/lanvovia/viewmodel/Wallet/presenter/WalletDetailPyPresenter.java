package com.lanvovia.viewmodel.Wallet.presenter;

import com.lanvovia.data.wallet.model.invoice.WalletPyListBean;

import java.util.List;

public interface WalletDetailPyPresenter {
    /**
     * Receives one page of the statement or of the waiting-pay orders, possibly null or empty.
     */
    void getDataList(List<WalletPyListBean> bean);
}
