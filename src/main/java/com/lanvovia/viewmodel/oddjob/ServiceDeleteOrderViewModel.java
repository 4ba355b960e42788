/*
 * Deletes a service order by asking OddServer with the group code and an empty parameter map. The
 * string result is delivered by the RXSubscriber from getSub to
 * ServiceDeleteOrderPresenter.goToServiceDeleteOrder. That subscriber is built around the shared
 * BasePresenter.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;

import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.oddjob.presenter.ServiceDeleteOrderPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class ServiceDeleteOrderViewModel extends BaseViewModel<JsonResponse<String>> {

    private final OddServer oddServer;
    private ServiceDeleteOrderPresenter presenter;

    private BasePresenter mBasePresenter;

    public ServiceDeleteOrderViewModel(Context context, ServiceDeleteOrderPresenter presenter, BasePresenter basePresenter) {
        mContext = context;
        this.presenter = presenter;
        mBasePresenter = basePresenter;
        oddServer = new OddServer(context);
    }

    public void goToServiceDeleteOrder(String group_code) {
        // No entries are added, so the group_code argument alone tells the server which order to
        // delete.
        HashMap<String, Object> map = new HashMap<>();
        // Replaces the inherited mSubscriber with a fresh subscriber before each request.
        mSubscriber = getSub();
        oddServer.goToServiceDeleteOrder(mSubscriber, map, group_code);
    }

    private Subscriber<JsonResponse<String>> getSub() {
        return new RXSubscriber<JsonResponse<String>, String>(mBasePresenter) {
            @Override
            public void requestNext(String  confirmCompleteBean) {
                // When the presenter is null, the result is discarded.
                if (null != presenter) {
                    presenter.goToServiceDeleteOrder(confirmCompleteBean);

                }
            }
        };
    }
}
