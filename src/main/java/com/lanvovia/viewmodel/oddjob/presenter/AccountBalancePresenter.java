package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * This is implemented by the view. It receives whether the balance payment succeeded.
 */
public interface AccountBalancePresenter {
    void getAccountBalanceData(boolean success);
}
