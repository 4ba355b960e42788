/*
 * Single-method callback passing the order-cancellation reply to its implementer as a String.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 取消订单回调
 */
public interface CancleOrderPresenter {
    void cancleOrder(String cancleString);
}
