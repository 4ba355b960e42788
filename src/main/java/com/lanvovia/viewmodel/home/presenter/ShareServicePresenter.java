/*
 * Callback pair for service sharing: one gets the share list, the other an error message.
 */
package com.lanvovia.viewmodel.home.presenter;

import com.lanvovia.data.home.model.ServiceShareBean;

import java.util.List;

/**
 * 描述：服务分享的接口回调
 */
public interface ShareServicePresenter {
    void shareService(List<ServiceShareBean> serviceShareBeen);

    void error(String msg);
}
