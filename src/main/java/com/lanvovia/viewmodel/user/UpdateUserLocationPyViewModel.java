/*
 * Reports the user's position. updateUserLocation puts latitude and longitude as Double values
 * under y_coordinate and x_coordinate and adds the cached name, nick_name and the client type. It
 * then calls UserServer.updateUserLocation for the given user id. On success, the returned id
 * string goes to the add-user-login presenter when one was supplied.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.common.cache.ACache;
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
public class UpdateUserLocationPyViewModel extends BaseViewModel<JsonResponse<String>> {


    private BasePresenter mBasePresenter;
    private AddUserLoginPresenter mAddUserLoginPresenter;
    private final UserServer mServer;
    /**
     * The constructor assigns this private field, and updateUserLocation reads it for its ACache
     * lookups.
     */
    private Context mContext;


    public UpdateUserLocationPyViewModel(Context context, BasePresenter basePresenter, AddUserLoginPresenter addUserLoginPresenter) {

        this.mAddUserLoginPresenter = addUserLoginPresenter;
        this.mContext = context;
        this.mBasePresenter = basePresenter;

        mServer = new UserServer(context);
    }


    /**
     * 更新用户位置
     */

    public void updateUserLocation(double lat, double lon, String userid,String clienttype) {

        HashMap<String, Object> map = new HashMap<>();
        // Latitude maps to y and longitude to x. The map is typed Object, so the doubles are boxed
        // rather than turned into strings.
        map.put("y_coordinate", lat);
        map.put("x_coordinate", lon);
        map.put("user_name", ACache.get(mContext).getAsString("name"));
        map.put("nick_name", ACache.get(mContext).getAsString("nick_name"));
        map.put("clienttype",clienttype);

        mSubscriber = updateUserLocationSubscriber();
        // The user id travels as a separate argument, not inside the map.
        mServer.updateUserLocation(mSubscriber, map,userid);
    }

    private Subscriber<JsonResponse<String>> updateUserLocationSubscriber() {
        return new RXSubscriber<JsonResponse<String>, String>(mBasePresenter) {
            @Override
            public void requestNext(String id) {
                // The login presenter is optional, and when it is null the returned id is dropped.
                if (mAddUserLoginPresenter != null) {
                    mAddUserLoginPresenter.addUserLogin(id);
                }
            }
        };
    }
}
