/*
 * Single-method callback passing the service-order payment completion reply as a String.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 服务订单付款完成回调
 */
public interface ServicePaymentCompleteOrderPresenter {
    void goToServicePaymentCompleteOrder(String result);
}
