/*
 * Sets the payment password using a verification code through WalletServer.getCZPwd. The new
 * password is MD5-hashed before it is sent. The request also carries the access token, a
 * role-derived client type and the code, with the cached user id passed separately. Any reply that
 * reaches requestNext is reported to ResetPwdInputPyPresenter as success.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.common.utils.MD5Utils;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.ResetPwdInputPyPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.WalletServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class ResetPwdCZViewModel extends BaseViewModel<JsonResponse<List<String>>> {

    private final WalletServer mServer;
    private BasePresenter basePresenter;
    private ResetPwdInputPyPresenter resetPwdPresenter;

    public ResetPwdCZViewModel(Context context, BasePresenter basePresenter, ResetPwdInputPyPresenter resetPwdPresenter) {
        this.basePresenter = basePresenter;
        mContext = context;
        mServer = new WalletServer(context);
        this.resetPwdPresenter = resetPwdPresenter;
    }

    public void getResetPwd(String pwd,String vcode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        // The password is stored only as its MD5 hash from MD5Utils.MD5Encode, never as typed.
        map.put("pwd", MD5Utils.MD5Encode(pwd));
        // A missing or empty role becomes 0; a non-numeric one makes parseInt throw
        // NumberFormatException before the request is made.
        String role = ACache.get(mContext).getAsString("user_role");
        int userRole = 0;
        if (TextUtils.isEmpty(role)) {
            userRole = 0;
        } else {
            userRole = Integer.parseInt(role);
        }
        // Employee or hirer roles send client type "0", and all other values send "1".
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        // The verification code is sent exactly as entered.
        map.put("vcode",vcode);
        mSubscriber = getMapSubscriber();
        mServer.getCZPwd(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));
    }

    private Subscriber<JsonResponse<List<String>>> getMapSubscriber() {
        // basePresenter is passed to RXSubscriber for the shared base handling.
        return new RXSubscriber<JsonResponse<List<String>>, List<String>>(basePresenter) {
            @Override
            public void requestNext(List<String> result) {
               // The list content is ignored; reaching requestNext alone counts as success, and
               // this subscriber never reports false.
               resetPwdPresenter.getResetCodeOk(true);
            }
        };
    }
}
