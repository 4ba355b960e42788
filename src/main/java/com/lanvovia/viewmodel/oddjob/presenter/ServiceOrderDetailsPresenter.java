/*
 * Single-method callback delivering one service order's details as a ServiceOrderDetailsBean.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.ServiceOrderDetailsBean;

/**
 * 服务订单详情回调
 */
public interface ServiceOrderDetailsPresenter {
    void getServiceOrderDetailsData(ServiceOrderDetailsBean serviceOrderDetailsBean);
}
