/*
 * Single-method callback passing the clock-in reply to its implementer as a String.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 开工打卡回调
 */
public interface OrderClockinPresenter {
    void orderClockin(String result);
}
