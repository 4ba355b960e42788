/*
 * Sends an order request built from business, ids and bconfirm, adding a role-derived clienttype
 * and the cached access token. OddServer also receives the cached user id. The subscriber from
 * getAccountCorderSub forwards both the decoded AccountCorderBean and the raw reply code to
 * AccountCorderPresenter. Each forward happens only when a presenter was given, so passing null
 * simply drops the results.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.AccountCorderBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.AccountCorderPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * description:订单支付
 */
public class AccountCorderViewModel extends BaseViewModel<JsonResponse<AccountCorderBean>> {
    private BasePresenter basePresenter;
    private AccountCorderPresenter mPresenter;
    private OddServer mOddServer;

    public AccountCorderViewModel(Context context, BasePresenter basePresenter, AccountCorderPresenter mPresenter) {
        this.mPresenter = mPresenter;
        this.mOddServer = new OddServer(context);
        this.mContext = context;
        this.basePresenter = basePresenter;
    }

    /**
     * 判断交易密码
     *
     * @param business 方法类型
     * @param ids      订单id
     * @param bconfirm 是否确认
     */
    public void getAccountCorderData(String business, String ids, String bconfirm) {
        HashMap<String, String> map = new HashMap<>();
        // An empty or absent role becomes 0, and a non-numeric role makes Integer.parseInt throw
        // NumberFormatException before the map is sent.
        String user_role = ACache.get(mContext).getAsString("user_role");
        int user_role_int;
        if (TextUtils.isEmpty(user_role)) {
            user_role_int = 0;
        } else {
            user_role_int = Integer.parseInt(user_role);
        }
        // Employee and hirer send clienttype 0, and every other role value sends 1.
        if (user_role_int == UserRole.employee.getRole() || user_role_int == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        map.put("business", business);
        map.put("ids", ids);
        map.put("bconfirm", bconfirm);
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        // This replaces whatever subscriber the inherited mSubscriber field held before.
        mSubscriber = getAccountCorderSub();
        mOddServer.getAccountCorderData(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));
    }


    /**
     * 判断交易密码回调数据
     */
    private Subscriber<JsonResponse<AccountCorderBean>> getAccountCorderSub() {
        return new RXSubscriber<JsonResponse<AccountCorderBean>, AccountCorderBean>(basePresenter) {
            // Receives the decoded body and hands it over unchanged.
            @Override
            public void requestNext(AccountCorderBean body) {
                if (mPresenter != null) {
                    mPresenter.getAccountCorder(body);
                }
            }

            // Passes the code through as an Object, leaving its meaning to the presenter. The
            // balance payment, by contrast, maps codes to a boolean.
            @Override
            public void requestNextCode(Object code) {
                if (mPresenter != null) {
                    mPresenter.getAccountCorderCode(code);
                }
            }
        };
    }

}
