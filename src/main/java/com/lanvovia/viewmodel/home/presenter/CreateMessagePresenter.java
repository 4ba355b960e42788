package com.lanvovia.viewmodel.home.presenter;

/**
 * 描述：接单 / 邀请(创建订单消息)之后的接口回调
 */
public interface CreateMessagePresenter {
    /**
     * Called with the server answer once the order message is created.
     */
    void goToCreateMessage(String messageId);
}
