/*
 * Callback receiving the server's message after a service is booked.
 */
package com.lanvovia.viewmodel.home.presenter;

/**
 * 描述：预约服务之后的接口回调
 */
public interface SubscribePresenter {
    void subscribeService(String msg);
}
