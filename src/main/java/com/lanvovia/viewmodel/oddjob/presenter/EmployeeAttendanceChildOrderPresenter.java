/*
 * Single-method callback delivering one day's attendance details as an
 * EmployeeAttendanceChildOrderBean.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.EmployeeAttendanceChildOrderBean;

/**
 * 某一天的考勤详情回调
 */
public interface EmployeeAttendanceChildOrderPresenter {
    void getEmployeeAttendanceChildOrder(EmployeeAttendanceChildOrderBean bean);
}
