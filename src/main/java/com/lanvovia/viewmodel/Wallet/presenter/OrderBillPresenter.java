/*
 * Holds the callbacks for order invoicing: one takes the invoice information and the other takes a
 * result string.
 */
package com.lanvovia.viewmodel.Wallet.presenter;

import com.lanvovia.data.wallet.model.InvoiceInformationRestVoBean;

public interface OrderBillPresenter {
    void getTemplateBean(InvoiceInformationRestVoBean invoiceInfo);

    void getOkOrErroe(String result);
}
