/*
 * Callback receiving the order-taking history as a list of HistoryBean.
 */
package com.lanvovia.viewmodel.home.presenter;

import com.lanvovia.data.home.model.HistoryBean;

import java.util.List;

/**
 * 描述：接单历史的接口回调
 */
public interface HistoryPresenter {
    void getHistoryList(List<HistoryBean> historyBean);
}
