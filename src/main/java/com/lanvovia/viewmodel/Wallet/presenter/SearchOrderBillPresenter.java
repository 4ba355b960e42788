package com.lanvovia.viewmodel.Wallet.presenter;

import com.lanvovia.data.wallet.model.BillHistoryPyBean;

public interface SearchOrderBillPresenter {
    /**
     * Receives the invoice template; its data list holds the template, if any.
     */
    void getMubanBean(BillHistoryPyBean bean);
}
