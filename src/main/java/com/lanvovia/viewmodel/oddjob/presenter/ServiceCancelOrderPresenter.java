/*
 * Single-method callback passing the service-order cancellation reply as a String.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 取消服务订单回调
 */
public interface ServiceCancelOrderPresenter {
    void goToServiceCancelOrder(String result);
}
