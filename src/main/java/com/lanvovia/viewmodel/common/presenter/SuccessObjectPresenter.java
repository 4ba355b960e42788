/*
 * OrderOperaButViewModel calls it with true once an order update is answered.
 */
package com.lanvovia.viewmodel.common.presenter;

/**
 * 操作成功
 */
public interface SuccessObjectPresenter {

    void onSuccess(boolean success);
}
