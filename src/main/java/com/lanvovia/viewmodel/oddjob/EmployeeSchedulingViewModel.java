/*
 * Submits one shift arrangement for an order and reports the server's string result to
 * EmployeeSchedulingPresenter. scheduling copies its six arguments into a map, stores a fresh
 * subscriber in mSubscriber and calls OddServer. The response string reaches the presenter when
 * one is set.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;

import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.oddjob.presenter.EmployeeSchedulingPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class EmployeeSchedulingViewModel extends BaseViewModel<JsonResponse<String>> {
    private final OddServer oddServer;
    private EmployeeSchedulingPresenter presenter;
    private BasePresenter basePresenter;

    public EmployeeSchedulingViewModel(Context context, BasePresenter basePresenter, EmployeeSchedulingPresenter presenter) {
        this.presenter = presenter;
        this.basePresenter = basePresenter;
        oddServer = new OddServer(context);
        mContext = context;
    }

    /**
     * 排班
     *
     * @param starttime
     * @param endtime
     * @param workshift
     * @param daydate
     * @param address
     * @param orderId
     */
    public void scheduling(String starttime, String endtime, String workshift, String daydate, String address, String orderId) {
        // No cached user id, client type or access token is added. The map holds exactly the six
        // caller values, nulls included.
        HashMap<String, String> map = new HashMap<>();
        map.put("starttime", starttime);
        map.put("endtime", endtime);
        map.put("workshift", workshift);
        map.put("daydate", daydate);
        map.put("address", address);
        // orderId is sent both inside the map and as a separate argument to OddServer.scheduling.
        map.put("orderId", orderId);
        mSubscriber = schedulingSub();
        oddServer.scheduling(mSubscriber, map, orderId);
    }

    /**
     * 排班
     */
    private Subscriber<JsonResponse<String>> schedulingSub() {
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String result) {
                if (presenter != null) {
                    presenter.scheduling(result);
                }
            }
        };
    }
}
