/*
 * Callback receiving pending order invitation messages wrapped in one OrderInviteMessageListBean.
 */
package com.lanvovia.viewmodel.news.presenter;

import com.lanvovia.data.news.model.OrderInviteMessageListBean;

/**
 * 邀请下单消息(等待同意)
 */
public interface OrderInviteMessageListPresenter {

    void getOrderInviteMessageListData(OrderInviteMessageListBean orderInviteMessageListBean);
}
