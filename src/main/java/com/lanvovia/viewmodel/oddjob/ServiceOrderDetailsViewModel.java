/*
 * Loads the details of one service order: the map carries the cached user id, the caller's
 * user_role, a clienttype derived from the cached role, and the cached access token. The group
 * code travels as a separate argument to OddServer. The ServiceOrderDetailsBean result reaches
 * ServiceOrderDetailsPresenter through the subscriber from getServiceOrderDetailsSub.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.ServiceOrderDetailsBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.ServiceOrderDetailsPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class ServiceOrderDetailsViewModel extends BaseViewModel<JsonResponse<ServiceOrderDetailsBean>> {

    private final OddServer oddServer;
    private ServiceOrderDetailsPresenter presenter;

    private BasePresenter basePresenter;

    public ServiceOrderDetailsViewModel(Context context, BasePresenter basePresenter, ServiceOrderDetailsPresenter presenter) {
        this.presenter = presenter;
        this.basePresenter = basePresenter;
        oddServer = new OddServer(context);
        this.mContext = context;
    }

    public void getServiceOrderDetails(String group_code, String user_role) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        // The user_role argument is sent as given, separately from the cached role used below for
        // clienttype.
        map.put("user_role", user_role);
        String userRole = ACache.get(mContext).getAsString("user_role");
        // An empty cached role leaves 0; a non-numeric one makes Integer.parseInt throw before the
        // request is sent.
        int role = 0;
        if (!TextUtils.isEmpty(userRole)) {
            role = Integer.parseInt(userRole);
        }
        // Employee or hirer sends clienttype "0"; other roles send "1". So does the default 0,
        // unless one of those two roles is 0.
        if (role == UserRole.employee.getRole() || role == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        // The new subscriber is stored in the inherited mSubscriber before the call, so each
        // request uses its own.
        mSubscriber = getServiceOrderDetailsSub();
        oddServer.getServiceOrderDetails(mSubscriber, map, group_code);
    }

    private Subscriber<JsonResponse<ServiceOrderDetailsBean>> getServiceOrderDetailsSub() {
        return new RXSubscriber<JsonResponse<ServiceOrderDetailsBean>, ServiceOrderDetailsBean>(basePresenter) {
            @Override
            public void requestNext(ServiceOrderDetailsBean serviceOrderDetailsBean) {
                // When the presenter is null the details are discarded.
                if (null != presenter) {
                    presenter.getServiceOrderDetailsData(serviceOrderDetailsBean);
                }
            }
        };
    }
}
