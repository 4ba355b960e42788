/*
 * Single-method callback delivering one odd-job order's details as an OddJobOrderDetailsBean.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.OddJobOrderDetailsBean;

/**
 * 零工订单详情回调
 */
public interface OddJobOrderDetailsPresenter {
    void getOddJobOrderDetailsData(OddJobOrderDetailsBean oddJobOrderDetailsBean);
}
