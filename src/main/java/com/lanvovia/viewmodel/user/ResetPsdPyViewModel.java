/*
 * Resets a forgotten password. The phone, the MD5 of the new password, the verification code and
 * clienttype are sent through UserServer.getResetResult. The String payload of a successful
 * response goes straight to the reset presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.common.utils.MD5Utils;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.ResetPsdPyPresenter;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 一波流 忘记密码
 */

public class ResetPsdPyViewModel extends BaseViewModel<JsonResponse<String>> {
    private final UserServer mServer;
    private ResetPsdPyPresenter resetPsdPresenter;
    private BasePresenter basePresenter;

    public ResetPsdPyViewModel(Context context, BasePresenter basePresenter, ResetPsdPyPresenter resetPsdPyPresenter) {
        this.basePresenter = basePresenter;
        mServer = new UserServer(context);
        this.resetPsdPresenter = resetPsdPyPresenter;
    }

    /**
     * As in RegisterPyViewModel, the password is hashed and the role is sent as clienttype, but no
     * channel is included.
     */
    public void getReset(String phone, String pwd, String vcode, String role) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("pwd", MD5Utils.MD5Encode(pwd));
        map.put("vcode", vcode);
        map.put("clienttype", role);
        mSubscriber = getReset();
        mServer.getResetResult(mSubscriber, map);
    }

    private Subscriber<JsonResponse<String>> getReset() {
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String s) {
                // The unwrapped String is passed on unchanged, and resetPsdPresenter must not be
                // null.
                resetPsdPresenter.resetPsd(s);
            }
        };
    }
}
