/*
 * Callback interface with a single method that is handed a barCodeData string.
 */
package com.lanvovia.viewmodel.Wallet.presenter;

public interface OrderBillNewPyPresenter {
    void newOrderBillSuccess(String barCodeData);
}
