/*
 * Single-method callback passing the service-order deletion reply as a String.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 删除服务订单回调
 */
public interface ServiceDeleteOrderPresenter {
    void goToServiceDeleteOrder(String result);
}
