/*
 * Reports the outcome of a reset-password step through a single boolean.
 */
package com.lanvovia.viewmodel.Wallet.presenter;

public interface ResetPwdPresenter {
    void geterifyCodeOk(boolean success);
}
