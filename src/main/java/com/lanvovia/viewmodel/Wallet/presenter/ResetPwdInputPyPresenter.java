package com.lanvovia.viewmodel.Wallet.presenter;

public interface ResetPwdInputPyPresenter {
    /**
     * Called with true once the new pay password is accepted.
     */
    void getResetCodeOk(boolean success);
}
