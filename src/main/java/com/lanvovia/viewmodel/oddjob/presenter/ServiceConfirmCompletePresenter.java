/*
 * Single-method callback passing the service-completion confirmation reply as a String.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 确认服务完成回调
 */
public interface ServiceConfirmCompletePresenter {
    void goToServiceConfirmComplete(String result);
}
