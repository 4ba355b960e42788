/*
 * Callback receiving the details of one service as a ServiceDetailBean.
 */
package com.lanvovia.viewmodel.home.presenter;

import com.lanvovia.data.home.model.ServiceDetailBean;

/**
 * 描述：服务详情的接口回调
 */
public interface ServiceDetailPersenter {
    void serviceDetail(ServiceDetailBean serviceDetailBean);
}
