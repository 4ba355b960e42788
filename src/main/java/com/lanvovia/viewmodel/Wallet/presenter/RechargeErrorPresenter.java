/*
 * Reports a recharge failure to its listener as a single string.
 */
package com.lanvovia.viewmodel.Wallet.presenter;

public interface RechargeErrorPresenter {
    void rechargeError(String s);
}
