package com.lanvovia.viewmodel.Wallet.presenter;

public interface OrderCancelPresenter {
    /**
     * true when the server answered the code "SUCCESS".
     */
    void OrderCancelSuccess(boolean success);
}
