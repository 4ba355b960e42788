package com.lanvovia.viewmodel.Wallet.presenter;

import com.lanvovia.data.wallet.model.GetInvoiceListBean;

import java.util.List;

public interface InvoicePresenter {
    /**
     * Receives one page of recharge records that can be invoiced, possibly null or empty.
     */
    void getDataList(List<GetInvoiceListBean> bean);
}
