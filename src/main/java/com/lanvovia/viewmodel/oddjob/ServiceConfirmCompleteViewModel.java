/*
 * Confirms completion of a service order by sending an amount to OddServer, with the group code
 * passed as a separate argument. The string reply goes through the RXSubscriber from getSub to
 * ServiceConfirmCompletePresenter.goToServiceConfirmComplete; that subscriber is built around the
 * shared BasePresenter.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;

import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.oddjob.presenter.ServiceConfirmCompletePresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class ServiceConfirmCompleteViewModel extends BaseViewModel<JsonResponse<String>> {

    private final OddServer oddServer;
    private ServiceConfirmCompletePresenter presenter;

    private BasePresenter mBasePresenter;

    public ServiceConfirmCompleteViewModel(Context context, ServiceConfirmCompletePresenter presenter, BasePresenter basePresenter) {
        mContext = context;
        this.presenter = presenter;
        mBasePresenter = basePresenter;
        oddServer = new OddServer(context);
    }

    public void goToServiceConfirmComplete(String group_code, Integer amount) {
        HashMap<String, Object> map = new HashMap<>();
        // amount is an Integer, so a null argument is stored in the map as a null value rather
        // than failing here.
        map.put("amount", amount);
        // Each call replaces the inherited mSubscriber with a new one before the request starts.
        mSubscriber = getSub();
        oddServer.goToServiceConfirmComplete(mSubscriber, map, group_code);
    }

    private Subscriber<JsonResponse<String>> getSub() {
        return new RXSubscriber<JsonResponse<String>, String>(mBasePresenter) {
            @Override
            public void requestNext(String confirmCompleteBean) {
                // A null presenter makes the result be ignored.
                if (null != presenter) {
                    presenter.goToServiceConfirmComplete(confirmCompleteBean);

                }
            }
        };
    }
}
