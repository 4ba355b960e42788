package com.lanvovia.viewmodel.Wallet.presenter;

import com.lanvovia.data.wallet.model.BindBean;

public interface CashPresenter {
    /**
     * Called once per bound-account entry; UnBundCashViewModel also calls it with null
     * when the list is empty.
     */
    void toMap(BindBean bindBean);
}
