package com.lanvovia.viewmodel.Wallet.presenter;

import com.lanvovia.data.wallet.model.ThirdPayPyBean;

public interface ThirdPayPyPresenter {
    /**
     * Receives the first item of the third-party order answer.
     */
    void toMap(ThirdPayPyBean bean);
}
