/*
 * Single-method callback delivering the user's hired service orders wrapped in one
 * MyEmployServiceOrderListBean.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.MyEmployServiceOrderListBean;

/**
 * 我雇佣的服务订单列表回调
 */
public interface MyEmployServiceOrderListPresenter {
    void getMyEmployServiceOrderList(MyEmployServiceOrderListBean myEmployServiceOrderListBean);
}
