/*
 * Receives a list of bill detail entries through a single callback that carries the whole list.
 */
package com.lanvovia.viewmodel.Wallet.presenter;

import com.lanvovia.data.wallet.model.BillDetailListBean;

import java.util.List;

public interface InvoiceHistoryDetailPresenter {
    void getDataList(List<BillDetailListBean> bean);
}
