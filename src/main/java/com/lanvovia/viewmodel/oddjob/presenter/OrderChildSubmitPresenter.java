/*
 * Single-method callback passing the acceptance-submission reply to its implementer as a String.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 提交验收回调
 */
public interface OrderChildSubmitPresenter {
    void getOrderChildSubmit(String result);
}
