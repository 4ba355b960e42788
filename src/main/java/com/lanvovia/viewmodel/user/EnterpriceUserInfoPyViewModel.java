/*
 * Loads an enterprise user's details. getEnterpriceUserDetail sends the access token and client
 * type to UserServer, with the user id taken from the cache under "my_user_id". The response is a
 * list of UserInfoDataPyBean, and only its first entry reaches the presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.user.model.UserInfoDataPyBean;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.EnterpriseUserInfoPyPresenter;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * @description企业用户
 */
public class EnterpriceUserInfoPyViewModel extends BaseViewModel<JsonResponse<List<UserInfoDataPyBean>>> {
    private EnterpriseUserInfoPyPresenter userInfoPresenter;
    private final UserServer mServer;

    public EnterpriceUserInfoPyViewModel(Context context, EnterpriseUserInfoPyPresenter userInfoPresenter) {
        this.userInfoPresenter = userInfoPresenter;
        mServer = new UserServer(context);
        // Sets the inherited mContext field. getEnterpriceUserDetail depends on it to open the
        // cache.
        mContext = context;
    }


    public void getEnterpriceUserDetail(String access_token, String clienttype) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("clienttype", clienttype);
        mSubscriber = queryUserDetail();
        // The user id comes from the cache key "my_user_id", not from the arguments. It is passed
        // to the server apart from the map.
        mServer.getEnterpriceUserDetail(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));
    }

    private Subscriber<JsonResponse<List<UserInfoDataPyBean>>> queryUserDetail() {
        // Unlike the login view models, this subscriber gets null where they pass a BasePresenter.
        return new RXSubscriber<JsonResponse<List<UserInfoDataPyBean>>, List<UserInfoDataPyBean>>(null) {
            @Override
            public void requestNext(List<UserInfoDataPyBean> userInfoDataBean) {
                // Null or empty lists, or a missing presenter, produce no call. For a list of
                // three beans, only index 0 is forwarded.
                if (userInfoPresenter != null && userInfoDataBean != null && userInfoDataBean.size() > 0) {
                    userInfoPresenter.getEnterpriceUserInfo(userInfoDataBean.get(0));
                }
            }
        };
    }


}
