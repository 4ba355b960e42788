/*
 * Creates an order from a message. goToCreateOrder builds a map of the cached user id, a
 * role-derived clienttype, the message id and the cached access token. It sends the map through
 * OddServer.getCreateOrder. The subscriber from getCreateOrderSub forwards the reply string to
 * CreateOrderPresenter, skipping the call when no presenter was supplied.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.CreateOrderPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class CreateOrderViewModel extends BaseViewModel<JsonResponse<String>> {
    private CreateOrderPresenter createOrderPresenter;
    private final OddServer oddServer;
    private BasePresenter basePresenter;

    public CreateOrderViewModel(Context context, BasePresenter basePresenter, CreateOrderPresenter createOrderPresenter) {
        this.createOrderPresenter = createOrderPresenter;
        this.basePresenter = basePresenter;
        this.oddServer = new OddServer(context);
        this.mContext = context;
    }

    /**
     * Every value except messageid comes from the ACache entries reached through mContext, which
     * the constructor sets.
     */
    public void goToCreateOrder(String messageid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        // An empty or missing role counts as 0, and a non-numeric role makes Integer.parseInt
        // throw NumberFormatException.
        String user_role = ACache.get(mContext).getAsString("user_role");
        int user_role_int;
        if (TextUtils.isEmpty(user_role)) {
            user_role_int = 0;
        } else {
            user_role_int = Integer.parseInt(user_role);
        }
        // Employee or hirer gives clienttype 0, and any other role gives 1.
        if (user_role_int == UserRole.employee.getRole() || user_role_int == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        map.put("messageid", messageid);
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        // The inherited mSubscriber now points at this request's subscriber.
        mSubscriber = getCreateOrderSub();
        oddServer.getCreateOrder(mSubscriber, map);
    }

    private Subscriber<JsonResponse<String>> getCreateOrderSub() {
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            // The result string is forwarded unchanged.
            @Override
            public void requestNext(String result) {
                if(createOrderPresenter != null) {
                    createOrderPresenter.createOrder(result);
                }
            }
        };
    }
}
