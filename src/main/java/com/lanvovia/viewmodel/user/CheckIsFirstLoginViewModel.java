/*
 * Asks the server whether a phone number is logging in for the first time. isFristlogIn sends the
 * phone and client type as a string map through UserServer.isFristLogIn, with a fresh subscriber
 * stored in mSubscriber. That subscriber is built on the base presenter and passes the decoded
 * LoginInPyBean to the first-login presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.lanvovia.data.user.model.LoginInPyBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.IsFristLogInPyPresenter;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * @className ：CheckIsFirstLoginViewModel
 * @description 检查用户是否是首次登录
 */
public class CheckIsFirstLoginViewModel extends BaseViewModel<JsonResponse<LoginInPyBean>> {
    private final UserServer mServer;
    private IsFristLogInPyPresenter mLogInPresenter;
    private BasePresenter mBasePresenter;

    public CheckIsFirstLoginViewModel(Context context, BasePresenter basePresenter, IsFristLogInPyPresenter presenter) {
        this.mLogInPresenter = presenter;
        this.mBasePresenter = basePresenter;
        mServer = new UserServer(context);
    }


    /**
     * Both values go into the map unchanged. Null or empty strings are not checked here.
     */
    public void isFristlogIn(String phone, String clienttype) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("clienttype", clienttype);
        // Replaced on every call, so only the latest request's subscriber stays in mSubscriber.
        mSubscriber = logInSubscriber();
        mServer.isFristLogIn(mSubscriber, map);
    }

    private Subscriber<JsonResponse<LoginInPyBean>> logInSubscriber() {
        return new RXSubscriber<JsonResponse<LoginInPyBean>, LoginInPyBean>(mBasePresenter) {
            @Override
            public void requestNext(LoginInPyBean loginInPyBeanJsonResponse) {
                // Skipped when no presenter was given, so the result is then discarded.
                if (mLogInPresenter != null) {
                    mLogInPresenter.isFristLogin(loginInPyBeanJsonResponse);
                }
            }
        };
    }


}
