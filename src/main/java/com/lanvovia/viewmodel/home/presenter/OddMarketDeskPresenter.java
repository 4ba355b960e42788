/*
 * Callback receiving the workbench's in-progress orders as a list of OddMarketDoingBean.
 */
package com.lanvovia.viewmodel.home.presenter;

import com.lanvovia.data.home.model.OddMarketDoingBean;

import java.util.List;

/**
 * 描述：工作台在处理中订单的接口回调
 */
public interface OddMarketDeskPresenter {
    void getHirerDesk(List<OddMarketDoingBean> dataBeen);
}
