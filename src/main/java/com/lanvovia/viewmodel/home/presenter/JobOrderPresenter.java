/*
 * Callback pair for the employee order list: one gets the list, the other a message.
 */
package com.lanvovia.viewmodel.home.presenter;

import com.lanvovia.data.home.model.JobOrdersInfo;

import java.util.List;

/**
 * 描述：雇员订单列表的接口回调
 */
public interface JobOrderPresenter {
    void jobOrderList(List<JobOrdersInfo> jobOrdersInfoList);

    void error(String msg);
}
