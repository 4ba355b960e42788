/*
 * Prepares a location update. updateUserLocation turns latitude and longitude into strings with
 * String.valueOf, puts them in a map with the user id, and stores a new subscriber in mSubscriber.
 * That subscriber forwards the returned id to the add-user-login presenter if it is not null.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.AddUserLoginPresenter;

import java.util.HashMap;
import java.util.Map;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 更新用户地理位置
 */
public class UpdateUserLocationViewModel extends BaseViewModel<JsonResponse<String>> {


    private BasePresenter mBasePresenter;
    private AddUserLoginPresenter mAddUserLoginPresenter;
    private final UserServer mServer;
    /**
     * The constructor stores this with the presenters, and the context is also handed to
     * UserServer.
     */
    private Context mContext;


    public UpdateUserLocationViewModel(Context context, BasePresenter basePresenter, AddUserLoginPresenter addUserLoginPresenter) {

        this.mContext = context;
        this.mBasePresenter = basePresenter;
        this.mAddUserLoginPresenter = addUserLoginPresenter;

        mServer = new UserServer(context);
    }


    /**
     * 更新用户位置
     */
    public void updateUserLocation(double lat, double lon, String userId) {
        Map<String, String> map = new HashMap<>();
        // String.valueOf gives the decimal form, so 31.5 becomes "31.5", whereas the Py variant
        // keeps the doubles boxed.
        map.put("lat", String.valueOf(lat));
        map.put("lon", String.valueOf(lon));
        map.put("userId", userId);

        mSubscriber = updateUserLocationSubscriber();
    }

    private Subscriber<JsonResponse<String>> updateUserLocationSubscriber() {
        return new RXSubscriber<JsonResponse<String>, String>(mBasePresenter) {
            @Override
            public void requestNext(String id) {
                // A null presenter is allowed, and the id is then ignored.
                if (mAddUserLoginPresenter != null) {
                    mAddUserLoginPresenter.addUserLogin(id);
                }
            }
        };
    }
}
