/*
 * Single-method callback passing the clock-out reply to its implementer as a String.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 收工打卡回调
 */
public interface OrderClockOutPresenter {
    void orderClockOut(String result);
}
