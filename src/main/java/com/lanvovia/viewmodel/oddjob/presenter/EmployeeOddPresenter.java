/*
 * Single-method callback delivering an employee's odd-job list wrapped in an
 * EmployeeOrderListBean.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.EmployeeOrderListBean;

/**
 * 雇员接的零工列表回调
 */
public interface EmployeeOddPresenter {
    void getEmployeeOddList(EmployeeOrderListBean orderListBean);
}
