/*
 * Pays an order from the account balance. getAccountBalanceData builds a request map from cached
 * session values and the caller's arguments, then sends it through OddServer together with the
 * cached user id and the order id. The subscriber from getAccountBalanceDataSub reduces the reply
 * code to a true or false result for AccountBalancePresenter. Every cached value is read through
 * mContext, so it must be set in the constructor first.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.common.utils.MD5Utils;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.AccountBalancePresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * description:订单支付
 */
public class AccountBalanceViewModel extends BaseViewModel<JsonResponse<String>> {
    private BasePresenter basePresenter;
    private AccountBalancePresenter mPresenter;
    private OddServer mOddServer;

    public AccountBalanceViewModel(Context context, BasePresenter basePresenter, AccountBalancePresenter
            mPresenter) {
        this.mPresenter = mPresenter;
        this.mOddServer = new OddServer(context);
        this.mContext = context;
        this.basePresenter = basePresenter;
    }

    /**
     * 余额支付统一下单
     *
     * @param orderid 订单id
     */
    public void getAccountBalanceData(String orderid, String achid, String paypwd) {
        HashMap<String, String> map = new HashMap<>();
        // A missing or empty cached role counts as 0, and a non-numeric one makes Integer.parseInt
        // throw NumberFormatException before anything is sent.
        String user_role = ACache.get(mContext).getAsString("user_role");
        int user_role_int;
        if (TextUtils.isEmpty(user_role)) {
            user_role_int = 0;
        } else {
            user_role_int = Integer.parseInt(user_role);
        }
        // Employee and hirer roles send clienttype 0. Any other role sends 1, including the
        // fallback 0 unless it equals one of those two roles.
        if (user_role_int == UserRole.employee.getRole() || user_role_int == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        map.put("achid", achid);
        // The payment password goes out as its MD5 digest, not as typed.
        map.put("paypwd", MD5Utils.MD5Encode(paypwd));
        // The new subscriber is kept in the inherited mSubscriber field, replacing any earlier
        // one.
        mSubscriber = getAccountBalanceDataSub();
        mOddServer.getAccountBalanceData(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"), orderid);
    }


    /**
     * 获取余额支付回调的数据
     */
    private Subscriber<JsonResponse<String>> getAccountBalanceDataSub() {
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {

            @Override
            public void requestNextCode(Object code) {

                if (mPresenter != null) {
                    // Only the codes PAYSUCCESS and SUCCESS report true. For example, a code of
                    // FAIL reports false.
                    if ("PAYSUCCESS".equals(code.toString()) || "SUCCESS".equals(code.toString())) {
                        mPresenter.getAccountBalanceData(true);
                    } else {
                        mPresenter.getAccountBalanceData(false);
                    }

                }

            }
        };
    }

}
