/*
 * Requests the list of bound cash accounts for the cached user and delivers each entry to
 * CashPresenter. getBindList derives clienttype from the cached role and adds the cached
 * access_token. It installs a new subscriber in mSubscriber and calls CashServer.getBindList with
 * the cached user id. The subscriber from getMapSubscriber then calls presenter.toMap once per
 * returned bean, or once with null when nothing came back, so the presenter must accept null.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.wallet.model.BindBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.CashPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.CashServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class UnBundCashViewModel extends BaseViewModel<JsonResponse<List<BindBean>>> {
    private final CashServer mServer;
    private BasePresenter basePresenter;
    private CashPresenter presenter;

    public UnBundCashViewModel(Context mContext, BasePresenter basePresenter, CashPresenter presenter) {
        this.basePresenter = basePresenter;
        this.mContext = mContext;
        mServer = new CashServer(mContext);
        this.presenter = presenter;


    }

    public void getBindList() {
        HashMap<String, String> map = new HashMap<>();
        final String role = ACache.get(mContext).getAsString("user_role");
        int user_role = 0;
        if (TextUtils.isEmpty(role)) {
            user_role = 0;
        } else {
            // An empty or missing role is treated as 0. Non-numeric text throws
            // NumberFormatException here, and no request is made.
            user_role = Integer.parseInt(role);

        }

        // Employee and hirer roles map to clienttype "0", and every other role maps to "1".
        if (user_role == UserRole.employee.getRole() || user_role == UserRole.hirer.getRole()) {
            //雇员
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        mSubscriber = getMapSubscriber();
        mServer.getBindList(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));


    }


    private Subscriber<JsonResponse<List<BindBean>>> getMapSubscriber() {
        Subscriber<JsonResponse<List<BindBean>>> subscriber = new RXSubscriber<JsonResponse<List<BindBean>>, List<BindBean>>(basePresenter) {
            @Override
            public void requestNext(List<BindBean> beans) {

                // Example: three beans give three toMap calls in list order, while a null or empty
                // list gives exactly one toMap(null). presenter is not null-checked.
                if (beans != null && beans.size() > 0) {
                    for(int i=0;i<beans.size();i++) {
                        presenter.toMap(beans.get(i));
                    }
                }else{
                        presenter.toMap(null);
                    }


            }
        };
        return subscriber;
    }

}
