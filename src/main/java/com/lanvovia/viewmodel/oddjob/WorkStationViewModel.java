/*
 * Requests one page of work-station orders from OddServer. The map is built from the cached user
 * id, role and access token plus the status and page index passed in. getOddOrderDetails creates
 * the subscriber that forwards the EmployeeOrderListBean result to
 * WorkStationPresenter.getOddOrderDetailsList. ACache must already hold those values for the
 * request to carry them.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.EmployeeOrderListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.WorkStationPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class WorkStationViewModel extends BaseViewModel<JsonResponse<EmployeeOrderListBean>> {
    private OddServer mOddServer;
    private WorkStationPresenter workStationPresenter;
    private BasePresenter basePresenter;
    public WorkStationViewModel(Context context, BasePresenter basePresenter, WorkStationPresenter workStationPresenter) {
        this.workStationPresenter = workStationPresenter;
        mOddServer = new OddServer(context);
        this.mContext = context;
        this.basePresenter = basePresenter;
    }

    public void getOddOrderDetailsList(String status, int pageIndex) {
        // All values are strings, so numbers are turned into text before they are put in.
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        String user_role = ACache.get(mContext).getAsString("user_role");
        // An empty cached role stays 0; a non-numeric one makes Integer.parseInt throw before any
        // request.
        int userRole = 0;
        if (!TextUtils.isEmpty(user_role)) {
            userRole = Integer.parseInt(user_role);
        }
        // Employee or hirer roles send clienttype "0"; every other role sends "1". So does 0,
        // unless one of those two roles is 0.
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        // Concatenation turns the page index into text, so page 2 is sent as "2"; the page size is
        // fixed at "10".
        map.put("pageindex", pageIndex + "");
        map.put("size","10");
        map.put("eeorer", "er");
        map.put("status", status);
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        // The new subscriber is stored in the inherited mSubscriber before the call, so each
        // request has its own.
        mSubscriber = getOddOrderDetails();
        mOddServer.getWorkStationList(mSubscriber,map);
    }

    private Subscriber<JsonResponse<EmployeeOrderListBean>> getOddOrderDetails() {
        return new RXSubscriber<JsonResponse<EmployeeOrderListBean>, EmployeeOrderListBean>(basePresenter) {
            @Override
            public void requestNext(EmployeeOrderListBean employeeOrderListBean) {
                // There is no null check, so workStationPresenter must be non-null when the result
                // arrives.
                workStationPresenter.getOddOrderDetailsList(employeeOrderListBean);
            }
        };
    }
}
