/*
 * Single callback that receives a NearEmployeeBean holding a nearby employee list.
 */
package com.lanvovia.viewmodel.home.presenter;

import com.lanvovia.data.home.model.NearEmployeeBean;

/**
 * 描述	      附近蓝领接口回调
 */
public interface NearEmployeePresenter {
    void getNearEmployeeList(NearEmployeeBean employeeBean);
}
