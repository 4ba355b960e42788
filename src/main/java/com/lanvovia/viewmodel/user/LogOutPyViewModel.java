/*
 * Sends a logout request that carries only the access token through UserServer.logOut, and passes
 * the returned LoginOutBean to the logout presenter. A new RXSubscriber bound to the BasePresenter
 * is created per call and stored in the inherited mSubscriber before the request is issued.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.lanvovia.data.user.model.LoginOutBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.LogOutPyPresenter;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 登出
 */

public class LogOutPyViewModel extends BaseViewModel<JsonResponse<LoginOutBean>> {

    private final UserServer mServer;
    private LogOutPyPresenter mLogOutPresenter;
    private BasePresenter mBasePresenter;

    public LogOutPyViewModel(Context context, BasePresenter basePresenter, LogOutPyPresenter logOutPresenter) {
        this.mLogOutPresenter = logOutPresenter;
        mBasePresenter = basePresenter;
        mServer = new UserServer(context);
    }


    public void logOut(String access_token) {
        HashMap<String, String> map = new HashMap<>();
        // The token is used as given; since HashMap accepts null values, a null token goes into
        // the map as null.
        map.put("access_token", access_token);
        mSubscriber = logOutSubscriber();
        mServer.logOut(mSubscriber, map);
    }


    private Subscriber<JsonResponse<LoginOutBean>> logOutSubscriber() {
        return new RXSubscriber<JsonResponse<LoginOutBean>, LoginOutBean>(mBasePresenter) {

            @Override
            public void requestNext(LoginOutBean loginOutBean) {
                // Nothing is delivered when the presenter passed to the constructor was null.
                if (mLogOutPresenter != null) {
                    mLogOutPresenter.logOut(loginOutBean);
                }
            }


        };
    }

}
