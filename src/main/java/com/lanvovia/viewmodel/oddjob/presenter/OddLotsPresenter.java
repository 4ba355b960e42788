/*
 * Receives the String that OddLotsHandleViewModel's subscriber forwards after a batch request.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 批量处理订单回调
 */
public interface OddLotsPresenter {
    void hanleLots(String result);
}
