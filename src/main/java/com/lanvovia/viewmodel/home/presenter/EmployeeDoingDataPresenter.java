/*
 * Callback that EmployeeOngingViewModel's subscriber invokes with the unwrapped order list.
 */
package com.lanvovia.viewmodel.home.presenter;

import com.lanvovia.data.home.model.DoingTaskOrderDetailBean;

import java.util.List;

/**
 * 描述：进行中订单详情的接口回调
 */
public interface EmployeeDoingDataPresenter {
    void onDoingTaskList(List<DoingTaskOrderDetailBean> taskOrderDetailList);
}
