/*
 * Single-method callback delivering the attendance month calendar as one EmployeeAttendanceBean.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.EmployeeAttendanceBean;

/**
 * 考勤月历回调
 */
public interface EmployeeAttendancePresenter {
    void getEmployeeAttendanceList(EmployeeAttendanceBean employeeAttendanceBean);
}
