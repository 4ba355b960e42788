/*
 * Single-method callback reporting order deletion as a boolean success flag.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 删除订单回调
 */
public interface DeleteOrderPresenter {
    void onDeleteOrderSuccess(boolean isSuccess);
}
