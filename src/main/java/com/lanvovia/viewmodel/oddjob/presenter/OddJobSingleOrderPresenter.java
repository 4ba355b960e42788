/*
 * Single-method callback passing the order-taking reply to its implementer as a String.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 接单回调
 */
public interface OddJobSingleOrderPresenter {
    void onOddJobSingleOrderSuccess(String result);
}
