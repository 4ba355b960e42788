/*
 * Single-method callback delivering the older-style odd-job order list as OddOrderDetailsBean
 * items.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.OddOrderDetailsBean;

import java.util.List;

/**
 * 旧版零工订单列表回调
 */
public interface OddOrderDetailsPresenter {
    void getOddOrderDetailsList(List<OddOrderDetailsBean> beans);
}
