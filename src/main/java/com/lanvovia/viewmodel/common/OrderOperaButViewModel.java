/*
 * Moves an order to its next status. updateOrderOperaStatus sends the cached user id, the order
 * number and the tapped button's two status codes. The subscriber it stores in mSubscriber reports
 * success to butPresenter, while the request stages go to basePresenter.
 */
package com.lanvovia.viewmodel.common;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.common.model.ButtonBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.common.presenter.SuccessObjectPresenter;
import com.lanvovia.viewmodel.server.CommonServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 订单操作按钮: moves an order on by the tapped button (its operate code and the status it leads to).
 */
public class OrderOperaButViewModel extends BaseViewModel<JsonResponse<Object>> {

    private CommonServer mCommonServer;
    private BasePresenter basePresenter;
    private SuccessObjectPresenter butPresenter;

    public OrderOperaButViewModel(Context context, BasePresenter basePresenter, SuccessObjectPresenter buttonPresenter) {
        this.butPresenter = buttonPresenter;
        this.basePresenter = basePresenter;
        mCommonServer = new CommonServer(context);
        mContext = context;
    }

    /**
     * 更新订单相关状态
     * @param buttonBean     点击的按钮, 只用到 operateStatusCode 和 nextStatusCode
     * @param businessNumber 订单号
     */
    public void updateOrderOperaStatus(ButtonBean buttonBean, String businessNumber) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        hashMap.put("businessNumber", businessNumber);
        // buttonBean must not be null, because both codes are read from it before anything is
        // sent.
        hashMap.put("operateStatusCode", String.valueOf(buttonBean.getOperateStatusCode()));
        hashMap.put("nextStatusCode", String.valueOf(buttonBean.getNextStatusCode()));
        // Assigning mSubscriber lets onDestroyView cancel this update if the screen goes away
        // first.
        mSubscriber = getUpdateSub();
        mCommonServer.updateOrderOperaStatus(mSubscriber, hashMap);
    }

    private Subscriber<JsonResponse<Object>> getUpdateSub() {
        return new RXSubscriber<JsonResponse<Object>, Object>(basePresenter) {
            @Override
            public void requestNext(Object result) {
                // The result body is ignored: any answer that reaches requestNext counts as
                // success, so onSuccess is only ever called with true.
                if (butPresenter != null)
                    butPresenter.onSuccess(true);
            }
        };
    }
}
