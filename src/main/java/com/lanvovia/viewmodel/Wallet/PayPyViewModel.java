/*
 * Asks PayViewServer.judgePwd whether the current user has a payment password set. The returned
 * SetPayPwdBean is passed to PayPyViewPresenter unchanged. The request holds the access token and
 * a client type derived from the cached role, with the cached user id as a separate argument. The
 * subscriber is built and stored in mSubscriber before the server call that uses it.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.wallet.model.SetPayPwdBean;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.PayPyViewPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.PayViewServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class PayPyViewModel extends BaseViewModel<JsonResponse<SetPayPwdBean>> {
    private final PayViewServer server;
    private PayPyViewPresenter presenter;

    public PayPyViewModel(Context context, PayPyViewPresenter presenter) {
        server = new PayViewServer(context);
        this.presenter = presenter;
        mContext = context;
    }

    public void judgePwd() {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        // A missing or empty role becomes 0; a non-numeric value makes parseInt throw
        // NumberFormatException.
        String role = ACache.get(mContext).getAsString("user_role");
        int userRole = 0;
        if (TextUtils.isEmpty(role)) {
            userRole = 0;
        } else {
            userRole = Integer.parseInt(role);
        }
        // Employee and hirer roles map to client type "0", and all others to "1".
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        mSubscriber = hasPwd();
        server.judgePwd(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));
    }

    private Subscriber<JsonResponse<SetPayPwdBean>> hasPwd() {
        // No BasePresenter is handed to RXSubscriber for this request.
        return new RXSubscriber<JsonResponse<SetPayPwdBean>, SetPayPwdBean>(null) {
            @Override
            public void requestNext(SetPayPwdBean setPayPwdBean) {
                // The base RXSubscriber handling runs first, and then the bean is forwarded. There
                // is no null check on the presenter or the bean, so a null bean reaches getHasPwd
                // as is.
                super.requestNext(setPayPwdBean);
                presenter.getHasPwd(setPayPwdBean);
            }

        };
    }
}
