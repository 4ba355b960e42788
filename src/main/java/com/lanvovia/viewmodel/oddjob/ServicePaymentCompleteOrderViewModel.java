/*
 * Marks a service order's payment as complete by sending the paid amount to OddServer, with the
 * group code as a separate argument. The string result from the server is delivered through the
 * RXSubscriber from getSub to ServicePaymentCompleteOrderPresenter. That subscriber is built
 * around the shared BasePresenter.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;

import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.oddjob.presenter.ServicePaymentCompleteOrderPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class ServicePaymentCompleteOrderViewModel extends BaseViewModel<JsonResponse<String>> {

    private final OddServer oddServer;
    private ServicePaymentCompleteOrderPresenter presenter;

    private BasePresenter mBasePresenter;

    public ServicePaymentCompleteOrderViewModel(Context context, ServicePaymentCompleteOrderPresenter presenter, BasePresenter basePresenter) {
        mContext = context;
        this.presenter = presenter;
        mBasePresenter = basePresenter;
        oddServer = new OddServer(context);
    }

    public void goToServicePaymentCompleteOrder(String group_code, int amount_paid) {
        HashMap<String, Object> map = new HashMap<>();
        // The int amount is autoboxed because the map holds Object values.
        map.put("amount_paid", amount_paid);
        // Each call stores a new subscriber in the inherited mSubscriber before sending, replacing
        // the earlier one.
        mSubscriber = getSub();
        oddServer.goToServicePaymentCompleteOrder(mSubscriber, map, group_code);
    }

    private Subscriber<JsonResponse<String>> getSub() {
        return new RXSubscriber<JsonResponse<String> ,String>(mBasePresenter) {
            @Override
            public void requestNext(String  comfirmPaymentCompleteBean) {
                // When no presenter was given, the reply is ignored.
                if (null != presenter) {
                    presenter.goToServicePaymentCompleteOrder(comfirmPaymentCompleteBean);

                }
            }
        };
    }
}
