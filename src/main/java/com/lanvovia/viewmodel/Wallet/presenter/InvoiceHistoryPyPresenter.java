package com.lanvovia.viewmodel.Wallet.presenter;

import com.lanvovia.data.wallet.model.BillHistoryPyBean;

import java.util.List;

public interface InvoiceHistoryPyPresenter {
    /**
     * Receives the invoice progress list unchanged, possibly null or empty.
     */
    void getDataList(List<BillHistoryPyBean> bean);
}
