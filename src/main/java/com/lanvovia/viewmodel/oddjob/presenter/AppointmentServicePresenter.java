/*
 * Single-method callback delivering the parsed appointment data as an AppointmentServiceBean.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.AppointmentServiceBean;

/**
 * 预约服务回调
 */
public interface AppointmentServicePresenter {
    void getAppointmentServiceData(AppointmentServiceBean appointmentServiceBean);
}
