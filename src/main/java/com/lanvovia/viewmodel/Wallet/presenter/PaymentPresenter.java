package com.lanvovia.viewmodel.Wallet.presenter;

public interface PaymentPresenter {
    /**
     * Receives the response code of the settlement.
     */
    void getPayOKOrNo(String code);
}
