/*
 * Single-method callback passing the reply to message-based order creation as a String.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 根据消息生成订单回调
 */
public interface CreateOrderPresenter {
    void createOrder(String result);
}
