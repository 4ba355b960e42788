/*
 * Checks whether a phone number is registered. IsRegister sends the phone through
 * UserServer.getRegist, and the subscriber decides from the response code alone. A code that
 * prints as "0" reports registered, and any other code reports not registered. The subscriber is
 * built on the base presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.IsRegisterPresenter;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * @description 是否注册
 */

public class IsRegisterViewModel extends BaseViewModel {
    private IsRegisterPresenter mIsRegisterPresenter;
    private final UserServer mServer;
    private BasePresenter basePresenter;

    public IsRegisterViewModel(Context context, IsRegisterPresenter presenter, BasePresenter basePresenter) {
        mServer = new UserServer(context);
        mIsRegisterPresenter = presenter;
        this.basePresenter = basePresenter;
    }

    public void IsRegister(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        mSubscriber = IsRegister();
        mServer.getRegist(mSubscriber, map);
    }

    private Subscriber<JsonResponse> IsRegister() {
        // Uses the raw JsonResponse type for both the response and the data type, because only the
        // code is read.
        return new RXSubscriber<JsonResponse, JsonResponse>(basePresenter) {
            @Override
            public void requestNextCode(Object code) {
                // The base handling of the code runs before the registration result is reported.
                super.requestNextCode(code);
                // A code whose toString is "0" gives true, for example an Integer 0 or the string
                // "0". "200" or "SUCCESS" gives false. A null code throws before the comparison.
                if ("0".equals(code.toString())) {
                    mIsRegisterPresenter.getIsRegister(true);
                } else {
                    mIsRegisterPresenter.getIsRegister(false);
                }
            }
        };
    }

}
