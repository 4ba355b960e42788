/*
 * Receives the invoice history as a list of bill history entries.
 */
package com.lanvovia.viewmodel.Wallet.presenter;

import com.lanvovia.data.wallet.model.BillHistoryBean;

import java.util.List;

public interface InvoiceHistoryPresenter {
    void getDataList(List<BillHistoryBean> bean);
}
