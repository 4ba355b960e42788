/*
 * Single-method callback passing the reply to a missed clock-in fix as a String.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 补打卡回调
 */
public interface OrderFillCardPresenter {
    void goToOrderFillCard(String result);
}
