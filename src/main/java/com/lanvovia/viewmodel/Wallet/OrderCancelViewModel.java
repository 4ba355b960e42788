/*
 * Cancels an order through WalletServer.OrderCancel and reports the outcome to
 * OrderCancelPresenter as a boolean. The request carries the access token, a client type derived
 * from the cached role, the pay type, achid and remark. The cached user id is passed as a separate
 * argument. The subscriber overrides requestNextCode, so the result depends only on the response
 * code and not on the String body.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.OrderCancelPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.WalletServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class OrderCancelViewModel extends BaseViewModel<JsonResponse<String>> {

    private final WalletServer mServer;
    private BasePresenter basePresenter;
    private OrderCancelPresenter orderCancelPresenter;

    public OrderCancelViewModel(Context context, BasePresenter basePresenter, OrderCancelPresenter orderCancelPresenter) {
        this.basePresenter = basePresenter;
        mContext = context;
        mServer = new WalletServer(context);
        this.orderCancelPresenter = orderCancelPresenter;
    }

    /**
     * paytype, achid and remark are stored in the map unchanged.
     */
    public void OrderCancel( String paytype, String achid, String remark) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        // An empty role leaves userRole at 0; a non-numeric cached role makes parseInt throw
        // NumberFormatException before any request is sent.
        String role = ACache.get(mContext).getAsString("user_role");
        int userRole = 0;
        if (TextUtils.isEmpty(role)) {
            userRole = 0;
        } else {
            userRole = Integer.parseInt(role);
        }
        // Employee or hirer sends "0"; every other role value sends "1".
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        map.put("paytype", paytype);
        map.put("achid", achid);
        map.put("remark", remark);
        mSubscriber = getMapSubscriber();
        mServer.OrderCancel(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));
    }

    private Subscriber<JsonResponse<String>> getMapSubscriber() {
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNextCode(Object code) {
                if(orderCancelPresenter!=null){
                    // Only an exact, case-sensitive "SUCCESS" counts as success; "success" or
                    // "FAIL" both report false. If the presenter is null, nothing is reported.
                    if("SUCCESS".equals(code.toString())){
                        orderCancelPresenter.OrderCancelSuccess(true);
                    }else {
                        orderCancelPresenter.OrderCancelSuccess(false);
                    }
                }
            }
        };
    }
}
