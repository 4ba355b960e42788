/*
 * Single callback carrying the order-transfer result as a raw String.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 代理人转单回调
 */
public interface AgentOrderSharePresenter {
    void agentOrderShare(String result);
}
