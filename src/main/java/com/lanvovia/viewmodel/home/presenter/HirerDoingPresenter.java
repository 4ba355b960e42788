/*
 * Callback told whether the hirer has any order in progress.
 */
package com.lanvovia.viewmodel.home.presenter;

/**
 * 描述：雇主是否有进行中订单的接口回调
 */
public interface HirerDoingPresenter {
    void doingOrder(boolean isHasDoing);
}
