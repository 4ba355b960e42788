/*
 * Single-method callback passing the negotiated-cancellation reply to its implementer as a String.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 协商取消订单回调
 */
public interface CancelProtocolPresenter {
    void protocolCancelOrder(String cancleString);
}
