/*
 * Checks whether a phone number is registered. IsRegister sends the phone through
 * UserServer.getRegist, with a subscriber that reads only the response code. "SUCCESS" reports not
 * registered, "REGISTERED" reports registered, and any other code reports nothing. The
 * basePresenter passed to the constructor is stored but never given to the subscriber.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.common.string.LogUtils;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.IsRegisterPyPresenter;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * @description 是否注册
 */
public class IsRegisterPyViewModel extends BaseViewModel {
    private IsRegisterPyPresenter isRegisterPyPresenter;

    private final UserServer mServer;
    private BasePresenter basePresenter;

    public IsRegisterPyViewModel(Context context, IsRegisterPyPresenter isRegisterPyPresenter, BasePresenter basePresenter) {
        mServer = new UserServer(context);
        this.isRegisterPyPresenter = isRegisterPyPresenter;
        this.basePresenter = basePresenter;
    }

    public void IsRegister(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        mSubscriber = IsRegister();
        mServer.getRegist(mSubscriber, map);
    }

    /**
     * Public, and builds a new subscriber on every call, with null in place of a presenter.
     */
    public Subscriber<JsonResponse<Object>> IsRegister() {
        return new RXSubscriber<JsonResponse<Object>, JsonResponse<Object>>(null) {
            @Override
            public void requestNextCode(Object code) {
                // code must not be null, because toString is called on it before any check.
                LogUtils.i("mmm==" + code.toString());
                // Plain string comparison: "SUCCESS" gives false and "REGISTERED" gives true. Any
                // other code, such as "FAIL", leaves the presenter uncalled.
                if (code.toString().equals("SUCCESS")) {
                    isRegisterPyPresenter.getIsRegister(false);
                }
                if (code.toString().equals("REGISTERED")) {
                    isRegisterPyPresenter.getIsRegister(true);
                }
            }
        };
    }


}
