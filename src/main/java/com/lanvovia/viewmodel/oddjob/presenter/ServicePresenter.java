/*
 * Single-method callback delivering the user's published services wrapped in one
 * MyServiceListBean.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.MyServiceListBean;

/**
 * 我发布的服务列表回调
 */
public interface ServicePresenter {
    void getServiceList(MyServiceListBean serviceListBean);
}
