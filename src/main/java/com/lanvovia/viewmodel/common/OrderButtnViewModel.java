/*
 * Fetches the buttons that one order offers. getOrderButtnData builds the request from the cached
 * user id and the order number, then stores the new subscriber in mSubscriber so BaseViewModel can
 * cancel it. That subscriber hands the bean to presenter, while the request stages go to
 * basePresenter.
 */
package com.lanvovia.viewmodel.common;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.common.model.ActionButtonsBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.common.presenter.OrderButtnPresenter;
import com.lanvovia.viewmodel.server.CommonServer;

import java.util.HashMap;

import rx.Subscriber;

/**
 * 订单详情的操作按钮: asks which buttons the order offers the cached user in its current state.
 */
public class OrderButtnViewModel extends BaseViewModel<ActionButtonsBean> {

    private OrderButtnPresenter presenter;
    private BasePresenter basePresenter;
    private CommonServer mCommonServer;

    public OrderButtnViewModel(Context context, BasePresenter basePresenter, OrderButtnPresenter orderButtnPresenter) {
        this.presenter = orderButtnPresenter;
        this.basePresenter = basePresenter;
        mCommonServer = new CommonServer(context);
        this.mContext = context;
    }

    /**
     * 查询当前业务的该状态下可操作的按钮
     * @param businessNumber 订单号
     */
    public void getOrderButtnData(String businessNumber) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The user id is read from the cache at call time, so each request uses whatever id is
        // cached when it is made.
        hashMap.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        hashMap.put("businessNumber", businessNumber);
        // Each call replaces mSubscriber, so onDestroyView can cancel only the latest request.
        mSubscriber = getSub();
        mCommonServer.getActionButtons(mSubscriber, hashMap);
    }

    private Subscriber<ActionButtonsBean> getSub() {
        // The source emits the bean itself (the first of the answer's list), not a JsonResponse.
        return new RXSubscriber<ActionButtonsBean, ActionButtonsBean>(basePresenter) {
            @Override
            public void requestNext(ActionButtonsBean actionButtonsBean) {
                // When there is no presenter, the answer is dropped.
                if (presenter != null)
                    presenter.onOrderButtnList(actionButtonsBean);
            }
        };
    }
}
