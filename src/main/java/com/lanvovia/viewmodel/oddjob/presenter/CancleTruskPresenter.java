/*
 * Single-method callback delivering the cost of forced termination as a CancleBean list.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.CancleBean;

import java.util.List;

/**
 * 强行终止订单的代价回调
 */
public interface CancleTruskPresenter {
    void getTruskAndMoney(List<CancleBean> cancleBeen);
}
