/*
 * Callback receiving the nearby service list wrapped in one bean.
 */
package com.lanvovia.viewmodel.home.presenter;

import com.lanvovia.data.home.model.NearServiceListBean;

/**
 * 描述：附近服务列表的接口回调
 */
public interface NearServicePresenter {
    void getNearServiceList(NearServiceListBean serviceListBean);
}
