/*
 * Single-method callback delivering the employee management list wrapped in one
 * EmployeeManagerBean.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.EmployeeManagerBean;

/**
 * 雇员管理列表回调
 */
public interface EmployeeManagerPresenter {
    void getEmployeeManagerList(EmployeeManagerBean employeeManagerBean);
}
