/*
 * Records a login event on the server. addUserLogin puts the caller's coordinates, the app's
 * version name and the device IP into a string map, stores a new subscriber in the inherited
 * mSubscriber field, and passes both to UserServer.addUserLogin. The subscriber is built around
 * the base presenter, and it hands the returned string to the login presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.common.sys.SystemUtil;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.AddUserLoginPresenter;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * @description: 添加登录日志
 */

public class AddUserLoginViewModel extends BaseViewModel<JsonResponse<String>> {
    private final UserServer mServer;
    private AddUserLoginPresenter mAddUserLoginPresenter;
    private Context mContext;
    private BasePresenter mBasePresenter;

    public AddUserLoginViewModel(Context context, BasePresenter basePresenter, AddUserLoginPresenter userLoginPresenter) {
        this.mAddUserLoginPresenter = userLoginPresenter;
        this.mContext = context;
        mBasePresenter = basePresenter;
        mServer = new UserServer(context);
    }

    public void addUserLogin(double xCoordinate, double yCoordinate) {//添加登录日志
        HashMap<String, String> map = new HashMap<>();
        map.put("xCoordinate", String.valueOf(xCoordinate));
        map.put("yCoordinate", String.valueOf(yCoordinate));
        // The app id is the same "1" on every call, whatever the caller passes.
        map.put("appId", "1");//写死
        map.put("appVersion", SystemUtil.getVersionName(mContext));
        map.put("loginIp", SystemUtil.getIPAddress(mContext));
        // Each call builds a new subscriber and overwrites mSubscriber, so the field refers only
        // to the latest request.
        mSubscriber = addUserLoginSubscriber();
        mServer.addUserLogin(mSubscriber, map);
    }

    private Subscriber<JsonResponse<String>> addUserLoginSubscriber() {
        return new RXSubscriber<JsonResponse<String>, String>(mBasePresenter) {
            @Override
            public void requestNext(String id) {
                // With a null login presenter, the returned id is dropped.
                if (mAddUserLoginPresenter != null) {
                    mAddUserLoginPresenter.addUserLogin(id);
                }
            }
        };
    }

}
