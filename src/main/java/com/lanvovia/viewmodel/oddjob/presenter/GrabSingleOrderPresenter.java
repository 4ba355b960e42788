/*
 * Single-method callback reporting order grabbing as a boolean success flag.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 抢单回调
 */
public interface GrabSingleOrderPresenter {
    void onGrabSingleOrderSuccess(boolean isSuccess);
}
