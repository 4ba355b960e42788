/*
 * Asks the server whether a phone number is bound for a given login type. isBinding sends a fixed
 * type of "1", the login type, the phone and a timestamp through UserServer.isBindingBySign. The
 * subscriber, built on the base presenter, passes the whole UserIsBindingBean list to the binding
 * presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.lanvovia.data.user.model.UserIsBindingBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.IsBindingPresenter;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * Registers a fresh subscriber in mSubscriber on each call.
 */
public class IsBindingBySignViewModel extends BaseViewModel<JsonResponse<List<UserIsBindingBean>>> {
    private BasePresenter basePresenter;
    private final UserServer mServer;
    private IsBindingPresenter mIsBindingPresenter;

    public IsBindingBySignViewModel(Context context, BasePresenter basePresenter,IsBindingPresenter presenter){
        this.basePresenter = basePresenter;
        mServer = new UserServer(context);
        mIsBindingPresenter = presenter;
    }

    public void isBinding(String phone, String loginType){
        HashMap<String,String> map = new HashMap<>();
        // The type is fixed at "1" for every request.
        map.put("type","1");
        map.put("loginType",loginType);
        map.put("phone",phone);
        // The current time in milliseconds, written as a decimal string. A new timestamp is taken
        // on each call.
        map.put("uptime",System.currentTimeMillis()+"");
        mSubscriber = isBinding();
        mServer.isBindingBySign(mSubscriber,map);

    }


    private Subscriber<JsonResponse<List<UserIsBindingBean>>> isBinding() {
        return new RXSubscriber<JsonResponse<List<UserIsBindingBean>>, List<UserIsBindingBean>>(basePresenter) {
            @Override
            public void requestNext(List<UserIsBindingBean> result) {
                // The list is forwarded as received, with no null or size check. The presenter
                // must not be null.
                mIsBindingPresenter.isBinding(result);
            }
        };
    }
}
