/*
 * Registers an account. The phone, the MD5 of the password, clienttype, channel and the
 * verification code are sent through UserServer.getRegistResult. The RegisterPyBean from a
 * successful response goes to the register presenter. A fresh subscriber bound to the
 * BasePresenter replaces the inherited mSubscriber on each call.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.common.utils.MD5Utils;
import com.lanvovia.data.user.model.RegisterPyBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.RegisterPyPresenter;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 一波流 注册
 */

public class RegisterPyViewModel extends BaseViewModel<JsonResponse<RegisterPyBean>> {
    private final UserServer mServer;
    private RegisterPyPresenter registerPresenter;
    private BasePresenter basePresenter;

    public RegisterPyViewModel(Context context, BasePresenter basePresenter, RegisterPyPresenter registerPresenter) {
        this.basePresenter = basePresenter;
        mServer = new UserServer(context);
        this.registerPresenter = registerPresenter;
    }

    /**
     * 注册
     *
     * @param phone
     * @param pwd
     * @param role
     */
    public void getRegister(String phone, String pwd, String role, String channel, String vcode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // Only the password is hashed; the phone and verification code are sent as given.
        map.put("pwd", MD5Utils.MD5Encode(pwd));
        // The role argument is sent under the key clienttype.
        map.put("clienttype", role);
        map.put("channel", channel);
        map.put("vcode", vcode);
        mSubscriber = getRegist();
        mServer.getRegistResult(mSubscriber, map);
    }

    private Subscriber<JsonResponse<RegisterPyBean>> getRegist() {
        return new RXSubscriber<JsonResponse<RegisterPyBean>, RegisterPyBean>(basePresenter) {
            @Override
            public void requestNext(RegisterPyBean registerPyBean) {
                // The presenter is called without a null check, so a non-null RegisterPyPresenter
                // must be passed to the constructor.
                registerPresenter.getRegister(registerPyBean);
            }
        };
    }

}
