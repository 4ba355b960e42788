package com.lanvovia.viewmodel.Wallet;

public interface UpdateOrderBillPresenter {
    /**
     * true when the template update answered the code "SUCCESS".
     */
    void upUserInfo(boolean success);
}
