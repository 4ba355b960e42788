package com.lanvovia.viewmodel.Wallet.presenter;

import com.lanvovia.data.wallet.model.RechargePyBean;

public interface RechargePyPresenter {
    /**
     * Receives the first item of the recharge answer.
     */
    void toMap(RechargePyBean bean);
}
