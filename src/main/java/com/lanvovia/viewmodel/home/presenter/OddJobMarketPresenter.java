package com.lanvovia.viewmodel.home.presenter;

import com.lanvovia.data.home.model.OddJobMarketBean;
import com.lanvovia.data.home.model.OddJobMarketForwardBean;

import java.util.List;

/**
 * 描述：零工市场的接口回调
 */
public interface OddJobMarketPresenter {
    void getOddJobMarketList(List<OddJobMarketBean> oddJobMarketBeans);

    /**
     * Called with the forward result of a market task.
     */
    void getOddJobMarketSend(List<OddJobMarketForwardBean> forwardBeans);
}
