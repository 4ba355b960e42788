/*
 * Turns a user-detail query into a presenter callback. queryUserDetail packs the user id and the
 * x/y coordinates as strings into a parameter map, then stores a new subscriber in the inherited
 * mSubscriber. That subscriber's requestNext forwards a single UserInfoDataBean taken from the
 * returned list.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.lanvovia.data.user.model.UserInfoDataBean;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.UserInfoPresenter;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class UserInfoViewModel extends BaseViewModel<JsonResponse<List<UserInfoDataBean>>> {

    private UserInfoPresenter userInfoPresenter;
    private final UserServer mServer;

    public UserInfoViewModel(Context context, UserInfoPresenter userInfoPresenter) {
        this.userInfoPresenter = userInfoPresenter;
        mServer = new UserServer(context);
    }

    public void queryUserDetail(String userId, double xCoordinate, double yCoordinate) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // Coordinates become decimal strings through String.valueOf, so 12.5 becomes "12.5" and
        // 3.0 becomes "3.0".
        map.put("xCoordinate", String.valueOf(xCoordinate));
        map.put("yCoordinate", String.valueOf(yCoordinate));
        mSubscriber = queryUserDetail();
    }

    private Subscriber<JsonResponse<List<UserInfoDataBean>>> queryUserDetail() {
        return new RXSubscriber<JsonResponse<List<UserInfoDataBean>>, List<UserInfoDataBean>>(null) {

            @Override
            public void requestNext(List<UserInfoDataBean> t) {
                // Only the first element is delivered: a list of three beans forwards index 0. A
                // null or empty list, or a null presenter, produces no callback at all.
                if(userInfoPresenter!=null&&t!=null&&t.size()>0) {
                    userInfoPresenter.userInfoData(t.get(0));
                }
            }
        };
    }
}
