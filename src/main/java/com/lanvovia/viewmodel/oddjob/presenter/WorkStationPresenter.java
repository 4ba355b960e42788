/*
 * Single-method callback delivering the company workstation's orders as one EmployeeOrderListBean.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.EmployeeOrderListBean;

/**
 * 企业操作台订单列表回调
 */
public interface WorkStationPresenter {
    void getOddOrderDetailsList(EmployeeOrderListBean orderListBean);
}
