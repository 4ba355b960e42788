/*
 * Single-method callback passing the order settlement-check reply to its implementer as a String.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 核算回调
 */
public interface OrderConfirmPresenter {
    void goToOrderConfirm(String result);
}
