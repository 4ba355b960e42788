package com.lanvovia.viewmodel.Wallet.presenter;

public interface PayViewPresenter {
    /**
     * true when a pay password is set.
     */
    void getHasPwd(boolean hasPwd);
}
