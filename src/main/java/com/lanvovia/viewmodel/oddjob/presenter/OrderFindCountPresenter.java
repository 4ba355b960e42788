/*
 * Single-method callback delivering order counts as one OrderFindCountBean.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.OrderFindCountBean;

/**
 * 订单数量统计回调
 */
public interface OrderFindCountPresenter {
    void orderFindCount(OrderFindCountBean orderFindCountBean);
}
