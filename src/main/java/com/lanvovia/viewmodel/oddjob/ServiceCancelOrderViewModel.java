/*
 * Cancels a service order by sending the paid amount and a cancel reason to OddServer, with the
 * order group code passed as a separate argument. The string result reaches
 * ServiceCancelOrderPresenter through the RXSubscriber made in getSub, which is built around the
 * shared BasePresenter.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;

import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.oddjob.presenter.ServiceCancelOrderPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class ServiceCancelOrderViewModel extends BaseViewModel<JsonResponse<String>> {
    private final OddServer oddServer;
    private ServiceCancelOrderPresenter presenter;
    private BasePresenter mBasePresenter;

    public ServiceCancelOrderViewModel(Context context, ServiceCancelOrderPresenter presenter, BasePresenter basePresenter) {
        mContext = context;
        this.presenter = presenter;
        mBasePresenter = basePresenter;
        oddServer = new OddServer(context);
    }

    public void goToServiceCancelOrder(String order_group_code, int amount_paid, String cancel_reason) {
        HashMap<String, Object> map = new HashMap<>();
        // The amount is autoboxed to an Integer because the map holds Object values.
        map.put("amount_paid", amount_paid);
        map.put("cancel_reason", cancel_reason);
        // Stored in the inherited mSubscriber before the call so the request is bound to this new
        // subscriber.
        mSubscriber = getSub();
        oddServer.goToServiceCancelOrder(mSubscriber, map, order_group_code);
    }

    private Subscriber<JsonResponse<String>> getSub() {
        return new RXSubscriber<JsonResponse<String>, String>(mBasePresenter) {
            @Override
            public void requestNext(String  cancelOrderBean) {
                // With a null presenter the result is dropped instead of causing a
                // NullPointerException.
                if (null != presenter) {
                    presenter.goToServiceCancelOrder(cancelOrderBean);

                }
            }
        };
    }
}
