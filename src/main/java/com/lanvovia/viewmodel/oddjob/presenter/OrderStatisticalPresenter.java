/*
 * Single-method callback delivering personal home-page figures as one OrderStatisticalBean.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.OrderStatisticalBean;

/**
 * 个人主页数据回调
 */
public interface OrderStatisticalPresenter {
    void onOrderStatisticalData(OrderStatisticalBean statisticalBean);
}
